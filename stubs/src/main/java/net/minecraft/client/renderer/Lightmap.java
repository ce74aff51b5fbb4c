// Stand-in for Minecraft's Lightmap: the brightness curve of the light levels.
package net.minecraft.client.renderer;

import net.minecraft.world.level.dimension.DimensionType;

public class Lightmap {
    /** Light level 0..15 to brightness 0..1 on the game's curve. */
    public static float getBrightness(DimensionType dimensionType, int level) {
        float f = (float) level / 15.0F;
        return f / (4.0F - 3.0F * f);
    }
}
