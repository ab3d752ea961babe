/*
 * Builds a login request: the login is normalised, the password is hashed with that normalised
 * login, and the body carries the login, the hash, the platform name, a client version string and
 * a token. The login and hash are kept in fields and parcelled after the base state, so a rebuilt
 * action still has them.
 */
package com.zenbefen.android.model.protocol.action.user;

import util.PasswordHasher;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;

import java.util.Locale;

public final class LoginAction extends ServerAction {

    private final String login;
    private final String password;

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public LoginAction(String login, String password, String token) {
        super(Commands.LOGIN);

        // Normalising first matters because the hash below takes this.login, so " User1 " and
        // "user1" give the same hash. Locale.ROOT keeps the case mapping independent of the device
        // locale, and a null login throws here.
        this.login = login.toLowerCase(Locale.ROOT).trim();
        this.password = PasswordHasher.encryptPassword(password, this.login);

        setBody(HardwareMessage.create(this.login, this.password, "Android", "2.27.34", token));
    }

    public static boolean verify(String login, String password) {
        return !(login == null || password == null);
    }

    /* Parcelable */

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(login);
        out.writeString(password);
    }

    private LoginAction(Parcel in) {
        super(in);
        this.login = in.readString();
        this.password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LoginAction> CREATOR = new Parcelable.Creator<LoginAction>() {
        public LoginAction createFromParcel(Parcel in) {
            return new LoginAction(in);
        }

        public LoginAction[] newArray(int size) {
            return new LoginAction[size];
        }
    };
}
