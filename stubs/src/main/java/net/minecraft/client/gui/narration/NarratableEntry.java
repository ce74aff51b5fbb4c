// Stand-in for Minecraft's NarratableEntry: only the type a screen's widgets have.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
