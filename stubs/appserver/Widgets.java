package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.protocol.Commands;

import java.io.IOException;
import java.util.Locale;
import java.util.function.BiConsumer;

/**
 * The widget commands of the app server stand-in: a widget saved whole, or one of its properties
 * changed, on a project's dashboard or inside one of its device tiles templates.
 */
final class Widgets {

    static final short PROJECT_NOT_FOUND = 3001;
    static final short WIDGET_NOT_FOUND = 3002;

    private Widgets() {
    }

    static void register(AppServer server) {
        // project id \0 widget JSON
        server.register(Commands.UPDATE_WIDGET, (session, messageId, fields) -> {
            JsonObject widget = JsonParser.parseString(fields[1]).getAsJsonObject();
            change(session, messageId, fields[0], widget.get("id").getAsInt(), (widgets, index) -> widgets.set(index, widget));
        });
        // project id \0 widget id \0 property name \0 value; URL is the JSON field "url"
        server.register(Commands.SET_WIDGET_PROPERTY, (session, messageId, fields) ->
                change(session, messageId, fields[0], Integer.parseInt(fields[1]), (widgets, index) ->
                        widgets.get(index).getAsJsonObject().addProperty(fields[2].toLowerCase(Locale.ROOT), fields[3])));
    }

    private static void change(AppServer.Session session, int messageId, String projectId, int widgetId,
                               BiConsumer<JsonArray, Integer> change) throws IOException {
        for (JsonElement project : session.account.projects()) {
            if (project.getAsJsonObject().get("id").getAsString().equals(projectId)) {
                boolean found = change(project.getAsJsonObject().getAsJsonArray("widgets"), widgetId, change);
                session.status(messageId, found ? AppServer.OK : WIDGET_NOT_FOUND);
                return;
            }
        }
        session.status(messageId, PROJECT_NOT_FOUND);
    }

    /**
     * Changes the widget with this id in the list or in a device tiles template in it.
     */
    private static boolean change(JsonArray widgets, int widgetId, BiConsumer<JsonArray, Integer> change) {
        for (int i = 0; i < widgets.size(); i++) {
            JsonObject widget = widgets.get(i).getAsJsonObject();
            if (widget.get("id").getAsInt() == widgetId) {
                change.accept(widgets, i);
                return true;
            }
            if (widget.has("templates")) {
                for (JsonElement template : widget.getAsJsonArray("templates")) {
                    if (change(template.getAsJsonObject().getAsJsonArray("widgets"), widgetId, change)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
