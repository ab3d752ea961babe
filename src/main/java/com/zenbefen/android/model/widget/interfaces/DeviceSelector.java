package com.zenbefen.android.model.widget.interfaces;

import app.support.util.IdUtils;

import com.zenbefen.android.model.widget.Widget;

/**
 * Picks which device of the project the widgets that target this selector talk to. Its value is
 * the selected device id as text.
 */
public class DeviceSelector extends Widget {

    private String value;

    public String getValue() {
        return value;
    }

    /**
     * -1 when no device is selected.
     */
    public int getSelectedDeviceId() {
        return IdUtils.parseId(value);
    }

    public void setSelectedDeviceId(int deviceId) {
        this.value = String.valueOf(deviceId);
    }
}
