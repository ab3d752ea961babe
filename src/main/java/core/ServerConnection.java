/*
 * Runs connect, disconnect, send and every reconnect on one single-thread executor, so socket
 * setup, teardown and writes happen one at a time in the order they were queued. Each opened
 * socket gets a daemon reader thread that parses incoming frames and calls the listener. A read or
 * write failure goes through drop, which closes the link only if that socket is still the current
 * one. A retry is then scheduled after three seconds while the link is wanted and auto-reconnect
 * is on. Subclasses supply the default server.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.CommandHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import logging.Logs;

/**
 * The TCP link to the platform's server. Actions go out in CommandHelper's 7-byte frames. The
 * server answers with a status frame [0][message id][code], or a data frame
 * [command][message id][u32 length][body]. Frames are read on a thread of their own and handed to
 * the listener there. After a drop the link connects again while auto-reconnect is on.
 */
public abstract class ServerConnection implements ConnectionManager, connection.ServerConnection {

    /**
     * Command byte of a status frame. Any other command byte means a data frame with a
     * length-prefixed body.
     */
    public static final short RESPONSE = 0;

    private static final long RECONNECT_DELAY_MS = 3000;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public interface Listener {

        void onConnectionStateChanged(boolean connected);

        void onStatus(int messageId, short code);

        void onMessage(short command, int messageId, byte[] body);

        /**
         * The link came back on its own after a drop; the server's session is new.
         */
        void onReconnected();
    }

    protected final Context context;
    private final String defaultHost;
    private final int defaultPort;
    // One thread writes, so CommandHelper's shared buffers are never used by two at once.
    private final ScheduledExecutorService writer = Executors.newSingleThreadScheduledExecutor();
    private final CommandHelper commandHelper = CommandHelper.get7BytesHeaderHelper();

    /**
     * Read from any thread by isConnected and by the reader's drop, hence volatile. It is only
     * assigned on the writer thread.
     */
    private volatile Socket socket;
    private volatile boolean autoReconnect = true;
    /**
     * Set by connect and cleared by disconnect. Scheduled retries run only while it is true, so
     * disconnect stops pending reconnects.
     */
    private volatile boolean wanted;
    private volatile Listener listener;
    private String host;
    private int port;

    protected ServerConnection(Context context, String defaultHost, int defaultPort) {
        this.context = context;
        this.defaultHost = defaultHost;
        this.defaultPort = defaultPort;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public boolean isConnected() {
        Socket current = socket;
        // A socket counts as up once connected and not closed by this side. A server that went
        // away shows up only when a read or write fails.
        return current != null && current.isConnected() && !current.isClosed();
    }

    /**
     * Opens the link to host:port, closing any link to another server first.
     */
    public void connect(String host, int port) {
        wanted = true;
        writer.execute(() -> open(host, port));
    }

    public void disconnect() {
        wanted = false;
        writer.execute(this::close);
    }

    /**
     * Queues the action; it goes out once the link is open.
     */
    public void send(ServerAction action) {
        writer.execute(() -> {
            // When the link is down, send reopens it to the last host and port. Before any
            // connect, host is null, open returns at once and the action is not sent.
            if (!isConnected()) {
                open(host, port);
            }
            Socket current = socket;
            if (current == null) {
                return;
            }
            try {
                OutputStream out = current.getOutputStream();
                out.write(commandHelper.getBytes(action));
                out.flush();
            } catch (IOException e) {
                Logs.log("ServerConnection", "send", e);
                // drop is queued behind this task instead of closing here, so it acts only if no
                // newer socket has replaced this one.
                drop(current);
            }
        });
    }

    private void open(String host, int port) {
        if (host == null) {
            return;
        }
        if (isConnected() && host.equals(this.host) && port == this.port) {
            return;
        }
        // The old link goes quietly: listeners hear how the new one ends up.
        Socket old = socket;
        // Clearing socket before closing the old one means the old reader's failure, which calls
        // drop with the old socket, no longer matches and is ignored.
        socket = null;
        closeQuietly(old);
        this.host = host;
        this.port = port;
        Socket opened = new Socket();
        try {
            opened.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            Logs.log("ServerConnection", "connect " + host + ":" + port, e);
            notifyState(false);
            // A failed attempt reports the link as down and schedules a retry. With the server
            // unreachable, this repeats every three seconds while wanted and auto-reconnect hold.
            scheduleReconnect();
            return;
        }
        // socket is set only after connect succeeds, so isConnected never reports an attempt still
        // in progress.
        socket = opened;
        Thread reader = new Thread(() -> read(opened), "server-reader");
        reader.setDaemon(true);
        reader.start();
        notifyState(true);
    }

    private void read(Socket from) {
        try {
            DataInputStream in = new DataInputStream(from.getInputStream());
            while (true) {
                // The header is an unsigned command byte and an unsigned big-endian 16-bit id. A
                // status frame follows it with a signed 16-bit code, a data frame with a 32-bit
                // length and the body. For example, bytes 0, 0, 7, 0, 200 give a status frame with
                // id 7 and code 200.
                short command = (short) in.readUnsignedByte();
                int messageId = in.readUnsignedShort();
                Listener current = listener;
                if (command == RESPONSE) {
                    short code = in.readShort();
                    if (current != null) {
                        current.onStatus(messageId, code);
                    }
                } else {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    if (current != null) {
                        current.onMessage(command, messageId, body);
                    }
                }
            }
        } catch (IOException e) {
            drop(from);
        }
    }

    private void drop(Socket dropped) {
        writer.execute(() -> {
            if (socket == dropped) {
                close();
                scheduleReconnect();
            }
        });
    }

    private void scheduleReconnect() {
        if (wanted && autoReconnect) {
            writer.schedule(() -> {
                // Rechecked when the timer fires, so a disconnect or a successful connect in the
                // meantime cancels the retry. onReconnected is called only when this retry itself
                // opened the link.
                if (wanted && !isConnected()) {
                    open(host, port);
                    Listener current = listener;
                    if (isConnected() && current != null) {
                        current.onReconnected();
                    }
                }
            }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void close() {
        Socket current = socket;
        // Cleared first so this socket's reader finds no match in drop. notifyState(false) fires
        // only when a link was really open, so repeated disconnects report once.
        socket = null;
        if (current != null) {
            closeQuietly(current);
            notifyState(false);
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void notifyState(boolean connected) {
        Listener current = listener;
        if (current != null) {
            current.onConnectionStateChanged(connected);
        }
    }

    @Override
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("connection", Context.MODE_PRIVATE);
    }

    @Override
    public void setWifiCredentials(String ssid, String password) {
        getPreferences().edit().putString("wifi_ssid", ssid).putString("wifi_password", password).apply();
    }
}
