package app.support.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the phone's location is on and has a fix, and the settings screen that turns it on.
 */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when location is on and an enabled provider already knows where the phone is. The
     * caller holds a location permission.
     */
    @SuppressWarnings("MissingPermission")
    public static boolean isLocationReady(Context context) {
        if (!isLocationEnabled(context)) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            if (manager.getLastKnownLocation(provider) != null) {
                return true;
            }
        }
        return false;
    }
}
