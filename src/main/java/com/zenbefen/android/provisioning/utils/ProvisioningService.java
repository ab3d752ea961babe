package com.zenbefen.android.provisioning.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.provisioning.ProvisioningSettings;
import app.resources2.ZenbefenApplication;
import app.support.util.Formats;

import com.zenbefen.android.communication.CommunicationClient;
import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.provisioning.utils.model.BoardInfo;
import com.zenbefen.android.provisioning.utils.model.IPConfig;
import com.zenbefen.android.provisioning.utils.model.ServerConfig;

import provisioning.flow.BoardInfoState;
import provisioning.flow.ConfigState;
import provisioning.flow.LoginWaitState;
import provisioning.flow.SsidCheckState;
import provisioning.flow.TimeoutState;
import provisioning.flow.WifiConnectState;
import provisioning.flow.WifiMonitorState;

/**
 * Puts a board on the user's WiFi, one flow state at a time: it joins the board's access point
 * (1, slow 2, joined 4), reads and checks the board (5), sends it the network and server (6, sent
 * 7), waits until the phone has left the board's network (8) and the app is back on the server
 * (9), then until the device is online (10). States and error codes go to the screen through its
 * ServiceListener.
 */
public class ProvisioningService {

    /**
     * The screen that runs the set-up.
     */
    public interface ServiceListener {

        void onStateChanged(int state);

        void onConnectionError(int error);

        /**
         * The app's link to its server went up (state 1) or down (0); no error codes are known.
         */
        void onConnectionStateChanged(int state, int errorStatus, int authErrorStatus);

        /**
         * How the board gets its address on the home network.
         */
        IPConfig getIpConfig();
    }

    private final ZenbefenApplication app;
    private final BoardInfoCallback boardInfoCallback;
    private final ServerActionListener callback;
    private final ServiceListener listener;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final Connector connector;
    private final WifiScannerFactory.WifiScanner wifiMonitor;
    private final WifiApStateChecker apStateChecker;

