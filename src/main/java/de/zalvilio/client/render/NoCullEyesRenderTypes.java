package de.zalvilio.client.render;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

/**
 * Emissive "eyes" render types that draw both faces of every quad. The vanilla eyes type culls
 * back faces, which hides glow textures on thin or inward-facing parts. One type is built per
 * texture and reused, because the layers ask for it on every frame.
 */
public final class NoCullEyesRenderTypes {
    private static final RenderPipeline EYES_NO_CULL = new RenderPipeline("deadline:pipeline/eyes_no_cull");
    private static final Map<Identifier, RenderType> CACHE = new ConcurrentHashMap<>();

    private NoCullEyesRenderTypes() {
    }

    public static RenderType eyes(Identifier texture) {
        return CACHE.computeIfAbsent(texture, key -> RenderType.create("deadline_eyes_no_cull", EYES_NO_CULL, key));
    }
}
