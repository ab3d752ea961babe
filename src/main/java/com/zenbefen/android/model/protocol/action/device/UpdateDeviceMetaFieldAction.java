/*
 * Sends one meta field, or an array of them, for a device under command code 11, using the
 * meta-field Gson instance rather than the general one. It extends ServerAction directly and keeps
 * deviceId and metaFieldId itself. When parcelled, it writes them after the base-class state and
 * reads them back in the same order.
 */
package com.zenbefen.android.model.protocol.action.device;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.device.MetaField;
import com.zenbefen.android.model.protocol.HardwareMessage;

public class UpdateDeviceMetaFieldAction extends ServerAction {

    //device id
    private int deviceId;
    //metafield id
    private int metaFieldId;

    public int getDeviceId() {
        return deviceId;
    }

    public int getMetaFieldId() {
        return metaFieldId;
    }

    public UpdateDeviceMetaFieldAction(int deviceId, MetaField metaField) {
        super((short) 11);
        this.deviceId = deviceId;
        this.metaFieldId = metaField.getId();

        setBody(HardwareMessage.create(deviceId, GsonFactory.getMetaFieldGson().toJson(metaField)));
    }

    public UpdateDeviceMetaFieldAction(int deviceId, MetaField[] metaFields) {
        super((short) 11);
        this.deviceId = deviceId;
        // -1 marks the array form, where no single meta field id applies, so callers of
        // getMetaFieldId must allow for it.
        this.metaFieldId = -1;

        setBody(HardwareMessage.create(deviceId, GsonFactory.getMetaFieldGson().toJson(metaFields)));
    }

    /* Parcelable */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first and the two ints after it. The Parcel constructor reads them in
        // this same order, so any reordering here must be mirrored there.
        super.writeToParcel(dest, flags);
        dest.writeInt(deviceId);
        dest.writeInt(metaFieldId);
    }

    private UpdateDeviceMetaFieldAction(Parcel in) {
        super(in);
        deviceId = in.readInt();
        metaFieldId = in.readInt();
    }

    public static final Parcelable.Creator<UpdateDeviceMetaFieldAction> CREATOR = new Parcelable.Creator<UpdateDeviceMetaFieldAction>() {
        public UpdateDeviceMetaFieldAction createFromParcel(Parcel in) {
            return new UpdateDeviceMetaFieldAction(in);
        }

        public UpdateDeviceMetaFieldAction[] newArray(int size) {
            return new UpdateDeviceMetaFieldAction[size];
        }
    };

}
