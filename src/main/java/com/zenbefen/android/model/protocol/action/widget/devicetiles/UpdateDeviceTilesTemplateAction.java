package com.zenbefen.android.model.protocol.action.widget.devicetiles;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;

/**
 * Saves one tile template of a device tiles widget (with the devices that use it); the body is the
 * project id, the widget id and the template JSON. The server gives each new device of the
 * template a tile.
 */
public class UpdateDeviceTilesTemplateAction extends ProjectServerAction {

    public UpdateDeviceTilesTemplateAction(int projectId, int widgetId, TileTemplate template) {
        super(projectId, Commands.UPDATE_DEVICE_TILES_TEMPLATE);

        setBody(HardwareMessage.create(projectId, widgetId, GsonFactory.getGson().toJson(template, TileTemplate.class)));
    }

    /* Parcelable */

    private UpdateDeviceTilesTemplateAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UpdateDeviceTilesTemplateAction> CREATOR = new Parcelable.Creator<UpdateDeviceTilesTemplateAction>() {
        public UpdateDeviceTilesTemplateAction createFromParcel(Parcel in) {
            return new UpdateDeviceTilesTemplateAction(in);
        }

        public UpdateDeviceTilesTemplateAction[] newArray(int size) {
            return new UpdateDeviceTilesTemplateAction[size];
        }
    };
}
