/*
 * Renders an ender bullet from Bedrock-format geometry and animation JSON loaded off the
 * classpath, drawn with a translucent entity render type, and each frame plays its "spin" clip
 * from the entity's age through ModelPartAnimationPlayer.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.model.runtime.BedrockAnimationLoader;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.client.render.model.runtime.RuntimeGeoModel;
import de.zalvilio.client.render.state.EnderBulletRenderState;

import java.util.Map;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;

public class EnderBulletModel extends RuntimeGeoModel<EnderBulletRenderState> {
    private static final String GEO_PATH = "assets/deadline/enderman_overhaul/geo/entity/ender_bullet.geo.json";
    private static final String ANIMATION_PATH = "assets/deadline/enderman_overhaul/animations/entity/ender_bullet.animation.json";

    private final Map<String, AnimationDefinition> animations;

    public EnderBulletModel(ModelPart root) {
        super(root, BedrockGeoModelLoader.load(GEO_PATH), RenderTypes::entityTranslucent);
        this.animations = BedrockAnimationLoader.load(ANIMATION_PATH);
    }

    @Override
    protected void animate(EnderBulletRenderState state) {
        AnimationDefinition definition = animations.get("spin");
        // If the animation file has no "spin" entry, nothing is applied.
        if (definition != null) {
            // Age is divided by 20 to turn ticks into seconds, so an age of 30 ticks samples the
            // clip at 1.5 s. The player wraps or clamps the time to the clip.
            ModelPartAnimationPlayer.apply(parts(), definition, state.ageInTicks / 20.0F);
        }
    }
}
