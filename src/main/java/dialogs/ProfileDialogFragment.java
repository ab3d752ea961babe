/*
 * Shows the signed-in user's e-mail as the title over a two-item list. A tap casts the hosting
 * activity to Listener and calls the matching callback, so the dialog must be shown from an
 * activity that implements Listener.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources2.ZenbefenApplication;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * The account menu: the signed-in e-mail, with log out and delete account, which go to the
 * activity that shows it.
 */
public class ProfileDialogFragment extends DialogFragment {

    public interface Listener {
        void onLogoutClicked();

        void onDeleteAccountClicked();
    }

    public static ProfileDialogFragment create() {
        return new ProfileDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ZenbefenApplication app = (ZenbefenApplication) requireActivity().getApplication();
        // Item order matters: index 0 is log out and any other index is delete account, matching
        // the check on which below.
        String[] items = {getString(R.string.action_logout), getString(R.string.action_delete_acc)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(app.getAppUser().email)
                .setItems(items, (dialog, which) -> {
                    // The cast throws ClassCastException when the activity does not implement
                    // Listener.
                    Listener listener = (Listener) requireActivity();
                    if (which == 0) {
                        listener.onLogoutClicked();
                    } else {
                        listener.onDeleteAccountClicked();
                    }
                })
                .create();
    }
}
