// Stand-in for Minecraft's RenderPipelines: only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    /**
     * Each pipeline here holds just a name; Minecraft's are built with shaders and vertex formats.
     */
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
    public static final RenderPipeline VIGNETTE = new RenderPipeline("vignette");
    public static final RenderPipeline END_SKY = new RenderPipeline("end_sky");
    public static final RenderPipeline CELESTIAL = new RenderPipeline("celestial");

    private RenderPipelines() {}
}
