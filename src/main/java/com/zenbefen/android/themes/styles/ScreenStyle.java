/*
 * Turns the section's background colour string into a colour through the theme's parser. It wraps
 * that colour in a new ColorDrawable on each call, so no two views get the same drawable object.
 */
package com.zenbefen.android.themes.styles;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.themes.AppTheme;

/**
 * The look of a whole screen: its background colour.
 */
public class ScreenStyle {

    private String backgroundColor;

    public int getBackgroundColor(AppTheme theme) {
        return theme.parseColor(backgroundColor);
    }

    public Drawable getBackgroundDrawable(AppTheme theme) {
        return new ColorDrawable(getBackgroundColor(theme));
    }
}
