/*
 * A themed button that shows either the chosen Wi-Fi SSID or a hint, with a trailing drawable that
 * changes with the state. applyTheme computes the colors, text size and label the other methods
 * use, and styles the three background state drawables. setSsid and setHint then switch between
 * the SSID with a drawn label from Strings.change and the hint with a tinted icon. showWarning
 * recolors the text and swaps in a warning icon. applyTheme has to run before the setters, since
 * their colors and label come only from it.
 */
package com.zenbefen.android.provisioning.widget;

import app.support.util.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.themes.styles.settings.InputField;
import com.zenbefen.android.widget.themed.ThemedButton;
import com.zenbefen.android.widget.themed.ThemedTextView;

import resources.Drawables;
import resources.Strings;

public class SelectWiFiButton extends ThemedButton {

    /**
     * Theme-derived values below are set only by applyTheme; until then the ints stay 0 and
     * changeText stays null.
     */
    private String changeText;
    private int changeTextSize;
    private int changeTextColor;

    private String ssid;
    private String hint;

    private int ssidColor;
    private int hintColor;

    private int warningColor;

    public SelectWiFiButton(Context context) {
        super(context);
    }

    public SelectWiFiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setChangeTextDrawable() {
        // If changeText is still null, as it is before applyTheme runs, the TextDrawable
        // constructor throws on text.length().
        final Drawable drawable = new TextDrawable(changeText, getTypeface(), changeTextSize, changeTextColor);
        // Intrinsic bounds size the end drawable from TextDrawable's text bounds.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    private void setNormalIcon() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), Drawables.normalIcon);
        if (drawable == null) {
            return;
        }
        // Mutating the wrapped copy keeps the color filter off other users of the same drawable
        // resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        drawable.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    private void setWarningIcon() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), Drawables.warningIcon);
        if (drawable == null) {
            return;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        drawable.setColorFilter(warningColor, PorterDuff.Mode.SRC_ATOP);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        super.init(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Skips all work when the inherited themeName matches, so reapplying one theme costs
        // nothing; a different theme with the same name is not applied.
        if (TextUtils.equals(themeName, appTheme.getName())) {
            return;
        }
        themeName = appTheme.getName();

        InputField inputField = appTheme.widgetSettings.inputField;
        int strokeColor = appTheme.parseColor(inputField.getStrokeColor(), inputField.getStrokeUnselectedAlpha());
        TextStyle mainTextStyle = appTheme.getTextStyle(inputField.getTextStyle());

        ThemedTextView.applyTextStyle(this, appTheme, mainTextStyle);
        ssidColor = appTheme.parseColor(mainTextStyle);
        hintColor = appTheme.parseColor(mainTextStyle, inputField.getHintAlpha());

        int strokeWidth = inputField.getStrokeWidth();
        int cornerRadius = inputField.getCornerRadius();

        // Theme sizes are in dp, so stroke width and corner radius are converted to pixels for
        // GradientDrawable.
        strokeWidth = AppUtils.dpToPx(strokeWidth, getContext());
        float cornerRadiusPx = AppUtils.dpToPxFloat(cornerRadius, getContext());
        // a background color of -1 means no background
        int backColor = inputField.getBackgroundColor() == -1 ? Color.TRANSPARENT
                : appTheme.parseColor(inputField.getBackgroundColor(), inputField.getBackgroundAlpha());

        // All three states get identical stroke, fill and radius, so these settings look the same
        // whether the button is pressed, focused or neither.
        GradientDrawable normalState = getNormalDrawable();
        GradientDrawable pressedState = getPressedDrawable();
        GradientDrawable focusedState = getFocusedDrawable();

        normalState.setStroke(strokeWidth, strokeColor);
        normalState.setColor(backColor);
        normalState.setCornerRadius(cornerRadiusPx);

        pressedState.setStroke(strokeWidth, strokeColor);
        pressedState.setColor(backColor);
        pressedState.setCornerRadius(cornerRadiusPx);

        focusedState.setStroke(strokeWidth, strokeColor);
        focusedState.setColor(backColor);
        focusedState.setCornerRadius(cornerRadiusPx);

        TextStyle changeWiFiTextStyle = appTheme.getTextStyle(appTheme.provisioning.getChangeButtonTextStyle());
        // Paint.setTextSize takes pixels, so the dp size from the theme is converted here.
        changeTextSize = AppUtils.dpToPx(changeWiFiTextStyle.getSize(), getContext());
        changeTextColor = appTheme.parseColor(changeWiFiTextStyle.getColor(), changeWiFiTextStyle.getAlpha());
        warningColor = appTheme.getWarningColor();
        changeText = getContext().getString(Strings.change);
    }

    public void showWarning() {
        // Leaves the text itself as is; a later setSsid or setHint restores the normal color and
        // icon.
        setTextColor(warningColor);
        setWarningIcon();
    }

    public void setHint(String hint) {
        this.hint = hint;
        // While an SSID is shown, the hint is only stored, and it appears once setSsid receives
        // null or an empty string.
        if (TextUtils.isEmpty(ssid)) {
            setText(hint);
            setTextColor(hintColor);
            setNormalIcon();
        }
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
        if (TextUtils.isEmpty(ssid)) {
            setText(hint);
            setTextColor(hintColor);
            setNormalIcon();
        } else {
            setText(ssid);
            setTextColor(ssidColor);
            setChangeTextDrawable();
        }
    }

    private static final class TextDrawable extends Drawable {

        /**
         * Centered alignment makes drawText's x the horizontal middle of the text.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect textBounds = new Rect();
        private final String text;

        TextDrawable(String text, Typeface typeface, int textSize, int color) {
            paint.setTypeface(typeface);
            paint.setTextSize(textSize);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);

            this.text = text;

            // textBounds is measured once here, relative to the baseline, and serves both for
            // centering in draw and for the intrinsic size.
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The baseline is shifted to centre the text vertically: bounds from -20 to 4 around
            // the baseline give exactCenterY -8, so the baseline sits 8 px below the center and
            // the glyphs straddle it evenly.
            canvas.drawText(text, bounds.centerX(), bounds.centerY() - textBounds.exactCenterY(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only glyph pixels are painted, and the rest stays transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return textBounds.width();
        }

        @Override
        public int getIntrinsicHeight() {
            return textBounds.height();
        }
    }

}
