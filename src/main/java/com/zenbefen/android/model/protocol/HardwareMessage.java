/*
 * Parses and builds hardware command bodies whose fields are joined by the \0 character: a target,
 * a two-character pin mark, a pin index and a value. The constructor checks the shape, then fills
 * immutable public fields; the static helpers build the same pieces, and split or check bodies
 * without creating an object.
 */
package com.zenbefen.android.model.protocol;

import app.support.util.IdUtils;

import com.zenbefen.android.model.enums.PinType;

import common.StringUtils;

import java.util.Arrays;

public class HardwareMessage {

    public final static String BODY_SEPARATOR = "\0";
    public final static String DEVICE_SEPARATOR = "-";

    public final static char BODY_SEPARATOR_CHAR = '\0';

    public static final char READ = 'r';
    public static final char WRITE = 'w';
    public static final char UPDATE = 'u';
    public static final char MULTIPLE_SYNC = 'm';

    private static final int MINIMUM_BODY_SIZE = 6;

    public final int projectId;
    public final int deviceId;
    public final PinType pinType;
    public final int pinIndex;
    public final String pinValue;
    public final char mode;

    /**
     * Throws the unchecked ParseException for null, short or malformed input. For 5-2\0dw\04\0on,
     * the target 5-2 gives projectId and deviceId through IdUtils.parseId, d picks the PinType, w
     * becomes mode, 4 is parsed as pinIndex and on is kept as pinValue.
     */
    public HardwareMessage(String body) {
        if (body == null || body.length() < MINIMUM_BODY_SIZE) {
            throw new ParseException("strange body string: " + body);
        }

        // A limit of four leaves any further \0 characters inside the value part instead of
        // creating more parts.
        String[] params = body.split(BODY_SEPARATOR, 4);
        if (params.length <= 3
                || params[1].length() < 2
                || params[2].equals("")
                || params[3].equals("")) {
            throw new ParseException("strange body parts: " + Arrays.toString(params));
        }

        if (params[0].contains(DEVICE_SEPARATOR)) {
            String[] ids = params[0].split(DEVICE_SEPARATOR);
            this.projectId = IdUtils.parseId(ids[0]);
            this.deviceId = IdUtils.parseId(ids[1]);
        } else {
            this.projectId = IdUtils.parseId(params[0]);
            // A target with no '-' means the project alone, recorded with deviceId 0.
            this.deviceId = 0;
        }

        this.pinType = PinType.getPinTypeBasedOnChar(params[1].charAt(0));
        this.mode = params[1].charAt(1);
        this.pinIndex = IdUtils.parseId(params[2]);
        // The literal text null becomes a Java null value.
        if ("null".equals(params[3])) {
            this.pinValue = null;
        } else {
            this.pinValue = params[3];
        }
    }

    /**
     * The String overload is picked when all arguments are strings; both join the parts with \0.
     */
    public static String create(String... params) {
        return StringUtils.join(params, BODY_SEPARATOR);
    }

    public static String create(Object... params) {
        return StringUtils.join(params, BODY_SEPARATOR);
    }

    public static String createPinMark(char pinTypeChar, char mode) {
        return String.format("%c%c", pinTypeChar, mode);
    }

    /**
     * For example projectId 5 and deviceId 2 give 5-2, which getTargetPair splits back into two
     * strings.
     */
    public static String createTargetPair(int projectId, int deviceId) {
        return projectId + DEVICE_SEPARATOR + deviceId;
    }

    public static String[] getTargetPair(String s) {
        return s.split(DEVICE_SEPARATOR);
    }

    public static String[] split(String body) {
        if (body == null) {
            return new String[0];
        }
        // Unlike the checks below, this split has no limit, so trailing empty parts are dropped
        // and a \0 inside a value produces extra parts.
        return body.split(BODY_SEPARATOR);
    }

    public static boolean verify(String body) {
        if (body == null
                || body.length() < MINIMUM_BODY_SIZE) {
            return false;
        }

        String[] params = body.split(BODY_SEPARATOR, 4);
        if (params.length <= 3
                || params[1].length() < 2
                || params[2].equals("")
                || params[3].equals("")) {
            return false;
        }

        return true;
    }

    /**
     * Only counts parts: true when splitting with this limit gives exactly limit parts, meaning at
     * least limit minus one separators; part contents are not checked.
     */
    public static boolean verify(String body, int limit) {
        if (body == null
                || body.length() < MINIMUM_BODY_SIZE) {
            return false;
        }

        String[] params = body.split(BODY_SEPARATOR, limit);
        return params.length == limit;
    }

    @Override
    public String toString() {
        return "HardwareMessage{"
                + "projectId=" + projectId +
                ", deviceId=" + deviceId +
                ", pinType=" + pinType +
                ", pinIndex=" + pinIndex +
                ", pinValue='" + pinValue + '\'' +
                ", mode=" + mode +
                '}';
    }

    private static class ParseException extends RuntimeException {

        private ParseException(String message) {
            super(message);
        }

    }

}
