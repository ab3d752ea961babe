/*
 * Models the three steps of a password reset as one command, Commands.RESET_PASSWORD, with a
 * static factory that builds the body for each step. The step word "start", "verify" or "reset"
 * leads the body. The matching START, VERIFY or RESET constant is kept in the type field, which is
 * parcelled after the base state so a rebuilt action still reports its step.
 */
package com.zenbefen.android.model.protocol.action.user;

import util.PasswordHasher;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.HardwareMessage;

import java.util.Locale;

public class ResetPasswordAction extends ServerAction {

    public static final int START = 0;
    public static final int VERIFY = 1;
    public static final int RESET = 2;

    /**
     * This number is kept only in the object and the parcel; the body carries the step word
     * instead.
     */
    private final int type;

    public static ResetPasswordAction start(String email, String token) {
        String body = HardwareMessage.create("start", email.toLowerCase(Locale.ROOT).trim(), token);
        return new ResetPasswordAction(body, START);
    }

    public static ResetPasswordAction verify(String code) {
        String body = HardwareMessage.create("verify", code);
        return new ResetPasswordAction(body, VERIFY);
    }

    public static ResetPasswordAction reset(String code, String login, String password) {
        // The login is normalised as in the login and registration requests, so the hash sent here
        // matches theirs for the same password. The login itself is not put in the body.
        login = login.toLowerCase(Locale.ROOT).trim();
        password = PasswordHasher.encryptPassword(password, login);
        String body = HardwareMessage.create("reset", code, password);
        return new ResetPasswordAction(body, RESET);
    }

    public int getType() {
        return type;
    }

    private ResetPasswordAction(String body, int type) {
        super(Commands.RESET_PASSWORD);
        this.type = type;
        setBody(body);
    }

    /* Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(type);
    }

    private ResetPasswordAction(Parcel in) {
        super(in);
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ResetPasswordAction> CREATOR = new Parcelable.Creator<ResetPasswordAction>() {
        public ResetPasswordAction createFromParcel(Parcel in) {
            return new ResetPasswordAction(in);
        }

        public ResetPasswordAction[] newArray(int size) {
            return new ResetPasswordAction[size];
        }
    };

}
