// Stand-in for Minecraft's FlameFeatureRenderer: draws the fire around a burning entity from two sprites.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class FlameFeatureRenderer {
    /** The sprites of each flame prepared, in order. */
    public final List<TextureAtlasSprite> preparedSprites = new ArrayList<>();

    /** One burning entity to draw. */
    public record Submit(EntityRenderState entityRenderState) {
    }

    public void prepare(Submit submit, VertexConsumer consumer, TextureAtlasSprite fire0, TextureAtlasSprite fire1) {
        preparedSprites.add(fire0);
        preparedSprites.add(fire1);
    }
}
