// Stand-in for Minecraft's RenderTypes: the entity render types the mod draws with.
package net.minecraft.client.renderer.rendertype;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    private static RenderType of(String name, Identifier texture) {
        // Unlike the game, which caches these per texture, every call builds a new type.
        return RenderType.create(name, new RenderPipeline("minecraft:pipeline/" + name), texture);
    }

    public static RenderType entityCutout(Identifier texture) {
        return of("entity_cutout", texture);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType entityTranslucentEmissive(Identifier texture) {
        return of("entity_translucent_emissive", texture);
    }

    public static RenderType eyes(Identifier texture) {
        return of("eyes", texture);
    }

    /**
     * Ignores u and v, which the game uses to scroll the texture.
     */
    public static RenderType breezeWind(Identifier texture, float u, float v) {
        return of("breeze_wind", texture);
    }
}
