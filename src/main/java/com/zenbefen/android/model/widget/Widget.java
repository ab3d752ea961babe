package com.zenbefen.android.model.widget;

import com.zenbefen.android.model.enums.WidgetType;

/**
 * A dashboard widget: its id, its kind (the JSON "type" that picks the subclass), its label, its
 * place on the grid of its tab, and the target it talks to (a device id, or the id of a device
 * selector widget; -1 for none).
 */
public abstract class Widget {

    private int id;
    private WidgetType type;
    private String label;
    private int x;
    private int y;
    private int width;
    private int height;
    private int tabId;
    private int targetId = -1;

    public int getId() {
        return id;
    }

    public WidgetType getType() {
        return type;
    }

    public void setType(WidgetType type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTabId() {
        return tabId;
    }

    public int getTargetId() {
        return targetId;
    }
}
