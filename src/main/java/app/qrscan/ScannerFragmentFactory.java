package app.qrscan;

import android.os.Build;

public final class ScannerFragmentFactory {

    /**
     * @return modern/legacy QR scan fragment based on OS version
     */
    public static BaseScanFragment create() {
        // API 21 and above gets the CameraX fragment. Older versions fall back to ZXing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new ModernScanFragment() : new ZxingScanFragment();
    }

}
