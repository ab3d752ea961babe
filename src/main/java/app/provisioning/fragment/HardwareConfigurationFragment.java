/*
 * Step shown while the device is configured; its text is chosen by mode from the
 * hardware_configuration_modes array. The text can change while the step is shown, through
 * setMode, and its one button calls the screen's onPreviousStep.
 */
package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import app.provisioning.R;
import app.resources2.DeviceIconResolver;

/**
 * The device gets its settings: mode 0 sending them, 1 the phone returning to its network, 2
 * waiting for the device to come online.
 */
public class HardwareConfigurationFragment extends StepFragment {

    /**
     * Starts in mode 0.
     */
    public static HardwareConfigurationFragment newInstance(DeviceIconResolver.DeviceIcon icon) {
        return newInstance(icon, 0);
    }

    public static HardwareConfigurationFragment newInstance(DeviceIconResolver.DeviceIcon icon, int mode) {
        HardwareConfigurationFragment fragment = new HardwareConfigurationFragment();
        fragment.setArguments(arguments(icon, mode));
        return fragment;
    }

    /**
     * showMode writes the mode into the arguments, so a view that is built again later shows the
     * same text.
     */
    public void setMode(int mode) {
        showMode(mode, R.array.hardware_configuration_modes);
    }

    @Override
    void bind(View view, Bundle arguments) {
        // The mode indexes the string array directly, so it must lie between 0 and the array's
        // length minus one.
        setText(view, R.id.step_text, getResources().getStringArray(R.array.hardware_configuration_modes)[arguments.getInt("mode")]);
        setButton(view, R.id.step_secondary, R.string.action_cancel, v -> listener().onPreviousStep());
    }
}
