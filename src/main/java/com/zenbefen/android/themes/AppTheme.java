package com.zenbefen.android.themes;

import android.graphics.Color;

import com.zenbefen.android.themes.styles.ButtonStyle;
import com.zenbefen.android.themes.styles.DevicesStyle;
import com.zenbefen.android.themes.styles.ExportStyle;
import com.zenbefen.android.themes.styles.HeaderStyle;
import com.zenbefen.android.themes.styles.LoginStyle;
import com.zenbefen.android.themes.styles.ProvisioningStyle;
import com.zenbefen.android.themes.styles.ScreenStyle;
import com.zenbefen.android.themes.styles.ShadowStyle;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.themes.styles.settings.WidgetSettings;

import java.util.Locale;
import java.util.Map;

/**
 * A theme, read with Gson from a JSON file in assets/themes. Colours are strings such as "#RRGGBB"
 * or "#AARRGGBB"; text styles and shadows are named, and the sections refer to them by name.
 */
public class AppTheme {

    /**
     * The text style given for a name the theme does not define.
     */
    static final String DEFAULT_TEXT_STYLE = "default";

    public HeaderStyle header;
    public LoginStyle login;
    public ScreenStyle start;
    public DevicesStyle devices;
    public ButtonStyle button;
    public ProvisioningStyle provisioning;
    public ExportStyle export;
    public WidgetSettings widgetSettings;

    private String name;
    private boolean light;
    private String font;
    private String darkColor;
    private String lightColor;
    private String warningColor;
    private Map<String, TextStyle> textStyles;
    private Map<String, ShadowStyle> shadows;

    // The registry sets these for the app (the primary colour also comes from the JSON).
    String primaryColor;
    String projectBackgroundColor;
    String widgetBackgroundColor;
    String widgetColorTag;

    public String getName() {
        return name;
    }

    public boolean isLight() {
        return light;
    }

    public String getFont() {
        return font;
    }

    public int getPrimaryColor() {
        return parseColor(primaryColor);
    }

    public int getDarkColor() {
        return parseColor(darkColor);
    }

    public int getLightColor() {
        return parseColor(lightColor);
    }

    public int getWarningColor() {
        return parseColor(warningColor);
    }

    public TextStyle getTextStyle(String styleName) {
        TextStyle style = textStyles.get(styleName);
        return style != null ? style : textStyles.get(DEFAULT_TEXT_STYLE);
    }

    /**
     * Null when the theme has no shadow of that name.
     */
    public ShadowStyle getShadowStyle(String shadowName) {
        return shadows.get(shadowName);
    }

    public int parseColor(String color) {
        return Color.parseColor(color);
    }

    /**
     * The colour with its own alpha multiplied by alpha (0 to 1).
     */
    public int parseColor(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Color.alpha(color) * alpha) << 24);
    }

    public int parseColor(String color, float alpha) {
        return parseColor(parseColor(color), alpha);
    }

    public int parseColor(TextStyle style) {
        return parseColor(style.getColor(), style.getAlpha());
    }

    public int parseColor(TextStyle style, float alpha) {
        return parseColor(style.getColor(), style.getAlpha() * alpha);
    }

    static String toColorString(int color) {
        return String.format(Locale.ROOT, "#%08X", color);
    }
}
