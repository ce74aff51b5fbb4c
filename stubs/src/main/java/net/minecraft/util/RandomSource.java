// Stand-in for Minecraft's RandomSource: a seeded random over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource createThreadLocalInstance() {
        return create();
    }

    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long seed) {
        return new Simple(seed);
    }

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default int nextInt(int min, int maxExclusive) {
        // When min is at least maxExclusive this stub returns min, unlike Minecraft's
        // RandomSource, which throws IllegalArgumentException.
        return min >= maxExclusive ? min : min + nextInt(maxExclusive - min);
    }

    default int nextIntBetweenInclusive(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    default double triangle(double mean, double spread) {
        return mean + spread * (nextDouble() - nextDouble());
    }

    default float triangle(float mean, float spread) {
        return mean + spread * (nextFloat() - nextFloat());
    }

    default RandomSource fork() {
        return create(nextLong());
    }

    class Simple implements RandomSource {
        private final Random random;

        protected Simple(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int nextInt() {
            return random.nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

        @Override
        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
