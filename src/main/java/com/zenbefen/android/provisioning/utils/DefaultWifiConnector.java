/*
 * Joins a target Wi-Fi network by editing the WifiManager's configured networks and reports
 * progress through Connector.Callback. connect disables all other configured networks, then
 * enables or adds an open network for the target SSID. It also schedules a 45-second failure
 * message and a 10-second poll on a Handler. checkWifiState runs from both the poll and the
 * network-state receiver. It reports connected or disconnected from the supplicant and
 * active-network state, and either outcome cancels both pending messages. disconnect disables the
 * target and re-enables the network that was active before, and setCallback must run before
 * connect, which calls the callback without a null check.
 */
package com.zenbefen.android.provisioning.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import logging.Logs;

import java.util.List;

import org.slf4j.Logger;

/**
 * WiFi connector class that works with Android pre-Q.
 */
class DefaultWifiConnector implements WifiConnector {

    private static final Logger logger = Logs.getFactory().getLogger("ProvisioningService.DefaultConnector");

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;

    /**
     * Both values are milliseconds: the overall deadline before onConnectionFailed, and the
     * interval between polls.
     */
    private static final int TIMEOUT_WIFI_CONNECTION = 45000;
    private static final int TIMEOUT_CHECK_CONNECTION = 10000;
    private static final int MSG_DISCONNECT = 100;
    private static final int MSG_CHECK_CONNECTION = 101;

    private String targetSsid;
    /**
     * -1 means no network id here; disconnect skips a field that holds it.
     */
    private int targetNetworkId = -1;
    private int previousNetworkId = -1;

    /**
     * SSID that was active when connect ran, in the quoted form WifiInfo reports; below Android P
     * it picks which network to restore after the connection drops.
     */
    private String savedSsid;

    private boolean connected = false;

    private Connector.Callback callback;

    /**
     * The Handler uses the looper of the thread that builds the connector. MSG_DISCONNECT only
     * reports failure and changes no network settings. MSG_CHECK_CONNECTION schedules the next
     * poll before checking, so polling continues every 10 seconds until a connect or disconnect
     * outcome, disconnect or release removes it.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_DISCONNECT) {
                if (callback != null) {
                    callback.onConnectionFailed();
                }
                return true;
            } else if (msg.what == MSG_CHECK_CONNECTION) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, TIMEOUT_CHECK_CONNECTION);
                checkWifiState();
                return true;
            }
            return false;
        }
    });

    DefaultWifiConnector(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Removing both messages first keeps the failure timeout from firing after success.
     */
    private void handleConnected() {
        handler.removeMessages(MSG_DISCONNECT);
        handler.removeMessages(MSG_CHECK_CONNECTION);
        connected = true;
        callback.onConnected();
    }

    private void handleDisconnected() {
        handler.removeMessages(MSG_DISCONNECT);
        handler.removeMessages(MSG_CHECK_CONNECTION);
        connected = false;
        callback.onDisconnected();
    }

