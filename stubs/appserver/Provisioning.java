package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.protocol.Commands;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The device commands of the app server stand-in that WiFi provisioning uses: a new device with a
 * fresh token (get provision token), device and tag updates, and a board coming online with its
 * token, which stamps the device's connect time and tells the account's apps.
 */
public final class Provisioning {

    private static final SecureRandom random = new SecureRandom();

    private Provisioning() {
    }

    static void register(AppServer server) {
        // project id \0 device JSON: the reply is the created device with its id and token
        server.register(Commands.GET_PROVISION_TOKEN, (session, messageId, fields) -> {
            JsonArray devices = project(session.account, fields[0]).getAsJsonArray("devices");
            JsonObject device = JsonParser.parseString(fields[1]).getAsJsonObject();
            int id = 0;
            for (JsonElement other : devices) {
                id = Math.max(id, other.getAsJsonObject().get("id").getAsInt() + 1);
            }
            device.addProperty("id", id);
            device.addProperty("token", String.format("%032x", new BigInteger(128, random)));
            device.addProperty("status", "OFFLINE");
            device.addProperty("connectTime", 0);
            devices.add(device);
            session.data(Commands.GET_PROVISION_TOKEN, messageId, fields[0] + "\0" + device);
        });
        // project id \0 device JSON: the device's token, status and connect time stay the server's
        server.register(Commands.UPDATE_DEVICE, (session, messageId, fields) -> {
            JsonObject device = JsonParser.parseString(fields[1]).getAsJsonObject();
            JsonObject stored = replace(project(session.account, fields[0]).getAsJsonArray("devices"), device);
            for (String key : new String[] {"token", "status", "connectTime"}) {
                device.add(key, stored.get(key));
            }
            session.status(messageId, AppServer.OK);
        });
        // project id \0 tag JSON
        server.register(Commands.UPDATE_TAG, (session, messageId, fields) -> {
            replace(project(session.account, fields[0]).getAsJsonArray("tags"),
                    JsonParser.parseString(fields[1]).getAsJsonObject());
            session.status(messageId, AppServer.OK);
        });
    }

    /**
     * A board connected with this token: its device is online from now, and the apps signed in to
     * its account hear so.
     */
    public static void deviceOnline(AppServer server, String token) {
        synchronized (server) {
            for (AppServer.Account account : server.getAccounts()) {
                for (JsonElement project : account.projects()) {
                    JsonArray devices = project.getAsJsonObject().getAsJsonArray("devices");
                    for (JsonElement element : devices == null ? new JsonArray() : devices) {
                        JsonObject device = element.getAsJsonObject();
                        if (device.has("token") && device.get("token").getAsString().equals(token)) {
                            device.addProperty("status", "ONLINE");
                            device.addProperty("connectTime", System.currentTimeMillis());
                            server.push(account, Commands.DEVICE_STATUS_CHANGED, project.getAsJsonObject().get("id")
                                    + "\0" + device.get("id") + "\0ONLINE");
                        }
                    }
                }
            }
        }
    }

    private static JsonObject project(AppServer.Account account, String id) {
        JsonObject project = Dashboard.project(account, id);
        if (project == null) {
            throw new IllegalArgumentException("no project " + id);
        }
        return project;
    }

    /**
     * Puts the object in the place of the one with its id; returns the one replaced.
     */
    private static JsonObject replace(JsonArray array, JsonObject object) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsJsonObject().get("id").equals(object.get("id"))) {
                return array.set(i, object).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no " + object.get("id"));
    }
}
