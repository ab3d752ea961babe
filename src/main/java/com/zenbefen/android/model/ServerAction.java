package com.zenbefen.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request to the server: a command code, a message id the reply carries back, and a body whose
 * fields are separated by '\0'. Each action gets the next message id (1..65535) when it is made.
 */
public abstract class ServerAction implements Parcelable {

    private static final AtomicInteger lastId = new AtomicInteger();

    private final short actionId;
    private final int id;
    private String body;

    protected ServerAction(short actionId) {
        this.actionId = actionId;
        this.id = lastId.updateAndGet(last -> last >= 0xFFFF ? 1 : last + 1);
    }

    protected ServerAction(Parcel in) {
        this.actionId = (short) in.readInt();
        this.id = in.readInt();
        this.body = in.readString();
    }

    public short getActionId() {
        return actionId;
    }

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(actionId);
        out.writeInt(id);
        out.writeString(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
