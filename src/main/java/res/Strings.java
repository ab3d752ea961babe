/*
 * Copies string resource ids from R.string into constants of the same names, one per text, so
 * callers can reach these texts through this class instead of through R. The values are resource
 * ids, not text: a Context or Resources turns them into strings.
 */
package res;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * The texts of the widget editors.
 */
public final class Strings {

    public static final int action_connect = R.string.action_connect;
    public static final int action_grant = R.string.action_grant;
    public static final int bluetooth_enable = R.string.bluetooth_enable;
    public static final int bluetooth_no_device = R.string.bluetooth_no_device;
    public static final int bluetooth_not_supported = R.string.bluetooth_not_supported;
    public static final int bluetooth_serial_info = R.string.bluetooth_serial_info;
    public static final int connected_as = R.string.connected_as;
    public static final int email_hint = R.string.email_hint;
    public static final int email_invalid = R.string.email_invalid;
    public static final int email_title = R.string.email_title;
    public static final int error_format = R.string.error_format;
    public static final int location_disabled = R.string.location_disabled;
    public static final int location_permission_rationale = R.string.location_permission_rationale;
    public static final int twitter_not_available = R.string.twitter_not_available;
    public static final int video_title = R.string.video_title;
    public static final int video_url_hint = R.string.video_url_hint;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private Strings() {
    }
}
