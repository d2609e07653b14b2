/*
 * Provides a clamp for long values and holds a shared Random instance.
 */
package com.calvoto.videocompressorandconverter.helper;

import java.util.Random;

public abstract class MathUtils {
    private static final Random random = new Random();

    /**
     * Returns low when value is below it, high when above, else value, e.g. clamp(15, 0, 10) gives
     * 10 and clamp(-3, 0, 10) gives 0.
     */
    public static long clamp(long value, long low, long high) {
        return value < low ? low : value > high ? high : value;
    }
}
