/*
 * Builds the request that deletes the signed-in account, which has no body, and rebuilds it from a
 * Parcel when Android passes it between components.
 */
package com.zenbefen.android.model.protocol.action;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;

/**
 * Deletes the signed-in account with all its data. No body.
 */
public class DeleteAccountAction extends ServerAction {

    public DeleteAccountAction() {
        super(Commands.DELETE_ACCOUNT);
    }

    /* Parcelable */

    private DeleteAccountAction(Parcel in) {
        // Restores the command code, message id and body as they were written; no new message id
        // is drawn, so the rebuilt copy still matches the original's reply.
        super(in);
    }

    public static final Parcelable.Creator<DeleteAccountAction> CREATOR = new Parcelable.Creator<DeleteAccountAction>() {
        public DeleteAccountAction createFromParcel(Parcel in) {
            return new DeleteAccountAction(in);
        }

        public DeleteAccountAction[] newArray(int size) {
            return new DeleteAccountAction[size];
        }
    };
}
