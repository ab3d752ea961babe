package app.support.util;

/**
 * Reads ids and numbers from text without throwing.
 */
public final class IdUtils {

    private IdUtils() {
    }

    /**
     * An id, or -1 when the text is not a number.
     */
    public static int parseId(String value) {
        return parseInt(value, -1);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A menu value as its 1-based index: "3" and "3.0" give 3, anything else 0.
     */
    public static int parseIndex(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
