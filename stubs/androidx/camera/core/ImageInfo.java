package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageInfo (androidx.camera:camera-core, not served here): what is known
 * of a frame besides its pixels.
 */
public final class ImageInfo {

    private final int rotationDegrees;

    ImageInfo(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * @return the clockwise rotation that turns the frame upright for the analysis' target rotation
     */
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
