/*
 * Builds the request that points a device selector widget at another device, and rebuilds it from
 * a Parcel. Only the command code, message id, body and project id go through the Parcel, so the
 * widget and device ids survive only inside the body.
 */
package com.zenbefen.android.model.protocol.action.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Points a device selector at another device; the body is the project id, the selector's widget
 * id and the device id.
 */
public class DeviceSelectorUpdateAction extends ProjectServerAction {

    public DeviceSelectorUpdateAction(int projectId, int widgetId, int deviceId) {
        super(projectId, Commands.DEVICE_SELECTOR_UPDATE);

        // The fields go in the order project id, widget id, device id; project 5, widget 12 and
        // device 3 give the body fields 5, 12 and 3.
        setBody(HardwareMessage.create(projectId, widgetId, deviceId));
    }

    /* Parcelable */

    private DeviceSelectorUpdateAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DeviceSelectorUpdateAction> CREATOR = new Parcelable.Creator<DeviceSelectorUpdateAction>() {
        public DeviceSelectorUpdateAction createFromParcel(Parcel in) {
            return new DeviceSelectorUpdateAction(in);
        }

        public DeviceSelectorUpdateAction[] newArray(int size) {
            return new DeviceSelectorUpdateAction[size];
        }
    };
}
