package resources;

/**
 * Strings of the WiFi select button.
 */
public final class Strings {
    public static final int change = R.string.change;

    private Strings() {
    }
}
