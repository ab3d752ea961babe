/*
 * Builds its whole row in code: a padded horizontal layout with a square icon on the left and a
 * vertical text column that takes the remaining width. The title is the first line of that column.
 * Subclasses add further lines to the column, and applyTheme styles the title and tints the icon.
 */
package com.zenbefen.android.widget.block;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.util.AppUtils;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.IconImageView;
import com.zenbefen.android.widget.themed.ThemedTextView;

/**
 * A row of an icon and a title (its android:text), in the theme's text styles.
 */
public class TitleBlock extends LinearLayout {

    protected final IconImageView iconView;
    protected final LinearLayout textColumn;
    private final TextView titleView;

    public TitleBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 12 dp serves as the padding on all four sides and as the gap after the icon.
        int padding = AppUtils.dpToPx(12f, context);
        setPadding(padding, padding, padding, padding);

        int iconSize = AppUtils.dpToPx(32f, context);
        iconView = new IconImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.setMarginEnd(padding);
        addView(iconView, iconParams);

        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the text column fill whatever width the padding and the
        // icon leave.
        addView(textColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        titleView = new TextView(context);
        textColumn.addView(titleView);

        // Takes the title from android:text in the XML attributes. The TypedArray is recycled
        // right after reading, as the platform requires.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(array.getText(0));
        array.recycle();
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void applyTheme(AppTheme theme) {
        ThemedTextView.applyTextStyle(titleView, theme, theme.getTextStyle(theme.widgetSettings.body.getTextStyle()));
        // Tints the icon against the theme: the dark colour on a light theme, the light colour on
        // a dark one.
        iconView.setColorFilter(theme.isLight() ? theme.getDarkColor() : theme.getLightColor());
    }
}
