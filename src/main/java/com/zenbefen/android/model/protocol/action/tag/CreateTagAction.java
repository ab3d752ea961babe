/*
 * Wraps a tag as a project-scoped create request. The tag is serialised with the shared Gson
 * instance and the body is built by HardwareMessage.create. No state of its own is kept, so the
 * private Parcel constructor and CREATOR only restore what ProjectServerAction wrote.
 */
package com.zenbefen.android.model.protocol.action.tag;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Tag;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Creates a tag under command code 46. The body is projectId followed by the tag JSON.
 */
public class CreateTagAction extends ProjectServerAction {

    public CreateTagAction(int projectId, Tag tag) {
        super(projectId, (short) 46);

        setBody(HardwareMessage.create(projectId, GsonFactory.getGson().toJson(tag)));
    }

    /* Parcelable */

    private CreateTagAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CreateTagAction> CREATOR = new Parcelable.Creator<CreateTagAction>() {
        public CreateTagAction createFromParcel(Parcel in) {
            return new CreateTagAction(in);
        }

        public CreateTagAction[] newArray(int size) {
            return new CreateTagAction[size];
        }
    };

}
