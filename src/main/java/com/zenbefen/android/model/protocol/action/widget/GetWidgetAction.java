package com.zenbefen.android.model.protocol.action.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Asks for the server's copy of one widget; the body is the project id and the widget id. The
 * reply carries the widget JSON (GetWidgetResponse).
 */
public class GetWidgetAction extends ProjectServerAction {

    private final int widgetId;

    public GetWidgetAction(int projectId, int widgetId) {
        super(projectId, Commands.GET_WIDGET);
        this.widgetId = widgetId;

        setBody(HardwareMessage.create(projectId, widgetId));
    }

    public int getWidgetId() {
        return widgetId;
    }

    /* Parcelable */

    private GetWidgetAction(Parcel in) {
        super(in);
        widgetId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(widgetId);
    }

    public static final Parcelable.Creator<GetWidgetAction> CREATOR = new Parcelable.Creator<GetWidgetAction>() {
        public GetWidgetAction createFromParcel(Parcel in) {
            return new GetWidgetAction(in);
        }

        public GetWidgetAction[] newArray(int size) {
            return new GetWidgetAction[size];
        }
    };
}
