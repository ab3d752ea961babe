package com.zenbefen.android.model.protocol.response;

import static com.zenbefen.android.model.Profiles.PROFILE;
import static com.zenbefen.android.model.Profiles.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.widget.interfaces.DeviceSelector;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ResponsesTest {

    private Project project;

    @Before
    public void loadProfile() {
        UserProfile.INSTANCE.load(PROFILE);
        project = UserProfile.INSTANCE.getProjectById(1);
    }

    @Test
    public void dataFramesUpdateTheProfile() {
        List<Device> shown = project.getDevices();
        GetDevicesResponse devices = new GetDevicesResponse(9, json("1\0[{'id':8,'name':'Fan','status':'ONLINE'}]"));
        assertEquals(Commands.GET_DEVICES, devices.getActionId());
        assertEquals(1, devices.getProjectId());
        assertEquals(Status.ONLINE, project.getDevice(8).getStatus());
        assertFalse(project.containsDevice(7));
        // the list handed out before is left as it was, for the device list's diff
        assertEquals(2, shown.size());

        GetWidgetResponse widget = new GetWidgetResponse(9, json("1\0{'id':2,'type':'DEVICE_SELECTOR','value':'8'}"));
        assertEquals(2, widget.getWidgetId());
        assertEquals(8, ((DeviceSelector) project.getWidget(2)).getSelectedDeviceId());

        GetProvisionTokenResponse token = new GetProvisionTokenResponse(9,
                json("1\0{'id':9,'name':'New Device','boardType':'Generic Board','token':'t9'}"));
        assertEquals(9, token.getDeviceId());
        assertEquals("t9", token.getToken());
        assertEquals("t9", UserProfile.INSTANCE.getDevice(1, 9).getToken());

        DeviceStatusChangedResponse offline = new DeviceStatusChangedResponse(0, "1\0" + "8\0OFFLINE");
        assertEquals(8, offline.getDeviceId());
        assertFalse(offline.isOnline());
        assertEquals(Status.OFFLINE, project.getDevice(8).getStatus());
        assertTrue(project.getDevice(8).getLastUpdateTime() > 0);

        project.setActive(true);
        assertEquals(1, new ProjectDectivatedResponse(0, "1").getProjectId());
        assertFalse(project.isActive());
    }

    @Test
    public void sharedProjectIsNotAddedToTheProfile() {
        GetProjectByTokenResponse shared = new GetProjectByTokenResponse(4, json("{'id':40,'name':'Shared','widgets':[]}"));
        assertEquals("Shared", shared.getObjectBody().getName());
        assertNull(UserProfile.INSTANCE.getProjectById(40));
        assertNull(new GetProjectByTokenResponse(4, "").getObjectBody());
        assertNull(new GetProjectByTokenResponse(4, (short) 3).getObjectBody());
    }

    @Test
    public void statusRepliesAndBadBodies() {
        GetWidgetResponse failed = new GetWidgetResponse(3, (short) 500, 1, 6);
        assertFalse(failed.isSuccess());
        assertEquals(1, failed.getProjectId());
        assertEquals(6, failed.getWidgetId());
        LoadProfileResponse noProfile = new LoadProfileResponse(3, (short) 500);
        assertNull(noProfile.getProjects());
        assertEquals(-1, noProfile.getProjectId());

        // a body for a project the profile lacks, or with no fields, changes nothing
        List<Device> before = project.getDevices();
        assertEquals(3, new GetDevicesResponse(9, json("3\0[{'id':1}]")).getProjectId());
        assertEquals(-1, new GetDevicesResponse(9, "garbage").getProjectId());
        assertSame(before, project.getDevices());
        try {
            new GetDevicesResponse(9, "1\0[{not json");
            throw new AssertionError("a broken device list must not be taken");
        } catch (JsonSyntaxException expected) {
            assertSame(before, project.getDevices());
        }
    }
}
