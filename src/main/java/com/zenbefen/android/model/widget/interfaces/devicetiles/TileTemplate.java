package com.zenbefen.android.model.widget.interfaces.devicetiles;

import com.zenbefen.android.model.widget.Widget;

import common.ArrayUtils;

import java.util.ArrayList;

/**
 * How the tiles of one kind of device look: a name and icon, the widgets its page shows, and the
 * devices that use it. templateId is the text id a board reports when it is provisioned; id is the
 * number tiles refer to.
 */
public class TileTemplate {

    private int id;
    private String templateId;
    private String name;
    private String iconName;
    private TileMode mode;
    private int[] deviceIds = new int[0];
    private ArrayList<Widget> widgets = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getName() {
        return name;
    }

    public String getIconName() {
        return iconName;
    }

    public int[] getDeviceIds() {
        return deviceIds;
    }

    public void addDeviceId(int deviceId) {
        deviceIds = ArrayUtils.append(deviceIds, deviceId);
    }

    public ArrayList<Widget> getWidgets() {
        return widgets;
    }
}
