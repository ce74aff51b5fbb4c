// Stand-in for Minecraft's AnimationChannel: keyframes for one property of a bone.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public record AnimationChannel(Target target, Keyframe... keyframes) {

    /** Adds a sampled value to a part. */
    @FunctionalInterface
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    /** Samples between keyframes currentIndex and nextIndex at progress 0..1, times weight, into result. */
    @FunctionalInterface
    public interface Interpolation {
        Vector3f apply(Vector3f result, float progress, Keyframe[] keyframes, int currentIndex, int nextIndex, float weight);
    }

    public static final class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
        public static final Target SCALE = ModelPart::offsetScale;

        private Targets() {}
    }

    /**
     * Only LINEAR is defined here; the game also offers a Catmull-Rom interpolation.
     */
    public static final class Interpolations {
        public static final Interpolation LINEAR = (result, progress, keyframes, currentIndex, nextIndex, weight) -> {
            Vector3fc start = keyframes[currentIndex].postTarget();
            Vector3fc end = keyframes[nextIndex].preTarget();
            return result.set(
                    Mth.lerp(progress, start.x(), end.x()) * weight,
                    Mth.lerp(progress, start.y(), end.y()) * weight,
                    Mth.lerp(progress, start.z(), end.z()) * weight);
        };

        private Interpolations() {}
    }
}
