package com.zenbefen.android.model.protocol.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;

/**
 * Ends the session on the server. The body is the session token (empty when there is none).
 */
public class LogoutAction extends ServerAction {

    public LogoutAction(String sessionToken) {
        super(Commands.LOGOUT);

        setBody(sessionToken);
    }

    /* Parcelable */

    private LogoutAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LogoutAction> CREATOR = new Parcelable.Creator<LogoutAction>() {
        public LogoutAction createFromParcel(Parcel in) {
            return new LogoutAction(in);
        }

        public LogoutAction[] newArray(int size) {
            return new LogoutAction[size];
        }
    };
}
