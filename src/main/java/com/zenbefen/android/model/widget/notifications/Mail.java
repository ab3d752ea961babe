/*
 * Keeps one recipient address, which refresh overwrites with the signed-in user's e-mail when that
 * differs. A true result means the changed widget must be sent to the server.
 */
package com.zenbefen.android.model.widget.notifications;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.model.widget.RefreshableWidget;
import com.zenbefen.android.model.widget.Widget;

/**
 * Sends e-mails from the device to one address, which follows the signed-in user.
 */
public class Mail extends Widget implements RefreshableWidget {

    private String to;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    @Override
    public boolean refresh(User user, Project project) {
        // A null or empty user e-mail keeps the current address, and an equal one reports no
        // change.
        if (user.email == null || user.email.isEmpty() || user.email.equals(to)) {
            return false;
        }
        to = user.email;
        return true;
    }
}
