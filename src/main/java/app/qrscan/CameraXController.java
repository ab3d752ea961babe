/*
 * Binds the back camera to a lifecycle owner with a preview and an image-analysis use case, and
 * passes codes decoded by a BarcodeImageAnalyzer on to one listener. start checks camera
 * permission and then binds. Binding resets first, gets the camera provider asynchronously, and on
 * the main thread unbinds everything before binding the new use cases. Analysis runs on a
 * single-thread executor that reset replaces; stop only unbinds and cancels the pending delayed
 * focus. Rotation and the auto-focus flag are stored and read at the next bind.
 */
package app.qrscan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.support.util.OrientationHelper;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import logging.Logs;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraXController {

    /**
     * Long-side-over-short-side ratios that chooseAspectRatio measures the display against.
     */
    private static final float RATIO_4_3_VALUE = 4.0F / 3.0F;
    private static final float RATIO_16_9_VALUE = 16.0F / 9.0F;

    /**
     * Posted on the preview view one second after a successful bind, and removed again in stop.
     */
    private final Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            setAutoFocus(true);
        }
    };
    /**
     * Runs analyzer callbacks off the main thread; reset shuts it down and replaces it.
     */
    private ExecutorService executor;

    private ProcessCameraProvider cameraProvider;
    private PreviewView previewView;
    private BarcodeImageAnalyzer analyzer;

    private QrResultListener listener;
    private Camera camera;

    private boolean autoFocusEnabled = false;
    private int rotation = Surface.ROTATION_0;

    /**
     * The analyzer holds this fixed listener, so the outer listener can be swapped or cleared
     * without rebuilding the analyzer. It always returns false and ignores the outer listener's
     * result.
     */
    private final QrResultListener forwardingListener = new QrResultListener() {
        @Override
        public boolean onCodeScanned(String message) {
            if (listener != null) {
                listener.onCodeScanned(message);
            }
            return false;
        }
    };

    @SuppressLint("RestrictedApi")
    CameraXController(PreviewView view) {
        this.previewView = view;
        this.executor = Executors.newSingleThreadExecutor();
    }

    private static int chooseAspectRatio(int width, int height) {
        // Long side divided by short side, so portrait and landscape give the same value. Example:
        // 1080x2340 gives 2.167, which is 0.833 from 4:3 and 0.389 from 16:9, so 16:9 is chosen.
        // An exact tie goes to 4:3.
        float previewRatio = 1.0F * Math.max(width, height) / Math.min(width, height);
        return (Math.abs(previewRatio - RATIO_4_3_VALUE) <= Math.abs(previewRatio - RATIO_16_9_VALUE))
                ? AspectRatio.RATIO_4_3 : AspectRatio.RATIO_16_9;
    }

    private ImageAnalysis createImageAnalysis(Context ctx) {
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
        // Keep-only-latest drops frames that arrive while the analyzer still holds one, so
        // analysis always works on a recent image.
        analysisBuilder.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);

        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        analysisBuilder.setTargetRotation(rotation);

        analysisBuilder.setTargetAspectRatio(chooseAspectRatio(metrics.widthPixels, metrics.heightPixels));

        // A new analyzer is made on each bind and wired to the forwarding listener.
        analyzer = new BarcodeImageAnalyzer();
        analyzer.setResultListener(forwardingListener);

        ImageAnalysis imageAnalysis = analysisBuilder.build();
        imageAnalysis.setAnalyzer(executor, analyzer);
        return imageAnalysis;
    }

    @SuppressLint("RestrictedApi")
    private void bindCamera(final Context ctx,
                            final LifecycleOwner lifecycleOwner) {
        // Clears any earlier binding and gives the new analysis use case a fresh executor.
        reset();

        final CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(ctx);
        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the provider cannot be obtained, the bind is dropped without a log and
                    // camera stays null.
                    cameraProvider = cameraProviderFuture.get();
                } catch (ExecutionException | InterruptedException | CancellationException e) {
                    return;
                }

                Preview.Builder builder = new Preview.Builder();
                builder.setTargetName("ScanPreview");

                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                builder.setTargetRotation(rotation);

                builder.setTargetAspectRatio(chooseAspectRatio(displayMetrics.widthPixels, displayMetrics.heightPixels));
                Preview preview = builder.build();

                // Unbinding everything first leaves only this preview and analysis bound through
                // the provider.
                cameraProvider.unbindAll();
                try {
                    camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, createImageAnalysis(ctx));
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                } catch (IllegalArgumentException | IllegalStateException e) {
                    // After a failed bind, camera stays null because reset cleared it, so the
                    // delayed focus below is skipped.
                    Logs.log("CameraX", "bindToLifecycle", e);
                }

                // Focus is requested only after a successful bind, 1000 ms later, through the
                // preview view's message queue.
                if (camera != null && autoFocusEnabled) {
                    previewView.postDelayed(autoFocusRunnable, 1000);
                }
            }
        }, ContextCompat.getMainExecutor(ctx));
    }

    void setAutoFocus(boolean autoFocus) {
        // The flag is stored even when no camera is bound, so the next successful bind can apply
        // it.
        autoFocusEnabled = autoFocus;
        if (camera == null) {
            return;
        }

        // Meters and focuses at the centre of the preview, and the action cancels itself after
        // five seconds. Example: a 1080x1920 view is metered at point 540, 960.
        SurfaceOrientedMeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(previewView.getWidth(), previewView.getHeight());

        MeteringPoint centerPoint = factory.createPoint(
                previewView.getWidth() / 2F,
                previewView.getHeight() / 2F);

        FocusMeteringAction meteringAction =
                new FocusMeteringAction.Builder(centerPoint, FocusMeteringAction.FLAG_AF)
                        .setAutoCancelDuration(5, TimeUnit.SECONDS)
                        .build();
        camera.getCameraControl().startFocusAndMetering(meteringAction);
    }

    @SuppressLint("RestrictedApi")
    void reset() {
        stop();

        // A shut-down executor cannot take new tasks, so a fresh one is created for the next bind.
        executor.shutdown();
        executor = Executors.newSingleThreadExecutor();
    }

    void setListener(QrResultListener listener) {
        this.listener = listener;
    }

    void applyOrientation(@NonNull OrientationHelper.OrientationInfo orientation) {
        // The new rotation takes effect at the next bind, because the use cases read it only when
        // they are built.
        this.rotation = orientation.getRotation();
        if (analyzer != null) {
            analyzer.setTargetRotation(orientation.getTargetRotation());
        }
    }

    void start(Context ctx, LifecycleOwner lifecycleOwner) {
        // Without camera permission this does nothing; no permission request is made here.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindCamera(ctx, lifecycleOwner);
        }
    }

    @SuppressLint("RestrictedApi")
    void stop() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        // Clearing this makes setAutoFocus do nothing until a later bind succeeds.
        camera = null;

        previewView.removeCallbacks(autoFocusRunnable);
    }
}
