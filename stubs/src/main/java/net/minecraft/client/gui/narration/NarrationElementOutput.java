// Stand-in for Minecraft's NarrationElementOutput: only the type the mod's widgets receive.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
