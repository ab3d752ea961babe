/*
 * Builds the server action that carries a whole App as JSON from the shared Gson instance, under
 * the fixed action id 56. The Parcel constructor and CREATOR rebuild it from a Parcel by passing
 * it to ServerAction's constructor.
 */
package com.zenbefen.android.model.protocol.action.app;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.App;
import com.zenbefen.android.model.ServerAction;

public class UpdateAppAction extends ServerAction {

    public static final Parcelable.Creator<UpdateAppAction> CREATOR = new Parcelable.Creator<UpdateAppAction>() {

        @Override
        public UpdateAppAction createFromParcel(Parcel parcel) {
            return new UpdateAppAction(parcel);
        }

        @Override
        public UpdateAppAction[] newArray(int size) {
            return new UpdateAppAction[size];
        }

    };

    private UpdateAppAction(Parcel source) {
        super(source);
    }

    public UpdateAppAction(App app) {
        super((short) 56);
        // The JSON is produced once here, so later changes to app do not reach the body.
        setBody(GsonFactory.getGson().toJson(app));
    }
}
