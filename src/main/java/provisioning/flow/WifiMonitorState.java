/*
 * Waits for the device to come online on the server while scanning Wi-Fi for the board's access
 * point. setTarget clears the scan results, starts the scanner and schedules three messages: 101
 * after three seconds asks the server for the project's devices, and 102 and 103 each fire after
 * 90 seconds. Each GetDevicesResponse or LoadProfileResponse either calls notifyTargetState(10) or
 * schedules another request three seconds later. A DeviceStatusChangedResponse showing this device
 * online also advances. Scan results set ssidMatched, which chooses between codes 14 and 13 on
 * timeout.
 */
package provisioning.flow;

import android.net.wifi.ScanResult;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.device.GetDevicesAction;
import com.zenbefen.android.model.protocol.response.DeviceStatusChangedResponse;
import com.zenbefen.android.model.protocol.response.GetDevicesResponse;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningService;
import com.zenbefen.android.provisioning.utils.ServerActionListener;
import com.zenbefen.android.provisioning.utils.WifiScannerFactory;

public class WifiMonitorState extends ProvisioningHandlerBase
        implements ProvisioningHandlerBase.ProvisioningResponseListener, ProvisioningHandlerBase.ProvisioningStateListener {

    private static final int WIFI_WAIT_TIMEOUT = 90000;
    private static final int DEVICE_CHECK_TIMEOUT = 3000;

    /**
     * Reflects the latest scan: true when it contained the board's BSSID, false when it did not. A
     * scan while the BSSID is unknown leaves it unchanged.
     */
    private boolean ssidMatched = false;

    /**
     * Returns -1 when no service is attached; getProjectId does the same, and lookups then run
     * with that value.
     */
    private int getDeviceId() {
        ProvisioningService service = getTarget();
        if (service == null) {
            return -1;
        }
        return service.getDeviceId();
    }

    private int getProjectId() {
        ProvisioningService service = getTarget();
        if (service == null) {
            return -1;
        }
        return service.getProjectId();
    }

    @Override
    public void onResult(WifiScannerFactory.WifiScanner wifiScanner) {
        ProvisioningService service = getTarget();
        if (service != null) {
            String bssid = service.getHardwareBssid();
            if (bssid == null) {
                return;
            }
            // One matching BSSID is enough; the loop returns early and leaves the flag true.
            for (ScanResult scanResult : wifiScanner.getResults()) {
                if (TextUtils.equals(scanResult.BSSID, bssid)) {
                    ssidMatched = true;
                    return;
                }
            }
            ssidMatched = false;
        }
    }

    /**
     * Stops the scanner that setTarget started and forgets any match before the base reset runs.
     */
    @Override
    protected void reset() {
        ProvisioningService service = getTarget();
        if (service != null) {
            WifiScannerFactory.WifiScanner wifiScanner = service.getWifiMonitor();
            if (wifiScanner != null) {
                wifiScanner.stop();
            }
        }
        ssidMatched = false;
        super.reset();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 102 always reports: code 14 when the board's BSSID was in the last scan, otherwise 13.
        if (msg.what == 102) {
            notifyTarget(ssidMatched ? 14 : 13);
            return true;
        } else if (msg.what == 101) {
            ProvisioningService service = getTarget();
            if (service != null) {
                ServerActionListener callback = service.getCallback();
                if (callback != null) {
                    callback.onServerAction(new GetDevicesAction(getProjectId()));
                }
            }
            return true;
        } else if (msg.what == 103) {
            // 103 reports only on a match, sending code 14; without a match it does nothing.
            if (ssidMatched) {
                notifyTarget(14);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void setTarget(ProvisioningService newTarget) {
        super.setTarget(newTarget);
        ssidMatched = false;

        sendDelayedMessage(102, WIFI_WAIT_TIMEOUT);
        sendDelayedMessage(101, DEVICE_CHECK_TIMEOUT);
        sendDelayedMessage(103, WIFI_WAIT_TIMEOUT);

        WifiScannerFactory.WifiScanner wifiScanner = newTarget.getWifiMonitor();
        if (wifiScanner != null) {
            wifiScanner.clearResults();
            wifiScanner.start();
        }
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        if (response instanceof GetDevicesResponse || response instanceof LoadProfileResponse) {
            // The device is looked up by project and device id in the shared UserProfile, not
            // taken from the response itself.
            Device device = UserProfile.INSTANCE.getDevice(getProjectId(), getDeviceId());
            if (device != null) {
                ProvisioningService service = getTarget();
                // A startTime of 0, whether no service is attached or the service recorded none,
                // takes the first branch, where connect times are never compared.
                long startTime = service == null ? 0 : service.getStartTime();

                if (startTime == 0) {

                    if (service != null) {
                        ServerActionListener callback = service.getCallback();
                        if (callback != null) {
                            callback.onServerAction(new GetDevicesAction(getProjectId()));
                        }
                    }
                    // With device tiles present the flow advances, after also requesting a fresh
                    // list; without them it polls again in three seconds.
                    if (UserProfile.INSTANCE.getDeviceTiles() == null) {
                        sendDelayedMessage(101, DEVICE_CHECK_TIMEOUT);
                    } else {
                        notifyTargetState(10);
                    }
                } else if (device.getConnectTime() == 0L && device.getStatus() == Status.OFFLINE) {
                    sendDelayedMessage(101, DEVICE_CHECK_TIMEOUT);
                } else if (device.getConnectTime() > startTime) {
                    ServerActionListener callback = service.getCallback();
                    if (callback != null) {
                        callback.onServerAction(new GetDevicesAction(getProjectId()));
                    }
                    notifyTargetState(10);
                } else {
                    sendDelayedMessage(101, DEVICE_CHECK_TIMEOUT);
                }
            } else {
                sendDelayedMessage(101, DEVICE_CHECK_TIMEOUT);
            }
        } else if (response instanceof DeviceStatusChangedResponse) {
            DeviceStatusChangedResponse statusChanged = (DeviceStatusChangedResponse) response;
            // Only an online status change for this device advances; other devices and offline
            // changes are ignored.
            if (statusChanged.getDeviceId() == getDeviceId() && statusChanged.isOnline()) {
                notifyTargetState(10);
            }
        }
    }

    @Override
    public void onFinished() {
        //do nothing
    }

    @Override
    public void onConnected(boolean connected) {
        //do nothing
    }

}
