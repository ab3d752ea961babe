package com.zenbefen.android.widget.themed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.ButtonStyle;

import app.support.util.AppUtils;

import util.ColorHelper;

/**
 * A button drawn from the current theme: filled with the primary colour (darker while pressed or
 * focused), with the theme's button text style.
 */
public class ThemedButton extends AppCompatButton {

    /**
     * The theme applied last; applying it again is skipped.
     */
    protected String themeName;

    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final GradientDrawable pressedDrawable = new GradientDrawable();
    private final GradientDrawable focusedDrawable = new GradientDrawable();

    public ThemedButton(Context context) {
        super(context);
        init(context, null);
    }

    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        background.addState(new int[] {android.R.attr.state_focused}, focusedDrawable);
        background.addState(StateSet.WILD_CARD, normalDrawable);
        // No tint is set here: tinting makes the button draw copies of the state drawables, which
        // the colour changes of applyTheme would not reach.
        setBackground(background);

        AppTheme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null) {
            applyTheme(theme);
        }
    }

    public void applyTheme(AppTheme appTheme) {
        if (TextUtils.equals(themeName, appTheme.getName())) {
            return;
        }
        themeName = appTheme.getName();

        ButtonStyle style = appTheme.button;
        ThemedTextView.applyTextStyle(this, appTheme, appTheme.getTextStyle(style.getTextStyle()));
        int color = appTheme.getPrimaryColor();
        float radius = AppUtils.dpToPxFloat(style.getCornerRadius(), getContext());
        normalDrawable.setColor(color);
        pressedDrawable.setColor(ColorHelper.getDarkerColor(color));
        focusedDrawable.setColor(ColorHelper.getDarkerColor(color));
        normalDrawable.setCornerRadius(radius);
        pressedDrawable.setCornerRadius(radius);
        focusedDrawable.setCornerRadius(radius);
    }

    protected GradientDrawable getNormalDrawable() {
        return normalDrawable;
    }

    protected GradientDrawable getPressedDrawable() {
        return pressedDrawable;
    }

    protected GradientDrawable getFocusedDrawable() {
        return focusedDrawable;
    }
}
