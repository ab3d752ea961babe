/*
 * Holds only the status code plus the project and widget ids the caller passes in. Unlike the
 * responses built from a frame body, it parses nothing and changes no profile state.
 */
package com.zenbefen.android.model.protocol.response;

import com.zenbefen.android.model.protocol.Commands;

/**
 * The reply that a super graph's data has come.
 */
public class GetSuperGraphDataResponse extends ProjectServerResponse {

    private final int widgetId;

    public GetSuperGraphDataResponse(int messageId, short code, int projectId, int widgetId) {
        super(messageId, code, Commands.GET_SUPER_GRAPH_DATA, projectId);
        this.widgetId = widgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }
}
