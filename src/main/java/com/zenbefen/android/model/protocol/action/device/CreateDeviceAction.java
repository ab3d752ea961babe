/*
 * Builds a project-scoped request that sends a device under command code 42. The device is
 * serialised to JSON with the shared Gson instance. The base class gets the project id and code,
 * and the body gets the project id and the JSON. The Parcel constructor and CREATOR rebuild the
 * action from base-class state only.
 */
package com.zenbefen.android.model.protocol.action.device;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

public class CreateDeviceAction extends ProjectServerAction {

    public CreateDeviceAction(int projectId, Device device) {
        // ProjectServerAction takes the id before the command code. projectId is also put at the
        // front of the body below.
        super(projectId, (short) 42);

        setBody(HardwareMessage.create(projectId, GsonFactory.getGson().toJson(device)));
    }

    /* Parcelable */

    private CreateDeviceAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CreateDeviceAction> CREATOR = new Parcelable.Creator<CreateDeviceAction>() {
        public CreateDeviceAction createFromParcel(Parcel in) {
            return new CreateDeviceAction(in);
        }

        public CreateDeviceAction[] newArray(int size) {
            return new CreateDeviceAction[size];
        }
    };

}
