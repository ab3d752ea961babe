package com.zenbefen.android.model.widget.other.reporting;

import com.zenbefen.android.model.widget.other.reporting.types.OneTimeReportType;

/**
 * When a report is made; the JSON "type" names the kind.
 */
public abstract class ReportType {

    private Type type;

    /**
     * The kinds of reports, each read into its class.
     */
    public enum Type {
        ONE_TIME(OneTimeReportType.class);

        private final Class<? extends ReportType> reportClass;

        Type(Class<? extends ReportType> reportClass) {
            this.reportClass = reportClass;
        }

        /**
         * The type with this name; unknown names and null give ONE_TIME.
         */
        public static Type find(String name) {
            for (Type type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return ONE_TIME;
        }

        public Class<? extends ReportType> getReportClass() {
            return reportClass;
        }
    }
}
