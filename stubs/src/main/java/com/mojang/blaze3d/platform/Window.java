// Stand-in for Blaze3D's Window: its sizes and the icon last set.
package com.mojang.blaze3d.platform;

import java.util.List;

public class Window {
    private int screenWidth = 854;
    private int screenHeight = 480;
    private int guiScaledWidth = 427;
    private int guiScaledHeight = 240;
    /** The icon images last set, or null. */
    public List<NativeImage> icons;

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
