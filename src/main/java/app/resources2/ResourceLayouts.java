/*
 * Exposes the generated layout resource ids of the picker dialogs as constants in this package, so
 * callers here can use them without importing the generated R class.
 */
package app.resources2;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Layout ids of the picker dialogs.
 */
public final class ResourceLayouts {
    public static final int dialog_wheel = R.layout.dialog_wheel;
    public static final int dialog_date_format = R.layout.dialog_date_format;
    public static final int dialog_time_24h = R.layout.dialog_time_24h;
    public static final int dialog_time_12h = R.layout.dialog_time_12h;
    public static final int dialog_icon_picker = R.layout.dialog_icon_picker;
    public static final int dialog_devices = R.layout.dialog_devices;

    private ResourceLayouts() {
    }
}
