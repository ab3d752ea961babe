/*
 * Each call compiles a new case-insensitive regex that matches "/pin", "/pin0" or "/pin1", then at
 * most one character, then any run of '#', then "/".
 */
package app.support.util;

import java.util.regex.Pattern;

public final class PinPatterns {

    public static Pattern pin0Pattern() {
        return Pattern.compile("/pin0.?#*/", Pattern.CASE_INSENSITIVE);
    }

    public static Pattern pin1Pattern() {
        return Pattern.compile("/pin1.?#*/", Pattern.CASE_INSENSITIVE);
    }

    public static Pattern pinPattern() {
        return Pattern.compile("/pin.?#*/", Pattern.CASE_INSENSITIVE);
    }
}
