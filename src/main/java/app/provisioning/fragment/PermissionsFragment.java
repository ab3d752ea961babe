package app.provisioning.fragment;

import android.os.Bundle;
import android.view.View;

import app.provisioning.R;

/**
 * Asks for location access, which WiFi scans need; the user may skip it or ask why.
 */
public class PermissionsFragment extends StepFragment {

    @Override
    void bind(View view, Bundle arguments) {
        setText(view, R.id.step_header, getString(R.string.permissions_header));
        setText(view, R.id.step_text, getString(R.string.permissions_text));
        setButton(view, R.id.step_primary, R.string.action_allow, v -> listener().onRetry());
        setButton(view, R.id.step_secondary, R.string.action_why, v -> listener().onShowLocationRationale());
        setButton(view, R.id.step_tertiary, R.string.action_skip, v -> listener().onSkip());
    }
}
