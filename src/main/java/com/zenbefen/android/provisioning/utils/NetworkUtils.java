package com.zenbefen.android.provisioning.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The phone's networks as provisioning sees them.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * True when the active network is a connected WiFi and the WiFi has finished joining.
     */
    public static boolean isWifiConnected(NetworkInfo networkInfo, WifiInfo wifiInfo) {
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()
                && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED;
    }

    /**
     * The active network when it is a WiFi one, else null.
     */
    public static Network getActiveWifiNetwork(ConnectivityManager connectivityManager) {
        Network network = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? connectivityManager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? network : null;
    }

    /**
     * WiFi names need fine location from Android Q, coarse or fine before.
     */
    public static boolean hasLocationPermission(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && granted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
