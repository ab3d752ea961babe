package com.zenbefen.android.themes.styles;

import com.zenbefen.android.themes.AppTheme;

/**
 * A named text style of the theme: colour (with an alpha from 0 to 1), size in sp, font and
 * capitalisation.
 */
public class TextStyle {

    private String color;
    private float alpha = 1f;
    private int size;
    private String font;
    private boolean uppercase;

    public String getColor() {
        return color;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getSize() {
        return size;
    }

    public boolean isUppercase() {
        return uppercase;
    }

    /**
     * The font this style names, or null when it uses the theme's font.
     */
    public String getFontName() {
        return font;
    }

    public String getFont(AppTheme theme) {
        return font != null ? font : theme.getFont();
    }
}
