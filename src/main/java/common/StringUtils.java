package common;

/**
 * Joins values with a separator; a null value is written as "null".
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String join(Object[] values, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }
}
