/*
 * Draws pseudo-random ints in half-open ranges from one shared Random. Every helper delegates to
 * randomInRange with fixed bounds.
 */
package app.support.util;

import java.util.Random;

public final class RandomIds {

    public static int randomShortId() {
        return randomInRange(0, 100000);
    }

    public static int randomBetween200000And300000() {
        return randomInRange(200000, 300000);
    }

    public static int randomShortCode() {
        return randomInRange(0, 100000);
    }

    public static int randomNonNegative() {
        return randomInRange(0, Integer.MAX_VALUE);
    }

    private static final Random rand = new Random();

    /**
     * The result lies in [min, max), and max must exceed min.
     */
    public static int randomInRange(int min, int max) {
        // nextInt(max - min) yields 0 to max - min - 1, so randomInRange(200000, 300000) gives
        // 200000 to 299999. A zero or negative span makes nextInt throw IllegalArgumentException.
        return min + rand.nextInt(max - min);
    }

    public static int randomBetween100000And200000() {
        return randomInRange(100000, 200000);
    }

    public static int randomBelow200000() {
        return randomInRange(0, 200000);
    }

}