    private ProvisioningHandlerBase current;
    private int state;
    private int projectId = -1;
    private int deviceId = -1;
    private long startTime;
    private String baseSsid;
    private String networkSsid;
    private String hardwareSsid;
    private String hardwareBssid;
    private String hotspotName;
    private BoardInfo boardInfo;
    private ServerConfig serverConfig;
    private Context receiverContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (current instanceof ProvisioningHandlerBase.ProvisioningStateListener) {
                    ((ProvisioningHandlerBase.ProvisioningStateListener) current).onFinished();
                }
            } else {
                wifiMonitor.onScanReceived(intent);
            }
        }
    };

    /**
     * Responses come from the screen (onServerResponse); this hears the link going up or down.
     */
    private final CommunicationClient.Listener connectionListener = new CommunicationClient.Listener() {
        @Override
        public void onServerResponse(ServerResponse response) {
        }

        @Override
        public void onConnectionStateChanged(boolean connected) {
            onConnected(connected);
            listener.onConnectionStateChanged(connected ? 1 : 0, 0, 0);
        }
    };

    public ProvisioningService(ZenbefenApplication app, BoardInfoCallback boardInfoCallback,
                               ServerActionListener callback, ServiceListener listener) {
        this.app = app;
        this.boardInfoCallback = boardInfoCallback;
        this.callback = callback;
        this.listener = listener;
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        connector = ConnectorFactory.createConnector(wifiManager, connectivityManager);
        connector.setCallback(new Connector.Callback() {
            @Override
            public void onConnected() {
                if (state == 1 || state == 2) {
                    onProvisioningState(4);
                }
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnecting(boolean connecting) {
            }

            @Override
            public void onConnectionFailed() {
                if (state == 1 || state == 2) {
                    onProvisioningStatus(1);
                }
            }
        });
        wifiMonitor = WifiScannerFactory.createScanner(wifiManager, app);
        apStateChecker = new WifiApStateChecker(wifiManager);
    }

    // ---- the flow

    /**
     * Stops the state running now and starts the next one, if any.
     */
    private void run(ProvisioningHandlerBase next) {
        if (current != null) {
            current.reset();
        }
        current = next;
        if (next instanceof ProvisioningHandlerBase.ProvisioningStateListener) {
            ProvisioningHandlerBase.ProvisioningStateListener scanListener = (ProvisioningHandlerBase.ProvisioningStateListener) next;
            wifiMonitor.setListener(results -> scanListener.onResult(wifiMonitor));
        }
        if (next != null) {
            next.setTarget(this);
        }
    }

    private void setState(int state) {
        this.state = state;
        listener.onStateChanged(state);
    }

    void onProvisioningState(int newState) {
        switch (newState) {
            case 4:
                run(new BoardInfoState());
                break;
            case 5:
            case 10:
                run(null);
                break;
            case 7:
                connector.disconnect();
                run(new SsidCheckState());
                break;
            case 12:
                // The phone has left the board's network, so it is back on its own.
                setState(8);
                run(new LoginWaitState());
                if (app.isOnline()) {
                    onConnected(true);
                }
                return;
            case 9:
                run(new WifiMonitorState());
                break;
            default:
                break;
        }
        setState(newState);
    }

    void onProvisioningStatus(int error) {
        run(null);
        connector.disconnect();
        listener.onConnectionError(error);
    }

    private void onConnected(boolean connected) {
        if (current instanceof ProvisioningHandlerBase.ProvisioningResponseListener) {
            ((ProvisioningHandlerBase.ProvisioningResponseListener) current).onConnected(connected);
        }
    }

    private void requestReconnect() {
        app.startService(new Intent(app, CommunicationService.class).setAction(CommunicationService.ACTION_RECONNECT));
    }

    /**
     * Joins the access point the user picked from the scan.
     */
    public void selectHardware(String ssid, String displayName) {
        String bssid = null;
        for (ScanResult result : wifiMonitor.getResults()) {
            if (TextUtils.equals(result.SSID, ssid)) {
                bssid = result.BSSID;
            }
        }
        connect(ssid, bssid);
    }

    /**
     * Joins any access point whose name starts with the given one.
     */
    public void connectToSsid(String ssid) {
        connect(ssid, null);
    }

    private void connect(String ssid, String bssid) {
        hardwareSsid = ssid;
        hardwareBssid = bssid;
        hotspotName = ssid;
        if (apStateChecker.isApEnabled()) {
            // The phone's own hotspot keeps its WiFi from joining another network.
            onProvisioningStatus(3);
            return;
        }
        setState(1);
        run(new TimeoutState(true));
        connector.connect(ssid, bssid);
    }

    /**
     * The user joins the network by hand: 1 the board's hotspot, 2 the home network.
     */
    public void setConnectionMode(int mode) {
        run(mode == 1 ? new WifiConnectState(1, hotspotName) : new WifiConnectState(2));
        if (mode == 2 && app.isOnline()) {
            onConnected(true);
        }
    }

    public void configure(ServerConfig config) {
        serverConfig = config;
        setState(6);
        run(new ConfigState());
    }

    public void onServerResponse(ServerResponse response) {
        if (current instanceof ProvisioningHandlerBase.ProvisioningResponseListener) {
            ((ProvisioningHandlerBase.ProvisioningResponseListener) current).onServerResponse(response);
        }
    }

    /**
     * Stops the flow and leaves the board's network; with reconnect (only while the screen is in
     * front, where a service may be started) the app signs in to its server again.
     */
    public void stop(boolean reconnect) {
        run(null);
        connector.disconnect();
        wifiMonitor.stop();
        if (reconnect) {
            requestReconnect();
        }
    }

    /**
     * Follows scans, WiFi changes and the server link while the screen shows.
     */
    public void resume(Context context) {
        if (receiverContext != null) {
            return;
        }
        receiverContext = context;
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiMonitor.addScanResultsAction(filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        if (connector instanceof WifiConnector) {
            ((WifiConnector) connector).registerWifiReceiver(context);
        }
        app.getClient().addListener(connectionListener);
    }

    public void stop(Context context) {
        if (receiverContext == null) {
            return;
        }
        receiverContext.unregisterReceiver(receiver);
        if (connector instanceof WifiConnector) {
            ((WifiConnector) connector).unregisterWifiReceiver(receiverContext);
        }
        app.getClient().removeListener(connectionListener);
        receiverContext = null;
    }

    public void destroy() {
        stop(receiverContext);
        run(null);
        wifiMonitor.stop();
        connector.release();
        apStateChecker.release();
    }

    /**
     * Without saved state the set-up starts over from the network the phone is on now.
     */
    public void restoreState(Context context, Bundle saved) {
        if (saved == null) {
            run(null);
            state = 0;
            hardwareSsid = null;
            hardwareBssid = null;
            hotspotName = null;
            boardInfo = null;
            baseSsid = getWifiSsid();
        } else {
            state = saved.getInt("provisioningState");
            baseSsid = saved.getString("baseSsid");
            hardwareSsid = saved.getString("hardwareSsid");
            hardwareBssid = saved.getString("hardwareBssid");
            hotspotName = saved.getString("hotspotName");
            boardInfo = saved.getParcelable("boardInfo");
        }
    }

    public void saveState(Bundle out) {
        out.putInt("provisioningState", state);
        out.putString("baseSsid", baseSsid);
        out.putString("hardwareSsid", hardwareSsid);
        out.putString("hardwareBssid", hardwareBssid);
        out.putString("hotspotName", hotspotName);
        out.putParcelable("boardInfo", boardInfo);
    }

    private String getWifiSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : Formats.stripQuotes(info.getSSID());
        return TextUtils.isEmpty(ssid) || WifiManager.UNKNOWN_SSID.equals(ssid) ? null : ssid;
    }

    // ---- what the states and the screen read and set

    public int getState() {
        return state;
    }

    /**
     * The project, the device and its last connect time (0 for a new device): the device is
     * online once it connects later than that.
     */
    public void setDevice(int projectId, int deviceId, long connectTime) {
        this.projectId = projectId;
        this.deviceId = deviceId;
        this.startTime = connectTime;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The board's SSL port and plain port both go in its config, so there is nothing to change.
     */
    public void setSslEnabled(boolean enabled) {
    }

    public boolean isNewerThanAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The network the phone was on when the set-up started.
     */
    public String getBaseSsid() {
        return baseSsid;
    }

    public void setNetworkSsid(String ssid) {
        networkSsid = ssid;
    }

    /**
     * The network the user prefers for boards set up from this one, else that network itself.
     */
    public String getCurrentSsid() {
        return networkSsid != null ? networkSsid : baseSsid;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String name) {
        hotspotName = name;
    }

    /**
     * A board's access point is open.
     */
    public String getHotspotPassword() {
        return null;
    }

    /**
     * Where the board answers HTTP: the address set in the settings, else the gateway of the
     * access point the phone is on.
     */
    public String getApGateway() {
        String address = app.settings instanceof ProvisioningSettings ? ((ProvisioningSettings) app.settings).getBoardAddress() : null;
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        int gateway = wifiManager.getDhcpInfo().gateway;
        return (gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "." + (gateway >> 16 & 0xff) + "." + (gateway >>> 24);
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public WifiScannerFactory.WifiScanner getWifiMonitor() {
        return wifiMonitor;
    }

    public ProvisioningListener getListener() {
        return boardInfoCallback;
    }

    public ServerActionListener getCallback() {
        return callback;
    }

    public String getHardwareSsid() {
        return hardwareSsid;
    }

    public void setHardwareSsid(String ssid) {
        hardwareSsid = ssid;
    }

    public String getHardwareBssid() {
        return hardwareBssid;
    }

    public BoardInfo getBoardInfo() {
        return boardInfo;
    }

    public void setBoardInfo(BoardInfo info) {
        boardInfo = info;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public IPConfig getIpConfig() {
        return listener.getIpConfig();
    }
}
