/*
 * Checks that each client-to-server action builds the expected NUL-separated body and that
 * CommandHelper frames it with the 7-byte header. Before each test the shared UserProfile
 * singleton is loaded from the PROFILE fixture and project 1 is taken from it. The widgets,
 * devices, tags and templates used here are therefore those the fixture defines. assertFrame
 * compares both the body string and the whole encoded frame. The account actions are also checked
 * for how the email is normalized and used as the password salt.
 */
package com.zenbefen.android.model.protocol;

import static com.zenbefen.android.model.Profiles.PROFILE;
import static com.zenbefen.android.model.Profiles.json;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.support.util.GsonFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.App;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.Tag;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.device.MetaField;
import com.zenbefen.android.model.enums.WidgetProperty;
import com.zenbefen.android.model.protocol.action.DeleteAccountAction;
import com.zenbefen.android.model.protocol.action.LogoutAction;
import com.zenbefen.android.model.protocol.action.app.CreateAppAction;
import com.zenbefen.android.model.protocol.action.app.UpdateAppAction;
import com.zenbefen.android.model.protocol.action.device.CreateDeviceAction;
import com.zenbefen.android.model.protocol.action.device.GetDevicesAction;
import com.zenbefen.android.model.protocol.action.device.GetProvisionTokenAction;
import com.zenbefen.android.model.protocol.action.device.UpdateDeviceAction;
import com.zenbefen.android.model.protocol.action.device.UpdateDeviceMetaFieldAction;
import com.zenbefen.android.model.protocol.action.project.ActivateAction;
import com.zenbefen.android.model.protocol.action.project.AssignTokenAction;
import com.zenbefen.android.model.protocol.action.project.CreateProjectAction;
import com.zenbefen.android.model.protocol.action.project.GetProjectByTokenAction;
import com.zenbefen.android.model.protocol.action.project.SaveProjectAction;
import com.zenbefen.android.model.protocol.action.project.SaveProjectSettingsAction;
import com.zenbefen.android.model.protocol.action.tag.CreateTagAction;
import com.zenbefen.android.model.protocol.action.tag.UpdateTagAction;
import com.zenbefen.android.model.protocol.action.user.LoginAction;
import com.zenbefen.android.model.protocol.action.user.RegisterAction;
import com.zenbefen.android.model.protocol.action.user.ResetPasswordAction;
import com.zenbefen.android.model.protocol.action.widget.DeviceSelectorUpdateAction;
import com.zenbefen.android.model.protocol.action.widget.GetWidgetAction;
import com.zenbefen.android.model.protocol.action.widget.SetWidgetPropertyAction;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.protocol.action.widget.WriteValueAction;
import com.zenbefen.android.model.protocol.action.widget.devicetiles.UpdateDeviceTilesTemplateAction;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.interfaces.Menu;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.PasswordHasher;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    /**
     * Serializes the expected bodies; the assertions pass only if it writes exactly the JSON the
     * actions write, field order included.
     */
    private final Gson gson = GsonFactory.getGson();
    private Project project;

    @Before
    public void loadProfile() {
        UserProfile.INSTANCE.load(PROFILE);
        project = UserProfile.INSTANCE.getProjectById(1);
    }

    // the body, and the frame CommandHelper makes: command, message id, body length, body
    private static void assertFrame(ServerAction action, int command, String body) {
        assertEquals(body, action.getBody());
        // A null body, as for delete-account, is framed with length 0 and no payload bytes.
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        // Expected layout, big-endian as ByteBuffer writes by default: 1 byte command, 2 bytes
        // message id, 4 bytes body length, then the UTF-8 body; a 5-byte body gives a 12-byte
        // frame.
        byte[] expected = ByteBuffer.allocate(7 + bytes.length).put((byte) command)
                .putShort((short) action.getId()).putInt(bytes.length).put(bytes).array();
        assertArrayEquals(expected, CommandHelper.get7BytesHeaderHelper().getBytes(action));
    }

    @Test
    public void projectActions() {
        String projectJson = gson.toJson(project);
        assertFrame(new CreateProjectAction(project), 21, projectJson);
        // With the flag set the body gains a "no_token" field before the project JSON.
        assertFrame(new CreateProjectAction(project, true), 21, "no_token\0" + projectJson);
        SaveProjectAction save = new SaveProjectAction(project);
        // The body carries a nonzero updatedAt; since serializing the project after the action was
        // built gives the same body, that value is the project's own.
        assertNotEquals(0, JsonParser.parseString(save.getBody()).getAsJsonObject().get("updatedAt").getAsLong());
        assertFrame(save, 22, gson.toJson(project));

        SaveProjectSettingsAction settings = new SaveProjectSettingsAction(project);
        // Settings go as the project id, a NUL, then a JSON object whose colour, keep-screen-on
        // and default-colour values come from project 1 of the fixture.
        String[] fields = settings.getBody().split("\0");
        assertEquals("1", fields[0]);
        JsonObject sent = JsonParser.parseString(fields[1]).getAsJsonObject();
        assertEquals(0x112233FF, sent.get("color").getAsInt());
        assertTrue(sent.get("keepScreenOn").getAsBoolean() && !sent.get("isDefaultColor").getAsBoolean());
        assertFrame(settings, 38, settings.getBody());

        assertFrame(new GetDevicesAction(1), Commands.GET_DEVICES, "1");
        assertFrame(new ActivateAction(1), Commands.ACTIVATE_PROJECT, "1");
        assertFrame(new AssignTokenAction(1, "T0k"), 39, "1\0T0k");
        assertFrame(new GetProjectByTokenAction("T0k"), Commands.GET_PROJECT_BY_TOKEN, "T0k");
    }

    @Test
    public void widgetActions() {
        // The ids are written "1\0" + "6" because "\06" in a Java literal would be one octal
        // escape character, not a NUL followed by 6.
        assertFrame(new GetWidgetAction(1, 6), Commands.GET_WIDGET, "1\0" + "6");
        Widget knob = project.getWidget(4);
        assertFrame(new UpdateWidgetAction(1, knob), Commands.UPDATE_WIDGET, "1\0" + gson.toJson(knob, Widget.class));
        // A property change carries the project id, widget id, the property's name and its value.
        assertFrame(SetWidgetPropertyAction.newPropertyChangeAction(1, 3, WidgetProperty.URL, "http://cam"),
                Commands.SET_WIDGET_PROPERTY, "1\0" + "3\0URL\0http://cam");
        assertFrame(new DeviceSelectorUpdateAction(1, 2, 8), Commands.DEVICE_SELECTOR_UPDATE, "1\0" + "2\0" + "8");

        Menu menu = (Menu) project.getWidget(1);
        WriteValueAction write = WriteValueAction.obtain(menu, 1);
        // A hardware write starts with the "projectId-deviceId" target, here 1-7, then the pin
        // mark "vw", pin 3 and the value; for menu value 1 the body carries "2".
        assertFrame(write, Commands.HARDWARE, "1-7\0vw\0" + "3\0" + "2");
        // a direct device link drops the target pair
        byte[] direct = CommandHelper.get5BytesWithoutTargetHeaderHelper().getBytes(write);
        assertEquals("vw\0" + "3\0" + "2", new String(direct, 5, direct.length - 5, StandardCharsets.UTF_8));

        TileTemplate template = project.getDeviceTiles().getTemplateById(10);
        // The fixture template already lists device 7, so adding 8 gives [7, 8] and the update
        // carries both.
        template.addDeviceId(8);
        assertArrayEquals(new int[]{7, 8}, template.getDeviceIds());
        assertFrame(new UpdateDeviceTilesTemplateAction(1, 6, template), Commands.UPDATE_DEVICE_TILES_TEMPLATE,
                "1\0" + "6\0" + gson.toJson(template));
    }

    @Test
    public void deviceTagAndAppActions() {
        Device device = project.getDevice(7);
        String deviceJson = gson.toJson(device);
        assertFrame(new CreateDeviceAction(1, device), 42, "1\0" + deviceJson);
        assertFrame(new UpdateDeviceAction(1, device), 43, "1\0" + deviceJson);
        assertFrame(new GetProvisionTokenAction(1, device), 74, "1\0" + deviceJson);

        // The meta-field is parsed from JSON with no value key, so its value is null.
        MetaField room = gson.fromJson(json("{'id':2,'name':'Room','type':'Text'}"), MetaField.class);
        UpdateDeviceMetaFieldAction one = new UpdateDeviceMetaFieldAction(7, room);
        // the meta-field JSON keeps nulls, so a cleared value is sent as null
        assertFrame(one, 11, json("7\0{'value':null,'id':2,'name':'Room','type':'Text'}"));
        // The array form sends a JSON array; since no single field is meant, getMetaFieldId
        // reports -1.
        UpdateDeviceMetaFieldAction batch = new UpdateDeviceMetaFieldAction(7, new MetaField[]{room});
        assertFrame(batch, 11, json("7\0[{'value':null,'id':2,'name':'Room','type':'Text'}]"));
        assertEquals(-1, batch.getMetaFieldId());

        Tag tag = project.getTags().get(0);
        // Adding device 8 twice still leaves one 8, so tag device ids hold no duplicates; create
        // and update send the same body under commands 46 and 47.
        tag.addDeviceId(8);
        tag.addDeviceId(8);
        assertFrame(new UpdateTagAction(1, tag), 47, json("1\0{'id':1,'name':'All','deviceIds':[7,8]}"));
        assertFrame(new CreateTagAction(1, tag), 46, json("1\0{'id':1,'name':'All','deviceIds':[7,8]}"));

        String appJson = json("{'id':3,'name':'Remote','projectIds':[1]}");
        // The app JSON round-trips through Gson unchanged, so parsing and re-serializing keeps its
        // field order.
        assertFrame(new CreateAppAction(gson.fromJson(appJson, App.class)), 55, appJson);
        assertFrame(new UpdateAppAction(gson.fromJson(appJson, App.class)), 56, appJson);
    }

    @Test
    public void accountActionsSendSaltedHashes() {
        // Pins the hasher's output for password "ab" with salt "c", so any change to the hashing
        // shows up here.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                PasswordHasher.encryptPassword("ab", "c"));
        String hash = PasswordHasher.encryptPassword("secret", "me@x.com");
        // The email acts as the salt: the same password under another address hashes differently.
        assertNotEquals(hash, PasswordHasher.encryptPassword("secret", "you@x.com"));

        assertFrame(new LoginAction(" Me@X.com ", "secret", "fcm"), 2, "me@x.com\0" + hash + "\0Android\0" + "2.27.34\0fcm");
        assertFrame(new RegisterAction("ME@x.com", "secret", "fcm"), 1, "me@x.com\0" + hash + "\0fcm");
        // All three password-reset steps share command 81, with the first field naming the step;
        // the reset step hashes the new password with the lowercased email.
        assertFrame(ResetPasswordAction.start(" Me@X.com", "fcm"), 81, "start\0me@x.com\0fcm");
        assertFrame(ResetPasswordAction.verify("123"), 81, "verify\0" + "123");
        assertFrame(ResetPasswordAction.reset("123", "Me@x.com", "secret"), 81, "reset\0" + "123\0" + hash);
        assertFrame(new LogoutAction("session"), Commands.LOGOUT, "session");
        assertFrame(new DeleteAccountAction(), 95, null);
    }
}
