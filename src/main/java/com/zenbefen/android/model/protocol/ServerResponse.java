package com.zenbefen.android.model.protocol;

/**
 * The server's reply to an action, or a message the server sends on its own: the action code, the
 * message id of the request it answers, and a status code (200 is success). A response that
 * belongs to no project reports project id -1.
 */
public class ServerResponse {

    public static final short OK = 200;

    private final int messageId;
    private final short code;
    private short actionId;

    public ServerResponse(int messageId, short code, short actionId) {
        this.messageId = messageId;
        this.code = code;
        this.actionId = actionId;
    }

    public int getMessageId() {
        return messageId;
    }

    public short getCode() {
        return code;
    }

    public short getActionId() {
        return actionId;
    }

    public void setActionId(short actionId) {
        this.actionId = actionId;
    }

    public boolean isSuccess() {
        return code == OK;
    }

    public int getProjectId() {
        return -1;
    }

    /**
     * Hands the response back once it has been dispatched; pooled subclasses reuse it.
     */
    public void release() {
    }
}
