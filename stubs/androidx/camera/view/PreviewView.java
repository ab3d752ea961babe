package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.camera.core.Preview;

/**
 * Stand-in for CameraX's PreviewView (androidx.camera:camera-view, not served here): shows the
 * frames of the camera stand-in's picture camera (androidx.camera.core.Camera), cropped to fill the
 * view.
 */
public class PreviewView extends ImageView {

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
        @Override
        public void showFrame(final Bitmap frame) {
            post(new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(frame);
                }
            });
        }
    };

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
