// Replacement for BCLib's MHelper (a library the mod calls): random ranges, floor and shuffle.
package org.betterx.bclib.util;

import net.minecraft.util.RandomSource;

public final class MHelper {
    private MHelper() {
    }

    /** A random int from min to max, both included. */
    public static int randRange(int min, int max, RandomSource random) {
        return min + random.nextInt(max - min + 1);
    }

    public static float randRange(float min, float max, RandomSource random) {
        return min + random.nextFloat() * (max - min);
    }

    /** Rounds down, except that a negative whole number goes one lower (-2.0 gives -3). */
    public static int floor(double x) {
        return x < 0 ? (int) (x - 1) : (int) x;
    }

    /** Swaps every index with a random index, in place. */
    public static <T> void shuffle(T[] array, RandomSource random) {
        for (int i = 0; i < array.length; i++) {
            int j = random.nextInt(array.length);
            T element = array[i];
            array[i] = array[j];
            array[j] = element;
        }
    }
}
