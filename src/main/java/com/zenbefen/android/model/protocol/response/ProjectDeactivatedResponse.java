package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.Commands;

/**
 * The server's notice that a project was deactivated. Made from the frame's body (the project id),
 * it marks the project inactive in UserProfile.INSTANCE.
 */
public class ProjectDeactivatedResponse extends ProjectServerResponse {

    public ProjectDeactivatedResponse(int messageId, String body) {
        super(messageId, OK, Commands.DEACTIVATE_PROJECT, projectIdOf(body));
        Project project = UserProfile.INSTANCE.getProjectById(getProjectId());
        if (project != null) {
            project.setActive(false);
        }
    }
}
