package wizard;

import app.provisioning.R;

/**
 * The animations of the provisioning screens and their dialogs.
 */
public final class ResAnim {
    public static final int animOpen = R.anim.slide_up;
    public static final int animHold = R.anim.stay;
    public static final int animClose = R.anim.slide_down;

    private ResAnim() {
    }
}
