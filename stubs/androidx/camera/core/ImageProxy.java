package androidx.camera.core;

import android.media.Image;

/**
 * Stand-in for CameraX's ImageProxy (androidx.camera:camera-core, not served here): one frame lent
 * to an analyzer. The camera hands on no further frame until it is closed.
 */
public final class ImageProxy {

    private final Image image;
    private final ImageInfo imageInfo;
    private final Runnable onClose;

    ImageProxy(Image image, ImageInfo imageInfo, Runnable onClose) {
        this.image = image;
        this.imageInfo = imageInfo;
        this.onClose = onClose;
    }

    public Image getImage() {
        return image;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void close() {
        image.close();
        onClose.run();
    }
}
