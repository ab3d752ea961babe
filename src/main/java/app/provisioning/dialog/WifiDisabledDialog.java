package app.provisioning.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.provisioning.R;

/**
 * Shown while the phone's WiFi is off: the user turns it on in the system settings or cancels
 * the set-up. The screen closes it once WiFi is on.
 */
public class WifiDisabledDialog extends DialogFragment {

    public WifiDisabledDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.wifi_disabled_message)
                .setPositiveButton(R.string.wifi_settings, (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                        ((WifiDialogListener) requireActivity()).onCancel())
                .create();
    }
}
