/*
 * Adds a subtitle line under the title in the inherited text column. applyTheme lets the title
 * block style the title and icon first, then gives the subtitle the device list's description text
 * style.
 */
package com.zenbefen.android.widget.block;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.themed.ThemedTextView;

/**
 * A title block with a second line under the title.
 */
public class TitleSubtitleBlock extends TitleBlock {

    private final TextView subtitleView;

    public TitleSubtitleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleView = new TextView(context);
        // Added after the superclass constructor has placed the title, so the subtitle sits below
        // it.
        textColumn.addView(subtitleView);
    }

    public void setSubtitle(int resId) {
        subtitleView.setText(resId);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);
        ThemedTextView.applyTextStyle(subtitleView, theme, theme.getTextStyle(theme.devices.getDescriptionTextStyle()));
    }
}
