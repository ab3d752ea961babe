/*
 * Adds the project id to a server action, so replies can be tied to that project, and carries it
 * through a Parcel after the base fields.
 */
package com.zenbefen.android.model.protocol.action;

import android.os.Parcel;

import com.zenbefen.android.model.ServerAction;

/**
 * An action about one project; replies to it belong to that project.
 */
public abstract class ProjectServerAction extends ServerAction {

    private final int projectId;

    /**
     * The project id comes before the command code here, the reverse of DeviceServerAction's
     * order.
     */
    protected ProjectServerAction(int projectId, short actionId) {
        super(actionId);
        this.projectId = projectId;
    }

    protected ProjectServerAction(Parcel in) {
        super(in);
        // Must stay the last read, matching writeToParcel, which appends the project id after the
        // base fields.
        this.projectId = in.readInt();
    }

    public int getProjectId() {
        return projectId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(projectId);
    }
}
