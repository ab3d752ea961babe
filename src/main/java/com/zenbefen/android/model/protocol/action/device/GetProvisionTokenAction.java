/*
 * Wraps a device as a provisioning-token request under Commands.GET_PROVISION_TOKEN, with a body
 * that combines the project id and the device's Gson JSON. It adds no fields, so parcelling relies
 * entirely on the base class.
 */
package com.zenbefen.android.model.protocol.action.device;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

public class GetProvisionTokenAction extends ProjectServerAction {

    public GetProvisionTokenAction(int projectId, Device device) {
        super(projectId, Commands.GET_PROVISION_TOKEN);

        // The whole device is serialised, not just its id, so every field Gson writes for Device
        // is sent.
        setBody(HardwareMessage.create(projectId, GsonFactory.getGson().toJson(device)));
    }

    /* Parcelable */

    private GetProvisionTokenAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetProvisionTokenAction> CREATOR = new Parcelable.Creator<GetProvisionTokenAction>() {
        public GetProvisionTokenAction createFromParcel(Parcel in) {
            return new GetProvisionTokenAction(in);
        }

        public GetProvisionTokenAction[] newArray(int size) {
            return new GetProvisionTokenAction[size];
        }
    };

}
