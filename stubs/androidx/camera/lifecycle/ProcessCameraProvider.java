package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served
 * here): the process' one provider, which binds a preview and an analysis to the picture camera of
 * the camera stand-in ({@link Camera}) for a lifecycle owner. Called on the main thread.
 */
public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<Camera> openCameras = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<ProcessCameraProvider>() {
            @Override
            public Object attachCompleter(CallbackToFutureAdapter.Completer<ProcessCameraProvider> completer) {
                completer.set(INSTANCE);
                return "ProcessCameraProvider";
            }
        });
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, Preview preview, ImageAnalysis analysis) {
        Camera camera = new Camera(lifecycleOwner, preview, analysis);
        openCameras.add(camera);
        return camera;
    }

    public void unbindAll() {
        for (Camera camera : openCameras) {
            camera.close();
        }
        openCameras.clear();
    }
}
