// Stand-in for Minecraft's TransferState: only the type the mod passes (always null).
package net.minecraft.client.multiplayer;

public record TransferState() {
}
