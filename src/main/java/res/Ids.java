/*
 * Copies view ids from the app's R class into constants of the same names, so callers can reach
 * these ids through this class. Each field holds the same value as its R.id counterpart, and the
 * class only holds constants.
 */
package res;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * The view ids of the widget editors.
 */
public final class Ids {

    public static final int button_connect = R.id.button_connect;
    public static final int button_disconnect = R.id.button_disconnect;
    public static final int button_login = R.id.button_login;
    public static final int button_logout = R.id.button_logout;
    public static final int button_timezone = R.id.button_timezone;
    public static final int connect_block = R.id.connect_block;
    public static final int description = R.id.description;
    public static final int device_name = R.id.device_name;
    public static final int edit = R.id.edit;
    public static final int status = R.id.status;
    public static final int title = R.id.title;
    public static final int user_name = R.id.user_name;

    private Ids() {
    }
}
