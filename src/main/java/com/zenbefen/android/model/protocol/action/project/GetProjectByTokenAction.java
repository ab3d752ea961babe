package com.zenbefen.android.model.protocol.action.project;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;

/**
 * Asks for the shared project a scanned token stands for; the body is the token. The reply carries
 * the project JSON (GetProjectByTokenResponse).
 */
public class GetProjectByTokenAction extends ServerAction {

    public GetProjectByTokenAction(String token) {
        super(Commands.GET_PROJECT_BY_TOKEN);

        setBody(token);
    }

    /* Parcelable */

    private GetProjectByTokenAction(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GetProjectByTokenAction> CREATOR = new Parcelable.Creator<GetProjectByTokenAction>() {
        public GetProjectByTokenAction createFromParcel(Parcel in) {
            return new GetProjectByTokenAction(in);
        }

        public GetProjectByTokenAction[] newArray(int size) {
            return new GetProjectByTokenAction[size];
        }
    };
}
