// Stand-in for Minecraft's AbstractTexture: only its filter setting.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    private boolean blur;
    private boolean mipmap;

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    private final com.mojang.blaze3d.textures.GpuTextureView textureView = new com.mojang.blaze3d.textures.GpuTextureView();
    private final com.mojang.blaze3d.textures.GpuSampler sampler = new com.mojang.blaze3d.textures.GpuSampler();

    public com.mojang.blaze3d.textures.GpuTextureView getTextureView() {
        return textureView;
    }

    public com.mojang.blaze3d.textures.GpuSampler getSampler() {
        return sampler;
    }

    /** Releases the texture's GPU memory (nothing to free in the stand-in). */
    public void close() {
    }
}
