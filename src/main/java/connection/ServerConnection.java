package connection;

/**
 * The server link as the screens see it: they may stop it from reconnecting on its own.
 */
public interface ServerConnection {

    void setAutoReconnect(boolean autoReconnect);
}
