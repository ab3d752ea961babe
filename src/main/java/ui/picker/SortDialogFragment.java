/*
 * Wheel dialog for choosing the sort order of a device tiles widget. newInstance keeps the widget
 * id and the current sort type in the arguments. The wheel lists every SortType and starts on the
 * stored one. Each pick is passed, with the stored widget id, to the hosting activity when that
 * activity implements SortDialogListener.
 */
package ui.picker;

import android.content.Context;
import android.os.Bundle;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.SortType;

import ui.dialog.BaseWheelDialog;
import ui.wheel.WheelAdapter;

/**
 * Picks the order of a device tiles widget's tiles; the activity hears the choice.
 */
public final class SortDialogFragment extends BaseWheelDialog<SortType> {

    public interface SortDialogListener {
        void onSortTypeChanged(int widgetId, SortType newSortType);
    }

    public static SortDialogFragment newInstance(DeviceTiles deviceTiles) {
        SortDialogFragment dialog = new SortDialogFragment();
        Bundle bundle = new Bundle(2);
        bundle.putInt("widget_id", deviceTiles.getId());
        bundle.putSerializable("sort", deviceTiles.getSortType());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected WheelAdapter<SortType> createAdapter(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.sort_types);
        // Labels are looked up by enum ordinal, so the sort_types array needs one entry per
        // SortType in declaration order. A shorter array throws ArrayIndexOutOfBoundsException
        // when that row's label is asked for.
        WheelAdapter<SortType> adapter = new WheelAdapter<>(item -> labels[item.ordinal()]);
        adapter.setItemArray(SortType.values());
        return adapter;
    }

    @Override
    protected int getInitialPosition(WheelAdapter<SortType> wheelAdapter) {
        // indexOf gives -1 when the stored type is null or not listed, and max turns that into the
        // first row.
        return Math.max(wheelAdapter.indexOf((SortType) requireArguments().getSerializable("sort")), 0);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.title_sort);
    }

    @Override
    protected void onItemSelected(SortType item, int position) {
        // When the activity does not implement the listener, the choice is dropped with no error.
        if (getActivity() instanceof SortDialogListener) {
            ((SortDialogListener) getActivity()).onSortTypeChanged(requireArguments().getInt("widget_id"), item);
        }
    }
}
