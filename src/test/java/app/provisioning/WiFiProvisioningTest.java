/*
 * Robolectric tests that drive the WiFi provisioning screen end to end against a local app server
 * and a board server reached over loopback. setUp signs a test account up and in with the bundled
 * projects and makes device 7 never-connected. It also starts the board from settings that tests
 * may change, stores the board's address, and puts the phone on the home network with three scan
 * results. Each test walks the screen with the helpers below, then plays the board's access point,
 * the phone's return home and the clock, and checks the config the board received, the steps shown
 * and the activity's result.
 */
package app.provisioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.resources2.ZenbefenApplication;
import app.testing.Server;
import appserver.AppServer;
import board.BoardServer;

import cc.zenbefen.appexport.activity.ProjectActivity;
import cc.zenbefen.appexport.activity.WiFiProvisioningActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.activity.DashboardTest;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Profiles;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.provisioning.utils.model.BoardInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * WiFi provisioning of a board from its screen: the board stand-in answers HTTP on loopback, the
 * app server stand-in keeps the account (the test profile) and Robolectric's WiFi shadows play
 * the phone's radio.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiProvisioningTest {

    /**
     * Name of the board's access point; it appears in the scan results, the board's ssid setting
     * and the BoardInfo returned.
     */
    private static final String BOARD_AP = "Acme Lamp 7F3A";

    /**
     * Passed to BoardServer in setUp. boardOfAnotherVendorOrTemplateIsRefused changes vendor and
     * tmpl_id on this same object after the board has started.
     */
    private final Properties boardSettings = new Properties();
    private ZenbefenApplication app;
    private Server server;
    private AppServer.Account account;
    /**
     * The server account's first project as JSON. Tests edit its devices and widgets and reload
     * the profile from it, or read what the server wrote into it.
     */
    private JsonObject project;
    private BoardServer board;
    private ConnectivityManager connectivity;
    private WifiManager wifi;
    private ActivityController<WiFiProvisioningActivity> screen;
    private WiFiProvisioningActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
        UserProfile.INSTANCE.clear();
        server = new Server(app);
        account = server.signUp("ann@example.com", "pw");
        // Copies the projects array of the bundled test profile into the server account.
        account.profile.add("projects", JsonParser.parseString(Profiles.PROFILE).getAsJsonObject().get("projects"));
        project = account.projects().get(0).getAsJsonObject();
        // device 7 has never connected
        JsonObject device = project.getAsJsonArray("devices").get(0).getAsJsonObject();
        device.addProperty("status", "OFFLINE");
        device.addProperty("connectTime", 0);
        app.login("ann@example.com", "pw");
        // Login completes asynchronously, so the test waits until the profile has loaded.
        Server.await(UserProfile.INSTANCE::isLoaded);

        boardSettings.setProperty("board", "Acme Hub");
        // The vendor matches the app's own vendor string so the board is accepted; the refusal
        // test proves this by changing it.
        boardSettings.setProperty("vendor", app.getString(R.string.vendor));
        boardSettings.setProperty("tmpl_id", "TMPL01");
        boardSettings.setProperty("ssid", BOARD_AP);
        boardSettings.setProperty("online_delay", "1000");
        board = new BoardServer(boardSettings, server.appServer);
        int port = board.start(0);
        // commit writes synchronously, so the loopback host and the port the board returned are
        // stored before any screen starts.
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("board_address", InetAddress.getLoopbackAddress().getHostAddress() + ":" + port).commit();

        // On Android, WiFi scan results need the location permission and location turned on, so
        // both are set here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = app.getSystemService(LocationManager.class);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        connectivity = app.getSystemService(ConnectivityManager.class);
        wifi = app.getSystemService(WifiManager.class);
        join("Home");
        // The board's access point has no WPA entry in its capabilities, so it is open, while Home
        // and Neighbour are secured.
        shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Home", "[WPA2-PSK-CCMP][ESS]"),
                scanResult(BOARD_AP, "[ESS]"), scanResult("Neighbour", "[WPA2-PSK-CCMP][ESS]")));
    }

    @After
    public void tearDown() throws Exception {
        app.getClient().disconnect();
        board.stop();
        server.stop();
    }

    @Test
    public void boardJoinsHomeNetworkAndComesOnline() {
        // Without device tiles the app learns that a device that never connected is online only
        // from the server's notice, which comes when the board has left its access point.
        project.getAsJsonArray("widgets").remove(5);
        // The removal was made on the server account's JSON; loading that JSON gives the app the
        // same project without the device tiles widget.
        UserProfile.INSTANCE.load(account.profile.toString());
        walkToBoard(false);
        boardAccessPointAnswers();
        Server.await(() -> activity.getProvisioningService().getState() == 7);
        // Config as the board received it: the home network and its password, the device token,
        // the app's server and the static address typed in walkToBoard. dns2 was never filled in
        // there, so it is absent.
        Map<String, String> config = board.getConfig();
        assertEquals("Home", config.get("ssid"));
        assertEquals("secret", config.get("pass"));
        assertEquals("tok7", config.get("zenbefen"));
        assertEquals(app.getAppUser().server, config.get("host"));
        assertEquals("80", config.get("port"));
        assertEquals("192.168.1.50", config.get("ip"));
        assertEquals("255.255.255.0", config.get("mask"));
        assertEquals("192.168.1.1", config.get("gw"));
        assertEquals("192.168.1.1", config.get("dns"));
        assertFalse(config.containsKey("dns2"));

        // The phone falls back to the home network, the app is still signed in, and the board
        // comes online with its token.
        join("Home");
        advance(1000);
        // The clock moves in two steps so that state 9 can be checked after the first second.
        assertEquals(9, activity.getProvisioningService().getState());
        advance(3000);
        Server.await(() -> fragment("Success") != null);
        Device device = UserProfile.INSTANCE.getDevice(1, 7);
        // connectTime was 0 in setUp, so a value above 5 shows that the connection was recorded.
        assertTrue(device.getStatus() == Status.ONLINE && device.getConnectTime() > 5);

        click("Success", R.id.step_primary);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("projectId", -1));
        assertEquals(7, result.getIntExtra("deviceId", -1));
        // The default is true, so this passes only if the result carries addTile as false, as the
        // intent did.
        assertFalse(result.getBooleanExtra("addTile", true));
        BoardInfo info = result.getParcelableExtra("hardwareInfo");
        assertEquals("Acme Hub", info.getBoard());
        assertEquals("TMPL01", info.getTemplateId());
        assertEquals(BOARD_AP, info.getSsid());
        // the user asked to remember the network
        assertEquals("Home", app.settings.getSsid());
    }

    @Test
    public void addDeviceOnATilesProjectProvisionsANewTile() {
        // no device of the project is connected, and no tile waits for the next device id (9)
        project.getAsJsonArray("widgets").get(5).getAsJsonObject().getAsJsonArray("tiles").remove(2);
        UserProfile.INSTANCE.load(account.profile.toString());
        // The project screen's add-device button starts provisioning, and walkToBoard(Intent)
        // reuses the intent it started.
        ActivityController<ProjectActivity> projectScreen = Robolectric.buildActivity(ProjectActivity.class).setup();
        projectScreen.get().findViewById(R.id.add_device).performClick();
        Intent intent = shadowOf(projectScreen.get()).getNextStartedActivity();
        walkToBoard(intent);
        boardAccessPointAnswers();
        Server.await(() -> activity.getProvisioningService().getState() == 7);
        // The new device is read from the server's JSON: the id it got and its token must match
        // what was sent to the board.
        JsonObject device = project.getAsJsonArray("devices").get(2).getAsJsonObject();
        assertEquals(9, device.get("id").getAsInt());
        assertEquals(device.get("token").getAsString(), board.getConfig().get("zenbefen"));

        join("Home");
        advance(4000);
        Server.await(() -> fragment("Success") != null && UserProfile.INSTANCE.getDevice(1, 9).getStatus() == Status.ONLINE);
        click("Success", R.id.step_primary);
        // Robolectric does not pass the result back by itself; receiveResult hands it to the
        // project screen as onActivityResult would.
        shadowOf(projectScreen.get()).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // With addTile coming from the project screen, a new tile at index 2, where the removed
        // tile had been, now points at device 9.
        assertEquals(9, UserProfile.INSTANCE.getDeviceTiles().getTiles().get(2).getDeviceId());
        View dashboard = projectScreen.get().findViewById(R.id.dashboard);
        assertTrue(DashboardTest.find(dashboard, UserProfile.INSTANCE.getDevice(1, 9).getName()).isShown());
        projectScreen.pause().stop().destroy();
    }

    @Test
    public void addDeviceThatTheServerCannotMakeEndsUnsuccessfully() {
        ActivityController<ProjectActivity> projectScreen = Robolectric.buildActivity(ProjectActivity.class).setup();
        projectScreen.get().findViewById(R.id.add_device).performClick();
        // the project is gone on the server, which makes no device for it
        account.projects().remove(0);
        // The provisioning screen starts only after the project is gone from the server, so it
        // finishes on its own with a cancelled result.
        activity = Robolectric.buildActivity(WiFiProvisioningActivity.class,
                shadowOf(projectScreen.get()).getNextStartedActivity()).setup().get();
        Server.await(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        projectScreen.pause().stop().destroy();
    }

    @Test
    public void staticAddressBeingEditedOutlivesRecreation() {
        // an earlier set-up saved its own settings
        app.connection.getPreferences().edit().putString("wifi_static_ip", "{\"dhcp\":true}").commit();
        // The saved DHCP setting must not replace the static address typed in walkToBoard when the
        // activity is recreated.
        walkToBoard(false);
        // recreate rebuilds the activity from its saved state, so the old activity reference must
        // be replaced.
        screen.recreate();
        activity = screen.get();
        assertEquals("192.168.1.50", activity.getIpConfig().ip);
    }

    @Test
    public void wifiTurnedOnWhileAwayClosesItsDialog() {
        wifi.setWifiEnabled(false);
        screen = Robolectric.buildActivity(WiFiProvisioningActivity.class, new Intent(app, WiFiProvisioningActivity.class)
                .putExtra("projectId", 1).putExtra("deviceId", 7)).setup();
        activity = screen.get();
        assertTrue(fragment("WiFiState") instanceof DialogFragment);
        // WiFi is switched on only while the screen is stopped, so the dialog has to close when
        // the screen comes back to the foreground.
        screen.pause().stop();
        wifi.setWifiEnabled(true);
        screen.start().resume();
        assertNull(fragment("WiFiState"));
    }

    @Test
    public void boardOfAnotherVendorOrTemplateIsRefused() {
        // A wrong vendor ends in the device error and a wrong template in the provisioning error;
        // each case walks a fresh screen, the second with addTile true.
        boardSettings.setProperty("vendor", "Other");
        assertRefused(false, R.string.error_device_title);
        boardSettings.setProperty("vendor", app.getString(R.string.vendor));
        boardSettings.setProperty("tmpl_id", "TMPL02");
        assertRefused(true, R.string.error_provisioning_title);
    }

    private void assertRefused(boolean addTile, int title) {
        walkToBoard(addTile);
        boardAccessPointAnswers();
        Server.await(() -> fragment("DefaultError") != null);
        assertEquals(app.getString(title), text("DefaultError", R.id.step_header));
        // A hidden primary button means no retry is offered, and a null config shows the board was
        // never sent the network settings.
        assertEquals(View.GONE, fragment("DefaultError").requireView().findViewById(R.id.step_primary).getVisibility());
        assertNull(board.getConfig());
        click("DefaultError", R.id.step_tertiary);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void boardThatDoesNotAnswerEndsInErrorWithRetry() {
        // The board's access point never takes the phone: slow at 15 s, given up at 30 s.
        walkToBoard(false);
        advance(15000);
        assertEquals(app.getResources().getStringArray(R.array.hardware_connection_modes)[1],
                text("HardwareConnection", R.id.step_text));
        advance(15000);
        assertEquals(app.getString(R.string.error_hardware_title), text("DefaultError", R.id.step_header));
        // After giving up, the screen has unregistered its network callback.
        assertTrue(connectivityCallbacks().isEmpty());

        // Retry: the user joins it by hand, but the board's HTTP is down; four tries, then the
        // error has no retry.
        click("DefaultError", R.id.step_primary);
        assertTrue(text("ManualConnect", R.id.step_text).contains(BOARD_AP));
        // The board's HTTP stops answering, while the phone is joined to its network by hand.
        board.stop();
        join(BOARD_AP);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        advance(5000);
        // Retries come back from network threads, so advanceUntil gives them real time between 2 s
        // clock steps.
        advanceUntil(() -> fragment("DefaultError") != null, 2000);
        assertEquals(app.getString(R.string.error_hardware_title), text("DefaultError", R.id.step_header));
        assertEquals(View.GONE, fragment("DefaultError").requireView().findViewById(R.id.step_primary).getVisibility());
    }

    /**
     * From the screen's start to the phone asking for the board's access point: the home network
     * with its password and a static address, then the board from the hardware scan, which lists
     * only networks named after the project's devices.
     */
    private void walkToBoard(boolean addTile) {
        walkToBoard(new Intent(app, WiFiProvisioningActivity.class).putExtra("projectId", 1)
                .putExtra("deviceId", 7).putExtra("addTile", addTile));
    }

    private void walkToBoard(Intent intent) {
        screen = Robolectric.buildActivity(WiFiProvisioningActivity.class, intent).setup();
        activity = screen.get();
        Server.await(() -> fragment("NetworkSelect") != null);
        // Tapping the SSID button opens the ap_scan list that the scan broadcasts fill.
        click("NetworkSelect", R.id.network_ssid);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // a second scan that finds the same networks lists each of them once
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getScanner().getResults().size());
        pick("ap_scan", "Home");
        View network = fragment("NetworkSelect").requireView();
        // network names are case-sensitive: the button shows the name as it is
        assertFalse(((TextView) network.findViewById(R.id.network_ssid)).isAllCaps());
        ((EditText) network.findViewById(R.id.network_password)).setText("secret");
        network.findViewById(R.id.network_save).performClick();
        // Static IP mode reveals the address fields; the values typed into them are what the board
        // config and getIpConfig are checked against.
        network.findViewById(R.id.network_static_ip).performClick();
        ((EditText) network.findViewById(R.id.network_ip)).setText("192.168.1.50");
        ((EditText) network.findViewById(R.id.network_mask)).setText("255.255.255.0");
        ((EditText) network.findViewById(R.id.network_gw)).setText("192.168.1.1");
        ((EditText) network.findViewById(R.id.network_dns)).setText("192.168.1.1");
        click("NetworkSelect", R.id.network_next);
        click("HardwareSelect", R.id.step_primary);
        // Home and Neighbour are left out of the hardware scan, so only the board's access point
        // is listed.
        assertEquals(1, list("hw_scan").getCount());
        pick("hw_scan", BOARD_AP);
        // Picking the board registers exactly one network callback, which boardAccessPointAnswers
        // then fires.
        assertEquals(1, activity.getProvisioningService().getState());
        assertEquals(1, connectivityCallbacks().size());
    }

    private void boardAccessPointAnswers() {
        join(BOARD_AP);
        // Fires the screen's only callback as if the system had connected to the board's network.
        connectivityCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(5));
    }

    private java.util.Set<ConnectivityManager.NetworkCallback> connectivityCallbacks() {
        return shadowOf(connectivity).getNetworkCallbacks();
    }

    /**
     * Sets what WifiManager reports as the current connection; COMPLETED marks the association as
     * finished.
     */
    private void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static ScanResult scanResult(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The BSSID is built from the name's length, so the three networks differ: Home gives 04,
        // Neighbour 09 and the 14-character board name 0e.
        result.BSSID = String.format("02:00:00:00:00:%02x", ssid.length());
        result.capabilities = capabilities;
        return result;
    }

    private Fragment fragment(String tag) {
        // Idling first lets pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(String tag, int id) {
        return ((TextView) fragment(tag).requireView().findViewById(id)).getText().toString();
    }

    private void click(String tag, int id) {
        fragment(tag).requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list(String tag) {
        // Scan lists live in a dialog, so the ListView is found in the dialog's window, not in the
        // fragment's view.
        return ((DialogFragment) fragment(tag)).requireDialog().findViewById(android.R.id.list);
    }

    private void pick(String tag, String ssid) {
        ListView list = list(tag);
        for (int i = 0; i < list.getCount(); i++) {
            // Each item is a String array with the SSID first; every matching row is clicked, not
            // only the first.
            if (((String[]) list.getItemAtPosition(i))[0].equals(ssid)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets answers from the network threads in, moving the clock on in steps until the condition
     * holds.
     */
    private static void advanceUntil(BooleanSupplier condition, long stepMs) {
        // At most 100 rounds, so with 2 s steps the clock moves up to 200 s. The loop ends without
        // failing when the condition never holds, leaving the assertions after it to fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                // A real 20 ms pause gives background threads time to post to the main looper
                // before the clock moves on.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            advance(stepMs);
        }
    }
}
