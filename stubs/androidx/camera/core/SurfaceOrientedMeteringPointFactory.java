package androidx.camera.core;

/**
 * Stand-in for CameraX's SurfaceOrientedMeteringPointFactory (androidx.camera:camera-core, not
 * served here): makes the points to focus on, which the always-focused picture camera (see
 * {@link Camera}) does not need.
 */
public final class SurfaceOrientedMeteringPointFactory {

    public SurfaceOrientedMeteringPointFactory(float width, float height) {
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
