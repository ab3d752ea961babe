package com.zenbefen.android.model.widget.other;

import com.zenbefen.android.model.widget.Widget;

/**
 * Gives the device the real time in a time zone, named by its id (null for the phone's zone).
 */
public class RTC extends Widget {

    private String tzName;

    public String getTzName() {
        return tzName;
    }

    public void setTzName(String tzName) {
        this.tzName = tzName;
    }
}
