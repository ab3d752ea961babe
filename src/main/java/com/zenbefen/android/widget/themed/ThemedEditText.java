/*
 * Styles an edit text from the current theme's input field settings as it is built: the field's
 * text style, a hint in the same colour with the hint alpha, a rounded outlined box whose stroke
 * is fully opaque only while focused, and fixed padding. createBox builds the box for each state.
 * Without a current theme the view keeps its defaults.
 */
package com.zenbefen.android.widget.themed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.support.util.AppUtils;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.themes.styles.settings.InputField;

/**
 * An edit text drawn from the current theme's input field style.
 */
public class ThemedEditText extends AppCompatEditText {

    private static final int PADDING_DP = 12;

    public ThemedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppTheme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            applyTheme(theme);
        }
    }

    private void applyTheme(AppTheme theme) {
        InputField field = theme.widgetSettings.inputField;
        TextStyle style = theme.getTextStyle(field.getTextStyle());
        ThemedTextView.applyTextStyle(this, theme, style);
        // The hint takes the text style's colour with the field's hint alpha, so it reads as a
        // faded copy of the text.
        setHintTextColor(theme.parseColor(style, field.getHintAlpha()));

        // StateListDrawable uses the first state that matches, so the wildcard box must be added
        // last or it would hide the focused one.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_focused}, createBox(theme, field, 1f, getContext()));
        background.addState(StateSet.WILD_CARD, createBox(theme, field, field.getStrokeUnselectedAlpha(), getContext()));
        setBackground(background);
        // Clears the AppCompat background tint so the boxes draw with their own colours.
        setSupportBackgroundTintList(null);
        // Set after setBackground, since setting a background can change the view's padding.
        int padding = AppUtils.dpToPx(PADDING_DP, getContext());
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Builds one state's box; only strokeAlpha differs between states, 1f while focused and the
     * field's unselected alpha otherwise.
     */
    private static GradientDrawable createBox(AppTheme theme, InputField field, float strokeAlpha, Context context) {
        GradientDrawable box = new GradientDrawable();
        box.setStroke(AppUtils.dpToPx(field.getStrokeWidth(), context), theme.parseColor(field.getStrokeColor(), strokeAlpha));
        box.setCornerRadius(AppUtils.dpToPxFloat(field.getCornerRadius(), context));
        // a background color of -1 means no background
        box.setColor(field.getBackgroundColor() == -1 ? Color.TRANSPARENT
                : theme.parseColor(field.getBackgroundColor(), field.getBackgroundAlpha()));
        return box;
    }
}
