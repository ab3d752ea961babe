package com.zenbefen.android.model.auth;

/**
 * The app's user: the account's e-mail, the server it signs in to, and the session state.
 */
public class User {

    public String email;
    public String server;
    public int port;
    /**
     * True while a session is open on the server.
     */
    public boolean logged;
    /**
     * True when the server has revoked the session.
     */
    public boolean revoked;

    /**
     * True when no account is set up on this phone.
     */
    public boolean isNotLogged() {
        return email == null || email.isEmpty();
    }
}
