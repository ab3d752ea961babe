/*
 * Takes the activated project's id from the caller instead of parsing it from a body, and changes
 * no profile state.
 */
package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.protocol.Commands;

/**
 * The status reply to ActivateAction.
 */
public class ProjectActivatedResponse extends ProjectServerResponse {

    public ProjectActivatedResponse(int messageId, short code, int projectId) {
        super(messageId, code, Commands.ACTIVATE_PROJECT, projectId);
    }
}
