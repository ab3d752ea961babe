/*
 * newInstance stores the message in the arguments bundle, and onCreateDialog reads it back from
 * there, so the text outlives a recreation of the fragment. The OK button has no listener and only
 * closes the dialog.
 */
package ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that shows a message with an OK button.
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * The bundle key shared by newInstance and onCreateDialog.
     */
    private static final String MESSAGE = "message";

    public static MessageDialogFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
