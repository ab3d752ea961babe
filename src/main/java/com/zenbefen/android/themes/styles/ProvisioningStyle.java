package com.zenbefen.android.themes.styles;

/**
 * The WiFi provisioning screens: the name of the "change" button's text style.
 */
public class ProvisioningStyle {

    private String changeButtonTextStyle;

    public String getChangeButtonTextStyle() {
        return changeButtonTextStyle;
    }
}
