// Stand-in for Minecraft's AvatarRenderer: only what the mod uses.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.world.entity.player.Player;

public final class AvatarRenderer {
    private AvatarRenderer() {}

    public static boolean isPlayerUpsideDown(Player player) {
        return false;
    }
}
