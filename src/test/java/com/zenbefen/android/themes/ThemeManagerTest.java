/*
 * Checks the app theme that ThemeManager holds: that it is read from its bundled file, that every
 * style it names resolves, and that its text keeps enough contrast. It also checks that themed
 * views and the snackbar take their colours from it. Each test reads the current theme in @Before.
 * ThemeRegistry overrides show up through that same theme object, so a colour set on the registry
 * is seen without reloading. Colour checks go through parseColor, which multiplies a colour's own
 * alpha by any extra factor.
 */
package com.zenbefen.android.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.snackbar.Snackbar;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.widget.themed.ThemedEditText;
import com.zenbefen.android.widget.themed.ThemedToolbar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    /**
     * Views such as the toolbar and snackbar are created in this Material Components light theme
     * wrapped around the application.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    private AppTheme theme;

    /**
     * The theme App.onCreate set up from app_theme "AppTheme".
     */
    @Before
    public void currentTheme() {
        theme = ThemeManager.getInstance().getCurrentTheme();
    }

    @Test
    public void bundledThemeIsReadAndEveryStyleItNamesExists() {
        // App's template for "AppTheme" is the file the registry reads the theme from.
        assertEquals("themes/apptheme.json", ThemeRegistry.getInstance().getThemePath("AppTheme"));
        assertEquals("AppTheme", theme.getName());
        // An unknown theme name leaves the app theme as the same object read at start.
        ThemeManager.getInstance().setCurrentTheme("Unknown");
        assertSame(theme, ThemeManager.getInstance().getAppTheme());

        TextStyle fallback = theme.getTextStyle("no such style");
        // Unknown style names return the default text style object itself, which the loop below
        // relies on.
        assertSame(theme.getTextStyle(AppTheme.DEFAULT_TEXT_STYLE), fallback);
        String[] names = {theme.header.getTextStyle(), theme.login.forgotPasswordLinkTextStyle,
                theme.login.companyNameTextStyle, theme.login.projectNameTextStyle,
                theme.devices.getDescriptionTextStyle(), theme.button.getTextStyle(),
                theme.provisioning.getChangeButtonTextStyle(), theme.export.getProjectMenuStyle().getLabelTextStyle(),
                theme.widgetSettings.inputField.getTextStyle(), theme.widgetSettings.picker.getTextStyle(),
                theme.widgetSettings.twitter.getUserNameTextStyle(), theme.widgetSettings.twitter.getConnectedTextStyle()};
        for (String name : names) {
            // A named style passes if it is the default name or resolves to something other than
            // the fallback; a name missing from the theme would return the fallback and fail with
            // that name as the message.
            assertTrue(name, AppTheme.DEFAULT_TEXT_STYLE.equals(name) || theme.getTextStyle(name) != fallback);
        }
        // The header's shadow style exists with positive elevation, while unknown shadow names
        // give null rather than a fallback.
        assertTrue(theme.getShadowStyle(theme.header.getShadow()).getElevation(context) > 0);
        assertNull(theme.getShadowStyle("no such shadow"));

        // Text stays readable on the toolbar, the buttons and the screens.
        int screen = theme.login.getBackgroundColor(theme);
        assertReadable(theme.header.getTextStyle(), theme.getPrimaryColor());
        assertReadable(theme.button.getTextStyle(), theme.getPrimaryColor());
        assertReadable(theme.login.forgotPasswordLinkTextStyle, screen);
        assertReadable(theme.devices.getDescriptionTextStyle(), screen);
    }

    private void assertReadable(String styleName, int background) {
        // The text colour may be translucent, so it is blended over the background before the
        // contrast ratio is taken; 4.5 is the WCAG minimum for normal text.
        int text = ColorUtils.compositeColors(theme.parseColor(theme.getTextStyle(styleName)), background);
        assertTrue(styleName, ColorUtils.calculateContrast(text, background) >= 4.5);
    }

    @Test
    public void alphaMultipliesTheColoursOwn() {
        // 255 × 0.5 is 127.5, which rounds to 128, 0x80; a colour already at alpha 0x80, 128,
        // halves to 64, 0x40.
        assertEquals(0x80FF0000, theme.parseColor("#FF0000", 0.5f));
        assertEquals(0x40FFFFFF, theme.parseColor("#80FFFFFF", 0.5f));
        TextStyle description = theme.getTextStyle(theme.devices.getDescriptionTextStyle());
        assertEquals(Math.round(255 * description.getAlpha()), Color.alpha(theme.parseColor(description)));
        // The style's own alpha and the extra factor multiply before the result is rounded onto
        // 0–255.
        assertEquals(Math.round(255 * description.getAlpha() * 0.5f), Color.alpha(theme.parseColor(description, 0.5f)));
    }

    @Test
    public void appOverridesChangeTheNamedTheme() {
        ThemeRegistry registry = ThemeRegistry.getInstance();
        int widgetBackground = ColorUtils.setAlphaComponent(0xFF336699, 128);
        // Overrides are keyed by theme name; the one for "Zenbefen" leaves AppTheme alone, whose
        // primary stays 0xFFBF360C.
        registry.setAppColor("AppTheme", 0xFFBF360C);
        registry.setWidgetBackgroundColor("AppTheme", widgetBackground);
        registry.setAppColor("Zenbefen", Color.BLACK);

        assertEquals(0xFFBF360C, theme.getPrimaryColor());
        // The widget background keeps the alpha of 128 it was given.
        assertEquals(widgetBackground, theme.parseColor(theme.widgetBackgroundColor));
        ThemedToolbar toolbar = new ThemedToolbar(context, null);
        // A new toolbar paints the overridden primary as its background.
        assertEquals(0xFFBF360C, ((ColorDrawable) toolbar.getBackground()).getColor());
        toolbar.setShadowEnabled(false);
        // Turning the shadow off drops the toolbar's elevation to exactly 0.
        assertEquals(0f, toolbar.getElevation(), 0f);
    }

    @Test
    public void themedWidgetsAndSnackbarTakeTheTheme() {
        ThemedEditText password = new ThemedEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.inputType, "textPassword").build());
        // The password input type survives the themed constructor, so the text is still masked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        TextStyle input = theme.getTextStyle(theme.widgetSettings.inputField.getTextStyle());
        assertEquals(theme.parseColor(input), password.getCurrentTextColor());
        // The hint uses the input style's colour at the field's hint alpha.
        assertEquals(theme.parseColor(input, theme.widgetSettings.inputField.getHintAlpha()),
                password.getCurrentHintTextColor());

        Snackbar snackbar = Snackbar.make(new FrameLayout(context), "Saved", Snackbar.LENGTH_LONG);
        SnackbarStyler.apply(snackbar);
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar message is drawn in the theme's light colour.
        assertEquals(theme.getLightColor(), text.getCurrentTextColor());
    }
}
