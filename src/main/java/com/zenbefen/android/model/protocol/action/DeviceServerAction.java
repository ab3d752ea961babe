/*
 * Adds a project id and a device id to a server action and carries both through a Parcel after the
 * base fields; each subclass sets its own body.
 */
package com.zenbefen.android.model.protocol.action;

import android.os.Parcel;

import com.zenbefen.android.model.ServerAction;

/**
 * An action aimed at one device of a project.
 */
public abstract class DeviceServerAction extends ServerAction {

    private final int projectId;
    private final int deviceId;

    protected DeviceServerAction(short actionId, int projectId, int deviceId) {
        super(actionId);
        this.projectId = projectId;
        this.deviceId = deviceId;
    }

    protected DeviceServerAction(Parcel in) {
        super(in);
        // Read after the base fields and in the same order writeToParcel writes them; swapping
        // these two reads would swap the ids.
        this.projectId = in.readInt();
        this.deviceId = in.readInt();
    }

    public int getProjectId() {
        return projectId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(projectId);
        out.writeInt(deviceId);
    }
}
