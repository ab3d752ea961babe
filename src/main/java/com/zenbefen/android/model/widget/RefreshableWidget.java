package com.zenbefen.android.model.widget;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.auth.User;

/**
 * A widget whose settings follow the signed-in user, refreshed when a project comes to a new user.
 */
public interface RefreshableWidget {

    /**
     * Fits the widget to this user; true when something changed and must be sent to the server.
     */
    boolean refresh(User user, Project project);
}
