/*
 * Checks two groups of set-up rules: how BoardMatcher compares board names and SsidHelper compares
 * network names, and how ProvisioningService times its waits. The service is built with a
 * board-info callback that returns 0, an action sink that collects what it would send, and a
 * listener that records reported states and errors. Wi-Fi scans are set to find nothing. Time is
 * moved on by idling the main looper, so each timeout can be pinned to an exact millisecond.
 */
package com.zenbefen.android.provisioning.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Looper;

import app.resources2.ZenbefenApplication;
import app.util.BoardMatcher;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.action.device.GetDevicesAction;
import com.zenbefen.android.provisioning.utils.model.BoardInfo;
import com.zenbefen.android.provisioning.utils.model.IPConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wifi.SsidHelper;

/**
 * The rules the set-up rests on: how board and network names match, and how long the waits for
 * the server and for the device last.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningRulesTest {

    @Test
    public void namesMatchExactlyOrLoosely() {
        // Exact matching ignores case but not extra words.
        assertTrue(BoardMatcher.matches("ESP32", "esp32"));
        assertFalse(BoardMatcher.matches("ESP32 DevKit", "ESP32"));
        // Loose matching also ignores case, and, as these pairs show, a hyphen or surrounding
        // words do not prevent a match in either direction; the empty and null names here do not
        // match.
        assertTrue(BoardMatcher.matchesLoosely("ESP32 DevKit", "esp-32"));
        assertTrue(BoardMatcher.matchesLoosely("Uno", "Arduino UNO R3"));
        assertFalse(BoardMatcher.matchesLoosely("Uno", "Mega"));
        assertFalse(BoardMatcher.matchesLoosely("", "Mega"));
        assertFalse(BoardMatcher.matchesLoosely("Uno", null));

        // Quotes around one side are ignored; a lone quote does not count as a quoted empty name.
        assertTrue(SsidHelper.equalsUnquoted("\"Home\"", "Home"));
        assertTrue(SsidHelper.equalsUnquoted("Home", "Home"));
        assertFalse(SsidHelper.equalsUnquoted("\"Home\"", "Home 5G"));
        assertFalse(SsidHelper.equalsUnquoted("\"", "Home"));
    }

    @Test
    public void waitsForServerAndDeviceEndInTheirErrors() {
        List<Integer> states = new ArrayList<>();
        List<Integer> errors = new ArrayList<>();
        List<ServerAction> actions = new ArrayList<>();
        ZenbefenApplication app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
        // Scans find no networks for the whole test.
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
        ProvisioningService service = new ProvisioningService(app,
                new BoardInfoCallback() {
                    @Override
                    public int onBoardInfo(BoardInfo info) {
                        return 0;
                    }
                }, actions::add, new ProvisioningService.ServiceListener() {
                    public void onStateChanged(int state) {
                        states.add(state);
                    }

                    public void onConnectionError(int error) {
                        errors.add(error);
                    }

                    public void onConnectionStateChanged(int state, int errorStatus, int authErrorStatus) {
                    }

                    public IPConfig getIpConfig() {
                        return new IPConfig();
                    }
                });

        // The phone left the board's network, but the app does not get back to its server.
        service.onProvisioningState(12);
        advance(44999);
        assertEquals(Arrays.asList(8), states);
        assertTrue(errors.isEmpty());
        advance(1);
        assertEquals(Arrays.asList(2), errors);

        // The app is back, but the device never shows: asked for every 3 s, given up at 90 s.
        service.setDevice(1, 7, 5);
        service.onProvisioningState(9);
        // The first GetDevicesAction goes out 3000 ms after state 9, for project 1.
        advance(3000);
        assertEquals(1, actions.size());
        assertEquals(1, ((GetDevicesAction) actions.get(0)).getProjectId());
        advance(86999);
        assertEquals(Arrays.asList(2), errors);
        // 3000 + 86 999 + 1 is 90 000 ms after state 9, when error 13 follows the earlier 2.
        advance(1);
        assertEquals(Arrays.asList(2, 13), errors);
        service.destroy();
    }

    private static void advance(long ms) {
        // The looper runs every task that falls due within the given span, which stands in for
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
