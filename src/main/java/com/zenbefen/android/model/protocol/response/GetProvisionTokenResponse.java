package com.zenbefen.android.model.protocol.response;

import app.support.util.GsonFactory;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.Commands;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to GetProvisionTokenAction: the device the server created, with its id and token.
 * Made from the frame's body, it adds the device to its project in UserProfile.INSTANCE (in place
 * of one with the same id).
 */
public class GetProvisionTokenResponse extends ProjectServerResponse {

    private final Device device;

    public GetProvisionTokenResponse(int messageId, short code, int projectId) {
        super(messageId, code, Commands.GET_PROVISION_TOKEN, projectId);
        this.device = null;
    }

    /**
     * The body is the project id and the created device's JSON.
     */
    public GetProvisionTokenResponse(int messageId, String body) {
        super(messageId, OK, Commands.GET_PROVISION_TOKEN, projectIdOf(body));
        this.device = GsonFactory.getGson().fromJson(fields(body, 2)[1], Device.class);
        Project project = UserProfile.INSTANCE.getProjectById(getProjectId());
        if (project != null && device != null) {
            List<Device> devices = new ArrayList<>(project.getDevices());
            devices.remove(project.getDevice(device.getId()));
            devices.add(device);
            project.setDevices(devices);
        }
    }

    /**
     * -1 when the reply brought no device.
     */
    public int getDeviceId() {
        return device == null ? -1 : device.getId();
    }

    public String getToken() {
        return device == null ? null : device.getToken();
    }
}
