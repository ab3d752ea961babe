package com.zenbefen.android.themes.styles;

import android.content.Context;

/**
 * A named shadow of the theme: an elevation in dp.
 */
public class ShadowStyle {

    private float elevation;

    public float getElevation(Context context) {
        return elevation * context.getResources().getDisplayMetrics().density;
    }
}
