package com.zenbefen.android.model.protocol.response;

import app.support.util.GsonFactory;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.widget.Widget;

/**
 * The server's copy of one widget, the reply to GetWidgetAction. Made from the frame's body, it
 * puts the widget in place of the project's one in UserProfile.INSTANCE.
 */
public class GetWidgetResponse extends ProjectServerResponse {

    private final int widgetId;

    public GetWidgetResponse(int messageId, short code, int projectId, int widgetId) {
        super(messageId, code, Commands.GET_WIDGET, projectId);
        this.widgetId = widgetId;
    }

    /**
     * The body is the project id and the widget JSON.
     */
    public GetWidgetResponse(int messageId, String body) {
        super(messageId, OK, Commands.GET_WIDGET, projectIdOf(body));
        Widget widget = GsonFactory.getGson().fromJson(fields(body, 2)[1], Widget.class);
        Project project = UserProfile.INSTANCE.getProjectById(getProjectId());
        if (project != null && widget != null) {
            project.getWidgets().replace(widget);
        }
        this.widgetId = widget == null ? -1 : widget.getId();
    }

    public int getWidgetId() {
        return widgetId;
    }
}
