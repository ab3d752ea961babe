package com.zenbefen.android.model.protocol.action.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.DeviceServerAction;
import com.zenbefen.android.model.widget.interfaces.Menu;

/**
 * Writes a widget's value to its pin on its target: a hardware message
 * "projectId-targetId\0<pin type>w\0pin\0value". Sent over a direct device link, the target pair
 * is dropped (CommandHelper's 5-byte helper).
 */
public class WriteValueAction extends DeviceServerAction {

    private final int widgetId;

    private WriteValueAction(int projectId, Menu menu) {
        super(Commands.HARDWARE, projectId, menu.getTargetId());
        this.widgetId = menu.getId();

        setBody(HardwareMessage.create(HardwareMessage.createTargetPair(projectId, menu.getTargetId()),
                HardwareMessage.createPinMark(menu.getPinType().pinTypeChar, HardwareMessage.WRITE),
                menu.getPin(), menu.getValue()));
    }

    /**
     * The menu must have a pin (isPinNotEmpty).
     */
    public static WriteValueAction obtain(Menu menu, int projectId) {
        return new WriteValueAction(projectId, menu);
    }

    public int getWidgetId() {
        return widgetId;
    }

    /* Parcelable */

    private WriteValueAction(Parcel in) {
        super(in);
        widgetId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(widgetId);
    }

    public static final Parcelable.Creator<WriteValueAction> CREATOR = new Parcelable.Creator<WriteValueAction>() {
        public WriteValueAction createFromParcel(Parcel in) {
            return new WriteValueAction(in);
        }

        public WriteValueAction[] newArray(int size) {
            return new WriteValueAction[size];
        }
    };
}
