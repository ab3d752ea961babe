/*
 * Converts a bitmap once, in the constructor, into three YUV planes, taking chroma from the
 * top-left pixel of each 2x2 block.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Part of the CameraX stand-in: a frame of the picture camera ({@link Camera}), the picture's
 * pixels in YUV_420_888 (BT.601 studio range, chroma at half width and height), as a camera hands
 * its frames to analysis.
 */
final class PictureImage extends Image {

    private final int width;
    private final int height;
    private final long timestamp = System.nanoTime();
    private final Plane[] planes;

    PictureImage(Bitmap picture) {
        width = picture.getWidth();
        height = picture.getHeight();
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, width, 0, 0, width, height);
        int chromaWidth = (width + 1) / 2;
        byte[] y = new byte[width * height];
        byte[] u = new byte[chromaWidth * ((height + 1) / 2)];
        byte[] v = new byte[u.length];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = argb[row * width + col];
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                y[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (row % 2 == 0 && col % 2 == 0) {
                    int i = row / 2 * chromaWidth + col / 2;
                    u[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    v[i] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        planes = new Plane[]{new PicturePlane(y, width), new PicturePlane(u, chromaWidth), new PicturePlane(v, chromaWidth)};
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return planes;
    }

    /**
     * Does nothing here, so the planes stay readable; android.media.Image.close frees them, and
     * later calls throw IllegalStateException.
     */
    @Override
    public void close() {
    }

    private static final class PicturePlane extends Plane {

        private final byte[] data;
        private final int rowStride;

        PicturePlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(data).asReadOnlyBuffer();
        }
    }
}
