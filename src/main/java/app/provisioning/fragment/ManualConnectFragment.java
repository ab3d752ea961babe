/*
 * Step for joining a network by hand. The header and text are passed in, and the icon names the
 * device. There is no next button; the buttons only open the WiFi settings or start over.
 */
package app.provisioning.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import app.provisioning.R;
import app.resources2.DeviceIconResolver;

/**
 * How to join a network by hand; the screen goes on by itself once the phone has joined it.
 */
public class ManualConnectFragment extends StepFragment {

    public static ManualConnectFragment newInstance(String header, String text, DeviceIconResolver.DeviceIcon icon) {
        ManualConnectFragment fragment = new ManualConnectFragment();
        Bundle arguments = arguments(icon, 0);
        arguments.putString("header", header);
        arguments.putString("text", text);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    void bind(View view, Bundle arguments) {
        setText(view, R.id.step_header, arguments.getString("header"));
        setText(view, R.id.step_text, arguments.getString("text"));
        // This button opens the system WiFi settings directly, not through the StepListener.
        setButton(view, R.id.step_primary, R.string.action_open_wifi,
                v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        // Start over is the only way back to the listener from this step.
        setButton(view, R.id.step_secondary, R.string.action_start_over, v -> listener().onStartOver());
    }
}
