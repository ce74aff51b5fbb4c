// Stand-in for Blaze3D's NativeImage: a PNG read into RGBA pixels.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] argb;

    private NativeImage(int width, int height, int[] argb) {
        this.width = width;
        this.height = height;
        this.argb = argb;
    }

    public enum Format { RGBA, RGB, LUMINANCE_ALPHA, LUMINANCE }

    /** A blank image of the given size; pixels start transparent black. */
    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this(width, height, new int[width * height]);
    }

    /** The pixel as ARGB. */
    public int getPixel(int x, int y) {
        return argb[y * width + x];
    }

    public void setPixel(int x, int y, int color) {
        argb[y * width + x] = color;
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a PNG image");
        int[] argb = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return new NativeImage(image.getWidth(), image.getHeight(), argb);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The pixel as ABGR, the byte order RGBA has in a little-endian int. */
    public int getPixelRGBA(int x, int y) {
        int c = argb[y * width + x];
        return (c & 0xFF00FF00) | (c & 0xFF) << 16 | (c >> 16 & 0xFF);
    }

    @Override
    public void close() {
    }
}
