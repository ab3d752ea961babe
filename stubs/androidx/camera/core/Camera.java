package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX's Camera (androidx.camera:camera-core, not served here): the one back
 * camera, which looks at the picture file named by the system property {@value #PICTURE_PROPERTY}
 * (PNG, JPEG or any format BitmapFactory reads). While its lifecycle owner is started it takes a
 * frame of that picture ten times a second, shows it on the bound preview and lends it to the bound
 * analysis as a YUV_420_888 image, one frame at a time. The file is read for every frame, so
 * replacing it is like pointing the camera at something else; without it there are no frames.
 */
public final class Camera {

    public static final String PICTURE_PROPERTY = "camera.picture";

    private static final long FRAME_INTERVAL_MS = 100;

    private final ScheduledExecutorService shutter = Executors.newSingleThreadScheduledExecutor();
    private final AtomicBoolean frameLent = new AtomicBoolean();
    private final LifecycleOwner lifecycleOwner;
    private final Preview preview;
    private final ImageAnalysis analysis;

    /**
     * Opens the camera for the use cases bound to the owner (ProcessCameraProvider.bindToLifecycle).
     */
    public Camera(LifecycleOwner lifecycleOwner, Preview preview, ImageAnalysis analysis) {
        this.lifecycleOwner = lifecycleOwner;
        this.preview = preview;
        this.analysis = analysis;
        shutter.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                takeFrame();
            }
        }, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public CameraControl getCameraControl() {
        return new CameraControl();
    }

    /**
     * Closes the camera (ProcessCameraProvider.unbindAll, or the owner is destroyed).
     */
    public void close() {
        shutter.shutdownNow();
    }

    private void takeFrame() {
        Lifecycle.State state = lifecycleOwner.getLifecycle().getCurrentState();
        if (state == Lifecycle.State.DESTROYED) {
            close();
            return;
        }
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || !state.isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        Bitmap picture = decode(path);
        if (picture == null) {
            return;
        }
        preview.show(picture);
        if (frameLent.compareAndSet(false, true)) {
            ImageInfo info = new ImageInfo(analysis.getRotationDegrees());
            analysis.lend(new ImageProxy(new PictureImage(picture), info, new Runnable() {
                @Override
                public void run() {
                    frameLent.set(false);
                }
            }));
        }
    }

    private static Bitmap decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
