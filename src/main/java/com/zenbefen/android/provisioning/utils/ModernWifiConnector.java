/*
 * Joins a board's access point by filing a network request and binding the process to the network
 * once the system grants it, then unbinding when it is lost. Each connect first drops any earlier
 * request, so at most one request is live. setCallback must come before connect, because connect
 * and the network callbacks call it.
 */
package com.zenbefen.android.provisioning.utils;

import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PatternMatcher;

import androidx.annotation.RequiresApi;

/**
 * WiFi connector for Android Q and later: asks the system for the board's network (the user
 * confirms it) and binds the app to it, so the board's HTTP goes there while the phone keeps its
 * other networks. Releasing the request returns the phone to its own network.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class ModernWifiConnector implements Connector {

    private final ConnectivityManager connectivityManager;
    private Connector.Callback callback;
    /**
     * The pending or granted request; null when there is none, which makes disconnect do nothing.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    ModernWifiConnector(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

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

    @Override
    public void setCallback(Connector.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void connect(String ssid, String bssid) {
        // Clears any request left from an earlier connect before filing a new one.
        disconnect();
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder();
        if (bssid == null) {
            // With no BSSID, any network whose SSID starts with ssid matches.
            specifier.setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX));
        } else {
            specifier.setSsid(ssid).setBssid(MacAddress.fromString(bssid));
        }
        // Removing the internet capability lets a network that has no internet still match the
        // request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding sends the app's sockets over the board's network, so its HTTP reaches
                // the board rather than the default network.
                connectivityManager.bindProcessToNetwork(network);
                callback.onConnected();
            }

            @Override
            public void onLost(Network network) {
                connectivityManager.bindProcessToNetwork(null);
                callback.onDisconnected();
            }

            @Override
            public void onUnavailable() {
                callback.onConnectionFailed();
            }
        };
        // The network callbacks run on the main looper, so the Connector.Callback is called on the
        // main thread.
        connectivityManager.requestNetwork(request, networkCallback, new Handler(Looper.getMainLooper()));
        callback.onConnecting(true);
    }

    @Override
    public void disconnect() {
        if (networkCallback != null) {
            // Unbinding here returns the app's traffic to the default network even when onLost
            // never arrives.
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    @Override
    public void release() {
        disconnect();
    }
}
