package app.resources2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Settings the app keeps for the user: the home WiFi network last used to set up a device.
 */
public class AppSettings {

    protected final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public String getSsid() {
        return preferences.getString("ssid", null);
    }

    public void setSsid(String ssid) {
        preferences.edit().putString("ssid", ssid).apply();
    }

    /**
     * Forgets the stored network if it is this one.
     */
    public void forgetNetwork(String ssid) {
        if (TextUtils.equals(ssid, getSsid())) {
            preferences.edit().remove("ssid").apply();
        }
    }
}
