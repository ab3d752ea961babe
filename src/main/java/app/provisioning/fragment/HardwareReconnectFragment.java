/*
 * Reconnect step. The header is the hotspot name; the text is the formatted reconnect string for
 * that name, with the password on a new line when one is given.
 */
package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import app.provisioning.R;

/**
 * Asks the user to join the device's hotspot again; its password, when it has one, is shown.
 */
public class HardwareReconnectFragment extends StepFragment {

    public static HardwareReconnectFragment newInstance(String hotspotName, String hotspotPassword) {
        HardwareReconnectFragment fragment = new HardwareReconnectFragment();
        // There is no icon argument, so StepFragment parses a null icon name.
        Bundle arguments = arguments(null, 0);
        arguments.putString("name", hotspotName);
        arguments.putString("password", hotspotPassword);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void bind(View view, Bundle arguments) {
        String password = arguments.getString("password");
        setText(view, R.id.step_header, arguments.getString("name"));
        // With a null password nothing is added; otherwise the text becomes the formatted line, a
        // newline, and then the password.
        setText(view, R.id.step_text, getString(R.string.hardware_reconnect_text, arguments.getString("name"))
                + (password == null ? "" : "\n" + password));
        // Next goes on through the listener's onNextStep; cancel goes back through onPreviousStep.
        setButton(view, R.id.step_primary, R.string.action_next, v -> listener().onNextStep());
        setButton(view, R.id.step_secondary, R.string.action_cancel, v -> listener().onPreviousStep());
    }
}
