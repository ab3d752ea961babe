package wizard;

import app.provisioning.R;

/**
 * Provisioning strings: the name every board's access point starts with.
 */
public final class ResString {
    public static final int ssidPrefix = R.string.ssid_prefix;

    private ResString() {
    }
}
