/*
 * Watches for the phone to join the board's Wi-Fi network and calls notifyTargetState(4) when it
 * does. In mode 2 a positive connection report calls notifyTargetState(9) instead. In mode 1,
 * setTarget also starts a five-second poll through message 500 that repeats the network check on
 * each tick. In every mode, onFinished runs the same check. Each success removes the pending poll,
 * which stops it.
 */
package provisioning.flow;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;

import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.provisioning.utils.NetworkUtils;
import com.zenbefen.android.provisioning.utils.ProvisioningHandlerBase;
import com.zenbefen.android.provisioning.utils.ProvisioningService;
import com.zenbefen.android.provisioning.utils.WifiScannerFactory;

@SuppressLint("MissingPermission")
public class WifiConnectState extends ProvisioningHandlerBase
        implements ProvisioningHandlerBase.ProvisioningResponseListener, ProvisioningHandlerBase.ProvisioningStateListener {

    /**
     * Matched as a substring of the reported SSID; when it is null, only the unvalidated-network
     * test can accept a connection.
     */
    private final String expectedSsid;
    /**
     * Only values 1 and 2 change behaviour here: 1 turns on polling, and 2 lets onConnected
     * advance the flow.
     */
    private final int mode;

    public WifiConnectState(int mode, String expectedSsid) {
        this.expectedSsid = expectedSsid;
        this.mode = mode;
    }

    public WifiConnectState(int mode) {
        this(mode, null);
    }

    @Override
    public void onResult(WifiScannerFactory.WifiScanner wifiScanner) {
        //do nothing
    }

    /**
     * Returns true when there is no active Wi-Fi network, or when that network's capabilities lack
     * NET_CAPABILITY_INTERNET. Returns false when the service, WifiManager or ConnectivityManager
     * is missing, when the capabilities are null, and on any release below Lollipop.
     */
    private boolean isNetworkUnvalidated() {
        ProvisioningService service = getTarget();
        if (service == null) {
            return false;
        }

        WifiManager manager = service.getWifiManager();
        if (manager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = service.getConnectivityManager();
            if (connectivityManager != null) {
                Network network = NetworkUtils.getActiveWifiNetwork(connectivityManager);
                if (network == null) {
                    return true;
                }

                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                }
            }
        }

        return false;
    }

    /**
     * Each missing dependency or info object ends the check quietly; the next poll or finished
     * scan tries again.
     */
    private void checkConnectedNetwork() {
        ProvisioningService service = getTarget();
        if (service == null) {
            return;
        }

        WifiManager manager = service.getWifiManager();
        ConnectivityManager connectivityManager = service.getConnectivityManager();
        if (manager == null || connectivityManager == null) {
            return;
        }

        WifiInfo wifiInfo = manager.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }

        NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(connectivityManager);
        if (networkInfo == null) {
            return;
        }

        String connectedSsid = wifiInfo.getSSID();
        //cross-checking with network info
        if (connectedSsid != null && NetworkUtils.isWifiConnected(networkInfo, wifiInfo)) {
            // contains is used because Android can report the SSID wrapped in double quotes; a
            // reported Board in quotes still contains Board.
            if (expectedSsid != null && connectedSsid.contains(expectedSsid)) {
                notifyTargetState(4);
                getHandler().removeMessages(500);
            } else if (isNetworkUnvalidated()) {
                notifyTargetState(4);
                getHandler().removeMessages(500);
            }
        }
    }

    @Override
    public void onFinished() {
        checkConnectedNetwork();
    }

    @Override
    public void onServerResponse(ServerResponse serverResponse) {
        //nothing so far
    }

    @Override
    public void onConnected(boolean connected) {
        if (connected && mode == 2) {
            notifyTargetState(9);
            getHandler().removeMessages(500);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 500) {
            // In other modes the message is consumed but not rescheduled, so polling ends.
            if (mode == 1) {
                sendDelayedMessage(500, 5000);
                checkConnectedNetwork();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void setTarget(ProvisioningService newTarget) {
        super.setTarget(newTarget);

        if (mode == 1) {
            sendDelayedMessage(500, 5000);
        }
    }
}