    @SuppressLint("MissingPermission")
    private void checkWifiState() {
        if (wifiManager == null || connectivityManager == null || targetSsid == null) {
            return;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return;
        }

        String ssid = info.getSSID();

        NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(connectivityManager);
        // Without active network info, the supplicant state decides. COMPLETED on an SSID
        // containing the target counts as connected, and DISCONNECTED on the target counts as
        // disconnected. contains lets the target abc match the quoted "\"abc\"" that WifiInfo
        // returns.
        if (networkInfo == null) {
            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                if (ssid.contains(targetSsid)) {
                    handleConnected();
                }
            } else if (ssid.contains(targetSsid)) {
                if (info.getSupplicantState() == SupplicantState.DISCONNECTED) {
                    handleDisconnected();
                }
            } else {
                // Below Android P, once the target had connected and the device is on another
                // SSID, the configured network whose SSID equals savedSsid is enabled again.
                // Clearing savedSsid makes this restore happen only once per connect.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    if (savedSsid != null) {
                        if (connected) {
                            //here we return our connection to the previously used network
                            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                            if (configuredNetworks == null) {
                                return;
                            }

                            int networkId = -1;
                            for (WifiConfiguration network : configuredNetworks) {
                                if (TextUtils.equals(network.SSID, savedSsid)) {
                                    networkId = network.networkId;
                                    break;
                                }
                            }

                            if (networkId != -1) {
                                wifiManager.enableNetwork(networkId, true);
                            }

                            savedSsid = null;
                        }
                    }
                }
            }
        } else {
            if (ssid == null) {
                return;
            }

            // With active network info, NetworkUtils.isWifiConnected decides connected; otherwise
            // only a DISCONNECTED supplicant on the target reports a drop.
            if (NetworkUtils.isWifiConnected(networkInfo, info)) {
                if (ssid.contains(targetSsid)) {
                    handleConnected();
                }
            } else if (info.getSupplicantState() == SupplicantState.DISCONNECTED) {
                if (ssid.contains(targetSsid)) {
                    handleDisconnected();
                }
            }
        }
    }

    /**
     * Every network-state broadcast simply reruns checkWifiState, alongside the timed polls.
     */
    private final BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkWifiState();
        }
    };

    // ====================================================
    // Connector part

    @Override
    public boolean isRoaming() {
        return false;
    }

    @Override
    public boolean isCellular() {
        return false;
    }

    @Override
    public boolean isWifiRequired() {
        return true;
    }

    //-------------------------------------------------------

    @Override
    public void setCallback(Connector.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void disconnect() {
        handler.removeMessages(MSG_DISCONNECT);
        handler.removeMessages(MSG_CHECK_CONNECTION);
        connected = false;

        // Reverses connect: the target configuration is disabled and the network recorded before
        // connect is enabled again. Each id is reset to -1, so a second call does nothing.
        if (targetNetworkId != -1 && wifiManager != null) {
            wifiManager.disableNetwork(targetNetworkId);
            targetNetworkId = -1;
        }

        if (previousNetworkId != -1 && wifiManager != null) {
            wifiManager.enableNetwork(previousNetworkId, true);
            previousNetworkId = -1;
        }
    }

    @Override
    public void release() {
        handler.removeMessages(MSG_DISCONNECT);
        handler.removeMessages(MSG_CHECK_CONNECTION);
        connected = false;
        // With both managers null, later connect and checkWifiState calls return early.
        wifiManager = null;
        connectivityManager = null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void connect(String ssid, String bssid) {
        // The target is stored before the manager check, so checkWifiState compares against it
        // even when connect returns early.
        this.targetSsid = ssid;

        if (wifiManager == null || connectivityManager == null) {
            return;
        }

        connected = false;

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            savedSsid = wifiInfo.getSSID();
        } else {
            savedSsid = null;
        }

        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();

        // Configured SSIDs are stored quoted, so target abc is matched as "\"abc\"". If several
        // entries match, the last one's id wins.
        String targetSSIDProvisioning = String.format("\"%s\"", targetSsid);
        targetNetworkId = -1;

        if (configuredNetworks != null) {
            for (WifiConfiguration network : configuredNetworks) {
                if (TextUtils.equals(network.SSID, targetSSIDProvisioning)) {
                    targetNetworkId = network.networkId;
                } else {
                    // Every non-target configuration is disabled so the system does not switch
                    // back to a known network during provisioning.
                    wifiManager.disableNetwork(network.networkId);
                }
            }
        }

        // Both timers start before the network is added or enabled, so the failure deadline also
        // covers the add and enable steps.
        handler.sendEmptyMessageDelayed(MSG_DISCONNECT, TIMEOUT_WIFI_CONNECTION);
        handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, TIMEOUT_CHECK_CONNECTION);

        // Three cases. An unknown target is added as an open network pinned to the given BSSID. If
        // the device is already on the target, previousNetworkId stays -1, so disconnect does not
        // switch away. Otherwise the existing configuration is enabled.
        if (targetNetworkId == -1) {
            if (wifiInfo != null) {
                previousNetworkId = wifiInfo.getNetworkId();
            } else {
                previousNetworkId = -1;
            }

            WifiConfiguration wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.SSID = targetSSIDProvisioning;
            wifiConfiguration.BSSID = bssid;
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

            targetNetworkId = wifiManager.addNetwork(wifiConfiguration);

            // addNetwork returns -1 when the system refuses the configuration, which is reported
            // at once as a failed connection.
            if (targetNetworkId == -1) {
                //failed to add the network
                callback.onConnectionFailed();
            } else {
                wifiManager.enableNetwork(targetNetworkId, true);
                callback.onConnecting(true);
            }
        } else if (wifiInfo != null && wifiInfo.getNetworkId() == targetNetworkId) {
            previousNetworkId = -1;
            NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(connectivityManager);
            // Already on the target, an active connected network is reported as connected
            // immediately; otherwise the polls and receiver finish the job.
            if (networkInfo != null && networkInfo.isConnected()) {
                callback.onConnected();
            } else {
                callback.onConnecting(true);
            }
        } else {
            if (wifiInfo != null) {
                previousNetworkId = wifiInfo.getNetworkId();
            } else {
                previousNetworkId = -1;
            }

            wifiManager.enableNetwork(targetNetworkId, true);
            callback.onConnecting(true);
        }
    }

    @Override
    public void registerWifiReceiver(Context context) {
        IntentFilter wifiFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(wifiStateReceiver, wifiFilter);
    }

    @Override
    public void unregisterWifiReceiver(Context context) {
        // Must use the same context as registerWifiReceiver; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context.unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public void onStatus(String status) {
    }

}
