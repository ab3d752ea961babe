package network;

import android.content.Context;

import core.ServerConnection;

/**
 * The exported app's link to its server; host and port are the app's built-in defaults, the user
 * may point it elsewhere through the custom server dialog.
 */
public class AppServerConnection extends ServerConnection {

    public AppServerConnection(Context context, String host, int port) {
        super(context, host, port);
    }
}
