package de.zalvilio.spectator.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;

@Environment(EnvType.CLIENT)
public final class SpecUtil {
    private SpecUtil(){}

    /**
     * Returns null unless gameMode is set, its getPlayerMode equals SPECTATOR, and getCameraEntity
     * yields an AbstractClientPlayer other than player.
     */
    public static AbstractClientPlayer getCameraPlayer(Minecraft mc) {
        if (mc.gameMode == null) return null;
        if (mc.gameMode.getPlayerMode() != GameType.SPECTATOR) return null;

        Entity e = mc.getCameraEntity();
        if (e instanceof AbstractClientPlayer aep && aep != mc.player) return aep;
        return null;
    }
}
