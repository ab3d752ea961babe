/*
 * Holds just the message id and status code under LOGIN, with no body and no project id.
 */
package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;

/**
 * The status reply to LoginAction.
 */
public class LoginResponse extends ServerResponse {

    public LoginResponse(int messageId, short code) {
        super(messageId, code, Commands.LOGIN);
    }
}
