package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.model.protocol.Commands;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform's app server (not available here): a small TCP server on loopback that
 * speaks the app's framing and keeps accounts and their profiles (projects, devices, widgets as the
 * app's JSON) in memory. Every answer is worked out from the request and the stored state.
 *
 * Frames from the app: [u8 command][u16 message id][u32 length][body], body fields split by '\0'.
 * Answers: a status frame [0][u16 message id][i16 code], or a data frame shaped like the request.
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=appserver.AppServer
 * (port from the system property appserver.port, else 8442, the app's server_port).
 */
public final class AppServer {

    public static final short OK = 200;
    static final short NO_ACCOUNT = 2;
    static final short WRONG_PASSWORD = 3;
    static final short ACCOUNT_EXISTS = 4;
    static final short INVALID_EMAIL = 5;
    static final short NOT_LOGGED_IN = 7;
    static final short INVALID_CODE = 9;
    static final short BAD_REQUEST = 1;
    static final short PROJECT_NOT_FOUND = 3001;
    static final short WIDGET_NOT_FOUND = 3002;

    /**
     * One command's handling: it answers through the session.
     */
    public interface Command {
        void handle(Session session, int messageId, String[] fields) throws IOException;
    }

    /**
     * An account: the password hash the app sends, the profile as the app's JSON.
     */
    public static final class Account {
        public final String email;
        String passwordHash;
        String resetCode;
        public final JsonObject profile = new JsonObject();

        Account(String email, String passwordHash) {
            this.email = email;
            this.passwordHash = passwordHash;
            profile.add("projects", new JsonArray());
        }

        public JsonArray projects() {
            return profile.getAsJsonArray("projects");
        }
    }

    private final Map<Short, Command> commands = new ConcurrentHashMap<>();
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private Thread acceptor;

    public AppServer() {
        Accounts.register(this);
        Widgets.register(this);
        Projects.register(this);
        Dashboard.register(this);
        Provisioning.register(this);
    }

    public void register(short command, Command handling) {
        commands.put(command, handling);
    }

    /**
     * Listens on loopback; port 0 takes a free one. Returns the port.
     */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(this::accept, "appserver");
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    /**
     * Closes the port and every session; the port is free when this returns.
     */
    public synchronized void stop() throws IOException {
        serverSocket.close();
        try {
            acceptor.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Session session = new Session(serverSocket.accept());
                sessions.add(session);
                Thread reader = new Thread(session, "appserver-session");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /**
     * Sends a data frame to every signed-in session of the account.
     */
    public void push(Account account, short command, String body) {
        for (Session session : sessions) {
            if (session.account == account) {
                try {
                    session.data(command, 0, body);
                } catch (IOException e) {
                    session.close();
                }
            }
        }
    }

    public List<Account> getAccounts() {
        return new ArrayList<>(accounts.values());
    }

    /**
     * One connected app.
     */
    public final class Session implements Runnable {
        private final Socket socket;
        private final DataOutputStream out;
        public Account account;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    short command = (short) in.readUnsignedByte();
                    int messageId = in.readUnsignedShort();
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    String[] fields = new String(body, StandardCharsets.UTF_8).split("\0", -1);
                    Command handling = commands.get(command);
                    if (handling == null) {
                        status(messageId, BAD_REQUEST);
                    } else if (account == null && command != Commands.LOGIN && command != Commands.REGISTER
                            && command != Commands.RESET_PASSWORD) {
                        status(messageId, NOT_LOGGED_IN);
                    } else {
                        try {
                            synchronized (AppServer.this) {
                                handling.handle(this, messageId, fields);
                            }
                        } catch (RuntimeException badBody) {
                            status(messageId, BAD_REQUEST);
                        }
                    }
                }
            } catch (IOException e) {
                close();
            }
        }

        public synchronized void status(int messageId, short code) throws IOException {
            out.writeByte(Commands.RESPONSE);
            out.writeShort(messageId);
            out.writeShort(code);
            out.flush();
        }

        public synchronized void data(short command, int messageId, String body) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            out.writeByte(command);
            out.writeShort(messageId);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("appserver.port", 8442);
        new AppServer().start(port);
        System.out.println("App server stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        Thread.currentThread().join();
    }
}
