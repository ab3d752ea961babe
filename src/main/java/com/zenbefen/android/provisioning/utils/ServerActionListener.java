package com.zenbefen.android.provisioning.utils;

import com.zenbefen.android.model.ServerAction;

/**
 * Sends the service's requests to the app server.
 */
public interface ServerActionListener {
    void onServerAction(ServerAction action);
}
