/*
 * Registers handlers that find a project by id in the signed-in account's profile and edit or
 * return its JSON in place. A pin write needs a project that the activate command has marked
 * active, and it stores the value on every widget whose target, pin and pin type match, not just
 * the first. Widget lookup searches the top-level widgets first, then the widgets inside each
 * widget's templates, and keeps the first match. A save replaces the stored project with the same
 * id and never adds one.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.model.enums.PinType;
import com.zenbefen.android.model.protocol.Commands;

/**
 * The dashboard commands of the app server stand-in: activate a project, get a widget, write a
 * value to a pin, point a device selector at a device, get the devices, save a project. Each works
 * on the projects stored in the account's profile.
 */
final class Dashboard {

    static final short PROJECT_NOT_ACTIVE = 3004;
    static final short DEVICE_NOT_IN_PROJECT = 21;

    private Dashboard() {
    }

    static void register(AppServer server) {
        // project id
        server.register(Commands.ACTIVATE_PROJECT, (session, messageId, fields) -> {
            JsonObject project = project(session.account, fields[0]);
            if (project == null) {
                session.status(messageId, AppServer.PROJECT_NOT_FOUND);
                return;
            }
            project.addProperty("isActive", true);
            session.status(messageId, AppServer.OK);
        });
        // project id \0 widget id; the answer: project id \0 widget JSON
        server.register(Commands.GET_WIDGET, (session, messageId, fields) -> {
            JsonObject project = project(session.account, fields[0]);
            JsonObject widget = project == null ? null : widget(project, fields[1]);
            if (widget == null) {
                session.status(messageId, project == null ? AppServer.PROJECT_NOT_FOUND : AppServer.WIDGET_NOT_FOUND);
            } else {
                session.data(Commands.GET_WIDGET, messageId, fields[0] + "\0" + widget);
            }
        });
        // project id-target id \0 pin type and mode \0 pin \0 value: kept on the widgets of that pin
        server.register(Commands.HARDWARE, (session, messageId, fields) -> {
            String[] target = fields[0].split("-");
            JsonObject project = project(session.account, target[0]);
            if (project == null) {
                session.status(messageId, AppServer.PROJECT_NOT_FOUND);
                return;
            }
            if (!project.has("isActive") || !project.get("isActive").getAsBoolean()) {
                session.status(messageId, PROJECT_NOT_ACTIVE);
                return;
            }
            PinType pinType = PinType.getPinTypeBasedOnChar(fields[1].charAt(0));
            boolean written = false;
            for (JsonElement element : project.getAsJsonArray("widgets")) {
                JsonObject widget = element.getAsJsonObject();
                if (is(widget, "targetId", target[1]) && is(widget, "pin", fields[2])
                        && pinType != null && is(widget, "pinType", pinType.name())) {
                    widget.addProperty("value", fields[3]);
                    written = true;
                }
            }
            session.status(messageId, written ? AppServer.OK : AppServer.WIDGET_NOT_FOUND);
        });
        // project id \0 selector widget id \0 device id
        server.register(Commands.DEVICE_SELECTOR_UPDATE, (session, messageId, fields) -> {
            JsonObject project = project(session.account, fields[0]);
            JsonObject selector = project == null ? null : widget(project, fields[1]);
            if (selector == null || !is(selector, "type", "DEVICE_SELECTOR")) {
                session.status(messageId, project == null ? AppServer.PROJECT_NOT_FOUND : AppServer.WIDGET_NOT_FOUND);
            } else if (find(project.getAsJsonArray("devices"), fields[2]) == null) {
                session.status(messageId, DEVICE_NOT_IN_PROJECT);
            } else {
                selector.addProperty("value", fields[2]);
                session.status(messageId, AppServer.OK);
            }
        });
        // project id; the answer: project id \0 device list JSON
        server.register(Commands.GET_DEVICES, (session, messageId, fields) -> {
            JsonObject project = project(session.account, fields[0]);
            if (project == null) {
                session.status(messageId, AppServer.PROJECT_NOT_FOUND);
            } else {
                session.data(Commands.GET_DEVICES, messageId, fields[0] + "\0" + project.getAsJsonArray("devices"));
            }
        });
        // project JSON: takes the place of the stored project with its id
        server.register(Commands.SAVE_PROJECT, (session, messageId, fields) -> {
            JsonObject saved = JsonParser.parseString(fields[0]).getAsJsonObject();
            JsonArray projects = session.account.projects();
            for (int i = 0; i < projects.size(); i++) {
                if (is(projects.get(i).getAsJsonObject(), "id", saved.get("id").getAsString())) {
                    projects.set(i, saved);
                    session.status(messageId, AppServer.OK);
                    return;
                }
            }
            session.status(messageId, AppServer.PROJECT_NOT_FOUND);
        });
    }

    private static boolean is(JsonObject object, String key, String value) {
        return object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsString().equals(value);
    }

    private static JsonObject find(JsonArray array, String id) {
        if (array != null) {
            for (JsonElement element : array) {
                if (is(element.getAsJsonObject(), "id", id)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject project(AppServer.Account account, String id) {
        return find(account.projects(), id);
    }

    /**
     * The widget with this id on the dashboard or in a device tiles template.
     */
    static JsonObject widget(JsonObject project, String id) {
        JsonArray widgets = project.getAsJsonArray("widgets");
        JsonObject widget = find(widgets, id);
        if (widget == null && widgets != null) {
            for (JsonElement element : widgets) {
                JsonArray templates = element.getAsJsonObject().getAsJsonArray("templates");
                if (templates != null) {
                    for (JsonElement template : templates) {
                        widget = widget == null ? find(template.getAsJsonObject().getAsJsonArray("widgets"), id) : widget;
                    }
                }
            }
        }
        return widget;
    }
}
