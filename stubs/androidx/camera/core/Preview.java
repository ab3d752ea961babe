package androidx.camera.core;

import android.graphics.Bitmap;

/**
 * Stand-in for CameraX's Preview (androidx.camera:camera-core, not served here): the use case that
 * shows the camera's frames on a surface provider (androidx.camera.view.PreviewView).
 */
public final class Preview {

    private volatile SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    void show(Bitmap frame) {
        SurfaceProvider provider = surfaceProvider;
        if (provider != null) {
            provider.showFrame(frame);
        }
    }

    /**
     * Shows the frames; called on the camera's thread.
     */
    public interface SurfaceProvider {
        void showFrame(Bitmap frame);
    }

    /**
     * The preview shows the picture upright and in its own shape, so only the frames' source
     * matters.
     */
    public static final class Builder {

        public Builder setTargetName(String name) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
