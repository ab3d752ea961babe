/*
 * Behaves exactly like CameraXScanFragment; the scanner factory returns it on Lollipop and later.
 */
package app.qrscan;

public class ModernScanFragment extends CameraXScanFragment {
}
