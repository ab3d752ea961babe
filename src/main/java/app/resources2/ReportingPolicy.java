package app.resources2;

/**
 * What the app lets the user change on devices it reports.
 */
public abstract class ReportingPolicy {

    public abstract boolean isDeviceIconChangeAllowed();

    /**
     * A policy with the device icon change switched on or off by the app.
     */
    public static class ToggleReportingPolicy extends ReportingPolicy {

        private final boolean deviceIconChangeAllowed;

        public ToggleReportingPolicy(boolean deviceIconChangeAllowed) {
            this.deviceIconChangeAllowed = deviceIconChangeAllowed;
        }

        @Override
        public boolean isDeviceIconChangeAllowed() {
            return deviceIconChangeAllowed;
        }
    }
}
