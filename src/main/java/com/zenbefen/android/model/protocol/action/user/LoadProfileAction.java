/*
 * Builds the request for the signed-in user's profile, which has no body, and rebuilds it from a
 * Parcel; the reply's body is the profile JSON that UserProfile.load reads.
 */
package com.zenbefen.android.model.protocol.action.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;

/**
 * Asks for the signed-in user's profile; the server answers with a load-profile frame. No body.
 */
public class LoadProfileAction extends ServerAction {

    public LoadProfileAction() {
        super(Commands.LOAD_PROFILE);
    }

    /* Parcelable */

    private LoadProfileAction(Parcel in) {
        // Keeps the message id read from the Parcel instead of drawing a new one, so the rebuilt
        // copy still matches the reply.
        super(in);
    }

    public static final Parcelable.Creator<LoadProfileAction> CREATOR = new Parcelable.Creator<LoadProfileAction>() {
        public LoadProfileAction createFromParcel(Parcel in) {
            return new LoadProfileAction(in);
        }

        public LoadProfileAction[] newArray(int size) {
            return new LoadProfileAction[size];
        }
    };
}
