package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.protocol.Commands;

/**
 * The status reply to WriteValueAction: the widget's value reached its pin.
 */
public class SyncValueResponse extends ProjectServerResponse {

    private final int widgetId;

    public SyncValueResponse(int messageId, short code, int projectId, int widgetId) {
        super(messageId, code, Commands.HARDWARE, projectId);
        this.widgetId = widgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }
}
