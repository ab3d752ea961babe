package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;

import java.util.List;

/**
 * The profile the server sends, asked for or on its own. Made from the frame's body, it loads the
 * profile into UserProfile.INSTANCE.
 */
public class LoadProfileResponse extends ServerResponse {

    private final List<Project> projects;

    /**
     * A failed load: no projects.
     */
    public LoadProfileResponse(int messageId, short code) {
        super(messageId, code, Commands.LOAD_PROFILE);
        this.projects = null;
    }

    /**
     * The body is the profile JSON, {"projects":[...]}.
     */
    public LoadProfileResponse(int messageId, String profileJson) {
        super(messageId, OK, Commands.LOAD_PROFILE);
        UserProfile.INSTANCE.load(profileJson);
        this.projects = UserProfile.INSTANCE.getProjects();
    }

    /**
     * The loaded projects; null when the load failed.
     */
    public List<Project> getProjects() {
        return projects;
    }
}
