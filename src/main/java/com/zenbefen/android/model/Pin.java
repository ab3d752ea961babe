package com.zenbefen.android.model;

import com.zenbefen.android.model.enums.PinType;

/**
 * One hardware pin a widget reads or writes: its type, index and display name.
 */
public class Pin {

    private PinType pinType;
    private int pin = -1;
    private String name;

    public PinType getType() {
        return pinType;
    }

    public String getName() {
        return name;
    }
}
