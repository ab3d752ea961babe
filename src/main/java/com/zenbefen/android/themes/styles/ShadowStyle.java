package com.zenbefen.android.themes.styles;

import android.content.Context;

import app.support.util.AppUtils;

/**
 * A named shadow of the theme: an elevation in dp.
 */
public class ShadowStyle {

    private float elevation;

    public float getElevation(Context context) {
        return AppUtils.dpToPxFloat(elevation, context);
    }
}
