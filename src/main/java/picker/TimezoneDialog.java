/*
 * Shows every id from TimeZone.getAvailableIDs as a labelled single-choice list, with the zone
 * passed to newInstance checked. The tapped zone's id goes to the host activity if it implements
 * OnTimezoneSelectedListener. The id travels in the arguments bundle under "tz", so it outlives a
 * recreation of the fragment.
 */
package picker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.support.util.Formats;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * Lets the user choose a time zone, the given one checked; the chosen zone's id goes to the host
 * activity's onTimezoneSelected.
 */
public class TimezoneDialog extends DialogFragment {

    public interface OnTimezoneSelectedListener {
        void onTimezoneSelected(String tzName);
    }

    public static TimezoneDialog newInstance(String tzName) {
        Bundle args = new Bundle();
        args.putString("tz", tzName);
        TimezoneDialog dialog = new TimezoneDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] ids = TimeZone.getAvailableIDs();
        String[] labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = Formats.getTimeZoneLabel(ids[i]);
        }
        // indexOf gives -1 when the given id is null or not among the available ids, and the list
        // then opens with nothing checked.
        int checked = Arrays.asList(ids).indexOf(requireArguments().getString("tz"));
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.timezone_title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    if (getActivity() instanceof OnTimezoneSelectedListener) {
                        ((OnTimezoneSelectedListener) getActivity()).onTimezoneSelected(ids[which]);
                    }
                    // Closes on the first tap, because the dialog has no confirm button.
                    dismiss();
                })
                .create();
    }
}
