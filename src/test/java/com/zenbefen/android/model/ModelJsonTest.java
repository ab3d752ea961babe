/*
 * Checks that the profile JSON maps onto model classes and back, and that protocol responses
 * update the shared UserProfile singleton. Before each test, building a LoadProfileResponse from
 * PROFILE loads the singleton as a side effect, and `project` points at its project 1. Tests then
 * change that same project, which the next @Before replaces by loading again. Most response bodies
 * are built as strings in which a project id and a NUL character come before the payload.
 */
package com.zenbefen.android.model;

import static com.zenbefen.android.model.Profiles.PROFILE;
import static com.zenbefen.android.model.Profiles.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.support.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.zenbefen.android.model.additional.Color;
import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.model.device.MetaField;
import com.zenbefen.android.model.device.TextMetaField;
import com.zenbefen.android.model.device.TimeZoneMetaField;
import com.zenbefen.android.model.enums.GraphPeriod;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.response.DeviceStatusChangedResponse;
import com.zenbefen.android.model.protocol.response.GetDevicesResponse;
import com.zenbefen.android.model.protocol.response.GetProjectByTokenResponse;
import com.zenbefen.android.model.protocol.response.GetProvisionTokenResponse;
import com.zenbefen.android.model.protocol.response.GetWidgetResponse;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.ProjectDeactivatedResponse;
import com.zenbefen.android.model.widget.NotSupportedWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.displays.supergraph.SuperGraph;
import com.zenbefen.android.model.widget.interfaces.DeviceSelector;
import com.zenbefen.android.model.widget.interfaces.Menu;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.SortType;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.model.widget.notifications.Mail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ModelJsonTest {

    /**
     * The app's configured Gson, which carries the model's type adapters.
     */
    private final Gson gson = GsonFactory.getGson();
    private Project project;

    @Before
    public void loadProfile() {
        LoadProfileResponse response = new LoadProfileResponse(5, PROFILE);
        // Constructing the response is what fills UserProfile.INSTANCE.
        assertTrue(response.isSuccess() && UserProfile.INSTANCE.isLoaded());
        assertEquals(1, response.getProjects().size());
        project = UserProfile.INSTANCE.getProjectById(1);
    }

    @Test
    public void profileReadsIntoModelClassesAndWritesBack() {
        assertTrue(project.getWidget(1) instanceof Menu);
        assertTrue(project.getWidget(2) instanceof DeviceSelector);
        assertTrue(project.getWidget(3) instanceof SuperGraph);
        assertTrue(project.getWidget(6) instanceof DeviceTiles);
        // a tile template's widget is found too
        assertTrue(project.getWidget(11) instanceof Mail);
        // an unknown type and a type without a model class keep their JSON, and are written back whole
        assertEquals(WidgetType.NOT_SUPPORTED, project.getWidget(4).getType());
        // GPS_STREAMING keeps its own type even though it is held as a NotSupportedWidget.
        assertEquals(WidgetType.GPS_STREAMING, project.getWidget(5).getType());
        assertTrue(project.getWidget(5) instanceof NotSupportedWidget);
        // PROFILE's color 287454207 is 0x112233FF in RGBA and reads back as ARGB 0xFF112233.
        assertEquals(0xFF112233, project.getColor());
        // frequencies below a second are raised to one
        assertEquals(1000, ((SuperGraph) project.getWidget(3)).getFrequency());

        // The expected JSON is PROFILE with only the raised frequency changed, at widgets index 2
        // (widget 3); every other field, including those of both unsupported widgets, must be
        // written back unchanged.
        JsonObject expected = JsonParser.parseString(PROFILE).getAsJsonObject();
        expected.getAsJsonArray("projects").get(0).getAsJsonObject().getAsJsonArray("widgets").get(2)
                .getAsJsonObject().addProperty("frequency", 1000);
        // JsonObject equality compares members as maps, so the key order in the output does not
        // matter.
        assertEquals(expected, JsonParser.parseString(gson.toJson(UserProfile.INSTANCE)));
    }

    @Test
    public void metaFieldsPickTheirClassByTypeAndName() {
        // A Text meta field named "device timezone" becomes the time-zone subclass, while any
        // other name tested here stays a plain TextMetaField.
        MetaField zone = gson.fromJson(json("{'id':1,'name':'device timezone','type':'Text','value':'UTC'}"), MetaField.class);
        MetaField room = gson.fromJson(json("{'id':2,'name':'Room','type':'Text','value':'Hall'}"), MetaField.class);
        assertTrue(zone instanceof TimeZoneMetaField);
        assertTrue(room instanceof TextMetaField && !(room instanceof TimeZoneMetaField));
    }

    @Test
    public void adaptersFallBackOnBadValues() {
        // A non-numeric colour yields the default Color and an unknown period yields DAY, instead
        // of an exception.
        assertEquals(new Color(), gson.fromJson("\"red\"", Color.class));
        assertEquals(GraphPeriod.DAY, gson.fromJson("\"2y\"", GraphPeriod.class));
    }

    @Test
    public void projectAnswersWhatTheDashboardAsks() {
        // Only widgets 1, 4 and 5 target device 7, since widget 3's targetId is 2 and the others
        // have -1; the result follows the widgets array order.
        assertArrayEquals(new Widget[]{project.getWidget(1), project.getWidget(4), project.getWidget(5)},
                project.getWidgetsByTargetId(7));
        // Widget 5, GPS_STREAMING, is what makes both GPS checks true.
        assertTrue(project.containsEnabledGPSWidgets() && project.containsEnabledGPSStreamWidgets());
        assertFalse(project.containsEnabledGPSTriggerWidgets() || project.containsEnabledMapWidgets()
                || project.containsOrientationWidgets());
        assertTrue(project.hasPinnedWidgetsAndSelectorByDeviceId(8));
        // The next device id is one past the highest in use (7 and 8 give 9), and the single
        // project 1 gives project id 2.
        assertEquals(9, project.getNextDeviceId());
        assertEquals(2, UserProfile.INSTANCE.generateProjectId());
        assertTrue(project.getDevice(7).isConnected(true));
        // a token is enough without WiFi provisioning; with it, the board must have come online
        assertFalse(project.getDevice(8).isConnected(false));

        User user = new User();
        user.email = "me@x.com";
        Mail mail = (Mail) project.getWidget(11);
        // The first refresh copies the user's email into the mail's recipient and reports a
        // change; the second finds nothing to change and returns false.
        assertTrue(mail.refresh(user, project));
        assertEquals("me@x.com", mail.getTo());
        assertFalse(mail.refresh(user, project));
    }

    @Test
    public void tilesSortByDeviceNameOrStatus() {
        DeviceTiles tiles = project.getDeviceTiles();
        // The project and the profile hand back equal device tiles widgets.
        assertEquals(UserProfile.INSTANCE.getDeviceTiles(), tiles);
        assertTrue(tiles.isDeviceConnected(9) && !tiles.isDeviceConnected(1));
        // Templates are found by their string templateId; "TMPL01" maps to numeric id 10.
        assertEquals(10, tiles.getTemplateByID("TMPL01").getId());

        // The device names are "lamp" (7) and "Fan" (8); tile 9 has no device in the list and
        // stays last in both name orders.
        tiles.setSortType(SortType.NAME_ASC);
        DeviceTiles.sortTiles(project, tiles);
        assertTileOrder(tiles, 8, 7, 9);
        tiles.setSortType(SortType.NAME_DESC);
        DeviceTiles.sortTiles(project, tiles);
        assertTileOrder(tiles, 7, 8, 9);
        project.getDevice(7).setName("zebra");
        // Renamed "zebra", device 7 would sort last by name, but ONLINE_FIRST puts it first
        // because device 8 is OFFLINE.
        tiles.setSortType(SortType.ONLINE_FIRST);
        DeviceTiles.sortTiles(project, tiles);
        assertTileOrder(tiles, 7, 8, 9);
    }

    private static void assertTileOrder(DeviceTiles tiles, int... deviceIds) {
        // The order is read from the tiles array as written to JSON, so it is the serialized form
        // that is checked.
        JsonElement written = JsonParser.parseString(GsonFactory.getGson().toJson(tiles, Widget.class));
        Tile[] sorted = GsonFactory.getGson().fromJson(written.getAsJsonObject().get("tiles"), Tile[].class);
        for (int i = 0; i < deviceIds.length; i++) {
            assertEquals(deviceIds[i], sorted[i].getDeviceId());
        }
    }

    @Test
    public void dataFramesUpdateTheProfile() {
        List<Device> shown = project.getDevices();
        // The body is project id 1, a NUL, then the new device list, which replaces project 1's
        // devices: device 8 turns ONLINE and device 7 is gone.
        GetDevicesResponse devices = new GetDevicesResponse(9, json("1\0[{'id':8,'name':'Fan','status':'ONLINE'}]"));
        assertEquals(Commands.GET_DEVICES, devices.getActionId());
        assertEquals(1, devices.getProjectId());
        assertEquals(Status.ONLINE, project.getDevice(8).getStatus());
        assertFalse(project.containsDevice(7));
        // the list handed out before is left as it was, for the device list's diff
        assertEquals(2, shown.size());

        // The widget body replaces widget 2's value, so the selector now points at device 8.
        GetWidgetResponse widget = new GetWidgetResponse(9, json("1\0{'id':2,'type':'DEVICE_SELECTOR','value':'8'}"));
        assertEquals(2, widget.getWidgetId());
        assertEquals(8, ((DeviceSelector) project.getWidget(2)).getSelectedDeviceId());

        // A provision token reply adds device 9, with its token, to project 1 in the profile.
        GetProvisionTokenResponse token = new GetProvisionTokenResponse(9,
                json("1\0{'id':9,'name':'New Device','boardType':'Generic Board','token':'t9'}"));
        assertEquals(9, token.getDeviceId());
        assertEquals("t9", token.getToken());
        assertEquals("t9", UserProfile.INSTANCE.getDevice(1, 9).getToken());

        // The fields are project id, device id and status, separated by NULs; the change also
        // stamps a last update time.
        DeviceStatusChangedResponse offline = new DeviceStatusChangedResponse(0, "1\0" + "8\0OFFLINE");
        assertEquals(8, offline.getDeviceId());
        assertFalse(offline.isOnline());
        assertEquals(Status.OFFLINE, project.getDevice(8).getStatus());
        assertTrue(project.getDevice(8).getLastUpdateTime() > 0);

        // The project is set active first, so the deactivation visibly turns it off.
        project.setActive(true);
        assertEquals(1, new ProjectDeactivatedResponse(0, "1").getProjectId());
        assertFalse(project.isActive());
    }

    @Test
    public void sharedProjectIsNotAddedToTheProfile() {
        // A project fetched by token is parsed but not added to the profile: id 40 stays absent.
        GetProjectByTokenResponse shared = new GetProjectByTokenResponse(4, json("{'id':40,'name':'Shared','widgets':[]}"));
        assertEquals("Shared", shared.getObjectBody().getName());
        assertNull(UserProfile.INSTANCE.getProjectById(40));
        // An empty body, or the status-code constructor, leaves no project.
        assertNull(new GetProjectByTokenResponse(4, "").getObjectBody());
        assertNull(new GetProjectByTokenResponse(4, (short) 3).getObjectBody());
    }

    @Test
    public void statusRepliesAndBadBodies() {
        // The arguments after the status are the project id and the widget id, which are kept even
        // though the reply failed.
        GetWidgetResponse failed = new GetWidgetResponse(3, (short) 500, 1, 6);
        assertFalse(failed.isSuccess());
        assertEquals(1, failed.getProjectId());
        assertEquals(6, failed.getWidgetId());
        LoadProfileResponse noProfile = new LoadProfileResponse(3, (short) 500);
        assertNull(noProfile.getProjects());
        // With no profile body there is no project id, and -1 is reported.
        assertEquals(-1, noProfile.getProjectId());

        // a body for a project the profile lacks, or with no fields, changes nothing
        List<Device> before = project.getDevices();
        // Project 3 is not in the profile, so its device list is ignored while the id is still
        // read.
        assertEquals(3, new GetDevicesResponse(9, json("3\0[{'id':1}]")).getProjectId());
        // A body with no NUL separator yields no project id.
        assertEquals(-1, new GetDevicesResponse(9, "garbage").getProjectId());
        assertSame(before, project.getDevices());
        // Malformed JSON after a valid id throws JsonSyntaxException out of the constructor and
        // leaves the device list as the same instance; the AssertionError raised here is not
        // caught by this handler.
        try {
            new GetDevicesResponse(9, "1\0[{not json");
            throw new AssertionError("a broken device list must not be taken");
        } catch (JsonSyntaxException expected) {
            assertSame(before, project.getDevices());
        }
    }
}
