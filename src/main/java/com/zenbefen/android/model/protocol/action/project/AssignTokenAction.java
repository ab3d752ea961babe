package com.zenbefen.android.model.protocol.action.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Gives the project the devices of the shared project a scanned token stands for; the body is the
 * project id and the token.
 */
public class AssignTokenAction extends ProjectServerAction {

    public AssignTokenAction(int projectId, String token) {
        super(projectId, Commands.ASSIGN_TOKEN);

        setBody(HardwareMessage.create(projectId, token));
    }

    /* Parcelable */

    private AssignTokenAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<AssignTokenAction> CREATOR = new Parcelable.Creator<AssignTokenAction>() {
        public AssignTokenAction createFromParcel(Parcel in) {
            return new AssignTokenAction(in);
        }

        public AssignTokenAction[] newArray(int size) {
            return new AssignTokenAction[size];
        }
    };
}
