package app.support.util;

import androidx.fragment.app.FragmentActivity;

import ui.MessageDialogFragment;

/**
 * Shows why the app asks for a permission: the message is the string resource named by the
 * rationale's id.
 */
public final class RationaleHelper {

    private RationaleHelper() {
    }

    public static void show(String rationaleId, FragmentActivity activity) {
        int message = activity.getResources().getIdentifier(rationaleId, "string", activity.getPackageName());
        MessageDialogFragment.newInstance(activity.getString(message)).show(activity.getSupportFragmentManager(), rationaleId);
    }
}
