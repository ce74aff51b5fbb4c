/*
 * Animates a scarab from Bedrock-format geometry and animation JSON drawn with a cutout render
 * type. It plays a walk clip while the state says it is moving and an idle clip otherwise.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.model.runtime.BedrockAnimationLoader;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.client.render.model.runtime.RuntimeGeoModel;
import de.zalvilio.client.render.state.ScarabRenderState;

import java.util.Map;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

public class ScarabModel extends RuntimeGeoModel<ScarabRenderState> {
    private static final String GEO_PATH = "assets/deadline/enderman_overhaul/geo/entity/scarab.geo.json";
    private static final String ANIMATION_PATH = "assets/deadline/enderman_overhaul/animations/entity/scarab.animation.json";

    private final Map<String, AnimationDefinition> animations;

    public ScarabModel(ModelPart root) {
        super(root, BedrockGeoModelLoader.load(GEO_PATH), RenderTypes::entityCutout);
        this.animations = BedrockAnimationLoader.load(ANIMATION_PATH);
    }

    @Override
    protected void animate(ScarabRenderState state) {
        if (state.moving) {
            // Walk position over 2π gives seconds and the clamped walk speed gives the weight: a
            // position of 4π with speed 1.4 samples 2 s at weight 1.
            apply("walk", state.walkAnimationPos / 6.2831855F, Mth.clamp(state.walkAnimationSpeed, 0.0F, 1.0F));
        } else {
            // Idle runs on entity age at 20 ticks per second, at full weight.
            apply("idle", state.ageInTicks / 20.0F, 1.0F);
        }
    }

    /**
     * A clip name missing from the animation file applies nothing.
     */
    private void apply(String name, float time, float weight) {
        AnimationDefinition definition = animations.get(name);
        if (definition != null) {
            ModelPartAnimationPlayer.apply(parts(), definition, time, weight);
        }
    }
}
