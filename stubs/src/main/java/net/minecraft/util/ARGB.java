// Stand-in for Minecraft's ARGB: packing of 0xAARRGGBB colours.
package net.minecraft.util;

/**
 * Packs 0xAARRGGBB colours. A float channel is scaled by 255 and floored, so white(0.5F) gives
 * 127, which is 0x7FFFFFFF.
 */
public final class ARGB {
    private ARGB() {}

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    public static int as8BitChannel(float value) {
        return Mth.floor(value * 255.0F);
    }

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(as8BitChannel(alpha), as8BitChannel(red), as8BitChannel(green), as8BitChannel(blue));
    }

    /** White with the given alpha (0..1). */
    public static int white(float alpha) {
        return as8BitChannel(alpha) << 24 | 0xFFFFFF;
    }
}
