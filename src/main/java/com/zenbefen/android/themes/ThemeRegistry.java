package com.zenbefen.android.themes;

import android.content.Context;

/**
 * The theme registry as the application sets it up; ThemeManager implements it.
 */
public interface ThemeRegistry {

    /**
     * The themes shipped with the app, each at its getThemePath.
     */
    String[] THEMES = {"AppTheme"};

    static ThemeRegistry getInstance() {
        return ThemeManager.getInstance();
    }

    /**
     * The asset path of a theme's JSON file.
     */
    String getThemePath(String themeId);

    /**
     * When on, each theme read is logged.
     */
    void setDebug(boolean debug);

    /**
     * The theme used when the current one has not been read.
     */
    void setDefaultTheme(String themeName);

    void setCurrentTheme(String themeName);

    /**
     * Reads every theme file in the app's assets/themes.
     */
    void init(Context context);

    void setWidgetColorTag(String themeName, String colorTag);

    /**
     * Replaces the primary colour of the named theme.
     */
    void setAppColor(String themeName, int color);

    void setProjectBackgroundColor(String themeName, int color);

    void setWidgetBackgroundColor(String themeName, int color);
}
