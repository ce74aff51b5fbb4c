// Stand-in for Minecraft's KeyboardHandler: a key press with the debug modifier held runs a debug
// action; the debug overlay key shows or hides the debug screen.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A key event from the window; action 1 is a press. */
    public void keyPress(long window, int action, KeyEvent event) {
        if (action != GLFW.GLFW_PRESS) return;
        if (minecraft.options.keyDebugModifier.isDown() && !minecraft.options.keyDebugOverlay.matches(event)) {
            handleDebugKeys(event);
            return;
        }
        if (minecraft.options.keyDebugOverlay.matches(event)) {
            minecraft.debugEntries.toggleDebugOverlay();
        }
    }

    /** The debug combinations; the stand-in knows F3+H (advanced tooltips). True when one ran. */
    private boolean handleDebugKeys(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_H) {
            minecraft.options.advancedItemTooltips = !minecraft.options.advancedItemTooltips;
            return true;
        }
        return false;
    }
}
