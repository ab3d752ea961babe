package com.zenbefen.android.model.protocol.action.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Activates the project, so its devices' data flows to the app; the body is the project id.
 */
public class ActivateAction extends ProjectServerAction {

    public ActivateAction(int projectId) {
        super(projectId, Commands.ACTIVATE_PROJECT);

        setBody(String.valueOf(projectId));
    }

    /* Parcelable */

    private ActivateAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ActivateAction> CREATOR = new Parcelable.Creator<ActivateAction>() {
        public ActivateAction createFromParcel(Parcel in) {
            return new ActivateAction(in);
        }

        public ActivateAction[] newArray(int size) {
            return new ActivateAction[size];
        }
    };
}
