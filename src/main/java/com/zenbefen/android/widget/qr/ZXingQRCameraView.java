package com.zenbefen.android.widget.qr;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.callback.ResultCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Camera preview for systems without CameraX: it opens the back camera with android.hardware.Camera,
 * decodes its preview frames one at a time with zxing and reports the text of the first code found
 * through ResultCallback.onResult(text). It then decodes no more frames until startCamera() is
 * called again.
 */
@SuppressWarnings("deprecation")
public class ZXingQRCameraView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultCallback listener;
    private Camera camera;
    private boolean autoFocus = true;
    private boolean surfaceReady;

    public ZXingQRCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setQrCameraViewListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (camera != null) {
            applyFocusMode();
        }
    }

    /**
     * Opens the camera, or asks the open camera for the next frame after a result.
     */
    public void startCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            // the camera is in use by another app
            return;
        }
        if (camera != null) {
            applyFocusMode();
            if (surfaceReady) {
                startPreview();
            }
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            return;
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    /**
     * Autofocus on keeps refocusing; off leaves the focus where it is.
     */
    private void applyFocusMode() {
        Camera.Parameters parameters = camera.getParameters();
        String mode = autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        if (parameters.getSupportedFocusModes().contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview frames are NV21, whose first width x height bytes are the luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            if (listener != null) {
                listener.onResult(text);
            }
        } catch (ReaderException e) {
            camera.setOneShotPreviewCallback(this);
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
