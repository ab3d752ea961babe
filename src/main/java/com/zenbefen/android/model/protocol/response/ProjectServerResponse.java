package com.zenbefen.android.model.protocol.response;

import app.support.util.IdUtils;

import com.zenbefen.android.model.protocol.HardwareMessage;
import com.zenbefen.android.model.protocol.ServerResponse;

import java.util.Arrays;

/**
 * A reply about one project: the status reply to a project action (the project id comes from the
 * action), or a frame whose body starts with the project id.
 */
public class ProjectServerResponse extends ServerResponse {

    private final int projectId;

    public ProjectServerResponse(int messageId, short code, short actionId, int projectId) {
        super(messageId, code, actionId);
        this.projectId = projectId;
    }

    @Override
    public int getProjectId() {
        return projectId;
    }

    /**
     * The body's '\0'-separated fields, exactly count of them: the last keeps any further
     * separators, and missing ones are empty.
     */
    protected static String[] fields(String body, int count) {
        String[] fields = Arrays.copyOf((body == null ? "" : body).split(HardwareMessage.BODY_SEPARATOR, count), count);
        for (int i = 0; i < count; i++) {
            if (fields[i] == null) {
                fields[i] = "";
            }
        }
        return fields;
    }

    /**
     * The project id the body starts with, or -1.
     */
    protected static int projectIdOf(String body) {
        return IdUtils.parseId(fields(body, 2)[0]);
    }
}
