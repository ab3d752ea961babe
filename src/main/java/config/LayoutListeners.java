package config;

import layout.LayoutSettings;

/**
 * The app's dashboard listeners.
 */
public final class LayoutListeners {

    private LayoutListeners() {
    }

    /**
     * Remembers the tab shown of each project in the layout settings.
     */
    public static LayoutSettings.LayoutListener create() {
        return LayoutSettings::setSelectedTab;
    }
}
