package com.zenbefen.android.themes.styles;

/**
 * The exported app's own screens: the project menu.
 */
public class ExportStyle {

    private ProjectMenuStyle projectMenu;

    public ProjectMenuStyle getProjectMenuStyle() {
        return projectMenu;
    }

    /**
     * The separators of the project menu: colour with an alpha from 0 to 1, and the name of the
     * label text style.
     */
    public static class ProjectMenuStyle {

        private String separatorColor;
        private float separatorAlpha = 1f;
        private String labelTextStyle;

        public String getSeparatorColor() {
            return separatorColor;
        }

        public float getSeparatorAlpha() {
            return separatorAlpha;
        }

        public String getLabelTextStyle() {
            return labelTextStyle;
        }
    }
}
