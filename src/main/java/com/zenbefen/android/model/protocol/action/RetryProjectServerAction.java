package com.zenbefen.android.model.protocol.action;

import android.os.Parcel;

/**
 * A project action that stays right when it is sent again unchanged (it carries the whole state
 * it sets), so it may be resent when the connection drops before its reply comes.
 */
public abstract class RetryProjectServerAction extends ProjectServerAction {

    protected RetryProjectServerAction(int projectId, short actionId) {
        super(projectId, actionId);
    }

    protected RetryProjectServerAction(Parcel in) {
        super(in);
    }
}
