/*
 * Colours a toolbar from a theme's header: the primary colour as background, the header text
 * colour on title and subtitle, and an elevation taken from the header's shadow style. The
 * elevation is kept in shadowElevation so setShadowEnabled can turn the shadow off and on without
 * the theme, and applyTheme keeps whatever was last switched.
 */
package com.zenbefen.android.widget.themed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.ShadowStyle;

/**
 * A toolbar drawn from the theme's header: the primary colour, the header text colour and the
 * header shadow, which can be switched off.
 */
public class ThemedToolbar extends Toolbar {

    private boolean shadowEnabled = true;
    /**
     * Elevation of the last applied theme's header shadow; 0 when that theme has no such shadow
     * style.
     */
    private float shadowElevation;

    public ThemedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppTheme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            applyTheme(theme);
        }
    }

    /**
     * Reads the theme that is current at the time of the call.
     */
    public void applyTheme() {
        applyTheme(ThemeManager.getInstance().getCurrentTheme());
    }

    public void applyTheme(AppTheme appTheme) {
        setBackgroundColor(appTheme.getPrimaryColor());
        int textColor = appTheme.parseColor(appTheme.getTextStyle(appTheme.header.getTextStyle()));
        setTitleTextColor(textColor);
        setSubtitleTextColor(textColor);

        ShadowStyle shadow = appTheme.getShadowStyle(appTheme.header.getShadow());
        shadowElevation = shadow != null ? shadow.getElevation(getContext()) : 0f;
        setElevation(shadowEnabled ? shadowElevation : 0f);
    }

    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
        setElevation(enabled ? shadowElevation : 0f);
    }
}
