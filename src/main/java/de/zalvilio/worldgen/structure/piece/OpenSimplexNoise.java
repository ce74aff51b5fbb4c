/*
 * Builds a seeded permutation table once, then uses it to pick a gradient for each corner of the
 * simplex cell that holds a sample point. Both eval methods skew the input to find that cell and
 * unskew it to get offsets from the cell's first corner. They then sum a radial falloff term from
 * each corner (three in 2D, four in 3D) and scale the total. perm is the only state: the
 * constructor fills it and nothing writes it afterwards, so one instance gives the same value for
 * the same coordinates on every call.
 */
package de.zalvilio.worldgen.structure.piece;

/**
 * Seeded, smooth gradient noise in 2D and 3D on a simplex grid. The same seed always gives the same
 * field, and values stay within about -1..1.
 */
public class OpenSimplexNoise {
    /**
     * F2 skews 2D input onto the triangle grid and G2 unskews it; F3 and G3 do the same for the 3D
     * tetrahedral grid.
     */
    private static final double F2 = 0.5 * (Math.sqrt(3.0) - 1.0);
    private static final double G2 = (3.0 - Math.sqrt(3.0)) / 6.0;
    private static final double F3 = 1.0 / 3.0;
    private static final double G3 = 1.0 / 6.0;

    /**
     * Twelve edge directions, chosen by perm value % 12; the 2D path reads only the first two
     * components, so an entry like {1, 0, -1} acts as (1, 0).
     */
    private static final int[][] GRAD3 = {
            {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
            {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
            {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}
    };

    /**
     * Twice 256 long, so index sums such as ii + 1 + perm[...] (at most 255 + 1 + 255 = 511) stay
     * in range without a second mask.
     */
    private final short[] perm = new short[512];

    public OpenSimplexNoise(long seed) {
        short[] source = new short[256];
        for (short i = 0; i < 256; i++) {
            source[i] = i;
        }
        // A linear congruential shuffle of 0..255, driven by the seed.
        for (int i = 255; i >= 0; i--) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            // Picks a swap partner r in 0..i for a backwards shuffle; the seed is a signed long,
            // so % can be negative.
            int r = (int) ((seed + 31) % (i + 1));
            // Java's % keeps the sign of the dividend, so a negative remainder is shifted into
            // 0..i.
            if (r < 0) {
                r += i + 1;
            }
            short tmp = source[i];
            source[i] = source[r];
            source[r] = tmp;
        }
        // The second half repeats the first (index & 255), so perm[i] == perm[i + 256].
        for (int i = 0; i < 512; i++) {
            perm[i] = source[i & 255];
        }
    }

    /**
     * A cast truncates toward zero, so negative non-integers need one less: -1.5 casts to -1, and
     * -1.5 < -1 gives -2, while 2.7 gives 2.
     */
    private static int fastFloor(double x) {
        int xi = (int) x;
        return x < xi ? xi - 1 : xi;
    }

    private static double dot(int[] g, double x, double y) {
        return g[0] * x + g[1] * y;
    }

    private static double dot(int[] g, double x, double y, double z) {
        return g[0] * x + g[1] * y + g[2] * z;
    }

    public double eval(double x, double y) {
        double s = (x + y) * F2;
        int i = fastFloor(x + s);
        int j = fastFloor(y + s);
        double t = (i + j) * G2;
        double x0 = x - (i - t);
        double y0 = y - (j - t);

        // The cell splits into two triangles along x0 == y0; the middle corner steps along x when
        // x0 > y0 and along y otherwise.
        int i1 = x0 > y0 ? 1 : 0;
        int j1 = 1 - i1;
        double x1 = x0 - i1 + G2;
        double y1 = y0 - j1 + G2;
        double x2 = x0 - 1.0 + 2.0 * G2;
        double y2 = y0 - 1.0 + 2.0 * G2;

        int ii = i & 255;
        int jj = j & 255;
        double n = corner2(perm[ii + perm[jj]] % 12, x0, y0)
                + corner2(perm[ii + i1 + perm[jj + j1]] % 12, x1, y1)
                + corner2(perm[ii + 1 + perm[jj + 1]] % 12, x2, y2);
        // Scales the sum of the three corner contributions to about -1..1.
        return 70.0 * n;
    }

    /**
     * Each corner contributes (0.5 - d²)^4 times the gradient's dot product and nothing beyond d²
     * = 0.5; at x = 0.3, y = 0 with gradient {1, 1}, t = 0.41, t^4 ≈ 0.0283, giving ≈ 0.0085.
     */
    private static double corner2(int gi, double x, double y) {
        double t = 0.5 - x * x - y * y;
        if (t < 0) {
            return 0.0;
        }
        t *= t;
        return t * t * dot(GRAD3[gi], x, y);
    }

    public double eval(double x, double y, double z) {
        double s = (x + y + z) * F3;
        int i = fastFloor(x + s);
        int j = fastFloor(y + s);
        int k = fastFloor(z + s);
        double t = (i + j + k) * G3;
        double x0 = x - (i - t);
        double y0 = y - (j - t);
        double z0 = z - (k - t);

        int i1, j1, k1, i2, j2, k2;
        // Ranks x0, y0 and z0 to choose which of six tetrahedra holds the point; for 0.5, 0.3, 0.1
        // it steps x first, then y.
        if (x0 >= y0) {
            if (y0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            } else if (x0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
            } else {
                i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
            }
        } else {
            if (y0 < z0) {
                i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
            } else if (x0 < z0) {
                i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
            } else {
                i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            }
        }

        double x1 = x0 - i1 + G3;
        double y1 = y0 - j1 + G3;
        double z1 = z0 - k1 + G3;
        double x2 = x0 - i2 + 2.0 * G3;
        double y2 = y0 - j2 + 2.0 * G3;
        double z2 = z0 - k2 + 2.0 * G3;
        double x3 = x0 - 1.0 + 3.0 * G3;
        double y3 = y0 - 1.0 + 3.0 * G3;
        double z3 = z0 - 1.0 + 3.0 * G3;

        int ii = i & 255;
        int jj = j & 255;
        int kk = k & 255;
        double n = corner3(perm[ii + perm[jj + perm[kk]]] % 12, x0, y0, z0)
                + corner3(perm[ii + i1 + perm[jj + j1 + perm[kk + k1]]] % 12, x1, y1, z1)
                + corner3(perm[ii + i2 + perm[jj + j2 + perm[kk + k2]]] % 12, x2, y2, z2)
                + corner3(perm[ii + 1 + perm[jj + 1 + perm[kk + 1]]] % 12, x3, y3, z3);
        // Scales the sum of the four corner contributions to about -1..1.
        return 32.0 * n;
    }

    /**
     * Like corner2, but with a 0.6 falloff radius for the four-corner 3D case.
     */
    private static double corner3(int gi, double x, double y, double z) {
        double t = 0.6 - x * x - y * y - z * z;
        if (t < 0) {
            return 0.0;
        }
        t *= t;
        return t * t * dot(GRAD3[gi], x, y, z);
    }
}
