/*
 * Samples a noise source at scaled block coordinates; DEFAULT uses seed 4141 and scale 0.03, so x
 * 100 is sampled at 3.0.
 */
package de.zalvilio.worldgen.structure.piece;

public final class SplitNoiseCondition{
    public static final SplitNoiseCondition DEFAULT;

    static {
        DEFAULT = new SplitNoiseCondition(new OpenSimplexNoise(4141L), 0.03);
    }

    private final OpenSimplexNoise noise;
    private final double scale;

    private SplitNoiseCondition(OpenSimplexNoise noise, double scale) {
        this.noise = noise;
        this.scale = scale;
    }

    public double getNoise(int x, int z) {
        return noise.eval(x * scale, z * scale);
    }

}
