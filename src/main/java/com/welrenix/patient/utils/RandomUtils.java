/*
 * Returns random ints in an inclusive range from one shared Random.
 */
package com.welrenix.patient.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /**
     * A random number from min to max, both included: nextInt(5, 10) gives 5 to 10.
     */
    public static int nextInt(int min, int max) {
        // Needs min <= max; otherwise the bound is not positive and Random.nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
