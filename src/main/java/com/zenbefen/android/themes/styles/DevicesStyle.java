package com.zenbefen.android.themes.styles;

/**
 * The device list: the name of its description text style.
 */
public class DevicesStyle {

    private String descriptionTextStyle;

    public String getDescriptionTextStyle() {
        return descriptionTextStyle;
    }
}
