package core;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The server the app signs in to: the built-in one, or one the user set in the custom server
 * dialog. Kept in the application's preferences.
 */
public class ServerSettings {

    public static final class Server {
        public final String host;
        public final int port;

        Server(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }

    private final SharedPreferences preferences;
    private final String defaultHost;
    private final int defaultPort;

    public ServerSettings(SharedPreferences preferences, String defaultHost, int defaultPort) {
        this.preferences = preferences;
        this.defaultHost = defaultHost;
        this.defaultPort = defaultPort;
    }

    public Server getServer() {
        return new Server(preferences.getString("server_host", defaultHost), preferences.getInt("server_port", defaultPort));
    }

    public void setServer(String host, int port) {
        preferences.edit().putString("server_host", host).putInt("server_port", port).apply();
    }

    /**
     * True when the user points the app at a server other than the built-in one.
     */
    public boolean isCustom() {
        Server server = getServer();
        return !TextUtils.equals(server.host, defaultHost) || server.port != defaultPort;
    }
}
