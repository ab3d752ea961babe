package com.zenbefen.android.model.protocol.action.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Asks for the project's devices; the body is the project id. The reply is a GET_DEVICES frame
 * with the device list (GetDevicesResponse).
 */
public class GetDevicesAction extends ProjectServerAction {

    public GetDevicesAction(int projectId) {
        super(projectId, Commands.GET_DEVICES);

        setBody(String.valueOf(projectId));
    }

    /* Parcelable */

    private GetDevicesAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetDevicesAction> CREATOR = new Parcelable.Creator<GetDevicesAction>() {
        public GetDevicesAction createFromParcel(Parcel in) {
            return new GetDevicesAction(in);
        }

        public GetDevicesAction[] newArray(int size) {
            return new GetDevicesAction[size];
        }
    };
}
