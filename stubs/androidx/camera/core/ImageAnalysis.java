package androidx.camera.core;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for CameraX's ImageAnalysis (androidx.camera:camera-core, not served here): the use
 * case that lends the camera's frames to an analyzer on the analyzer's executor. Only the latest
 * frame is kept: while the analyzer holds one, the camera drops the next (see {@link Camera}).
 */
public final class ImageAnalysis {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;

    private final int targetRotation;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    /**
     * @return the clockwise rotation that turns the camera's picture, upright in the device's
     * natural orientation, upright for the target rotation
     */
    int getRotationDegrees() {
        return (360 - 90 * targetRotation) % 360;
    }

    /**
     * Lends the frame to the analyzer; without one, or once its executor is shut down, the frame
     * is closed at once.
     */
    synchronized void lend(final ImageProxy frame) {
        final Analyzer analyzer = this.analyzer;
        if (analyzer == null) {
            frame.close();
            return;
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    analyzer.analyze(frame);
                }
            });
        } catch (RejectedExecutionException e) {
            frame.close();
        }
    }

    /**
     * Receives the frames.
     */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {

        private int targetRotation = Surface.ROTATION_0;

        /**
         * STRATEGY_KEEP_ONLY_LATEST is the only strategy, and what the camera does.
         */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        /**
         * The frames keep the picture's shape.
         */
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetRotation);
        }
    }
}
