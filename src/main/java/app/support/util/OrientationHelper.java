package app.support.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * Follows how the device is held: while enabled it listens to the accelerometer and reports, each
 * time it changes, the display rotation and the rotation the device is held in (both as
 * Surface.ROTATION_* values).
 */
public class OrientationHelper implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final WindowManager windowManager;
    private final int sensorDelay;

    private OrientationCallback callback;
    private OrientationInfo lastInfo;

    public OrientationHelper(Context ctx, int sensorDelay) {
        this.sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        this.sensorDelay = sensorDelay;
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * Starts listening; a device without an accelerometer reports nothing.
     */
    public void enable() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, sensorDelay);
        }
    }

    public void disable() {
        sensorManager.unregisterListener(this);
        lastInfo = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity along the device's x (right) and y (up) axes tells which edge points up.
        float x = event.values[0];
        float y = event.values[1];
        int heldRotation;
        if (Math.abs(y) >= Math.abs(x)) {
            heldRotation = y >= 0 ? Surface.ROTATION_0 : Surface.ROTATION_180;
        } else {
            heldRotation = x > 0 ? Surface.ROTATION_90 : Surface.ROTATION_270;
        }
        OrientationInfo info = new OrientationInfo(windowManager.getDefaultDisplay().getRotation(), heldRotation);
        if (!info.equals(lastInfo)) {
            lastInfo = info;
            if (callback != null) {
                callback.onOrientationChanged(info);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OrientationCallback {
        void onOrientationChanged(@NonNull OrientationInfo info);
    }

    /**
     * The display rotation and the rotation the device is held in.
     */
    public static class OrientationInfo {

        private final int rotation;
        private final int targetRotation;

        OrientationInfo(int rotation, int targetRotation) {
            this.rotation = rotation;
            this.targetRotation = targetRotation;
        }

        /**
         * @return the rotation of the display, Surface.ROTATION_*
         */
        public int getRotation() {
            return rotation;
        }

        /**
         * @return the rotation the device is held in, Surface.ROTATION_*, whether the display
         * follows it or not
         */
        public int getTargetRotation() {
            return targetRotation;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof OrientationInfo && ((OrientationInfo) o).rotation == rotation
                    && ((OrientationInfo) o).targetRotation == targetRotation;
        }

        @Override
        public int hashCode() {
            return rotation * 4 + targetRotation;
        }
    }
}
