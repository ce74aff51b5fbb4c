// Stand-in for Minecraft's MouseHandler: the cursor position and whether the mouse is grabbed.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;
    private boolean grabbed;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public void grabMouse() {
        grabbed = true;
    }
}
