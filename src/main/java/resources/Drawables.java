package resources;

/**
 * Drawables of the WiFi select button: the plain and the warning icon.
 */
public final class Drawables {
    public static final int normalIcon = R.drawable.ic_wifi;
    public static final int warningIcon = R.drawable.ic_wifi_warning;

    private Drawables() {
    }
}
