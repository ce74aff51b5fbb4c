// Stand-in for Minecraft's LocalPlayer: the player of this client and its connection.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    public ClientPacketListener connection;
    private GameType gameMode = GameType.SURVIVAL;

    private net.minecraft.server.permissions.PermissionSet permissions = permission -> false;

    /** The rights the server gave this player: none unless set. */
    public net.minecraft.server.permissions.PermissionSet permissions() {
        return permissions;
    }

    public void setPermissions(net.minecraft.server.permissions.PermissionSet permissions) {
        this.permissions = permissions;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }
}
