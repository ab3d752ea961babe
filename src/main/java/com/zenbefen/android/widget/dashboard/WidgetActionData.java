package com.zenbefen.android.widget.dashboard;

/**
 * A button of a widget on the dashboard was pressed; the action id is the button's view id.
 */
public class WidgetActionData {

    private final int actionId;

    public WidgetActionData(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }
}
