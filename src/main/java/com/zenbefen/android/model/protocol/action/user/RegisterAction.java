/*
 * Builds a registration request with the same normalisation and hashing as the login request, so
 * an account created here is hashed the same way at login. The body holds only the login, hash and
 * token. The login and hash are parcelled after the base state and read back in that order.
 */
package com.zenbefen.android.model.protocol.action.user;

import util.PasswordHasher;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;

import java.util.Locale;

public final class RegisterAction extends ServerAction {

    private String login;
    private String password;

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public RegisterAction(String login, String password, String token) {
        super(Commands.REGISTER);

        // The login is lowercased with Locale.ROOT and trimmed before hashing because the hasher
        // receives this.login; for example, "User1 " becomes "user1".
        this.login = login.toLowerCase(Locale.ROOT).trim();
        this.password = PasswordHasher.encryptPassword(password, this.login);

        setBody(HardwareMessage.create(this.login, this.password, token));
    }

    /* Parcelable */

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(login);
        out.writeString(password);
    }

    private RegisterAction(Parcel in) {
        super(in);
        this.login = in.readString();
        this.password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RegisterAction> CREATOR = new Parcelable.Creator<RegisterAction>() {
        public RegisterAction createFromParcel(Parcel in) {
            return new RegisterAction(in);
        }

        public RegisterAction[] newArray(int size) {
            return new RegisterAction[size];
        }
    };

}
