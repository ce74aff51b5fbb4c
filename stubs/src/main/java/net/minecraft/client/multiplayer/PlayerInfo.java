// Stand-in for Minecraft's PlayerInfo: a listed player's skin.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.PlayerSkin;

public class PlayerInfo {
    private final PlayerSkin skin;

    public PlayerInfo(PlayerSkin skin) {
        this.skin = skin;
    }

    private net.minecraft.world.scores.PlayerTeam team;

    /**
     * Always null in this stub; the game looks the team up on the scoreboard.
     */
    public net.minecraft.world.scores.PlayerTeam getTeam() {
        return team;
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
