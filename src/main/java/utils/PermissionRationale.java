package utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import dialogs.ConfirmDialogFragment;

/**
 * Why a permission is asked for: a confirm dialog whose id is the rationale's key and whose text
 * is the string resource of that name. The screen asks for the permission when it is confirmed.
 */
public final class PermissionRationale {

    private PermissionRationale() {
    }

    public static void show(String key, Activity activity) {
        int text = activity.getResources().getIdentifier(key, "string", activity.getPackageName());
        ConfirmDialogFragment.newInstance(key, activity.getString(text))
                .show(((FragmentActivity) activity).getSupportFragmentManager(), key);
    }

    /**
     * Shows the rationale when the system advises one for any of the permissions and it was not
     * shown before; true when it is shown.
     */
    public static boolean showRationaleIfNeeded(String key, Activity activity, String... permissions) {
        if (preferences(activity).getBoolean(key, false)) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                show(key, activity);
                return true;
            }
        }
        return false;
    }

    public static void markRationaleShown(String key, Activity activity) {
        preferences(activity).edit().putBoolean(key, true).apply();
    }

    private static SharedPreferences preferences(Activity activity) {
        return activity.getSharedPreferences("rationales", Context.MODE_PRIVATE);
    }
}
