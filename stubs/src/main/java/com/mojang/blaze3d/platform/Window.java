// Stand-in for Blaze3D's Window: its sizes and its native GLFW handle. Where a display exists it opens a
// real GLFW window without a GL context; elsewhere GLFW does not start and the handle stays 0.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class Window {
    private int screenWidth = 854;
    private int screenHeight = 480;
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;
    private final long handle;

    public Window() {
        long window = 0L;
        if (GLFW.glfwInit()) {
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            window = GLFW.glfwCreateWindow(screenWidth, screenHeight, "Minecraft", 0L, 0L);
        }
        this.handle = window;
    }

    /** The GLFW window, or 0 where no display exists. */
    public long handle() {
        return handle;
    }

    /** The framebuffer size in pixels (the stand-in's window has no scaling, so it is the screen size). */
    public int getWidth() {
        return screenWidth;
    }

    public int getHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
