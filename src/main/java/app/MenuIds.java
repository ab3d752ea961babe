package app;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Menu ids of the scan screens.
 */
public final class MenuIds {

    public static final int autoFocusMenu = R.menu.auto_focus;

    private MenuIds() {
    }
}
