package core;

import app.provisioning.R;

/**
 * Strings of the app core that other parts show.
 */
public final class CoreStrings {
    public static final int locationDisabledMessage = R.string.location_disabled_message;

    private CoreStrings() {
    }
}
