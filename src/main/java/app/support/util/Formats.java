/*
 * Turns app values into display text: IP addresses, pin readings with optional labels, clock
 * times, time zone labels and numbers. Numbers go through DecimalFormat objects built here with
 * English symbols, '.' as the decimal point, no grouping and HALF_UP rounding, so the output does
 * not follow the device locale. Pin type decides precision: VIRTUAL pins keep their text and up to
 * two decimals, and other pins are cut to whole numbers.
 */
package app.support.util;

import com.zenbefen.android.model.Pin;
import com.zenbefen.android.model.additional.Time;
import com.zenbefen.android.model.enums.PinType;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class Formats {

    /**
     * Built once at class load and reused by every formatNumber call. twoDecimalFormat serves
     * VIRTUAL pins and wholeFormat serves all other pins.
     */
    private static final DecimalFormat twoDecimalFormat = createTwoDecimalFormat();
    private static final DecimalFormat wholeFormat = createWholeFormat();

    public static String formatIpAddress(int ipAddress) {
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    /**
     * The caller supplies the DecimalFormat. The pin name is prefixed only when labels are on and
     * a pin is given, e.g. "Temp: 21.5".
     */
    public static String formatPinValue(Pin pin, float value, boolean displayPinLabels, DecimalFormat decimalFormat) {
        if (displayPinLabels && pin != null) {
            String formatValue = decimalFormat.format(value);
            return labelValue(pin.getName(), formatValue);
        } else {
            return decimalFormat.format(value);
        }
    }

    public static String formatPinText(Pin pin, String text, boolean displayPinLabels) {
        if (displayPinLabels && pin != null) {
            return labelValue(pin.getName(), normalizePinValue(pin, text));
        } else {
            return normalizePinValue(pin, text);
        }
    }

    /**
     * A null label leaves the text as it is; otherwise label and text are joined by ": ".
     */
    public static String labelValue(String label, String text) {
        return label != null ? label + ": " + text : text;
    }

    public static String labelValueIfNamed(String label, String text, boolean displayWidgetLabels) {
        if (displayWidgetLabels && label != null) {
            return labelValue(label, text);
        } else {
            return text;
        }
    }

    public static String stripQuotes(String label) {
        if (label == null) {
            return "";
        }
        return label.replace("\"", "");
    }

    /**
     * 12-hour mode maps 0 to 12 AM, 12 to 12 PM, 13 to 23 to 1 to 11 PM, and 24 to 12 AM. Each
     * field is padded to two digits, so 13:05:07 with separator ":" becomes "01:05:07:PM".
     */
    private static String formatTimeInternal(Time time, boolean is24Format, boolean useSeconds, String separator, String aText, String pText) {
        // Time.NEVER in the hour marks an unset time, which yields dashes in the same layout as a
        // real time.
        if (time.getHour() == Time.NEVER) {
            return emptyTimeText(is24Format, useSeconds, separator);
        }

        StringBuilder builder = new StringBuilder();
        int hours = time.getHour();
        boolean pm = false;

        if (!is24Format) {
            if (hours == 24) {
                hours = 12;
            } else if (hours >= 12) {
                pm = true;
                if (hours > 12) {
                    hours -= 12;
                }
            } else if (hours == 0) {
                hours = 12;
            }
        }

        if (hours < 10) {
            builder.append('0');
        }
        builder.append(hours);
        builder.append(':');
        if (time.getMin() < 10) {
            builder.append('0');
        }
        builder.append(time.getMin());
        if (useSeconds) {
            builder.append(':');
            if (time.getSec() < 10) {
                builder.append('0');
            }
            builder.append(time.getSec());
        }
        if (!is24Format) {
            builder.append(separator);
            builder.append(pm ? pText : aText);
        }
        return builder.toString();
    }

    public static String formatTime(Time time, boolean is24Format) {
        return formatTimeInternal(time, is24Format, true, ":", "AM", "PM");
    }

    /**
     * A null id uses the device's default zone. The label reflects the offset at the current
     * moment, so daylight saving is included.
     */
    public static String getTimeZoneLabel(String timeZoneId) {
        TimeZone tz;
        if (timeZoneId == null) {
            tz = TimeZone.getDefault();
        } else {
            tz = TimeZone.getTimeZone(timeZoneId);
        }
        Calendar calendar = GregorianCalendar.getInstance(tz);
        return formatTimeZoneLabel(calendar, tz);
    }

    public static String formatTimeZoneLabel(Calendar instance, TimeZone tz) {
        instance.setTimeZone(tz);

        // The offset is in milliseconds, and dividing by 60000 gives minutes, which are split into
        // hours and minutes. For example, -19800000 gives 330 minutes and "(GMT-05:30) " followed
        // by the zone id.
        int offset = tz.getOffset(instance.getTimeInMillis());
        String sign;
        if (offset >= 0) {
            sign = "+";
        } else {
            sign = "-";
        }
        final int totalH = Math.abs((offset / (60 * 1000)));
        final int h = totalH / 60;
        final int m = totalH % 60;

        String offsetLabel = String.format(Locale.ENGLISH, "(GMT%s%02d:%02d) ", sign, h, m);
        return offsetLabel + tz.getID();
    }

    /**
     * VIRTUAL pins show up to two decimals. All other pins, and a null pin, show a rounded whole
     * number, so 2.5 becomes "3".
     */
    public static String formatNumber(Pin pin, float value) {
        if (pin != null && pin.getType() == PinType.VIRTUAL) {
            return twoDecimalFormat.format(value);
        } else {
            return wholeFormat.format(value);
        }
    }

    /**
     * For non-VIRTUAL pins the text is cut to an integer: "42" stays "42" and "12.7" becomes "12".
     * Text that parses as neither number is kept as it is, as is any text for VIRTUAL pins or a
     * null pin.
     */
    private static String normalizePinValue(Pin pin, String text) {
        if (pin != null && pin.getType() != PinType.VIRTUAL) {
            // Integer.MIN_VALUE marks "no value", so text whose value is exactly Integer.MIN_VALUE
            // falls through and is returned unchanged.
            int i = IdUtils.parseInt(text, Integer.MIN_VALUE);
            if (i == Integer.MIN_VALUE) {
                try {
                    float b = Float.parseFloat(text);
                    i = (int) b;
                } catch (NumberFormatException e) {
                    //NO-OP
                }
            }
            if (i > Integer.MIN_VALUE) {
                return String.valueOf(i);
            }
        }
        return text;
    }

    public static DecimalFormat createDecimalFormat() {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalFormatSymbols(createDecimalSymbols());
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat;
    }

    public static DecimalFormat createPatternFormat(String pattern) {
        DecimalFormatSymbols decimalFormatSymbols = createDecimalSymbols();
        DecimalFormat decimalFormat = new DecimalFormat(pattern, decimalFormatSymbols);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat;
    }

    /**
     * The characters between the first '.' and the next '/' set the fraction digits: "0.00/" gives
     * two fixed digits and "0./" a whole-number format. Without a '.' followed later by a '/', the
     * result is null.
     */
    public static DecimalFormat createFractionFormat(String name) {
        int start = name.indexOf('.');
        if (start >= 0) {
            int lastFound = name.indexOf('/', start);
            if (lastFound > start) {
                int d = lastFound - start;
                if (d == 1) {
                    return createWholeFormat();
                } else {
                    DecimalFormat decimalFormat = createDecimalFormat();
                    d -= 1;
                    decimalFormat.setMinimumFractionDigits(d);
                    decimalFormat.setMaximumFractionDigits(d);
                    return decimalFormat;
                }
            }
        }
        return null;
    }

    private static DecimalFormatSymbols createDecimalSymbols() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        symbols.setMinusSign('-');
        return symbols;
    }

    /**
     * Mirrors formatTimeInternal's layout: "--:--", then ":--" for seconds, then the separator and
     * "--" in place of AM or PM.
     */
    private static String emptyTimeText(boolean is24Format, boolean showSeconds, String separator) {
        String result = "--:--";
        if (showSeconds) {
            result += ":--";
        }

        if (!is24Format) {
            result += separator;
            result += "--";
        }

        return result;
    }

    public static DecimalFormat createTwoDecimalFormat() {
        return createPatternFormat("#.##");
    }

    public static DecimalFormat createWholeFormat() {
        DecimalFormat wholeFormat = createPatternFormat("#");
        wholeFormat.setMaximumFractionDigits(0);
        return wholeFormat;
    }

    /**
     * True when the float equals its int truncation, e.g. 3.0 but not 3.5.
     */
    public static boolean isWholeNumber(float value) {
        return Float.compare(value, (int) value) == 0;
    }

    /**
     * -1 allows zero to five digits, and 0 to 5 fixes the digit count. Any other value leaves the
     * format as it was.
     */
    public static void setFractionDigits(DecimalFormat decimalFormat, int decimal) {
        if (decimal == -1) {
            decimalFormat.setMinimumFractionDigits(0);
            decimalFormat.setMaximumFractionDigits(5);
        } else if (decimal >= 0 && decimal <= 5) {
            decimalFormat.setMinimumFractionDigits(decimal);
            decimalFormat.setMaximumFractionDigits(decimal);
        }
    }
}
