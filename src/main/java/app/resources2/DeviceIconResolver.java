package app.resources2;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Device icons: bundled drawables named by icon name, with a default the app sets at start.
 */
public final class DeviceIconResolver {

    /**
     * An icon by name, as stored with a device or in the app's resources.
     */
    public static final class DeviceIcon {
        public final String name;
        public final int resId;

        DeviceIcon(String name, int resId) {
            this.name = name;
            this.resId = resId;
        }

        public static DeviceIcon parse(String name) {
            return new DeviceIcon(name, 0);
        }

        public int getIconId(Context context) {
            return resId != 0 ? resId : DeviceIconResolver.getIconId(name, context);
        }
    }

    private static final List<String> DEFAULT_ICONS = Arrays.asList("icn_generic", "icn_light", "icn_sensor");

    private static DeviceIcon defaultIcon = new DeviceIcon(null, 0);

    private DeviceIconResolver() {
    }

    public static void setDefaultIcon(int resId, String name) {
        defaultIcon = new DeviceIcon(name, resId);
    }

    public static DeviceIcon getDefaultIcon() {
        return defaultIcon;
    }

    /**
     * The names of the icons a user may pick for a device.
     */
    public static List<String> getDefaultIconUris() {
        return DEFAULT_ICONS;
    }

    /**
     * The drawable of the named icon, or the default icon's when there is none.
     */
    public static int getIconId(String iconName, Context context) {
        int id = iconName == null ? 0
                : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        return id != 0 ? id : defaultIcon.resId;
    }
}
