/*
 * Wheel picker over a menu's labels that reports the chosen position and raw label to a hosting
 * activity implementing MenuPickerListener. The labels, hint, menu id and a 1-based index travel
 * through arguments and saved state, and onCreateDialog turns the index into a 0-based
 * selectedIndex before the wheel is built. Empty labels are shown as numbered default text.
 */
package ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.resources2.ResourceIds2;
import app.support.util.IdUtils;

import com.zenbefen.android.model.widget.interfaces.Menu;

import java.util.LinkedList;
import java.util.Locale;

import ui.adapter.StringWheelAdapter;
import ui.dialog.BaseWheelDialog;
import ui.wheel.WheelAdapter;

/**
 * Menu picker dialog
 */
public final class MenuPickerDialog extends BaseWheelDialog<String> {

    private int selectedIndex = -1;
    private String[] labels;
    private String hint;

    private int menuId;

    public static MenuPickerDialog newInstance(Menu menu) {
        MenuPickerDialog dialog = new MenuPickerDialog();
        Bundle bundle = new Bundle(4);
        bundle.putStringArray("labels", menu.getLabels());
        bundle.putString("hint", menu.getHint());
        bundle.putInt("menu_id", menu.getId());

        String val = menu.getValue();
        if (val != null) {
            // Left out when the menu has no value; it then reads as 0, which means no
            // preselection.
            bundle.putInt("idx", IdUtils.parseIndex(val));
        }

        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected WheelAdapter<String> createAdapter(Context context) {
        WheelAdapter<String> wheelAdapter = new StringWheelAdapter();

        LinkedList<String> labels = new LinkedList<>();
        if (this.labels != null && this.labels.length > 0) {
            String defaultLabel = context.getString(ResourceIds2.format_menu_item);
            // Counts every position, including named ones, so a generated number matches position
            // + 1: for labels {"", "Tea", ""} the defaults are numbered 1 and 3.
            int counter = 1;
            for (String label : this.labels) {
                if (TextUtils.isEmpty(label)) {
                    labels.add(String.format(Locale.ENGLISH, defaultLabel, counter));
                } else {
                    labels.add(label);
                }
                counter++;
            }
        }

        wheelAdapter.setItems(labels);

        return wheelAdapter;
    }

    @Override
    protected int getInitialPosition(WheelAdapter<String> wheelAdapter) {
        // -1 (no stored index) and indexes past the end both start on the first row; a stored idx
        // of 3 gives row 2 when there are at least three labels.
        int selection = Math.max(selectedIndex, 0);
        if (selection >= wheelAdapter.getItemCount()) {
            selection = 0;
        }
        return selection;
    }

    @Override
    protected String getTitle() {
        // A menu hint, when present, replaces the default title.
        return TextUtils.isEmpty(hint) ? getString(ResourceIds2.title_activity_choose_item) : hint;
    }

    @Override
    protected void onItemSelected(String label, int position) {
        if (labels == null) {
            return;
        }

        // Only the activity is notified, and it receives labels[position], which is empty where
        // the wheel showed a generated default.
        if (getActivity() instanceof MenuPickerDialog.MenuPickerListener) {
            ((MenuPickerListener) getActivity()).onMenuItemSelected(menuId, position, labels[position]);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            labels = savedInstanceState.getStringArray("labels");
            menuId = savedInstanceState.getInt("menu_id");
            hint = savedInstanceState.getString("hint");
            selectedIndex = savedInstanceState.getInt("idx", 0) - 1; // stored index is 1-based
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArray("labels", labels);
        outState.putInt("menu_id", menuId);
        outState.putString("hint", hint);
        // Written back 1-based, matching how onCreateDialog reads it.
        outState.putInt("idx", selectedIndex + 1);
    }

    public interface MenuPickerListener {

        void onMenuItemSelected(int menuId, int selectedIndex, String label);

    }

}
