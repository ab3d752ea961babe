package com.google.mlkit.vision.barcode.common;

/**
 * Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning, whose native detector does not
 * run here): one barcode found in a frame by the stand-in scanner.
 */
public final class Barcode {

    public static final int FORMAT_ALL_FORMATS = 0;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * @return the text the barcode holds
     */
    public String getRawValue() {
        return rawValue;
    }
}
