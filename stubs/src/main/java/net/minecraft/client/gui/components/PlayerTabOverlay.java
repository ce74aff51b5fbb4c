// Stand-in for Minecraft's PlayerTabOverlay: the tab list, one row per listed player below a top edge.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class PlayerTabOverlay {
    private Minecraft minecraft;

    public PlayerTabOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** One row (a fill) per player of the connection, from y 10 down, 9 px apart. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, Scoreboard scoreboard, Objective objective) {
        int top = 10;
        if (minecraft.getConnection() == null) return;
        int y = top;
        for (PlayerInfo info : minecraft.getConnection().getOnlinePlayers()) {
            graphics.fill(screenWidth / 2 - 40, y, screenWidth / 2 + 40, y + 8, 0x20FFFFFF);
            y += 9;
        }
    }
}
