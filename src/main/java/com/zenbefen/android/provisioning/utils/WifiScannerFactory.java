/*
 * Repeatedly reads Wi-Fi scan results and hands them, minus entries with no SSID, to a listener.
 * createScanner picks the timing by Android version. start requests a scan and arms a fallback
 * timer, while onScanReceived delivers results when the system broadcasts them; it is fed by a
 * receiver registered with the filter from addScanResultsAction. Both paths run deliverResults,
 * which reposts a shared Handler task every interval until stop clears the scanning flag and
 * removes the task.
 */
package com.zenbefen.android.provisioning.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import logging.Logs;
import app.support.util.LocationUtils;

import org.slf4j.Logger;

public final class WifiScannerFactory {

    static WifiScanner createScanner(WifiManager wifiManager, Context context) {
        // From Android P on, the scanner waits longer between reads (30000 ms) and only reads
        // while location is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new Api28WifiScanner(wifiManager, context);
        } else {
            return new DefaultWifiScanner(wifiManager);
        }
    }

    @SuppressLint("MissingPermission")
    public static abstract class WifiScanner {

        private final static Logger log = Logs.getLoggerFactory().getLogger("WiFiScanner");
        private final ArrayList<ScanResult> results;
        private final WifiManager wifiManager;
        private final Handler handler;
        private boolean scanning;
        private ScanListener listener;

        WifiScanner(WifiManager wifiManager) {
            this.results = new ArrayList<>();
            this.wifiManager = wifiManager;
            // The no-argument Handler binds to the calling thread's Looper, so scanners must be
            // built on a thread that has one, and scanTask runs there.
            this.handler = new Handler();
        }

        private void deliverResults() {
            // Returning here posts no follow-up task and skips the listener, so the periodic loop
            // pauses until a broadcast reaches onScanReceived.
            if (!isScanAllowed()) {
                return;
            }
            List<ScanResult> scanResults = wifiManager.getScanResults();
            List<ScanResult> scanResultList = new LinkedList<>(scanResults);
            for (Iterator<ScanResult> iterator = scanResultList.iterator(); iterator.hasNext(); ) {
                ScanResult scanResult = iterator.next();
                if (TextUtils.isEmpty(scanResult.SSID)) {
                    iterator.remove();
                }
            }

            // Results hold the networks of the latest scan only.
            results.clear();
            results.addAll(scanResultList);

            // When scanTask calls this, it posts itself again, giving a read every getIntervalMs;
            // the task re-reads cached results and requests no new scan.
            if (scanning) {
                handler.postDelayed(scanTask, getIntervalMs());
            }
            if (listener != null) {
                // The listener gets the internal list itself, which the next delivery clears and
                // refills; getResults hands out a copy instead.
                listener.onScanResults(results);
            }
        }

        private boolean startScanning() {
            if (wifiManager == null) {
                return false;
            }
            // scanning is set even when startScan returns false, so a later broadcast still keeps
            // the loop going.
            scanning = true;
            boolean result = wifiManager.startScan();
            if (result) {
                handler.removeCallbacks(scanTask);
                // This is the fallback: if no results broadcast arrives within getTimeoutMs, for
                // example 10000 ms on the default scanner, scanTask delivers whatever results are
                // cached.
                handler.postDelayed(scanTask, getTimeoutMs());
            }
            return result;
        }

        private final Runnable scanTask = new Runnable() {
            @Override
            public void run() {
                deliverResults();
            }
        };

        public void clearResults() {
            results.clear();
        }

        void addScanResultsAction(IntentFilter intentFilter) {
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        }

        /**
         * A copy, so callers can't change the results.
         */
        public ArrayList<ScanResult> getResults() {
            return new ArrayList<>(results);
        }

        public WifiManager getWifiManager() {
            return wifiManager;
        }

        void onScanReceived(Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                deliverResults();

                // deliverResults may already have posted scanTask, and removing it first leaves
                // exactly one pending run, one interval after this broadcast.
                handler.removeCallbacks(scanTask);
                handler.postDelayed(scanTask, getIntervalMs());
            }
        }

        abstract boolean isScanAllowed();

        abstract int getIntervalMs();

        public abstract int getTimeoutMs();

        public void setListener(ScanListener listener) {
            this.listener = listener;
        }

        public boolean start() {
            return startScanning();
        }

        public void stop() {
            this.scanning = false;

            handler.removeCallbacks(scanTask);
        }

    }

    private static class DefaultWifiScanner extends WifiScanner {

        DefaultWifiScanner(WifiManager wifiManager) {
            super(wifiManager);
        }

        @Override
        boolean isScanAllowed() {
            return true;
        }

        @Override
        int getIntervalMs() {
            return 15000;
        }

        @Override
        public int getTimeoutMs() {
            return 10000;
        }

    }

    /**
     * Extends DefaultWifiScanner but overrides all three timing and permission hooks.
     */
    private static final class Api28WifiScanner extends DefaultWifiScanner {

        private final Context context;

        Api28WifiScanner(WifiManager wifiManager, Context context) {
            super(wifiManager);
            this.context = context;
        }

        @Override
        boolean isScanAllowed() {
            return LocationUtils.isLocationEnabled(context);
        }

        @Override
        int getIntervalMs() {
            return 30000;
        }

        @Override
        public int getTimeoutMs() {
            return 15000;
        }
    }

    public interface WifiScannerProvider {
        WifiScanner getScanner();
    }

    public interface ScanListener {
        void onScanResults(List<ScanResult> results);
    }

}
