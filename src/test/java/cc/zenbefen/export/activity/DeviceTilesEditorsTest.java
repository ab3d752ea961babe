/*
 * Exercises the device tile screen and the widget editors it opens, from tapping a row to the
 * change reaching the account held by the Server test helper. setUp signs up an account holding
 * one project whose device tiles widget has a template with e-mail, Twitter, video, RTC, Bluetooth
 * serial and menu widgets, logs the app in, waits for the profile to load and opens the tile
 * screen for device 7. open starts the editor a row asks for, close hands that editor's result
 * back to the tile screen, and stored reads the saved template widget back from the server, so
 * each test edits, closes and then awaits the stored JSON. The Bluetooth tests drive Robolectric's
 * adapter, scanner and GATT shadows, with link and answer playing the module's side of the serial
 * exchange.
 */
package cc.zenbefen.export.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.resources2.ZenbefenApplication;
import app.support.util.Formats;
import app.testing.Server;
import appserver.AppServer;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.export.activity.settings.BluetoothSerialEditActivity;
import cc.zenbefen.export.activity.settings.MailEditActivity;
import cc.zenbefen.export.activity.settings.RTCEditActivity;
import cc.zenbefen.export.activity.settings.TwitterEditActivity;
import cc.zenbefen.export.activity.settings.VideoEditActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.Profiles;
import com.zenbefen.android.model.UserProfile;

