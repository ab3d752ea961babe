/*
 * Drives CameraXController from the fragment lifecycle. The controller and orientation helper are
 * created in onViewCreated, the camera and orientation updates start in onResume and stop in
 * onPause, and onDestroyView detaches callbacks and resets the controller. Decoded codes go
 * through the base onResult, and orientation changes are passed to the controller as they arrive.
 */
package app.qrscan;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;

import app.LayoutIds;
import app.resources2.ResourceIds;
import app.support.util.OrientationHelper;

import com.zenbefen.android.model.protocol.ServerResponse;

public class CameraXScanFragment extends BaseScanFragment {

    private CameraXController cameraController;
    private OrientationHelper orientationSensor;

    @Override
    protected void applyAutoFocus(boolean autoFocus) {
        // Depends on onViewCreated having run, since that is where the controller is created.
        cameraController.setAutoFocus(autoFocus);
    }

    @Override
    protected void showSnackbar(int resId, int duration) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.cameraXScanLayout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Callbacks are detached before the reset, so no orientation change or scan result reaches
        // the fragment after its view is gone.
        orientationSensor.setCallback(null);

        cameraController.setListener(null);
        cameraController.reset();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing only unbinds the camera; the analysis executor survives until onDestroyView
        // resets it.
        orientationSensor.disable();

        cameraController.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment itself is the lifecycle owner that the camera use cases are bound to.
        cameraController.start(getContext(), this);

        orientationSensor.enable();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreviewView cameraPreview = view.findViewById(ResourceIds.cameraPreview);

        cameraController = new CameraXController(cameraPreview);
        // Every decoded value goes through the base onResult, which deduplicates and dispatches
        // it. The return value is ignored by the controller.
        cameraController.setListener(new QrResultListener() {
            @Override
            public boolean onCodeScanned(String code) {
                onResult(code);
                return false;
            }
        });

        orientationSensor = new OrientationHelper(getContext(), SensorManager.SENSOR_DELAY_NORMAL);
        orientationSensor.setCallback(new OrientationHelper.OrientationCallback() {
            @Override
            public void onOrientationChanged(@NonNull OrientationHelper.OrientationInfo info) {
                cameraController.applyOrientation(info);
            }
        });
    }

    @Override
    public void onConnectionStateChanged(boolean connected) {
    }

    @Override
    public void onServerResponse(ServerResponse serverResponse) {
    }
}
