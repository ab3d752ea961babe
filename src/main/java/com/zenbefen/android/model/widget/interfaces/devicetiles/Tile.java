package com.zenbefen.android.model.widget.interfaces.devicetiles;

/**
 * One device shown in a device tiles widget with the template (by its id) that draws it.
 */
public class Tile {

    private int deviceId;
    private int templateId;

    public int getDeviceId() {
        return deviceId;
    }

    public int getTemplateId() {
        return templateId;
    }
}
