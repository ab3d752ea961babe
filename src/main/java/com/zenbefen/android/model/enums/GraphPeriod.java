package com.zenbefen.android.model.enums;

/**
 * The time span a graph shows, written in JSON as its tag.
 */
public enum GraphPeriod {
    LIVE("live"),
    ONE_HOUR("1h"),
    SIX_HOURS("6h"),
    DAY("1d"),
    WEEK("1w"),
    MONTH("1m");

    public final String tag;

    GraphPeriod(String tag) {
        this.tag = tag;
    }
}
