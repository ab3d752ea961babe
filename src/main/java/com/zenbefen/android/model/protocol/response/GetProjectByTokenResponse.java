package com.zenbefen.android.model.protocol.response;

import app.support.util.GsonFactory;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;

/**
 * The reply to GetProjectByTokenAction: the shared project the token stands for. It is not added
 * to the profile; the caller creates it as a project of its own.
 */
public class GetProjectByTokenResponse extends ServerResponse {

    private final Project project;

    public GetProjectByTokenResponse(int messageId, short code) {
        super(messageId, code, Commands.GET_PROJECT_BY_TOKEN);
        this.project = null;
    }

    /**
     * The body is the project JSON; an empty body means the token stands for no project.
     */
    public GetProjectByTokenResponse(int messageId, String projectJson) {
        super(messageId, OK, Commands.GET_PROJECT_BY_TOKEN);
        this.project = GsonFactory.getGson().fromJson(projectJson, Project.class);
    }

    /**
     * The project, or null.
     */
    public Project getObjectBody() {
        return project;
    }
}
