/*
 * Carries the status code with caller-supplied project and widget ids, so a reply can be matched
 * to the widget whose property was set. No body is parsed or applied.
 */
package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.protocol.Commands;

/**
 * The status reply to SetWidgetPropertyAction.
 */
public class SetWidgetPropertyResponse extends ProjectServerResponse {

    private final int widgetId;

    public SetWidgetPropertyResponse(int messageId, short code, int projectId, int widgetId) {
        super(messageId, code, Commands.SET_WIDGET_PROPERTY, projectId);
        this.widgetId = widgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }
}
