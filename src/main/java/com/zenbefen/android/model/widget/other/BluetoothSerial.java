package com.zenbefen.android.model.widget.other;

import com.zenbefen.android.model.widget.Widget;

/**
 * Links the project to a Bluetooth serial module; its name is the bound module's address.
 */
public class BluetoothSerial extends Widget {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
