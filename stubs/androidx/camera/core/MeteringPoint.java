package androidx.camera.core;

/**
 * Stand-in for CameraX's MeteringPoint (androidx.camera:camera-core, not served here): a point to
 * focus on. The picture camera (see {@link Camera}) is always in focus, so it holds nothing.
 */
public final class MeteringPoint {

    MeteringPoint() {
    }
}
