/*
 * Gives a preview line the picker text style of a theme passed in by the caller; unlike the other
 * themed views it reads no current theme when built, so it stays unstyled until applyTheme is
 * called.
 */
package com.zenbefen.android.widget.themed.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.themed.ThemedTextView;

/**
 * The preview line of the picker dialogs, in the picker's text style.
 */
public class PromptTextView extends AppCompatTextView {

    public PromptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(AppTheme appTheme) {
        ThemedTextView.applyTextStyle(this, appTheme, appTheme.getTextStyle(appTheme.widgetSettings.picker.getTextStyle()));
    }
}
