package com.zenbefen.android.model.widget.other.reporting;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Date;

/**
 * How a report writes its timestamps, named by the date pattern it uses.
 */
public enum Format {
    ISO_SIMPLE("yyyy-MM-dd HH:mm:ss"),
    ISO_US("MM/dd/yy hh:mm:ss a"),
    ISO_ZONED("yyyy-MM-dd'T'HH:mm:ssZZ");

    private final String dateFormat;

    Format(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Writes the wall-clock time the date holds in the default zone as a time in the zone with
     * this id, so a zone offset in the pattern is that zone's.
     */
    public String format(Date date, String zoneId) {
        return DateTimeFormat.forPattern(dateFormat)
                .print(LocalDateTime.fromDateFields(date).toDateTime(DateTimeZone.forID(zoneId)));
    }
}
