package utils;

import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import app.support.util.RationaleHelper;

/**
 * A permission's rationale, shown once before the permission is asked for again; the app
 * remembers by the rationale's id that it was shown.
 */
public final class PermissionRationale {

    private static final String PREFERENCES = "permission_rationales";

    private PermissionRationale() {
    }

    /**
     * Shows the rationale and returns true when it was not shown yet and the system says one is
     * due for any of the permissions; false means the caller may ask at once.
     */
    public static boolean showRationaleIfNeeded(String rationaleId, FragmentActivity activity, String... permissions) {
        if (activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(rationaleId, false)) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                RationaleHelper.show(rationaleId, activity);
                return true;
            }
        }
        return false;
    }

    public static void markRationaleShown(String rationaleId, Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(rationaleId, true).apply();
    }
}
