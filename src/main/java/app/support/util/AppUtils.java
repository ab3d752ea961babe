package app.support.util;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

/**
 * Small helpers about this device: screen density, Bluetooth, the push token of this install.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dpToPxFloat(dp, context));
    }

    public static float dpToPxFloat(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The push token this install registers with the server (empty before one is known).
     */
    public static String getSessionToken(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("token", "");
    }

    public static void saveSessionToken(Context context, String token) {
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }

    /**
     * True when the device has Bluetooth LE and an adapter.
     */
    public static boolean canUseBluetooth(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && manager != null && manager.getAdapter() != null;
    }
}
