package com.zenbefen.android.themes.styles.settings;

/**
 * The widget editors and their dialogs.
 */
public class WidgetSettings {

    public Panel body;
    public Panel picker;
    public InputField inputField;
    public Twitter twitter;

    /**
     * A panel: background colour and the name of its text style.
     */
    public static class Panel {

        private String backgroundColor;
        private String textStyle;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextStyle() {
            return textStyle;
        }
    }

    /**
     * The Twitter editor: the names of the user name and "connected as" text styles.
     */
    public static class Twitter {

        private String userNameTextStyle;
        private String connectedTextStyle;

        public String getUserNameTextStyle() {
            return userNameTextStyle;
        }

        public String getConnectedTextStyle() {
            return connectedTextStyle;
        }
    }
}
