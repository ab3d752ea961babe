/*
 * Sends an edited tag to the server under Commands.UPDATE_TAG, scoped to the given project. The
 * body is the project id combined with the tag's JSON from the shared Gson instance. The tag
 * create request uses the same shape, so only the command code tells the two apart. Parcelling is
 * left to the base class.
 */
package com.zenbefen.android.model.protocol.action.tag;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Tag;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

public class UpdateTagAction extends ProjectServerAction {

    public UpdateTagAction(int projectId, Tag tag) {
        super(projectId, Commands.UPDATE_TAG);

        setBody(HardwareMessage.create(projectId, GsonFactory.getGson().toJson(tag)));
    }

    /* Parcelable */

    private UpdateTagAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UpdateTagAction> CREATOR = new Parcelable.Creator<UpdateTagAction>() {
        public UpdateTagAction createFromParcel(Parcel in) {
            return new UpdateTagAction(in);
        }

        public UpdateTagAction[] newArray(int size) {
            return new UpdateTagAction[size];
        }
    };

}
