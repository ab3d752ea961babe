package app.resources2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Settings the app keeps for the user: the home WiFi network last given to a board, which the
 * server connection saves with setWifiCredentials when the user asks to remember it.
 */
public class AppSettings {

    protected final SharedPreferences preferences;
    /**
     * The server connection's preferences (core.ServerConnection.getPreferences).
     */
    private final SharedPreferences credentials;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        credentials = context.getSharedPreferences("connection", Context.MODE_PRIVATE);
    }

    public String getSsid() {
        return credentials.getString("wifi_ssid", null);
    }

    /**
     * Forgets the remembered network if it is this one.
     */
    public void forgetNetwork(String ssid) {
        if (TextUtils.equals(ssid, getSsid())) {
            credentials.edit().remove("wifi_ssid").remove("wifi_password").apply();
        }
    }
}
