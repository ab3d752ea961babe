package com.zenbefen.android.model.protocol.response;

import app.support.util.GsonFactory;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.Commands;

import java.util.Arrays;

/**
 * A project's device list from the server, asked for with GetDevicesAction or sent on its own.
 * Made from the frame's body, it replaces the devices of that project in UserProfile.INSTANCE.
 */
public class GetDevicesResponse extends ProjectServerResponse {

    public GetDevicesResponse(int messageId, short code, int projectId) {
        super(messageId, code, Commands.GET_DEVICES, projectId);
    }

    /**
     * The body is the project id and the JSON array of its devices.
     */
    public GetDevicesResponse(int messageId, String body) {
        super(messageId, OK, Commands.GET_DEVICES, projectIdOf(body));
        Device[] devices = GsonFactory.getGson().fromJson(fields(body, 2)[1], Device[].class);
        Project project = UserProfile.INSTANCE.getProjectById(getProjectId());
        if (project != null && devices != null) {
            project.setDevices(Arrays.asList(devices));
        }
    }
}
