package com.zenbefen.android.model.widget.interfaces.devicetiles;

/**
 * How a tile template shows a device, written in JSON as the template's "mode": as a page of
 * widgets, or as a button. Both are read into TileTemplate.
 */
public enum TileMode {
    PAGE(TileTemplate.class),
    BUTTON(TileTemplate.class);

    private final Class<? extends TileTemplate> templateClass;

    TileMode(Class<? extends TileTemplate> templateClass) {
        this.templateClass = templateClass;
    }

    /**
     * The mode with this name; unknown names and null give PAGE.
     */
    public static TileMode find(String name) {
        for (TileMode mode : values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return PAGE;
    }

    public Class<? extends TileTemplate> getTemplateClass() {
        return templateClass;
    }
}
