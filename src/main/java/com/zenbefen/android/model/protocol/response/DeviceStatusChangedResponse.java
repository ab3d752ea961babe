package com.zenbefen.android.model.protocol.response;

import app.support.util.IdUtils;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.protocol.Commands;

/**
 * The server's notice that a device came online or went offline. Made from the frame's body, it
 * sets the device's status in UserProfile.INSTANCE, stamped with the time it arrived.
 */
public class DeviceStatusChangedResponse extends ProjectServerResponse {

    private final int deviceId;
    private final boolean online;

    /**
     * The body is the project id, the device id and the status name (ONLINE or OFFLINE).
     */
    public DeviceStatusChangedResponse(int messageId, String body) {
        super(messageId, OK, Commands.DEVICE_STATUS_CHANGED, projectIdOf(body));
        String[] fields = fields(body, 3);
        this.deviceId = IdUtils.parseId(fields[1]);
        this.online = Status.ONLINE.name().equals(fields[2]);
        Device device = UserProfile.INSTANCE.getDevice(getProjectId(), deviceId);
        if (device != null) {
            device.setStatus(online ? Status.ONLINE : Status.OFFLINE, System.currentTimeMillis());
        }
    }

    public int getDeviceId() {
        return deviceId;
    }

    public boolean isOnline() {
        return online;
    }
}
