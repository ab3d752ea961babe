package app.resources2;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Menu ids of the picker dialogs' toolbars.
 */
public final class ResourceMenus {
    public static final int dialog_done = R.menu.dialog_done;
    public static final int dialog_done_clear = R.menu.dialog_done_clear;

    private ResourceMenus() {
    }
}
