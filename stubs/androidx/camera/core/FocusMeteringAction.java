package androidx.camera.core;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for CameraX's FocusMeteringAction (androidx.camera:camera-core, not served here): a
 * focus request, which the always-focused picture camera (see {@link Camera}) does not need.
 */
public final class FocusMeteringAction {

    public static final int FLAG_AF = 1;

    private FocusMeteringAction() {
    }

    public static final class Builder {

        public Builder(MeteringPoint point, int meteringMode) {
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
