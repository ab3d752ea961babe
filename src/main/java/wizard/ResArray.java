package wizard;

import app.provisioning.R;

/**
 * Device types by name, paired by index with the tile template ids they use.
 */
public final class ResArray {
    public static final int deviceTypeNames = R.array.device_type_names;
    public static final int deviceTypeTemplateIds = R.array.device_type_template_ids;

    private ResArray() {
    }
}
