package core;

import android.content.SharedPreferences;

/**
 * What the application holds as its connection: the link's own preferences, and the WiFi
 * credentials the user last gave a board.
 */
public interface ConnectionManager {

    SharedPreferences getPreferences();

    void setWifiCredentials(String ssid, String password);
}
