package com.zenbefen.android.themes.styles;

/**
 * The toolbar: the names of its text style and of its shadow (none when null).
 */
public class HeaderStyle {

    private String textStyle;
    private String shadow;

    public String getTextStyle() {
        return textStyle;
    }

    public String getShadow() {
        return shadow;
    }
}
