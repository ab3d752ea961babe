package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.protocol.Commands;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project commands of the app server stand-in that adding a project by QR code sends. A project
 * an account shares (on the platform's side, {@link #share}) is kept under a token; the token
 * travels in a QR code, get project by token answers with that project, create project adds a
 * project to the profile and assign token gives a project the devices of the shared one.
 */
public final class Projects {

    static final short INVALID_TOKEN = 3009;

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Shared> shared = new ConcurrentHashMap<>();

    /**
     * A shared project: the account's project with that id, as it is now.
     */
    private static final class Shared {
        final AppServer server;
        final AppServer.Account account;
        final int projectId;

        Shared(AppServer server, AppServer.Account account, int projectId) {
            this.server = server;
            this.account = account;
            this.projectId = projectId;
        }
    }

    private Projects() {
    }

    /**
     * Shares the account's project and returns the token it is kept under.
     */
    public static String share(AppServer server, AppServer.Account account, int projectId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = String.format("%032x", new BigInteger(1, bytes));
        shared.put(token, new Shared(server, account, projectId));
        return token;
    }

    static void register(AppServer server) {
        // token; the answer is the project JSON, or nothing for a token no project is shared under
        server.register(Commands.GET_PROJECT_BY_TOKEN, (session, messageId, fields) -> {
            JsonObject project = sharedProject(server, fields[0]);
            session.data(Commands.GET_PROJECT_BY_TOKEN, messageId, project == null ? "" : project.toString());
        });
        // project JSON, or "no_token" \0 project JSON: the devices then come with an assigned token
        server.register(Commands.CREATE_PROJECT, (session, messageId, fields) -> {
            JsonObject project = JsonParser.parseString(fields[fields.length - 1]).getAsJsonObject();
            if (fields.length == 2 && "no_token".equals(fields[0])) {
                project.add("devices", new JsonArray());
            }
            session.account.projects().add(project);
            session.status(messageId, AppServer.OK);
        });
        // project id \0 token
        server.register(Commands.ASSIGN_TOKEN, (session, messageId, fields) -> {
            JsonObject project = Dashboard.project(session.account, fields[0]);
            JsonObject source = sharedProject(server, fields[1]);
            if (project == null) {
                session.status(messageId, AppServer.PROJECT_NOT_FOUND);
            } else if (source == null) {
                session.status(messageId, INVALID_TOKEN);
            } else {
                JsonElement devices = source.get("devices");
                project.add("devices", devices == null ? new JsonArray() : devices.deepCopy());
                session.status(messageId, AppServer.OK);
            }
        });
    }

    private static JsonObject sharedProject(AppServer server, String token) {
        Shared entry = shared.get(token);
        return entry == null || entry.server != server ? null : Dashboard.project(entry.account, String.valueOf(entry.projectId));
    }
}
