package com.zenbefen.android.themes.styles;

/**
 * The login screen (and the start screen when the theme has no start section): background and the
 * names of its text styles.
 */
public class LoginStyle extends ScreenStyle {

    public String forgotPasswordLinkTextStyle;
    public String companyNameTextStyle;
    public String projectNameTextStyle;
}
