/*
 * Sends an edited device back to the server through DeviceServerAction, which receives the command
 * code, the project id and the device id, in that order. The body repeats the project id ahead of
 * the device JSON. Parcelling relies entirely on the base class.
 */
package com.zenbefen.android.model.protocol.action.device;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.DeviceServerAction;

public class UpdateDeviceAction extends DeviceServerAction {

    public UpdateDeviceAction(int projectId, Device device) {
        // device must be non-null because its id is read here before the body is built.
        super(Commands.UPDATE_DEVICE, projectId, device.getId());

        setBody(HardwareMessage.create(projectId, GsonFactory.getGson().toJson(device)));
    }

    /* Parcelable */

    private UpdateDeviceAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UpdateDeviceAction> CREATOR = new Parcelable.Creator<UpdateDeviceAction>() {
        public UpdateDeviceAction createFromParcel(Parcel in) {
            return new UpdateDeviceAction(in);
        }

        public UpdateDeviceAction[] newArray(int size) {
            return new UpdateDeviceAction[size];
        }
    };

}
