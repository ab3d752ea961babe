/*
 * Sends a full project as JSON in a save request through the retrying project base class. Before
 * serialising, it stamps the caller's Project with the current time, so the object passed in is
 * itself changed. Its parcel overrides add nothing beyond the base class.
 */
package com.zenbefen.android.model.protocol.action.project;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.action.RetryProjectServerAction;

public final class SaveProjectAction extends RetryProjectServerAction {

    public SaveProjectAction(Project project) {
        super(project.getId(), Commands.SAVE_PROJECT);

        // The stamp must be set before toJson so that the JSON carries the new updatedAt. The
        // value is wall-clock milliseconds since the epoch.
        project.setUpdatedAt(System.currentTimeMillis());
        setBody(GsonFactory.getGson().toJson(project));
    }

    /* Parcelable */

    private SaveProjectAction(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    public static final Parcelable.Creator<SaveProjectAction> CREATOR = new Parcelable.Creator<SaveProjectAction>() {
        public SaveProjectAction createFromParcel(Parcel in) {
            return new SaveProjectAction(in);
        }

        public SaveProjectAction[] newArray(int size) {
            return new SaveProjectAction[size];
        }
    };
}
