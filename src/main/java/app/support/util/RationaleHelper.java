package app.support.util;

import androidx.fragment.app.FragmentActivity;

import dialogs.ConfirmDialogFragment;

/**
 * Shows why the app asks for a permission: a confirm dialog whose id is the rationale's id and
 * whose message is the string resource of that name; the screen asks on confirm.
 */
public final class RationaleHelper {

    private RationaleHelper() {
    }

    public static void show(String rationaleId, FragmentActivity activity) {
        int message = activity.getResources().getIdentifier(rationaleId, "string", activity.getPackageName());
        ConfirmDialogFragment.newInstance(rationaleId, activity.getString(message)).show(activity.getSupportFragmentManager(), rationaleId);
    }
}
