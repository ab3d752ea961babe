/*
 * Builds the server action that carries a whole App as JSON from the shared Gson instance, under
 * the fixed action id 55. The Parcel constructor and CREATOR rebuild it from a Parcel by passing
 * it to ServerAction's constructor.
 */
package com.zenbefen.android.model.protocol.action.app;

import app.support.util.GsonFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.App;
import com.zenbefen.android.model.ServerAction;

public class CreateAppAction extends ServerAction {

    public static final Parcelable.Creator<CreateAppAction> CREATOR = new Parcelable.Creator<CreateAppAction>() {

        @Override
        public CreateAppAction createFromParcel(Parcel parcel) {
            return new CreateAppAction(parcel);
        }

        @Override
        public CreateAppAction[] newArray(int size) {
            return new CreateAppAction[size];
        }

    };

    private CreateAppAction(Parcel source) {
        super(source);
    }

    public CreateAppAction(App app) {
        super((short) 55);
        // The JSON is produced once here, so later changes to app do not reach the body.
        setBody(GsonFactory.getGson().toJson(app));
    }
}
