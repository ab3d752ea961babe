package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import app.provisioning.R;

/**
 * Asks the user to put the device in set-up mode and find it; where the screen allows, the
 * device may also be joined by hand.
 */
public class HardwareSelectFragment extends StepFragment {

    public static HardwareSelectFragment newInstance(String subtitle, String description, boolean manualAllowed) {
        HardwareSelectFragment fragment = new HardwareSelectFragment();
        Bundle arguments = arguments(null, 0);
        arguments.putString("subtitle", subtitle);
        arguments.putString("description", description);
        arguments.putBoolean("manualAllowed", manualAllowed);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void bind(View view, Bundle arguments) {
        setText(view, R.id.step_header, arguments.getString("subtitle"));
        setText(view, R.id.step_text, arguments.getString("description"));
        setButton(view, R.id.step_primary, R.string.action_scan, v -> listener().onScanHardware());
        if (arguments.getBoolean("manualAllowed")) {
            setButton(view, R.id.step_secondary, R.string.action_manual, v -> listener().onNextStep());
        }
    }
}
