// Stand-in for Minecraft's LocalPlayer: only what the mod uses.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
}
