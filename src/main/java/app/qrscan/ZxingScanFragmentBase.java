/*
 * Hosts a ZXing camera view limited to QR codes and registers this fragment as the view's
 * listener. The view's camera starts on resume and stops on pause. Auto-focus follows the base
 * fragment's flag, and snackbars appear in the layout's coordinator.
 */
package app.qrscan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.LayoutIds;
import app.resources2.ResourceIds;

import com.zenbefen.android.widget.qr.ZXingQRCameraView;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;

import java.util.Collections;

abstract class ZxingScanFragmentBase extends BaseScanFragment {

    ZXingQRCameraView scannerView;

    //region Fragment
    protected CoordinatorLayout coordinatorLayout;

    @Override
    protected void applyAutoFocus(boolean autoFocus) {
        // Skipped when the view has not been inflated yet.
        if (scannerView != null) {
            scannerView.setAutoFocus(autoFocus);
        }
    }

    @Override
    protected void showSnackbar(int resId, int duration) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, resId, duration);
        snackbar.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.zxingScanLayout, container, false);

        scannerView = view.findViewById(ResourceIds.qrCameraView);
        coordinatorLayout = view.findViewById(ResourceIds.coordinatorLayout);

        // The fragment receives decoded results as the view's listener. It is cleared in
        // onDestroyView so the view no longer refers to the fragment.
        scannerView.setQrCameraViewListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        scannerView.setQrCameraViewListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.startCamera();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, which restores the flag from saved state or preferences,
        // so the view gets the restored value.
        scannerView.setAutoFocus(autoFocusEnabled);
        scannerView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
    }
    //endregion
}
