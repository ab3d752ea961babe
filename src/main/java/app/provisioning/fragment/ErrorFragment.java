/*
 * Error step of the set-up. A title and a message are passed in as arguments, and the buttons call
 * the screen's StepListener: manual join as the next step, start over, or cancel.
 */
package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import app.provisioning.R;
import app.resources2.DeviceIconResolver;

/**
 * What went wrong. A recoverable error offers to join the network by hand; the user may also
 * start over or give up.
 */
public class ErrorFragment extends StepFragment {

    /**
     * The mode is always 0 because the error texts come from the title and message arguments, not
     * from a mode array.
     */
    public static ErrorFragment newInstance(String title, String message, DeviceIconResolver.DeviceIcon icon, boolean canRecover) {
        ErrorFragment fragment = new ErrorFragment();
        Bundle arguments = arguments(icon, 0);
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putBoolean("canRecover", canRecover);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void bind(View view, Bundle arguments) {
        setText(view, R.id.step_header, arguments.getString("title"));
        setText(view, R.id.step_text, arguments.getString("message"));
        // The primary button is set up only when canRecover is true; start over and cancel are set
        // up in every case.
        if (arguments.getBoolean("canRecover")) {
            setButton(view, R.id.step_primary, R.string.action_manual, v -> listener().onNextStep());
        }
        setButton(view, R.id.step_secondary, R.string.action_start_over, v -> listener().onStartOver());
        setButton(view, R.id.step_tertiary, R.string.action_cancel, v -> listener().onCancel());
    }
}
