package app;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Layout ids of the scan screens.
 */
public final class LayoutIds {

    public static final int cameraXScanLayout = R.layout.camerax_scan;
    public static final int zxingScanLayout = R.layout.zxing_scan;

    private LayoutIds() {
    }
}
