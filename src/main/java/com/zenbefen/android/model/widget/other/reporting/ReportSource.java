package com.zenbefen.android.model.widget.other.reporting;

/**
 * Where a report takes its data from; the JSON "type" names the kind.
 */
public class ReportSource {

    private Type type;

    /**
     * The kinds of report sources, each read into its class.
     */
    public enum Type {
        DEVICE(ReportSource.class),
        TILE_TEMPLATE(ReportSource.class);

        private final Class<? extends ReportSource> reportSourceClass;

        Type(Class<? extends ReportSource> reportSourceClass) {
            this.reportSourceClass = reportSourceClass;
        }

        /**
         * The type with this name; unknown names and null give DEVICE.
         */
        public static Type find(String name) {
            for (Type type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return DEVICE;
        }

        public Class<? extends ReportSource> getReportSourceClass() {
            return reportSourceClass;
        }
    }
}
