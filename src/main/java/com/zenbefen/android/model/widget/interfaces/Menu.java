package com.zenbefen.android.model.widget.interfaces;

import com.zenbefen.android.model.enums.PinType;
import com.zenbefen.android.model.widget.Widget;

/**
 * A menu of labels. Its value is the 1-based index of the chosen label, written to its pin.
 */
public class Menu extends Widget {

    private String[] labels;
    private String hint;
    private String value;
    private PinType pinType;
    private int pin = -1;

    public String[] getLabels() {
        return labels;
    }

    public String getHint() {
        return hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public PinType getPinType() {
        return pinType;
    }

    public int getPin() {
        return pin;
    }

    public boolean isPinNotEmpty() {
        return pinType != null && pin >= 0;
    }
}
