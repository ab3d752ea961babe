/*
 * Chooses the Wi-Fi connector by platform level: Android 10 (Q) and later get ModernWifiConnector,
 * built from the ConnectivityManager alone, and earlier releases get DefaultWifiConnector, which
 * also needs the WifiManager.
 */
package com.zenbefen.android.provisioning.utils;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

public final class ConnectorFactory {

    public static Connector createConnector(WifiManager wifiManager, ConnectivityManager connManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ModernWifiConnector(connManager);
        } else {
            return new DefaultWifiConnector(wifiManager, connManager);
        }
    }

}
