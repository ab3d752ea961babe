/*
 * Copies editor layout ids from R.layout into constants of the same names, so callers can load
 * these layouts through this class. Each value equals its R.layout field.
 */
package res;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * The layouts of the widget editors.
 */
public final class Layouts {

    public static final int activity_edit_bluetooth_serial = R.layout.activity_edit_bluetooth_serial;
    public static final int activity_edit_mail = R.layout.activity_edit_mail;
    public static final int activity_edit_rtc = R.layout.activity_edit_rtc;
    public static final int activity_edit_twitter = R.layout.activity_edit_twitter;
    public static final int activity_edit_video = R.layout.activity_edit_video;

    private Layouts() {
    }
}
