/*
 * Renders a spirit from Bedrock-format geometry and animation JSON with a translucent entity
 * render type, and plays its "fly" clip every frame from the entity's age.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.model.runtime.BedrockAnimationLoader;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.client.render.model.runtime.RuntimeGeoModel;
import de.zalvilio.client.render.state.SpiritRenderState;

import java.util.Map;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class SpiritModel extends RuntimeGeoModel<SpiritRenderState> {
    private static final String GEO_PATH = "assets/deadline/enderman_overhaul/geo/entity/spirit.geo.json";
    private static final String ANIMATION_PATH = "assets/deadline/enderman_overhaul/animations/entity/spirit.animation.json";

    private final Map<String, AnimationDefinition> animations;

    public SpiritModel(ModelPart root) {
        super(root, BedrockGeoModelLoader.load(GEO_PATH), RenderTypes::entityTranslucent);
        this.animations = BedrockAnimationLoader.load(ANIMATION_PATH);
    }

    @Override
    protected void animate(SpiritRenderState state) {
        AnimationDefinition definition = animations.get("fly");
        // Without a "fly" clip, nothing is applied.
        if (definition != null) {
            // Age divided by 20 converts ticks to seconds, so 50 ticks samples 2.5 s. The player
            // wraps or clamps that time to the clip length.
            ModelPartAnimationPlayer.apply(parts(), definition, state.ageInTicks / 20.0F);
        }
    }
}
