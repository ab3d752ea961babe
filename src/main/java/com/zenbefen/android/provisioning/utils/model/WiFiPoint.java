/*
 * Describes one Wi-Fi network as reported in JSON and read by Gson, with the security field
 * arriving under the key sec.
 */
package com.zenbefen.android.provisioning.utils.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class WiFiPoint {

    private String ssid;
    private String bssid;
    private int rssi;
    @SerializedName("sec")
    private String security;
    /**
     * Kept as an int from JSON; isHidden treats only 1 as hidden, so 0, 2 or a missing key read as
     * visible.
     */
    private int hidden;

    public WiFiPoint() {
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isHidden() {
        return hidden == 1;
    }

    public boolean isOpen() {
        // This is an exact, case-sensitive match, so a null or differently cased security value
        // gives false.
        return "OPEN".equals(security);
    }

    @Override
    public String toString() {
        return "WiFiPoint{"
                + "ssid='"
                + ssid
                + '\''
                + ", bssid='"
                + bssid
                + '\''
                + ", rssi="
                + rssi
                + ", security='"
                + security
                + '\''
                + ", hidden="
                + hidden
                + '}';
    }

}
