/*
 * Polls once a second while active. When the phone's current Wi-Fi SSID no longer matches the
 * hardware SSID held by the service, it calls notifyTargetState(12). setTarget schedules the first
 * poll, and each poll schedules the next one before checking, so polling goes on until the pending
 * message is removed.
 */
package provisioning.flow;

import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningService;

import wifi.SsidHelper;

public class SsidCheckState extends ProvisioningHandlerBase {

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {

            // Rescheduled first, so polling continues even when the service or WifiManager is
            // missing.
            sendDelayedMessage(100, 1000);

            ProvisioningService service = getTarget();

            if (service != null) {
                WifiManager wifiManager = service.getWifiManager();
                if (wifiManager == null) {
                    return false;
                }

                String connectedSsid = wifiManager.getConnectionInfo().getSSID();
                String expectedSsid = service.getHardwareSsid();

                // A mismatch is reported only when both SsidHelper.equalsUnquoted and an exact
                // TextUtils.equals fail; a match under either one counts as still connected.
                if (!SsidHelper.equalsUnquoted(connectedSsid, expectedSsid)
                        && !TextUtils.equals(connectedSsid, expectedSsid)) {
                    notifyTargetState(12);
                }
            }

            return true;
        }
        return false;
    }

    @Override
    public void setTarget(ProvisioningService provisioningService) {
        super.setTarget(provisioningService);
        sendDelayedMessage(100, 1000);
    }

}
