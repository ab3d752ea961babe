package app.util;

import java.util.Locale;

/**
 * Matches the board name a board reports against a device's vendor or name.
 */
public final class BoardMatcher {

    private BoardMatcher() {
    }

    /**
     * The same name, ignoring case.
     */
    public static boolean matches(String board, String name) {
        return board != null && board.equalsIgnoreCase(name);
    }

    /**
     * One name contains the other once case, spaces and punctuation are dropped: "ESP32 DevKit"
     * matches "esp-32".
     */
    public static boolean matchesLoosely(String board, String name) {
        String boardKey = key(board);
        String nameKey = key(name);
        return !boardKey.isEmpty() && !nameKey.isEmpty()
                && (boardKey.contains(nameKey) || nameKey.contains(boardKey));
    }

    private static String key(String name) {
        return name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }
}