import devices.DeviceProfile;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import androidx.recyclerview.widget.RecyclerView;
import app.resources2.ResourceIds;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTilesEditorsTest {

    /** A project whose device tiles template holds one widget of each editor, and a menu. */
    private static final String PROJECT = Profiles.json("{'id':1,'name':'Home','widgets':[{'id':6,'type':'DEVICE_TILES',"
            + "'templates':[{'id':10,'templateId':'T1','name':'Lamp','mode':'PAGE','widgets':[{'id':11,'type':'EMAIL','to':'old@x.com'},"
            + "{'id':12,'type':'TWITTER'},{'id':13,'type':'VIDEO','url':'http://a'},{'id':14,'type':'RTC'},"
            + "{'id':15,'type':'BLUETOOTH_SERIAL','targetId':7},{'id':16,'type':'MENU'}]}],"
            + "'tiles':[{'deviceId':7,'templateId':10}]}],'devices':[{'id':7,'name':'lamp'}]}");

    private ZenbefenApplication app;
    private Server server;
    /**
     * The signed-up account; its projects list is the server's copy that the tests read, under a
     * lock on server.appServer.
     */
    private AppServer.Account account;
    private DeviceTilesTileActivity tile;

    @Before
    public void setUp() throws Exception {
        app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
        server = new Server(app);
        account = server.signUp("ann@example.com", "pw");
        // The project is added before login so the profile the app loads already contains it.
        account.projects().add(JsonParser.parseString(PROJECT));
        // The profile is cleared first so that isLoaded below reflects this login and not one from
        // an earlier test.
        UserProfile.INSTANCE.clear();
        app.login("ann@example.com", "pw");
        Server.await(UserProfile.INSTANCE::isLoaded);

        // The extras select project 1, widget 6 (the device tiles widget) and device 7 as the
        // tile.
        Intent intent = new Intent(app, DeviceTilesTileActivity.class).putExtra("id", 1).putExtra("widget_id", 6).putExtra("tile_id", 7);
        tile = Robolectric.buildActivity(DeviceTilesTileActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The Twitter test sets these system properties; clearing them keeps the following tests
        // without an account to sign in with.
        System.clearProperty("twitter.user");
        System.clearProperty("twitter.secret");
        app.getClient().disconnect();
        server.stop();
    }

    /** The template widget as the server keeps it. */
    private JsonObject stored(int id) {
        // Reads under the same lock the tests take on server.appServer. deepCopy returns a
        // snapshot, so a caller's checks see the widget as it was when read; null comes back when
        // no template widget has this id.
        synchronized (server.appServer) {
            for (var widget : account.projects().get(0).getAsJsonObject().getAsJsonArray("widgets").get(0).getAsJsonObject()
                    .getAsJsonArray("templates").get(0).getAsJsonObject().getAsJsonArray("widgets")) {
                if (widget.getAsJsonObject().get("id").getAsInt() == id) {
                    return widget.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    /**
     * Set by each open call and used by the next close to deliver the result, so a close has to
     * follow the open of the same editor.
     */
    private Intent editorIntent;

    /** Taps the tile screen's row and starts the editor it asks for. */
    @SuppressWarnings("unchecked")
    private <A extends Activity> A open(int row) throws Exception {
        ListView list = tile.findViewById(R.id.tile_widgets);
        // Position and id are both the row index; row 0 is the e-mail widget, in the order the
        // template lists its widgets.
        list.performItemClick(null, row, row);
        editorIntent = shadowOf(tile).getNextStartedActivityForResult().intent;
        // The editor class is loaded from the intent's component name, so the test builds whatever
        // activity the tile screen chose.
        Class<A> type = (Class<A>) Class.forName(editorIntent.getComponent().getClassName());
        return Robolectric.buildActivity(type, editorIntent).setup().get();
    }

    /** Leaves the editor and hands its result to the tile screen; true when it saved. */
    private boolean close(Activity editor) {
        // Back both finishes the editor and sets its result; receiveResult then runs the tile
        // screen's result handling as if the editor had returned.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        shadowOf(tile).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // True only for RESULT_OK; any other code counts as not saved.
        return shadowOf(editor).getResultCode() == Activity.RESULT_OK;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks a row in the list of the AlertDialog behind the tagged fragment. Idling before lets
     * the fragment attach; idling after runs the work the pick posts.
     */
    private static void pick(FragmentActivity activity, String tag, int row) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        list.performItemClick(null, row, row);
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tileScreenListsItsWidgetsAndOpensTheirEditors() throws Exception {
        // the dashboard starts the name base.TileActivity: the app's tile screen answers it
        assertEquals(DeviceTilesTileActivity.class.getName(), app.getPackageManager()
                .getActivityInfo(new ComponentName(app, "base.TileActivity"), 0).targetActivity);

        ListView list = tile.findViewById(R.id.tile_widgets);
        // Five rows for six template widgets, as the MENU widget gets none.
        assertEquals(5, list.getAdapter().getCount());
        List<Class<?>> editors = Arrays.asList(MailEditActivity.class, TwitterEditActivity.class, VideoEditActivity.class,
                RTCEditActivity.class, BluetoothSerialEditActivity.class);
        for (int row = 0; row < editors.size(); row++) {
            list.performItemClick(null, row, row);
            Intent intent = shadowOf(tile).getNextStartedActivityForResult().intent;
            assertEquals(editors.get(row).getName(), intent.getComponent().getClassName());
            // Each editor intent carries the widget id, 11 to 15 in row order, and the project id
            // 1 as projId.
            assertEquals(11 + row, intent.getIntExtra("id", -1));
            assertEquals(1, intent.getIntExtra("projId", -1));
        }
    }

    @Test
    public void tileScreenChangesTheDeviceIcon() {
        // Opens the icon picker, a dialog fragment tagged device_icon.
        shadowOf(tile).clickMenuItem(R.id.action_change_icon);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) tile.getSupportFragmentManager().findFragmentByTag("device_icon");
        RecyclerView icons = picker.getDialog().findViewById(ResourceIds.icon_list);
        // The third icon is chosen and confirmed with done; the wait below expects the stored
        // device's iconName to become icn_sensor.
        icons.getChildAt(2).performClick();
        picker.getDialog().findViewById(ResourceIds.action_done).performClick();
        Server.await(() -> {
            synchronized (server.appServer) {
                JsonObject device = account.projects().get(0).getAsJsonObject().getAsJsonArray("devices").get(0).getAsJsonObject();
                return device.has("iconName") && "icn_sensor".equals(device.get("iconName").getAsString());
            }
        });
        // the dashboard is to fetch the devices again
        assertEquals(2, shadowOf(tile).getResultCode());
    }

    @Test
    public void mailEditorSavesValidAddressesOnly() throws Exception {
        // Row 0 is the e-mail editor, showing the stored address in an e-mail input field.
        Activity editor = open(0);
        assertEquals("old@x.com", text(editor, R.id.edit));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((TextView) editor.findViewById(R.id.edit)).getInputType());
        ((TextView) editor.findViewById(R.id.edit)).setText("new@x.com");
        assertTrue(close(editor));
        // After a save the tile screen marks the edited widget, id 11, as selected.
        assertEquals(11, tile.getTileState().getSelectedId());
        Server.await(() -> "new@x.com".equals(stored(11).get("to").getAsString()));

        editor = open(0);
        ((TextView) editor.findViewById(R.id.edit)).setText("not an address");
        // An invalid address shows a toast and removes the stored to field instead of keeping the
        // old one, so reopening shows an empty field.
        close(editor);
        assertEquals(app.getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast());
        Server.await(() -> !stored(11).has("to"));
        assertEquals("", text(open(0), R.id.edit));
    }

    @Test
    public void videoEditorSavesTrimmedUrlAndNoEmptyOne() throws Exception {
        Activity editor = open(2);
        assertEquals("http://a", text(editor, R.id.edit));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
                ((TextView) editor.findViewById(R.id.edit)).getInputType());
        ((TextView) editor.findViewById(R.id.edit)).setText("  ");
        assertFalse(close(editor));
        assertEquals("http://a", text(open(2), R.id.edit));

        editor = open(2);
        ((TextView) editor.findViewById(R.id.edit)).setText(" http://cam/1 ");
        assertTrue(close(editor));
        Server.await(() -> "http://cam/1".equals(stored(13).get("url").getAsString()));
    }

    @Test
    public void rtcEditorShowsAndSavesTheChosenZone() throws Exception {
        RTCEditActivity editor = open(3);
        // With no zone stored, the button shows the label Formats gives for null.
        assertEquals(Formats.getTimeZoneLabel(null), text(editor, R.id.button_timezone));
        editor.findViewById(R.id.button_timezone).performClick();
        // The dialog's rows are expected in the order of TimeZone.getAvailableIDs, so the index of
        // Europe/Riga there is the row to pick.
        int riga = Arrays.asList(java.util.TimeZone.getAvailableIDs()).indexOf("Europe/Riga");
        pick(editor, "tz_dialog", riga);
        assertEquals(Formats.getTimeZoneLabel("Europe/Riga"), text(editor, R.id.button_timezone));
        assertTrue(close(editor));
        // The zone is saved by its id under tzName.
        Server.await(() -> stored(14).has("tzName") && "Europe/Riga".equals(stored(14).get("tzName").getAsString()));
    }

    @Test
    public void twitterEditorLinksTheAccountAndLogsOut() throws Exception {
        // no account to sign in with: the editor stays logged out
        TwitterEditActivity editor = open(1);
        editor.findViewById(R.id.button_login).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_login).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.user_name).getVisibility());

        // With both properties set, login succeeds and the editor shows the user; closing then
        // saves username and secret.
        System.setProperty("twitter.user", "ann");
        System.setProperty("twitter.secret", "s3");
        editor.findViewById(R.id.button_login).performClick();
        assertEquals("Connected as @ann", text(editor, R.id.user_name));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_logout).getVisibility());
        assertTrue(close(editor));
        Server.await(() -> stored(12).has("secret"));
        assertEquals("ann", stored(12).get("username").getAsString());

        editor = open(1);
        assertEquals("Connected as @ann", text(editor, R.id.user_name));
        // Logout hides the user, and saving afterwards removes both secret and username from the
        // stored widget.
        editor.findViewById(R.id.button_logout).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.user_name).getVisibility());
        assertTrue(close(editor));
        Server.await(() -> !stored(12).has("secret") && !stored(12).has("username"));
    }

    /** Opens the Bluetooth serial editor with the radio on or off, location on and allowed. */
    private BluetoothSerialEditActivity openBluetoothEditor(boolean radioOn) throws Exception {
        // The enabled flag and the adapter state are set together so that both agree.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(radioOn);
        shadowOf(adapter).setState(radioOn ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        // Location permissions and the GPS provider are turned on here; a test that needs them off
        // changes them afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the system hands the bound service's binder to the editor
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CommunicationService.class),
                Robolectric.setupService(CommunicationService.class).onBind(null));
        // idle runs the work the editor posts while starting, such as its service binding.
        BluetoothSerialEditActivity editor = open(4);
        idle();
        return editor;
    }

    /** The module's link comes up (with the serial service or another); gives its GATT and returns the frame written. */
    private static byte[] link(BluetoothDevice module, boolean serial, BluetoothGatt[] gattOut, BluetoothGattCharacteristic[] serialOut) {
        // The module follows the HM_10 profile: with serial true its service has the profile's
        // service UUID, otherwise another UUID, so the editor finds no serial service.
        DeviceProfile profile = DeviceProfile.HM_10;
        BluetoothGattService service = new BluetoothGattService(serial ? profile.getServiceUuid()
                : UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic with the profile's command UUID is added in both cases and handed
        // back through serialOut for answer to use.
        serialOut[0] = new BluetoothGattCharacteristic(profile.getCommandUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(serialOut[0]);
        // The editor's newest connection is the last GATT recorded for the device, since one test
        // may link the same module several times.
        List<BluetoothGatt> gatts = shadowOf(module).getBluetoothGatts();
        gattOut[0] = gatts.get(gatts.size() - 1);
        shadowOf(gattOut[0]).addDiscoverableService(service);
        // Reporting the connection lets the editor discover services and write its first frame;
        // the returned bytes are whatever was last written on that GATT.
        shadowOf(module).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        return shadowOf(gattOut[0]).getLatestWrittenBytes();
    }

    /** The module answers the frame with a status code. */
    private static void answer(BluetoothGatt gatt, BluetoothGattCharacteristic serial, byte[] frame, int code) {
        // Reply layout: byte 0 is 0, bytes 1 and 2 echo the request's, bytes 3 and 4 hold the code
        // high byte first. For 200 that is 0 and (byte) 200, which is -56; for 18 it is 0 and 18.
        serial.setValue(new byte[] {0, frame[1], frame[2], (byte) (code >> 8), (byte) code});
        // Delivered as a notification on the serial characteristic through the GATT's registered
        // callback.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial);
        idle();
    }

    @Test
    public void bluetoothSerialEditorBindsAScannedModule() throws Exception {
        BluetoothSerialEditActivity editor = openBluetoothEditor(true);
        // With the radio on, no status prompt is shown.
        assertEquals(View.GONE, editor.findViewById(R.id.status).getVisibility());
        // without location allowed, connecting asks for the permission it checks
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        editor.findViewById(R.id.button_connect).performClick();
        assertTrue(Arrays.asList(shadowOf(editor).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        editor.findViewById(R.id.button_connect).performClick();
        idle();

        // the radio finds a module while the scan dialog shows; the user picks it
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice module = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(module).setName("Pump");
        // Every scan callback the editor registered gets the same result, so the scan dialog lists
        // the module in its first row.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(module, ScanRecord.parseFromBytes(new byte[] {5, 9, 'P', 'u', 'm', 'p'}), -50, 0));
        }
        pick(editor, "bluetooth_scan", 0);

        // the module links up: the project's activation goes to it in a 5-byte-header frame
        BluetoothGatt[] gatt = new BluetoothGatt[1];
        BluetoothGattCharacteristic[] serial = new BluetoothGattCharacteristic[1];
        byte[] frame = link(module, true, gatt, serial);
        // Bytes 1 and 2 are copied from the frame itself, since answer echoes them back; every
        // other byte, ending with the character 1, must match exactly.
        assertEquals(Arrays.toString(new byte[] {7, frame[1], frame[2], 0, 1, '1'}), Arrays.toString(frame));

        // it takes the action: the editor shows the module
        answer(gatt[0], serial[0], frame, 200);
        // Code 200 makes the editor show the module's name and a disconnect button; saving then
        // stores the module's address as the widget's name.
        assertEquals("Connected as #Pump", text(editor, R.id.device_name));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_disconnect).getVisibility());

        assertTrue(close(editor));
        Server.await(() -> stored(15).has("name"));
        assertEquals("00:11:22:33:44:55", stored(15).get("name").getAsString());
    }

    @Test
    public void bluetoothSerialEditorShowsEachLinkOutcome() throws Exception {
        // radio off: the prompt shows and blocks connecting until the radio is on
        BluetoothSerialEditActivity editor = openBluetoothEditor(false);
        // With the radio off, the status shows the enable prompt, and connect opens no scan
        // dialog.
        assertEquals(app.getString(R.string.bluetooth_enable), text(editor, R.id.status));
        editor.findViewById(R.id.button_connect).performClick();
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("bluetooth_scan"));
        // The editor hides the prompt on the ACTION_STATE_CHANGED broadcast carrying STATE_ON.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        assertEquals(View.GONE, editor.findViewById(R.id.status).getVisibility());

        BluetoothDevice module = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        BluetoothGatt[] gatt = new BluetoothGatt[1];
        BluetoothGattCharacteristic[] serial = new BluetoothGattCharacteristic[1];
        String noDevice = app.getString(R.string.bluetooth_no_device);

        // a module without the serial service
        editor.onDeviceSelected(module);
        link(module, false, gatt, serial);
        assertEquals(noDevice, text(editor, R.id.status));

        // a module that refuses the project: its code's text, and the binding is dropped
        editor.onDeviceSelected(module);
        byte[] frame = link(module, true, gatt, serial);
        // Code 18 shows errorCode18's text inside error_format, brings back the connect button and
        // leaves the widget's name null in the loaded profile.
        answer(gatt[0], serial[0], frame, 18);
        assertEquals(app.getString(R.string.error_format, app.getString(R.string.errorCode18)), text(editor, R.id.status));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_connect).getVisibility());
        assertNull(((com.zenbefen.android.model.widget.other.BluetoothSerial) UserProfile.INSTANCE.getProjectById(1).getWidget(15)).getName());

        // a linked module whose link drops
        editor.onDeviceSelected(module);
        frame = link(module, true, gatt, serial);
        answer(gatt[0], serial[0], frame, 200);
        // A disconnect after a successful link shows the no-device status and the connect button
        // again.
        shadowOf(module).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertEquals(noDevice, text(editor, R.id.status));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.button_connect).getVisibility());
    }
}
