// Stand-in for Minecraft's ModelFeatureRenderer: only the crumbling overlay type that model submits take.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    /** The block-breaking overlay drawn over a model; the mod always passes none. */
    public record CrumblingOverlay(int progress) {}
}
