package com.zenbefen.android.themes.styles;

/**
 * Buttons: the name of their text style and their corner radius in dp. They are filled with the
 * theme's primary colour.
 */
public class ButtonStyle {

    private String textStyle;
    private int cornerRadius;

    public String getTextStyle() {
        return textStyle;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }
}
