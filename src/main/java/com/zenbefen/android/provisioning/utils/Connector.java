package com.zenbefen.android.provisioning.utils;

/**
 * Joins the phone to a board's access point and leaves it again, telling its callback how it
 * goes.
 */
public interface Connector {

    boolean isRoaming();

    boolean isCellular();

    boolean isWifiRequired();

    void setCallback(Callback callback);

    /**
     * A null BSSID takes any access point whose name starts with the SSID.
     */
    void connect(String ssid, String bssid);

    /**
     * Leaves the board's network, so the phone returns to the network it was on.
     */
    void disconnect();

    void release();

    interface Callback {

        void onConnected();

        void onDisconnected();

        void onConnecting(boolean connecting);

        void onConnectionFailed();
    }
}
