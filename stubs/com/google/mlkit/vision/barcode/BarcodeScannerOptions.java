package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit:barcode-scanning, whose native
 * detector does not run here). The app asks for Barcode.FORMAT_ALL_FORMATS, the only format there
 * is, so the stand-in scanner looks for every format zxing reads.
 */
public final class BarcodeScannerOptions {

    private BarcodeScannerOptions() {
    }

    public static final class Builder {

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions();
        }
    }
}
