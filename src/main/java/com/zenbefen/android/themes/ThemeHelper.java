package com.zenbefen.android.themes;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.zenbefen.android.widget.themed.ThemedTextView;

/**
 * Styles views that the themed widgets do not own.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    /**
     * A toolbar action shown as text takes the header's text style.
     */
    public static void styleActionMenuItem(ActionMenuItemView item, AppTheme theme) {
        ThemedTextView.applyTextStyle(item, theme, theme.getTextStyle(theme.header.getTextStyle()));
    }
}
