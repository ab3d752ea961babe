/*
 * Step shown while the phone joins the device's WiFi. It follows the same pattern as the
 * configuration step, but takes its texts from hardware_connection_modes and has a cancel button
 * that calls onPreviousStep.
 */
package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import app.provisioning.R;
import app.resources2.DeviceIconResolver;

/**
 * The phone joins the device's WiFi: mode 0 connecting, 1 taking long, 2 joined.
 */
public class HardwareConnectionFragment extends StepFragment {

    /**
     * Starts in mode 0.
     */
    public static HardwareConnectionFragment newInstance(DeviceIconResolver.DeviceIcon icon) {
        return newInstance(icon, 0);
    }

    public static HardwareConnectionFragment newInstance(DeviceIconResolver.DeviceIcon icon, int mode) {
        HardwareConnectionFragment fragment = new HardwareConnectionFragment();
        fragment.setArguments(arguments(icon, mode));
        return fragment;
    }

    public void setMode(int mode) {
        showMode(mode, R.array.hardware_connection_modes);
    }

    @Override
    void bind(View view, Bundle arguments) {
        // A mode outside the array's range would fail on this lookup.
        setText(view, R.id.step_text, getResources().getStringArray(R.array.hardware_connection_modes)[arguments.getInt("mode")]);
        setButton(view, R.id.step_secondary, R.string.action_cancel, v -> listener().onPreviousStep());
    }
}
