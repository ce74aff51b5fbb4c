// Stand-in for Minecraft's Renderable: only the type a screen's widgets have.
package net.minecraft.client.gui.components;

public interface Renderable {
}
