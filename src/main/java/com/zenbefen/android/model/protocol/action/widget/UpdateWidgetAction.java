/*
 * Builds the request that saves a whole widget, with the project id and the widget's JSON as its
 * body, and rebuilds it from a Parcel, where only the base fields and the project id are kept.
 */
package com.zenbefen.android.model.protocol.action.widget;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;
import com.zenbefen.android.model.widget.Widget;

/**
 * Saves one widget as a whole; the body is the project id and the widget JSON.
 */
public class UpdateWidgetAction extends ProjectServerAction {

    public UpdateWidgetAction(int projectId, Widget widget) {
        super(projectId, Commands.UPDATE_WIDGET);

        // The widget is turned into JSON here, when the action is made, so changes made to the
        // widget afterwards are not in the body.
        setBody(HardwareMessage.create(projectId, GsonFactory.getGson().toJson(widget, Widget.class)));
    }

    /* Parcelable */

    private UpdateWidgetAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UpdateWidgetAction> CREATOR = new Parcelable.Creator<UpdateWidgetAction>() {
        public UpdateWidgetAction createFromParcel(Parcel in) {
            return new UpdateWidgetAction(in);
        }

        public UpdateWidgetAction[] newArray(int size) {
            return new UpdateWidgetAction[size];
        }
    };
}
