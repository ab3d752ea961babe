package com.zenbefen.android.model.widget.other.reporting.types;

import android.content.Context;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.widget.other.reporting.ReportType;

/**
 * A report made once, over a range (in milliseconds, one of RANGE_VALUES) before the moment it
 * is asked for.
 */
public class OneTimeReportType extends ReportType {

    public static final long RANGE_DAY = 24L * 60 * 60 * 1000;
    public static final long[] RANGE_VALUES = {RANGE_DAY, 7 * RANGE_DAY, 30 * RANGE_DAY, 90 * RANGE_DAY};

    /**
     * The range as a number of days, such as "7 days".
     */
    public static String getRangeText(Context context, long range) {
        int days = (int) (range / RANGE_DAY);
        return context.getResources().getQuantityString(R.plurals.report_range_days, days, days);
    }
}
