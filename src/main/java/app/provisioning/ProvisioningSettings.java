package app.provisioning;

import android.content.Context;

import app.resources2.AppSettings;

/**
 * The app's settings with those of WiFi provisioning: whether a set-up has been started, and where
 * a board in set-up mode answers HTTP when that is not the access point's gateway (a board
 * stand-in on this machine, for instance, as "host:port").
 */
public class ProvisioningSettings extends AppSettings {

    public ProvisioningSettings(Context context) {
        super(context);
    }

    public void setProvisioningActive(boolean active) {
        preferences.edit().putBoolean("provisioning_active", active).apply();
    }

    public String getBoardAddress() {
        return preferences.getString("board_address", null);
    }
}
