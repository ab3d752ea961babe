/*
 * Holds the ids of the provisioning boolean resources from the app.provisioning R class; the
 * boolean values themselves still have to be read from resources.
 */
package wizard;

import app.provisioning.R;

/**
 * The provisioning switches of this exported app.
 */
public final class ResBool {
    public static final int useSsidAsName = R.bool.use_ssid_as_name;
    public static final int stripSsidPrefix = R.bool.strip_ssid_prefix;
    public static final int assignTags = R.bool.assign_tags;
    public static final int useTileTemplateIcons = R.bool.use_tile_template_icons;
    public static final int useDeviceTypeNames = R.bool.use_device_type_names;

    private ResBool() {
    }
}
