/*
 * Drives an enderman model whose geometry and animation files come from its variant, layering
 * several named clips each frame. A base clip is picked from movement: swim, run, walk or idle.
 * Overlay clips for anger, a carried block, attacks, bites, mode switches and possession follow
 * when the state and the variant's flags call for them. The head is turned by the look angles
 * last. Clips missing from the file are skipped.
 */
package de.zalvilio.client.render.model;

import de.zalvilio.client.render.model.runtime.BedrockAnimationLoader;
import de.zalvilio.client.render.model.runtime.BedrockGeoModelLoader;
import de.zalvilio.client.render.model.runtime.RuntimeGeoModel;
import de.zalvilio.client.render.state.OverhauledEndermanRenderState;
import de.zalvilio.entity.OverhauledEndermanVariant;

import java.util.Map;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.util.Mth;

public class OverhauledEndermanModel extends RuntimeGeoModel<OverhauledEndermanRenderState> {
    private final OverhauledEndermanVariant variant;
    private final Map<String, AnimationDefinition> animations;
    private final ModelPart headTurnPart;

    public OverhauledEndermanModel(OverhauledEndermanVariant variant, ModelPart root) {
        super(root, BedrockGeoModelLoader.load(variant.geoResourcePath()), RenderTypes::entityCutout);
        this.variant = variant;
        this.animations = BedrockAnimationLoader.load(variant.animationResourcePath());
        // Prefers a dedicated "head_rotation" bone and falls back to "head". It stays null if
        // neither exists, which disables head turning.
        this.headTurnPart = part("head_rotation") != null ? part("head_rotation") : part("head");
    }

    @Override
    protected void animate(OverhauledEndermanRenderState state) {
        float animationTicks = state.ageInTicks;
        // Walk speed clamped to [0, 1] becomes the blend weight of the movement clip.
        float moveAmount = Mth.clamp(state.walkAnimationSpeed, 0.0F, 1.0F);
        // Walk position divided by 2π gives clip seconds, so a position of 4π samples 2 s before
        // any umbrella speed factor is applied.
        float moveTime = state.walkAnimationPos / 6.2831855F;
        if (state.variant.usesUmbrellaWalkSpeedOverride()) {
            moveTime *= state.variant.umbrellaAnimationSpeed(state.isCreepy, state.isInWater);
        }
        // Below 0.001 the entity counts as standing still, and idle plays at full weight. Idle
        // also stands in when the entity is moving but the file has no walk clip.
        if (moveAmount > 0.001F) {
            if (state.variant == OverhauledEndermanVariant.CORAL && state.isInWater && hasAnimation("swim")) {
                applyAnimation("swim", moveTime, moveAmount);
            } else if (state.isCreepy && state.variant.playRunAnimWhenAngry() && hasAnimation("run")) {
                applyAnimation("run", moveTime, moveAmount);
            } else if (hasAnimation("walk")) {
                applyAnimation("walk", moveTime, moveAmount);
            } else {
                applyAnimation("idle", animationTicks / 20.0F, 1.0F);
            }
        } else {
            applyAnimation("idle", animationTicks / 20.0F, 1.0F);
        }

        if (state.variant.canOpenMouth() && state.isCreepy) {
            applyAnimation("angry", animationTicks / 20.0F, 1.0F);
        }

        // The hold clip plays only while a block is carried and the variant either picks up blocks
        // or displays a carried block.
        if ((state.variant.canPickupBlocks() || state.variant.displayCarriedBlock() != null)
                && !state.carriedBlock.isEmpty()
                && hasAnimation("hold")) {
            applyAnimation("hold", animationTicks / 20.0F, 1.0F);
        }

        if (state.variant.playArmSwingAnimWhenAttacking() && state.attackTime > 0.0F) {
            applyProgressAnimation("attack", state.attackTime);
        }

        if (state.variant.hasBiteAnimation() && state.biteProgress > 0.0F) {
            applyProgressAnimation("bite", state.biteProgress);
        }

        // Glowing Enderman Mode Switch Animations
        if (state.variant == OverhauledEndermanVariant.GLOWING && state.modeSwitchProgress > 0.0F) {
            // Type 1 selects follow_mode and type 2 selects stay_mode. Any other type, or a
            // missing specific clip, falls back to mode_switch, which is skipped if it is missing
            // too.
            if (state.modeSwitchType == 1 && hasAnimation("follow_mode")) {
                applyProgressAnimation("follow_mode", state.modeSwitchProgress);
            } else if (state.modeSwitchType == 2 && hasAnimation("stay_mode")) {
                applyProgressAnimation("stay_mode", state.modeSwitchProgress);
            } else {
                // Fallback to the generic mode switch animation
                applyProgressAnimation("mode_switch", state.modeSwitchProgress);
            }
        }

        if (state.variant.hasPossessionAnimation() && state.possessing) {
            applyAnimation("possess", animationTicks / 20.0F, 1.0F);
        }

        // This runs after every clip, so the look angles are added on top of the rotation the
        // clips left on the bone. Degrees times π/180 give radians.
        if (state.variant.turnsHead() && headTurnPart != null) {
            headTurnPart.xRot += state.xRot * 0.017453292F;
            headTurnPart.yRot += state.yRot * 0.017453292F;
        }
    }

    private boolean hasAnimation(String name) {
        return animations.containsKey(name);
    }

    private void applyAnimation(String name, float seconds, float weight) {
        AnimationDefinition definition = animations.get(name);
        if (definition != null) {
            ModelPartAnimationPlayer.apply(parts(), definition, seconds, weight);
        }
    }

    private void applyProgressAnimation(String name, float progress) {
        AnimationDefinition definition = animations.get(name);
        if (definition == null) {
            return;
        }

        // Maps 0–1 progress onto the clip: a 0.8 s clip at progress 0.5 samples 0.4 s. Progress is
        // clamped, and a zero-length clip samples 0.
        float seconds = definition.lengthInSeconds() <= 0.0F
                ? 0.0F
                : Mth.clamp(progress, 0.0F, 1.0F) * definition.lengthInSeconds();
        ModelPartAnimationPlayer.apply(parts(), definition, seconds, 1.0F);
    }
}
