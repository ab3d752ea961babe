package ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;

/**
 * A bottom sheet of the picker dialogs: the subclass makes its content, which then takes the
 * app's theme, both while the dialog is created.
 */
public abstract class BaseThemedDialog extends BottomSheetDialogFragment {

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract void applyTheme(View rootView, AppTheme appTheme);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        View rootView = createContentView(LayoutInflater.from(dialog.getContext()));
        applyTheme(rootView, ThemeManager.getInstance().getCurrentTheme());
        dialog.setContentView(rootView);
        return dialog;
    }
}
