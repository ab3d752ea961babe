package com.zenbefen.android.themes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Styles a snackbar with the current theme: dark with light text on a light theme, the other way
 * round on a dark one, so it stands out from the screen.
 */
public final class SnackbarStyler {

    private SnackbarStyler() {
    }

    public static void apply(Snackbar snackbar) {
        AppTheme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme.isLight()) {
            snackbar.setBackgroundTint(theme.getDarkColor()).setTextColor(theme.getLightColor());
        } else {
            snackbar.setBackgroundTint(theme.getLightColor()).setTextColor(theme.getDarkColor());
        }
    }
}
