package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.protocol.Commands;

import java.io.IOException;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The widget commands of the app server stand-in: a widget saved whole, or one of its properties
 * changed, on a project's dashboard or inside one of its device tiles templates, and a device tiles
 * template saved with its devices.
 */
final class Widgets {

    private Widgets() {
    }

    static void register(AppServer server) {
        // project id \0 widget JSON: the stored widget takes the new one's fields
        server.register(Commands.UPDATE_WIDGET, (session, messageId, fields) -> {
            JsonObject widget = JsonParser.parseString(fields[1]).getAsJsonObject();
            change(session, messageId, fields[0], widget.get("id").getAsString(), stored -> {
                stored.keySet().clear();
                widget.entrySet().forEach(entry -> stored.add(entry.getKey(), entry.getValue()));
            });
        });
        // project id \0 widget id \0 property name \0 value; URL is the JSON field "url"
        server.register(Commands.SET_WIDGET_PROPERTY, (session, messageId, fields) ->
                change(session, messageId, fields[0], fields[1],
                        stored -> stored.addProperty(fields[2].toLowerCase(Locale.ROOT), fields[3])));
        // project id \0 device tiles widget id \0 template JSON: the template takes the place of
        // the stored one with its id, and each of its devices without a tile gets one
        server.register(Commands.UPDATE_DEVICE_TILES_TEMPLATE, (session, messageId, fields) -> {
            JsonObject template = JsonParser.parseString(fields[2]).getAsJsonObject();
            change(session, messageId, fields[0], fields[1], deviceTiles -> {
                JsonArray templates = deviceTiles.getAsJsonArray("templates");
                templates.asList().removeIf(stored -> stored.getAsJsonObject().get("id").equals(template.get("id")));
                templates.add(template);
                JsonArray tiles = deviceTiles.getAsJsonArray("tiles");
                for (JsonElement deviceId : template.getAsJsonArray("deviceIds")) {
                    if (tiles.asList().stream().noneMatch(tile -> tile.getAsJsonObject().get("deviceId").equals(deviceId))) {
                        JsonObject tile = new JsonObject();
                        tile.add("deviceId", deviceId);
                        tile.add("templateId", template.get("id"));
                        tiles.add(tile);
                    }
                }
            });
        });
    }

    /**
     * Changes the project's widget with this id, on its dashboard or in a device tiles template.
     */
    private static void change(AppServer.Session session, int messageId, String projectId, String widgetId,
                               Consumer<JsonObject> change) throws IOException {
        JsonObject project = Dashboard.project(session.account, projectId);
        JsonObject widget = project == null ? null : Dashboard.widget(project, widgetId);
        if (widget != null) {
            change.accept(widget);
        }
        session.status(messageId, project == null ? AppServer.PROJECT_NOT_FOUND : widget == null ? AppServer.WIDGET_NOT_FOUND : AppServer.OK);
    }
}
