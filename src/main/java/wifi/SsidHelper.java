package wifi;

import android.text.TextUtils;

/**
 * WiFi network names as the system reports them, which wraps UTF-8 names in double quotes.
 */
public final class SsidHelper {

    private SsidHelper() {
    }

    /**
     * True when the names are equal once surrounding quotes are taken off either.
     */
    public static boolean equalsUnquoted(String first, String second) {
        return TextUtils.equals(unquote(first), unquote(second));
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
