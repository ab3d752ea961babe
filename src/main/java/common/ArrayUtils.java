/*
 * Static helpers for int and object arrays. The membership test is a linear scan that treats a
 * null array as empty. The append copies the array one slot longer and puts the value in the new
 * last slot.
 */
package common;

import java.util.Arrays;

/**
 * Small array helpers: membership and append (a new array one longer).
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean contains(Object[] array, Object value) {
        if (array != null) {
            for (Object item : array) {
                // A null element matches only a null value; any other element is compared with
                // equals.
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int[] append(int[] array, int value) {
        // For example, [1, 2] with 5 is copied to [1, 2, 0], and then slot 2 gets 5. A null array
        // fails here.
        int[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }

    public static <T> T[] append(T[] array, T value) {
        T[] result = Arrays.copyOf(array, array.length + 1);
        result[array.length] = value;
        return result;
    }
}
