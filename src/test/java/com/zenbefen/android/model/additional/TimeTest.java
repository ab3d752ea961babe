/*
 * Checks how Time turns seconds of the day into wall-clock values across time zones, prints them,
 * and carries the sunrise, sunset and never markers. Tests build a Time from either a zone-local
 * second count or a UTC one. They then read it back in UTC, in a zone, or as text. One test
 * freezes the Joda clock, because the conversion depends on the current day's offset and
 * daylight-saving gaps. It restores the clock in finally so later tests see the system time again.
 */
package com.zenbefen.android.model.additional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class TimeTest {

    @Test
    public void convertsAcrossZones() {
        // 37800 s is 10 h 30 min; with both flags true it prints on the 24-hour clock with
        // seconds.
        Time time = Time.createTimeFromTZ(37800, "Etc/GMT-3");
        assertEquals("10:30:00", time.toString(true, true));
        // 10:30 at UTC+3 is 07:30 UTC; shown at UTC-5 it is 02:30.
        assertEquals(27000, time.toSecondsInUTC("Etc/GMT-3"));
        assertEquals("02:30AM", Time.createTimeFromUTCtoTZ(27000, "Etc/GMT+5").toString(false, false));
        assertEquals("37800", time.toSecondsInTZasString("Etc/GMT-3"));
    }

    @Test
    public void sunriseSunsetAndNeverForms() {
        assertTrue(Time.createTimeFromTZ(Time.SUNRISE, "UTC").isSunrise());
        assertTrue(Time.createTimeFromUTCtoTZ(Time.SUNSET, "UTC").isSunset());
        // A negative count and a zone id Joda cannot resolve both give the never marker rather
        // than an exception.
        assertTrue(Time.createTimeFromTZ(-7, "UTC").isNever());
        assertTrue(Time.createTimeFromTZ(100, "No/Such_Zone").isNever());

        // Each string form must survive intFromString and back; the markers are held in the hour
        // field, so toSecondsInUTC hands them back unshifted.
        for (String form : new String[] {"sr", "ss", ""}) {
            Time time = Time.createTimeFromTZ(Time.intFromString(form), "UTC");
            assertEquals(form, time.toSecondsInTZasString("UTC"));
            assertEquals(time.getHour(), time.toSecondsInUTC("UTC"));
        }
        assertEquals("sunrise", new Time(Time.SUNRISE, 0, 0).toString(true, true));
        assertEquals("sunset", new Time(Time.SUNSET, 0, 0).toString());
        assertEquals("--:--", new Time().toString(false, false));
    }

    @Test
    public void wallTimeSkippedTodayIsTakenTomorrow() {
        // Midnight of 2024-03-31 in Riga, where the clocks go from 03:00 to 04:00 that night.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 3, 30, 22, 0, DateTimeZone.UTC).getMillis());
        try {
            // 03:30 does not exist in Riga on the frozen day, so it is taken on the next day at
            // UTC+3: 03:30 minus 3 h is 00:30 UTC, 1800 s, while the zone reading stays 12600 s,
            // 03:30.
            Time time = new Time(3, 30, 0);
            // 03:30 on April 1st, 00:30 UTC
            assertEquals(1800, time.toSecondsInUTC("Europe/Riga"));
            assertEquals(12600, time.toSecondsInTZ("Europe/Riga"));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void twelveHourClock() {
        // On the 12-hour clock hour 0 prints as 12 AM, hour 12 as 12 PM and hour 13 as 01 PM; the
        // no-argument toString keeps the seconds.
        assertEquals("12:00:00AM", new Time(0, 0, 0).toString());
        assertEquals("12:05PM", new Time(12, 5, 0).toString(false, false));
        assertEquals("01:05:09PM", new Time(13, 5, 9).toString());
        // Hour 25 lies outside the day, so the UTC conversion gives -1.
        assertEquals(-1, new Time(25, 0, 0).toSecondsInUTC("UTC"));
    }
}
