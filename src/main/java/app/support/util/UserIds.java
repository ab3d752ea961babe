package app.support.util;

import com.zenbefen.android.model.auth.User;

/**
 * What identifies the user in crash reports: the account's e-mail.
 */
public final class UserIds {

    private UserIds() {
    }

    public static String getUserId(User user) {
        return user.email;
    }
}
