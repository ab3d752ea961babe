/*
 * Tells whether the device's Wi-Fi hotspot is on by calling WifiManager's getWifiApState through
 * reflection and mapping the returned integer onto a private enum by position. Each isApEnabled
 * call queries afresh, and after release every query yields WIFI_AP_STATE_FAILED.
 */
package com.zenbefen.android.provisioning.utils;

import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class WifiApStateChecker {

    /**
     * Not final, so release can drop the manager; queryApState then returns FAILED before trying
     * reflection.
     */
    private WifiManager wifiManager;


    public WifiApStateChecker(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Reads the Wi-Fi access point state through reflection.
     *
     * @return the current state, or {@link WifiApState#WIFI_AP_STATE_FAILED} if it can't be read
     */
    private WifiApState queryApState() {
        int wifiApState;

        if (wifiManager == null) {
            return WifiApState.WIFI_AP_STATE_FAILED;
        }

        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");

            wifiApState = (int) method.invoke(wifiManager);

            if (wifiApState > 10) { // states above 10 are shifted down by 10
                wifiApState -= 10;
            }

            // The position in the enum is the state: 13 becomes 3, which is WIFI_AP_STATE_ENABLED,
            // while 15 becomes 5, past the last constant, and falls to the catch as FAILED.
            return WifiApState.class.getEnumConstants()[wifiApState];
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | ArrayIndexOutOfBoundsException | IllegalArgumentException | InvocationTargetException e) {
            return WifiApState.WIFI_AP_STATE_FAILED;
        }
    }

    public void release() {
        this.wifiManager = null;
    }

    public boolean isApEnabled() {
        return queryApState() == WifiApState.WIFI_AP_STATE_ENABLED;
    }

    /**
     * Declaration order must stay as is, since queryApState indexes these constants by number.
     */
    private enum WifiApState {WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED}
}
