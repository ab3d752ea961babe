package app.resources2;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Drawable ids of the app's icons.
 */
public final class IconIds {
    public static final int ic_notification = R.drawable.ic_stat_notification;

    private IconIds() {
    }
}
