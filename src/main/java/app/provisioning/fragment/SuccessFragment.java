/*
 * Final step of the set-up. The device name is looked up in UserProfile by project id and device
 * id; the text depends on whether an existing device was reconnected or a new one added. Done
 * closes the screen through the listener, and with addingTile a second button asks for another
 * token.
 */
package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.UserProfile;

import app.provisioning.R;
import app.resources2.DeviceIconResolver;

/**
 * The device is online. When it was set up for a tile, another one can be added right away.
 */
public class SuccessFragment extends StepFragment {

    /**
     * Along with the icon, all four values go into the arguments, so bind can rebuild the step
     * from them alone.
     */
    public static SuccessFragment newInstance(int projectId, int deviceId, boolean existing, boolean addingTile,
                                              DeviceIconResolver.DeviceIcon icon) {
        SuccessFragment fragment = new SuccessFragment();
        Bundle arguments = arguments(icon, 0);
        arguments.putInt("projectId", projectId);
        arguments.putInt("deviceId", deviceId);
        arguments.putBoolean("existing", existing);
        arguments.putBoolean("addingTile", addingTile);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void bind(View view, Bundle arguments) {
        // When the profile has no device with these ids, the header uses the generic board_name
        // string instead.
        Device device = UserProfile.INSTANCE.getDevice(arguments.getInt("projectId"), arguments.getInt("deviceId"));
        String name = device != null ? device.getName() : getString(R.string.board_name);
        setText(view, R.id.step_header, getString(R.string.success_header, name));
        // When existing is true, the text says the device was reconnected; otherwise it says the
        // device was added.
        setText(view, R.id.step_text, getString(arguments.getBoolean("existing") ? R.string.success_reconnected : R.string.success_added));
        setButton(view, R.id.step_primary, R.string.action_done, v -> listener().close());
        if (arguments.getBoolean("addingTile")) {
            // This button is set up only when a tile was being added; it calls onRequestToken to
            // start another one.
            setButton(view, R.id.step_secondary, R.string.action_add_another, v -> listener().onRequestToken());
        }
    }
}
