/*
 * Builds a dialog whose host and port fields are filled from the current server settings. The
 * edited pair is written back to those settings only when both pass a check. Saving runs through a
 * click listener that is set once the dialog is shown, and this listener replaces the default one,
 * which would close the dialog.
 */
package server;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources2.ZenbefenApplication;
import app.support.util.IdUtils;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import core.ServerSettings;

/**
 * Lets the user point the app at another server: host and port, kept in the server settings and
 * used from the next login on.
 */
public class CustomServerDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ZenbefenApplication app = (ZenbefenApplication) requireActivity().getApplication();
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_server, null);
        EditText hostView = view.findViewById(R.id.edit_host);
        EditText portView = view.findViewById(R.id.edit_port);
        ServerSettings.Server server = app.serverSettings.getServer();
        hostView.setText(server.host);
        portView.setText(String.valueOf(server.port));

        // The positive button gets a null listener here because AlertDialog closes itself on that
        // click. getButton returns the button only once the dialog is shown, so the real handler
        // is attached in the show listener.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_custom_server)
                .setView(view)
                .setPositiveButton(R.string.action_save, null)
                .setNegativeButton(R.string.action_cancel, null)
                .create();
        // The dialog stays open on a bad host or port.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Trimmed, so a host made only of spaces counts as empty.
            String host = hostView.getText().toString().trim();
            // The -1 fallback lies outside 1 to 65535, so the range check below rejects it. For
            // example, 8080 passes, while 0 and 70000 fail.
            int port = IdUtils.parseInt(portView.getText().toString(), -1);
            if (host.isEmpty() || port < 1 || port > 65535) {
                Toast.makeText(requireContext(), R.string.error_invalid_server, Toast.LENGTH_SHORT).show();
            } else {
                // Only a valid pair reaches the settings and closes the dialog. A rejected pair
                // shows the toast and leaves the fields as the user typed them.
                app.serverSettings.setServer(host, port);
                dismiss();
            }
        }));
        return dialog;
    }
}
