package com.google.mlkit.vision.common;

import android.media.Image;

/**
 * Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common, whose native detectors do not
 * run here): a camera frame to look for barcodes in.
 */
public final class InputImage {

    private final Image mediaImage;

    private InputImage(Image mediaImage) {
        this.mediaImage = mediaImage;
    }

    /**
     * @param image           a YUV_420_888 camera frame
     * @param rotationDegrees the frame's clockwise rotation from upright; barcodes are found in
     *                        any rotation, so it is not needed
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        return new InputImage(image);
    }

    public Image getMediaImage() {
        return mediaImage;
    }
}
