/*
 * Random range helpers shared by the particle classes, each drawing from the RandomSource passed
 * in.
 */
package de.zalvilio.particle;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

final class ParticleHelper {

    private ParticleHelper() {
    }

    static int randomInt(RandomSource random, int start, int end) {
        // Both ends are inclusive, so randomInt(r, 400, 800) returns one of 401 values. end must
        // be at least start, because nextInt needs a positive bound.
        return random.nextInt((end - start) + 1) + start;
    }

    static float randomFloat(RandomSource random, float start, float end) {
        // Interpolates by a random fraction in [0, 1), so the result runs from start up to but not
        // including end.
        return Mth.lerp(random.nextFloat(), start, end);
    }

    static double randomDouble(RandomSource random, double start, double end) {
        return Mth.lerp(random.nextDouble(), start, end);
    }
}
