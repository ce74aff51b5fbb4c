// Stand-in for Minecraft's RenderType: a named way of drawing with a pipeline and a texture.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderType {
    private final String name;
    private final RenderPipeline pipeline;
    private final Identifier texture;

    private RenderType(String name, RenderPipeline pipeline, Identifier texture) {
        this.name = name;
        this.pipeline = pipeline;
        this.texture = texture;
    }

    public static RenderType create(String name, RenderPipeline pipeline, Identifier texture) {
        return new RenderType(name, pipeline, texture);
    }

    public String name() {
        return name;
    }

    public RenderPipeline pipeline() {
        return pipeline;
    }

    /** The texture bound as Sampler0, or null. */
    public Identifier texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
