package com.zenbefen.android.model.widget.displays;

import com.zenbefen.android.model.widget.Widget;

/**
 * A display widget that reads its data again every frequency milliseconds (0 when it only
 * shows what the server pushes).
 */
public abstract class FrequencyWidget extends Widget {

    private int frequency;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
