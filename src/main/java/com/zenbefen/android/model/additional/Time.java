/*
 * Represents a time of day as hour, minute and second, where the hour can instead hold one of
 * three negative markers for sunrise, sunset or no time. Static factories turn a count of seconds
 * since midnight, read as local to a zone or as UTC, into a Time. The toSeconds methods go the
 * other way, and markers pass through both directions unchanged. intFromString and
 * toSecondsInTZasString carry the same values as strings, using "sr", "ss" and the empty string
 * for the markers. The object is parcelled as three ints in a fixed order.
 */
package com.zenbefen.android.model.additional;

import app.support.util.IdUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDateTime;

import logging.Logs;

public final class Time implements Serializable, Parcelable {

    public static final int SUNRISE = -3;
    public static final int SUNSET = -2;
    public static final int NEVER = -1;
    public static final String AM = "AM";
    public static final String PM = "PM";

    /**
     * Defaults to NEVER, so the no-argument constructor yields a time that is not set.
     */
    private int hour = NEVER;
    private int min = 0;
    private int sec = 0;

    public Time() {
    }

    public Time(int hour, int min, int sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public Time(Time time) {
        this.hour = time.hour;
        this.min = time.min;
        this.sec = time.sec;
    }

    /**
     * Reads timeSec as seconds after today's local midnight. Example: 3725 gives 01:02:05, and
     * 90000 runs into the next day and gives 01:00:00. An unknown zone ID, an
     * IllegalArgumentException while building the date, or a negative count other than SUNRISE or
     * SUNSET yields a NEVER time.
     */
    public static Time createTimeFromTZ(int timeSec, String timezoneID) {
        int hour = NEVER;
        int min = 0;
        int sec = 0;

        if (timeSec >= 0) {
            DateTimeZone timeZone;
            try {
                timeZone = DateTimeZone.forID(timezoneID);
            } catch (IllegalArgumentException illegalInstantException) {
                Logs.log("Time", "IllegalInstantException DateTimeZone", illegalInstantException);
                return new Time(hour, min, sec);
            }

            LocalDateTime localDateTime = null;
            DateTime dateTime = null;

            try {
                localDateTime = LocalDateTime.now().withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .plusSeconds(timeSec);

                // If that wall time falls in a DST gap of the given zone, the next day's date is
                // used instead. toDateTime() without an argument converts in the JVM default zone.
                if (timeZone.isLocalDateTimeGap(localDateTime)) {
                    dateTime = localDateTime.plusDays(1).toDateTime();
                }
            } catch (IllegalArgumentException illegalInstantException) {
                Logs.log("Time", "IllegalInstantException LocalDateTime", illegalInstantException);
                return new Time(hour, min, sec);
            }

            // dateTime is set only in the gap case; otherwise the fields come straight from
            // localDateTime.
            if (dateTime != null) {
                hour = dateTime.getHourOfDay();
                min = dateTime.getMinuteOfHour();
                sec = dateTime.getSecondOfMinute();
                hour = hour == 24 ? 0 : hour;
            } else if (localDateTime != null) {
                hour = localDateTime.getHourOfDay();
                min = localDateTime.getMinuteOfHour();
                sec = localDateTime.getSecondOfMinute();
                hour = hour == 24 ? 0 : hour;
            }
        } else {
            // SUNRISE and SUNSET are kept; every other negative count becomes NEVER.
            hour = timeSec == SUNRISE || timeSec == SUNSET ? timeSec : NEVER;
        }

        return new Time(hour, min, sec);
    }

    /**
     * Reads timeSec as seconds after today's UTC midnight and returns that instant's wall time in
     * the given zone. Example: 3600 in a zone at UTC+02:00 gives 03:00:00. An unknown zone ID
     * makes forID throw; this is caught and leaves a NEVER time.
     */
    public static Time createTimeFromUTCtoTZ(int timeSec, String timezoneID) {
        int hour = NEVER;
        int min = 0;
        int sec = 0;

        if (timeSec >= 0) {
            DateTime dateTime;
            try {
                dateTime = DateTime.now(DateTimeZone.UTC)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .plusSeconds(timeSec)
                        .withZone(DateTimeZone.forID(timezoneID));
            } catch (IllegalArgumentException illegalInstantException) {
                Logs.log("Time", "IllegalInstantException createTimeFromUTCtoTZ", illegalInstantException);
                dateTime = null;
            }
            if (dateTime != null) {
                hour = dateTime.getHourOfDay();
                min = dateTime.getMinuteOfHour();
                sec = dateTime.getSecondOfMinute();
                hour = hour == 24 ? 0 : hour;
            }
        } else {
            hour = timeSec == SUNRISE || timeSec == SUNSET ? timeSec : NEVER;
        }

        return new Time(hour, min, sec);
    }

    /**
     * Same as createTimeFromUTCtoTZ, but shown in the JVM default zone, so the result follows
     * whatever that default is.
     */
    public static Time createTimeFromUTCToDefaultTZ(int timeSec) {
        int hour = NEVER;
        int min = 0;
        int sec = 0;

        if (timeSec >= 0) {
            DateTime dateTime = null;
            try {
                dateTime = DateTime.now(DateTimeZone.UTC)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .plusSeconds(timeSec)
                        .withZone(DateTimeZone.getDefault());
            } catch (IllegalArgumentException aex) {
                Logs.log("Time", "IllegalArgumentException createTimeFromUTCToDefaultTZ", aex);
            }
            if (dateTime != null) {
                hour = dateTime.getHourOfDay();
                min = dateTime.getMinuteOfHour();
                sec = dateTime.getSecondOfMinute();
                hour = hour == 24 ? 0 : hour;
            }
        } else {
            hour = timeSec == SUNRISE || timeSec == SUNSET ? timeSec : NEVER;
        }

        return new Time(hour, min, sec);
    }

    /**
     * Parses the form written by toSecondsInTZasString: "sr" and "ss" map to SUNRISE and SUNSET,
     * and the empty string maps to NEVER. Any other text goes to IdUtils.parseInt with -1, the
     * NEVER value, as second argument. A null argument throws NullPointerException at the first
     * equals call.
     */
    public static int intFromString(String timeString) {
        int time;
        if (timeString.equals("sr")) {
            time = SUNRISE;
        } else if (timeString.equals("ss")) {
            time = SUNSET;
        } else if (!timeString.isEmpty()) {
            time = IdUtils.parseInt(timeString, -1);
        } else {
            time = NEVER;
        }
        return time;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public boolean isNever() {
        return this.hour == NEVER;
    }

    public boolean isSunrise() {
        return this.hour == SUNRISE;
    }

    public boolean isSunset() {
        return this.hour == SUNSET;
    }

    /**
     * Returns marker hours as they are. Otherwise it returns the UTC second of day for this wall
     * time taken today in the given zone. A failure inside the conversion also returns -1, which
     * cannot be told apart from NEVER.
     */
    public int toSecondsInUTC(String timezoneID) {
        if (hour == SUNRISE
                || hour == SUNSET
                || hour == NEVER) {
            return hour;
        }
        return convertTimeToUTCInt(timezoneID);
    }

    public int toSecondsInTZ(String timezoneID) {
        if (hour == SUNRISE
                || hour == SUNSET
                || hour == NEVER) {
            return hour;
        }
        return convertTimeToTZInt(timezoneID);
    }

    /**
     * Writes the form that intFromString reads back. Markers become "sr", "ss" or "", and anything
     * else becomes the decimal seconds from convertTimeToTZInt, which is "-1" on failure.
     */
    public String toSecondsInTZasString(String timezoneID) {
        switch (hour) {
            case SUNRISE:
                return "sr";
            case SUNSET:
                return "ss";
            case NEVER:
                return "";
            default:
                return String.valueOf(convertTimeToTZInt(timezoneID));
        }
    }

    /**
     * Uses the JVM default zone, and any negative hour is returned as it is, not only the three
     * markers. Unlike the zone-argument versions it catches nothing, so an out-of-range hour,
     * minute or second throws. Example: 08:30:00 in a zone at UTC+02:00 is 06:30 UTC, giving
     * 23400.
     */
    public int toSecondsInUTC() {
        if (hour < 0) {
            return hour;
        }

        DateTimeZone timeZone = DateTimeZone.getDefault();
        DateTime dateTime = DateTime.now(timeZone);
        // When today's wall hour falls in a DST gap, the hour is set on the following day instead.
        if (timeZone.isLocalDateTimeGap(LocalDateTime.now(timeZone).withHourOfDay(hour))) {
            dateTime = dateTime.plusDays(1);
        }
        dateTime = dateTime.withHourOfDay(hour)
                .withMinuteOfHour(min)
                .withSecondOfMinute(sec);
        dateTime = dateTime.toDateTime(DateTimeZone.UTC);
        return dateTime.getSecondOfDay();
    }

    /**
     * Returns -1 for an unknown zone ID.
     */
    private int convertTimeToUTCInt(String timezoneID) {
        DateTimeZone timeZone;
        try {
            timeZone = DateTimeZone.forID(timezoneID);
        } catch (IllegalArgumentException illegalArgumentException) {
            return -1;
        }

        DateTime dateTime = DateTime.now(timeZone);
        try {
            // A wall time that the zone skips today at a DST change is taken on the next day. An
            // hour outside 0..23 throws here and is reported as -1.
            if (timeZone.isLocalDateTimeGap(LocalDateTime.now(timeZone).withHourOfDay(hour))) {
                dateTime = dateTime.plusDays(1);
            }
        } catch (IllegalFieldValueException iex) {
            return -1;
        }
        try {
            dateTime = dateTime.withHourOfDay(hour);
        } catch (IllegalFieldValueException iex) {
            return -1;
        }
        // Minute and second are not range-checked here, so an out-of-range value throws to the
        // caller.
        dateTime = dateTime.withMinuteOfHour(min)
                .withSecondOfMinute(sec);
        // The second of day is read after the move to UTC, so it can belong to another date.
        // Example: 00:30:00 in a zone at UTC+01:00 is 23:30 UTC the day before, giving 84600.
        dateTime = dateTime.toDateTime(DateTimeZone.UTC);
        return dateTime.getSecondOfDay();
    }

    /**
     * Same steps as convertTimeToUTCInt, without the final move to UTC.
     */
    private int convertTimeToTZInt(String timezoneID) {
        DateTimeZone timeZone;
        try {
            timeZone = DateTimeZone.forID(timezoneID);
        } catch (IllegalArgumentException illegalArgumentException) {
            return -1;
        }

        DateTime dateTime = DateTime.now(timeZone);
        try {
            if (timeZone.isLocalDateTimeGap(LocalDateTime.now(timeZone).withHourOfDay(hour))) {
                dateTime = dateTime.plusDays(1);
            }
        } catch (IllegalFieldValueException iex) {
            return -1;
        }
        try {
            dateTime = dateTime.withHourOfDay(hour);
        } catch (IllegalFieldValueException iex) {
            return -1;
        }
        dateTime = dateTime.withMinuteOfHour(min)
                .withSecondOfMinute(sec);
        // For a valid time this equals hour*3600 + min*60 + sec, so 07:05:09 gives 25509.
        return dateTime.getSecondOfDay();
    }

    /**
     * Markers become dashes or the words sunrise and sunset. Otherwise the hour is zero-padded to
     * two digits in both modes. In 12-hour mode 0 shows as 12 AM, 12 as 12 PM, and 13 to 23 as 01
     * to 11 PM, with AM or PM appended without a space. Example: 13:05:09 gives 01:05:09PM, or
     * 13:05:09 with is24.
     */
    public String toString(boolean is24, boolean isIncludeSec) {
        if (isNever()) {
            return isIncludeSec ? "--:--:--" : "--:--";
        } else if (isSunrise()) {
            return "sunrise";
        } else if (isSunset()) {
            return "sunset";
        } else {
            boolean isAM = true;
            StringBuilder time = new StringBuilder();
            if (is24) {
                if (hour < 10) {
                    time.append('0');
                }
                time.append(hour);
            } else if (hour == 0) {
                time.append("12");
            } else if (hour < 12) {
                if (hour < 10) {
                    time.append('0');
                }
                time.append(hour);
            } else {
                isAM = false;
                if (hour == 12) {
                    time.append("12");
                } else {
                    int hour12 = hour - 12;
                    if (hour12 < 10) {
                        time.append('0');
                    }
                    time.append(hour12);
                }
            }

            time.append(':');
            if (min < 10) {
                time.append('0');
            }
            time.append(min);
            if (isIncludeSec) {
                time.append(':');
                if (sec < 10) {
                    time.append('0');
                }
                time.append(sec);
            }

            if (!is24) {
                time.append(isAM ? AM : PM);
            }
            return time.toString();
        }
    }

    @Override
    public String toString() {
        // The default form is 12-hour with seconds.
        return toString(false, true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order hour, min, sec; the Parcel constructor must read them back in the
        // same order.
        dest.writeInt(this.hour);
        dest.writeInt(this.min);
        dest.writeInt(this.sec);
    }

    private Time(Parcel in) {
        this.hour = in.readInt();
        this.min = in.readInt();
        this.sec = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild Time objects
     * and arrays.
     */
    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel source) {
            return new Time(source);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };
}
