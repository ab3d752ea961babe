/*
 * Builds an alert dialog from the arguments Bundle that the static factories fill, so the id,
 * texts, icons and button labels survive the fragment being recreated. The confirmed flag links
 * the two callbacks: it lets onDismiss tell a positive click from any other way of closing. The
 * host is looked up by listener type each time it is needed.
 */
package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.resources2.ZenbefenApplication;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

/**
 * Asks the user to confirm something. The id given on creation (not the fragment tag) goes back
 * to the host (the parent fragment, else the activity): onDialogConfirmed on the positive button,
 * onDialogDismissed when the dialog is turned down or cancelled.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface ConfirmDialogListener {
        void onDialogConfirmed(String dialogId);
    }

    public interface ConfirmDialogCancelListener {
        void onDialogDismissed(String dialogId);
    }

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ICON = "icon";
    private static final String BIG_ICON = "big_icon";
    private static final String POSITIVE = "positive";
    private static final String NEGATIVE = "negative";

    /**
     * Set by the positive button and read in onDismiss, so a confirmed dialog does not also report
     * a dismissal.
     */
    private boolean confirmed;

    /**
     * Every factory ends here. Icon ids of 0 mean no icon, and the button values are string
     * resource ids used as labels.
     */
    private static ConfirmDialogFragment create(String id, String title, String message, int iconRes,
                                                int bigIconRes, int positiveRes, int negativeRes) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putInt(ICON, iconRes);
        args.putInt(BIG_ICON, bigIconRes);
        args.putInt(POSITIVE, positiveRes);
        args.putInt(NEGATIVE, negativeRes);
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ConfirmDialogFragment newInstance(String id, String title, String message, int iconRes, int bigIconRes) {
        return create(id, title, message, iconRes, bigIconRes, R.string.action_ok, R.string.action_cancel);
    }

    public static ConfirmDialogFragment newInstance(String id, String message, int iconRes, int bigIconRes) {
        return newInstance(id, null, message, iconRes, bigIconRes);
    }

    public static ConfirmDialogFragment newInstance(String id, String message) {
        return newInstance(id, null, message, 0, 0);
    }

    public static ConfirmDialogFragment newInstanceWithButton(String id, String message, int buttonRes) {
        return create(id, null, message, 0, 0, buttonRes, R.string.action_cancel);
    }

    public static ConfirmDialogFragment createDialog(String id, String title, String message, int positiveRes, int negativeRes) {
        return create(id, title, message, 0, 0, positiveRes, negativeRes);
    }

    public static ConfirmDialogFragment createSimpleDialog(String id, String message, int positiveRes, int negativeRes) {
        return createDialog(id, null, message, positiveRes, negativeRes);
    }

    /**
     * Confirms logging out of the account the app is signed in with.
     */
    public static ConfirmDialogFragment createLogoutDialog(ZenbefenApplication app) {
        // The signed-in user's e-mail is formatted into the message. Confirming returns the id
        // "logout" to the host.
        return createDialog("logout", app.getString(R.string.title_logout),
                app.getString(R.string.message_logout, app.getAppUser().email),
                R.string.action_logout, R.string.action_cancel);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(args.getInt(POSITIVE), (dialog, which) -> {
                    // Set before the callback because the dialog dismisses after the click, and
                    // onDismiss must then see it as confirmed.
                    confirmed = true;
                    Object host = getHost(ConfirmDialogListener.class);
                    if (host != null) {
                        ((ConfirmDialogListener) host).onDialogConfirmed(args.getString(ID));
                    }
                })
                .setNegativeButton(args.getInt(NEGATIVE), null);
        // The big icon wins when set. With a big and a small icon the big one is shown; with only
        // a small icon that one is shown; with both 0 no icon is set.
        int icon = args.getInt(BIG_ICON) != 0 ? args.getInt(BIG_ICON) : args.getInt(ICON);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Object host = getHost(ConfirmDialogCancelListener.class);
        // The host is looked up at dismiss time, and one that does not implement the cancel
        // listener gets no call.
        if (!confirmed && host != null) {
            ((ConfirmDialogCancelListener) host).onDialogDismissed(requireArguments().getString(ID));
        }
    }

    /**
     * The parent fragment is checked first, so a dialog shown from a fragment reports there even
     * if the activity implements the same listener. isInstance of null is false, so a missing
     * parent falls through to the activity and then to null.
     */
    private Object getHost(Class<?> listenerType) {
        if (listenerType.isInstance(getParentFragment())) {
            return getParentFragment();
        }
        return listenerType.isInstance(getActivity()) ? getActivity() : null;
    }
}
