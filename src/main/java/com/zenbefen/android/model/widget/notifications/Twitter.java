/*
 * Holds the linked account's token, secret and username as plain mutable fields. Each is filled
 * only through its setter and starts null, with no checks.
 */
package com.zenbefen.android.model.widget.notifications;

import com.zenbefen.android.model.widget.Widget;

/**
 * Posts tweets from the device through the linked account's token and secret.
 */
public class Twitter extends Widget {

    private String token;
    private String secret;
    private String username;

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
