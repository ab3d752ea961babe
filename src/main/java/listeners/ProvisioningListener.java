package listeners;

/**
 * Told which network the user picked in a scan list: "network" for the home network, "hardware"
 * for a board's access point.
 */
public interface ProvisioningListener {
    void onItemSelected(String ssid, String displayName, boolean secure, String state);
}
