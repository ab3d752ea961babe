package com.zenbefen.android.themes.styles.settings;

/**
 * Input fields: a box with a stroke (full colour when focused, the unselected alpha otherwise), a
 * text style, a hint shown with the hint alpha, and a fill (-1 for none). Sizes are in dp, alphas
 * from 0 to 1.
 */
public class InputField {

    private String textStyle;
    private String strokeColor;
    private float strokeUnselectedAlpha = 1f;
    private int strokeWidth;
    private int cornerRadius;
    private float hintAlpha = 1f;
    private int backgroundColor = -1;
    private float backgroundAlpha = 1f;

    public String getTextStyle() {
        return textStyle;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeUnselectedAlpha() {
        return strokeUnselectedAlpha;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public float getHintAlpha() {
        return hintAlpha;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }
}
