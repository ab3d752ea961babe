/*
 * Serialises a whole project to JSON and sends it as a create request keyed by the project's own
 * id. There are two body shapes: plain JSON, or the JSON behind a literal "no_token" marker when
 * the onlyMeta flag is set. The class has no fields of its own, so its parcel overrides only defer
 * to the base class.
 */
package com.zenbefen.android.model.protocol.action.project;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.action.ProjectServerAction;

/**
 * Creates a project under command code 21. The project id goes to the base class.
 */
public final class CreateProjectAction extends ProjectServerAction {

    public CreateProjectAction(Project project) {
        super(project.getId(), Commands.CREATE_PROJECT);

        setBody(GsonFactory.getGson().toJson(project));
    }

    public CreateProjectAction(Project project, boolean onlyMeta) {
        super(project.getId(), Commands.CREATE_PROJECT);

        // With onlyMeta true the body is HardwareMessage.create("no_token", json). With false it
        // is identical to the body the one-argument constructor builds.
        if (onlyMeta) {
            setBody(HardwareMessage.create("no_token", GsonFactory.getGson().toJson(project)));
        } else {
            setBody(GsonFactory.getGson().toJson(project));
        }
    }

    /* Parcelable */

    private CreateProjectAction(Parcel in) {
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

    public static final Parcelable.Creator<CreateProjectAction> CREATOR = new Parcelable.Creator<CreateProjectAction>() {
        public CreateProjectAction createFromParcel(Parcel in) {
            return new CreateProjectAction(in);
        }

        public CreateProjectAction[] newArray(int size) {
            return new CreateProjectAction[size];
        }
    };
}
