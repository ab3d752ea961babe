package androidx.camera.core;

/**
 * Stand-in for CameraX's AspectRatio (androidx.camera:camera-core, not served here): the aspect
 * ratios a use case may ask for. The picture camera (see {@link Camera}) keeps its picture's shape.
 */
public final class AspectRatio {

    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
