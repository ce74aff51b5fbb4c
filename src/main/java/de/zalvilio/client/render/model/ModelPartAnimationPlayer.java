/*
 * Samples a keyframed AnimationDefinition at a time in seconds and writes the result into named
 * model parts, scaled by a weight. The time is first wrapped or clamped to the clip. Then, for
 * each bone that has a matching part, every channel is placed between two keyframes by binary
 * search, interpolated into one shared vector and handed to the channel's target.
 */
package de.zalvilio.client.render.model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

public final class ModelPartAnimationPlayer {
    /**
     * A scratch vector shared by all calls. Each channel overwrites it and its target consumes it
     * at once, so nothing may hold on to it between channels.
     */
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();

    private ModelPartAnimationPlayer() {
    }

    public static void apply(Map<String, ModelPart> parts, AnimationDefinition definition, float seconds) {
        apply(parts, definition, seconds, 1.0F);
    }

    public static void apply(Map<String, ModelPart> parts, AnimationDefinition definition, float seconds, float weight) {
        float animationSeconds;
        if (definition.looping() && definition.lengthInSeconds() > 0.0F) {
            // Looping clips wrap, so a 2.0 s clip at 5.5 s samples 1.5 s. Non-looping or
            // zero-length clips clamp to [0, length].
            animationSeconds = seconds % definition.lengthInSeconds();
        } else {
            animationSeconds = Mth.clamp(seconds, 0.0F, definition.lengthInSeconds());
        }

        for (Map.Entry<String, List<AnimationChannel>> boneEntry : definition.boneAnimations().entrySet()) {
            ModelPart part = parts.get(boneEntry.getKey());
            // Bones in the clip with no part of that name are skipped.
            if (part == null) {
                continue;
            }

            for (AnimationChannel channel : boneEntry.getValue()) {
                Keyframe[] keyframes = ensureSorted(channel.keyframes());
                // binarySearch returns the first keyframe at or after the time, and one less is
                // the last keyframe before it. For keyframes 0, 0.5 and 1.0 at 0.75 s this gives
                // afterIndex 1, beforeIndex 2 and progress 0.25 / 0.5 = 0.5.
                int afterIndex = Math.max(0,
                        Mth.binarySearch(0, keyframes.length, index -> animationSeconds <= keyframes[index].timestamp()) - 1);
                int beforeIndex = Math.min(keyframes.length - 1, afterIndex + 1);
                Keyframe after = keyframes[afterIndex];
                Keyframe before = keyframes[beforeIndex];

                float segmentTime = animationSeconds - after.timestamp();
                // Past the last keyframe both indices meet, so progress is 0 and the last value
                // holds.
                float progress = beforeIndex != afterIndex
                        ? Mth.clamp(segmentTime / (before.timestamp() - after.timestamp()), 0.0F, 1.0F)
                        : 0.0F;
                // The segment uses the later keyframe's interpolation mode, and weight scales the
                // resulting vector.
                before.interpolation().apply(ANIMATION_VECTOR_CACHE, progress, keyframes, afterIndex, beforeIndex, weight);
                channel.target().apply(part, ANIMATION_VECTOR_CACHE);
            }
        }
    }

    /**
     * Sorts the given array in place at the first out-of-order pair, so the binary search sees
     * ascending timestamps. An array that is already ordered costs one linear pass.
     */
    private static Keyframe[] ensureSorted(Keyframe[] keyframes) {
        for (int index = 1; index < keyframes.length; index++) {
            if (keyframes[index - 1].timestamp() > keyframes[index].timestamp()) {
                Arrays.sort(keyframes, Comparator.comparingDouble(Keyframe::timestamp));
                return keyframes;
            }
        }
        return keyframes;
    }
}
