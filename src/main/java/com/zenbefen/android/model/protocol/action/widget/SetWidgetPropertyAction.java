/*
 * Builds the request that sets one widget property, and rebuilds it from a Parcel. Callers go
 * through newPropertyChangeAction, which assembles the body, while the private constructor only
 * stores it. The widget id is kept beside the body and written to the Parcel after the project id.
 */
package com.zenbefen.android.model.protocol.action.widget;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.enums.WidgetProperty;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Changes one property of a widget; the body is the project id, the widget id, the property name
 * and the new value.
 */
public class SetWidgetPropertyAction extends ProjectServerAction {

    private final int widgetId;

    private SetWidgetPropertyAction(int projectId, int widgetId, String body) {
        super(projectId, Commands.SET_WIDGET_PROPERTY);
        this.widgetId = widgetId;

        setBody(body);
    }

    /**
     * The enum constant's name is sent as the property, so URL with value v gives the fields
     * project id, widget id, "URL", v.
     */
    public static SetWidgetPropertyAction newPropertyChangeAction(int projectId, int widgetId, WidgetProperty property, String value) {
        return new SetWidgetPropertyAction(projectId, widgetId,
                HardwareMessage.create(projectId, widgetId, property.name(), value));
    }

    public int getWidgetId() {
        return widgetId;
    }

    /* Parcelable */

    private SetWidgetPropertyAction(Parcel in) {
        super(in);
        // Read last, matching writeToParcel, which writes the widget id after the base fields and
        // the project id.
        widgetId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(widgetId);
    }

    public static final Parcelable.Creator<SetWidgetPropertyAction> CREATOR = new Parcelable.Creator<SetWidgetPropertyAction>() {
        public SetWidgetPropertyAction createFromParcel(Parcel in) {
            return new SetWidgetPropertyAction(in);
        }

        public SetWidgetPropertyAction[] newArray(int size) {
            return new SetWidgetPropertyAction[size];
        }
    };
}
