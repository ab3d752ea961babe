package androidx.camera.core;

/**
 * Stand-in for CameraX's CameraControl (androidx.camera:camera-core, not served here). The picture
 * camera (see {@link Camera}) is always in focus, so a focus request changes nothing.
 */
public final class CameraControl {

    CameraControl() {
    }

    public void startFocusAndMetering(FocusMeteringAction action) {
    }
}
