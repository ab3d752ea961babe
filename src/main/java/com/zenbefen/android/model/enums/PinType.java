package com.zenbefen.android.model.enums;

/**
 * Kinds of hardware pins, each marked on the wire by one character ('d', 'a' or 'v').
 */
public enum PinType {
    DIGITAL('d'),
    ANALOG('a'),
    VIRTUAL('v');

    public final char pinTypeChar;

    PinType(char pinTypeChar) {
        this.pinTypeChar = pinTypeChar;
    }

    /**
     * The type marked by this character, or null.
     */
    public static PinType getPinTypeBasedOnChar(char pinTypeChar) {
        for (PinType type : values()) {
            if (type.pinTypeChar == pinTypeChar) {
                return type;
            }
        }
        return null;
    }
}
