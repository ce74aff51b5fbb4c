/*
 * Produces packed ARGB tints from a gradient that loops through four fixed colours, indexed by the
 * sum of the coordinates scaled by 0.1, so neighbouring positions shade smoothly. Blocks and
 * entities share the gradient, items get the fourth colour, and the translucent entity variant
 * swaps in a fixed alpha.
 */
package de.zalvilio.client.render;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

public final class AuroraColorUtil {
    /**
     * Alpha of 0xC6, that is 198 of 255.
     */
    private static final int ENTITY_ALPHA = 0xC6;
    private static final Vec3i[] AURORA_CRYSTAL_COLORS = new Vec3i[] {
            new Vec3i(247, 77, 161),
            new Vec3i(120, 184, 255),
            new Vec3i(120, 255, 168),
            new Vec3i(243, 58, 255)
    };

    private AuroraColorUtil() {}

    public static int blockColor(BlockPos pos) {
        return sample((pos.getX() + pos.getY() + pos.getZ()) * 0.1D);
    }

    public static int itemColor() {
        return pack(AURORA_CRYSTAL_COLORS[3]);
    }

    public static int entityColor(double x, double y, double z) {
        return sample((x + y + z) * 0.1D);
    }

    public static int translucentEntityColor(double x, double y, double z) {
        int color = entityColor(x, y, z);
        // Keeps the gradient's RGB and replaces only the alpha byte.
        return (ENTITY_ALPHA << 24) | (color & 0x00FFFFFF);
    }

    /**
     * With a coordinate sum of 15, delta is 1.5: index 1 and next 2 blend halfway, giving (120,
     * 219, 211). The fraction is taken before index is wrapped, and & 3 wraps negatives too, so
     * -0.5 blends colour 3 into colour 0.
     */
    private static int sample(double delta) {
        int index = Mth.floor((float)delta);
        int nextIndex = index + 1 & 3;
        delta -= index;
        index &= 3;
        Vec3i color1 = AURORA_CRYSTAL_COLORS[index];
        Vec3i color2 = AURORA_CRYSTAL_COLORS[nextIndex];
        int red = Mth.floor((float)Mth.lerp(delta, color1.getX(), color2.getX()));
        int green = Mth.floor((float)Mth.lerp(delta, color1.getY(), color2.getY()));
        int blue = Mth.floor((float)Mth.lerp(delta, color1.getZ(), color2.getZ()));
        return pack(red, green, blue);
    }

    private static int pack(Vec3i color) {
        return pack(color.getX(), color.getY(), color.getZ());
    }

    private static int pack(int red, int green, int blue) {
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }
}
