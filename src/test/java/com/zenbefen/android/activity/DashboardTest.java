/*
 * Drives the project dashboard through Robolectric against an in-process test server. It checks
 * that each widget type shows its value and that user edits reach both the local model and the
 * server. setUp signs up an account, hands the parsed PROJECT object to that account, logs in and
 * opens ProjectActivity, then waits until the server has marked that same object active. Tests
 * later read `stored` to see server-side state and change it to alter what the server holds.
 * Helpers find views by their visible text, and server replies are matched by action id through
 * awaitResponse.
 */
package com.zenbefen.android.activity;

import static com.zenbefen.android.model.Profiles.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources2.ResourceIds;
import app.resources2.ZenbefenApplication;
import app.testing.Server;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;
import cc.zenbefen.appexport.activity.ProjectActivity;
import cc.zenbefen.appexport.activity.WiFiProvisioningActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.widget.controllers.Timer;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.widget.wheel.WheelRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    // menu on device 7's pin V3, device selector, timer, device tiles of devices 7 (online) and 8, graph, report
    static final String PROJECT = json("{'id':1,'name':'Home','isActive':false,'widgets':["
            + "{'id':1,'type':'MENU','label':'Mode','labels':['Off','On'],'value':'2','pinType':'VIRTUAL','pin':3,"
            + "'targetId':7,'x':0,'y':0,'width':4,'height':1,'tabId':0},"
            + "{'id':2,'type':'DEVICE_SELECTOR','label':'Room','value':'7','x':4,'y':0,'width':4,'height':1,'tabId':0},"
            + "{'id':3,'type':'TIMER','label':'Lights','startTime':3600,'stopTime':-2,'x':0,'y':1,'width':4,'height':1,'tabId':0},"
            + "{'id':4,'type':'DEVICE_TILES','label':'Devices','sortType':'NAME_ASC','disableWhenOffline':true,"
            + "'x':0,'y':2,'width':8,'height':4,'tabId':0,'templates':[{'id':10,'name':'Lamp','iconName':'icn_light',"
            + "'mode':'PAGE','widgets':[{'id':11,'type':'LINK_BUTTON','url':'http://x'}]}],"
            + "'tiles':[{'deviceId':7,'templateId':10},{'deviceId':8,'templateId':10}]},"
            + "{'id':5,'type':'SUPER_GRAPH','label':'Power','targetId':7,'x':0,'y':6,'width':8,'height':2,'tabId':0},"
            + "{'id':6,'type':'REPORT','label':'Reports','x':4,'y':1,'width':4,'height':1,'tabId':0,"
            + "'reports':[{'name':'Daily','range':86400000,'format':'ISO_SIMPLE'}]}],"
            + "'devices':[{'id':7,'name':'Lamp','token':'t7','status':'ONLINE'},{'id':8,'name':'Fan','token':'t8','status':'OFFLINE'}]}");

    private ZenbefenApplication app;
    private Server server;
    /**
     * The very object added to the server account, so the server's writes appear here and edits
     * made here are what the server holds; it starts with isActive false, which setUp waits to see
     * turn true.
     */
    private JsonObject stored;
    private ActivityController<ProjectActivity> controller;
    private ProjectActivity activity;

    @Before
    public void setUp() throws Exception {
        app = (ZenbefenApplication) RuntimeEnvironment.getApplication();
        server = new Server(app);
        AppServer.Account account = server.signUp("ann@example.com", "pw");
        stored = JsonParser.parseString(PROJECT).getAsJsonObject();
        account.projects().add(stored);
        app.login("ann@example.com", "pw");
        // Login is answered asynchronously, so the test waits for the profile, which holds the
        // project, to be loaded before ProjectActivity is created.
        Server.await(UserProfile.INSTANCE::isLoaded);
        controller = Robolectric.buildActivity(ProjectActivity.class).setup();
        activity = controller.get();
        // Opening the project makes the server set isActive in `stored` and the activity's project
        // follows; tests start only once both agree.
        Server.await(() -> stored.get("isActive").getAsBoolean() && activity.project.isActive());
    }

    @After
    public void tearDown() throws Exception {
        // The activity is torn down before the client disconnects and the server stops, and the
        // profile singleton is cleared last so the next test starts from an empty one.
        controller.pause().stop().destroy();
        app.getClient().disconnect();
        server.stop();
        UserProfile.INSTANCE.clear();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals the given string;
     * returns null when no view in the subtree matches.
     */
    public static View find(View view, String text) {
        // contentEquals compares characters against any CharSequence, so styled or spanned text
        // still matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched in index order, so when a text appears twice the first one in that
        // order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View shown(String text) {
        View view = find(activity.getDashboardLayout(), text);
        // Fails the test with the searched text as its message instead of handing back null.
        assertNotNull(text, view);
        return view;
    }

    /**
     * The dashboard cell of the widget with this label.
     */
    private ViewGroup cell(String label) {
        // Relies on the label TextView being a direct child of its cell; callers read the value
        // view as child 1 of the same cell.
        return (ViewGroup) shown(label).getParent();
    }

    private View tile(String deviceName) {
        // The name is searched only inside the Devices cell, so the device selector's own "Lamp"
        // value in the Room cell cannot be picked up; the tile is the name's grandparent.
        return (View) find(cell("Devices"), deviceName).getParent().getParent();
    }

    private Dialog dialog(String tag) {
        // Idling the main looper commits the click's pending fragment transaction so the dialog
        // fragment can be found by its tag; with no fragment under that tag, findFragmentByTag
        // gives null and the call throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private ServerResponse awaitResponse(int actionId) {
        // Waits for any reply with this action id, then returns the first such reply, so an
        // earlier reply with the same id wins over later ones.
        Server.await(() -> server.responses.stream().anyMatch(r -> r.getActionId() == actionId));
        return server.responses.stream().filter(r -> r.getActionId() == actionId).findFirst().get();
    }

    private JsonObject storedWidget(int index) {
        // The index is a position in the stored widgets array, not a widget id: 0 is the menu (id
        // 1) and 1 the device selector (id 2).
        return stored.getAsJsonArray("widgets").get(index).getAsJsonObject();
    }

    /**
     * Native graphics gives text real measured layouts, which the fit check on the timer value
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void projectShowsItsWidgets() {
        shown("Mode");
        // Menu value '2' shows "On", the second of its labels, so menu values count labels from 1.
        shown("On");
        shown("Room");
        shown("Lights");
        // startTime 3600 is shown as 01:00AM and stopTime -2 as sunset, joined by a dash.
        assertEquals("01:00AM – sunset", ((TextView) cell("Lights").getChildAt(1)).getText().toString());
        // a one-row widget's value shows whole inside its cell
        TextView value = (TextView) cell("Lights").getChildAt(1);
        // The value's top plus its text layout height must not pass the cell's inner bottom edge,
        // so the one-line text is not clipped.
        assertTrue(value.getTop() + value.getLayout().getHeight() <= cell("Lights").getHeight() - cell("Lights").getPaddingBottom());
        // Selector value '7' is shown as that device's name.
        assertEquals("Lamp", ((TextView) cell("Room").getChildAt(1)).getText().toString());
        // Fan (device 8) is OFFLINE and disableWhenOffline is set, so its tile is drawn at half
        // opacity while online Lamp stays opaque.
        assertEquals(0.5f, tile("Fan").getAlpha(), 0f);
        assertEquals(1f, tile("Lamp").getAlpha(), 0f);
    }

    @Test
    public void menuPickStoresAndSendsTheValue() {
        cell("Mode").performClick();
        // Clicking the cell opens a wheel dialog under the tag "menu".
        Dialog dialog = dialog("menu");
        ((WheelRecyclerView) dialog.findViewById(ResourceIds.wheel)).setSelection(0);
        // Wheel position 0 is "Off"; Done applies it, the cell shows it, and the server's stored
        // value becomes "1", one more than the wheel position.
        dialog.findViewById(ResourceIds.action_done).performClick();
        shown("Off");
        // The reply to the write is awaited by its action id before the stored value is read back.
        assertTrue(awaitResponse(20).isSuccess());
        assertEquals("1", storedWidget(0).get("value").getAsString());
    }

    @Test
    public void deviceSelectorSendsTheChosenDevice() {
        // In the device dialog, the clickable row is the grandparent of the "Fan" text.
        cell("Room").performClick();
        ((View) find(dialog("devices").getWindow().getDecorView(), "Fan").getParent().getParent()).performClick();
        assertEquals("Fan", ((TextView) cell("Room").getChildAt(1)).getText().toString());
        assertTrue(awaitResponse(28).isSuccess());
        // The selector now holds device 8, both in the cell text and in the server's copy.
        assertEquals("8", storedWidget(1).get("value").getAsString());
    }

    @Test
    public void sortingTilesSendsTheWidget() {
        // The sort button opens a wheel dialog under the tag "sort".
        activity.findViewById(ResourceIds.sortTiles).performClick();
        Dialog dialog = dialog("sort");
        ((WheelRecyclerView) dialog.findViewById(ResourceIds.wheel)).setSelection(0);
        dialog.findViewById(ResourceIds.action_done).performClick();
        DeviceTiles tiles = (DeviceTiles) activity.project.getWidget(4);
        // After the pick, device 8 leads the local tile list, though it comes second in the stored
        // JSON.
        assertEquals(8, tiles.getTiles().get(0).getDeviceId());
        // Only waits for the server's reply; its success is not checked.
        awaitResponse(26);
    }

    @Test
    public void tileTapOpensTheTileScreenOfAnOnlineDevice() {
        // Fan is offline and its tile disabled, so this tap starts nothing: the next started
        // activity comes from Lamp's tap, and after it there is none.
        tile("Fan").performClick();
        tile("Lamp").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(base.TileActivity.class.getName(), intent.getComponent().getClassName());
        // The extras name the project (1), the device tiles widget (4) and the tile by its device
        // id (7).
        assertEquals(1, intent.getIntExtra("id", -1));
        assertEquals(4, intent.getIntExtra("widget_id", -1));
        assertEquals(7, intent.getIntExtra("tile_id", -1));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // the tile shows the template's icon until the tile screen gives the device one
        assertEquals(R.drawable.icn_light, tileIcon("Lamp"));
        // Only the server's copy of device 7 gets the new icon; the tile keeps the template's icon
        // until the result from the tile screen makes the dashboard ask the server again, which is
        // awaited by action id.
        stored.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("iconName", "icn_sensor");
        shadowOf(activity).receiveResult(intent, 2, new Intent().putExtra("widget_id", 4));
        awaitResponse(45);
        assertEquals(R.drawable.icn_sensor, tileIcon("Lamp"));
    }

    private int tileIcon(String deviceName) {
        // Reads, through Robolectric's drawable shadow, the resource id that the tile's first
        // child image was created from.
        return shadowOf(((ImageView) ((ViewGroup) tile(deviceName)).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void timerScreenSendsTheEditedTime() {
        // Robolectric only records started activities, so the timer screen is built by hand from
        // the recorded intent.
        cell("Lights").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
        timer.findViewById(R.id.start_time).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The start-time picker is a dialog fragment tagged "start" on the timer screen.
        Dialog dialog = ((DialogFragment) timer.getSupportFragmentManager().findFragmentByTag("start")).getDialog();
        ((WheelRecyclerView) dialog.findViewById(ResourceIds.wheel_hour)).setSelection(4);
        dialog.findViewById(ResourceIds.action_done).performClick();
        // Hour wheel position 4 gives 02:00AM, and the edit lands in the dashboard's own Timer
        // model as 7200, just as 3600 showed as 01:00AM.
        assertEquals("02:00AM", ((TextView) timer.findViewById(R.id.start_time)).getText().toString());
        assertEquals(7200, ((Timer) activity.project.getWidget(3)).getStartTime());
        awaitResponse(26);
    }

    @Test
    public void reportsListPicksARange() {
        cell("Reports").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ReportsListActivity reports = Robolectric.buildActivity(ReportsListActivity.class, intent).setup().get();
        // The report's range of 86400000 ms is listed as "1 day"; tapping it opens a wheel dialog
        // tagged "range".
        find(reports.findViewById(R.id.widget_content), "1 day").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) reports.getSupportFragmentManager().findFragmentByTag("range")).getDialog();
        ((WheelRecyclerView) dialog.findViewById(ResourceIds.wheel)).setSelection(1);
        dialog.findViewById(ResourceIds.action_done).performClick();
        // Wheel position 1 relists the range as "7 days".
        assertNotNull(find(reports.findViewById(R.id.widget_content), "7 days"));
        awaitResponse(26);
    }

    @Test
    public void graphPeriodIsPickedOnItsScreen() {
        // The graph's actions screen is opened from a button, not by tapping the Power cell.
        activity.findViewById(ResourceIds.superGraphActions).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SuperGraphActionsActivity actions = Robolectric.buildActivity(SuperGraphActionsActivity.class, intent).setup().get();
        find(actions.findViewById(R.id.widget_content), "1w").performClick();
        // Picking a period finishes the actions screen; its result is handed back to the dashboard
        // by hand with no data intent, and the Power cell then shows the picked period.
        assertTrue(actions.isFinishing());
        shadowOf(activity).receiveResult(intent, android.app.Activity.RESULT_OK, null);
        assertEquals("1w", ((TextView) cell("Power").getChildAt(1)).getText().toString());
        awaitResponse(26);
    }

    @Test
    public void addDeviceOpensTheConnectedDevice() {
        activity.findViewById(R.id.add_device).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WiFiProvisioningActivity.class.getName(), intent.getComponent().getClassName());
        // The intent names device 7, the device whose status in PROJECT is ONLINE.
        assertEquals(7, intent.getIntExtra("deviceId", -1));
    }

    @Test
    public void failedResponseShowsItsMessage() {
        // Fan is removed only from the server's copy, so the dashboard still lists it; picking it
        // now earns a failed reply, and its code's errorCode string is shown in a snackbar.
        stored.getAsJsonArray("devices").remove(1);
        cell("Room").performClick();
        ((View) find(dialog("devices").getWindow().getDecorView(), "Fan").getParent().getParent()).performClick();
        assertEquals(21, awaitResponse(28).getCode());
        View snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.errorCode21), ((TextView) snackbarText).getText().toString());
    }
}
