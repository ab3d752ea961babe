package com.zenbefen.android.provisioning.utils;

import android.content.Context;

/**
 * A connector that also follows the system's WiFi state broadcasts while the screen shows.
 */
interface WifiConnector extends Connector {

    void registerWifiReceiver(Context context);

    void unregisterWifiReceiver(Context context);

    void onStatus(String status);
}
