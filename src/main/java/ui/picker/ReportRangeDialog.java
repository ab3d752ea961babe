/*
 * Wheel picker over OneTimeReportType.RANGE_VALUES, optionally capped at a maximum, that reports
 * the chosen range length to an activity, a parent fragment or both when they implement
 * ReportRangeListener. onCreateDialog reads the range and cap from arguments or saved state before
 * the wheel list is built from them.
 */
package ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import app.resources2.ResourceIds2;

import com.zenbefen.android.model.widget.other.reporting.types.OneTimeReportType;

import ui.dialog.BaseWheelDialog;
import ui.wheel.WheelAdapter;

/**
 * Dialog used to pick the report's time range
 */
public final class ReportRangeDialog extends BaseWheelDialog<Long> {

    /**
     * -1, or any value of zero or less, means no cap.
     */
    private long maxRange = -1;
    private long range = OneTimeReportType.RANGE_DAY;

    /**
     * The cap is passed on unchanged; callers who want every range pass zero or a negative value.
     */
    public static ReportRangeDialog newInstance(long range, long maxRange) {
        ReportRangeDialog dialog = new ReportRangeDialog();
        Bundle bundle = new Bundle(2);
        bundle.putLong("range", range);
        bundle.putLong("maxRange", maxRange);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected WheelAdapter<Long> createAdapter(Context context) {
        WheelAdapter<Long> wheelAdapter =
                new WheelAdapter<>(new WheelAdapter.ItemLabelProvider<Long>() {
                    @Override
                    public String getLabel(Long item) {
                        // Each label is the OneTimeReportType text for that range value.
                        return OneTimeReportType.getRangeText(getContext(), item);
                    }
                });

        // With a cap, only values not above maxRange are listed, in RANGE_VALUES order.
        if (maxRange <= 0) {
            for (long rangeItem : OneTimeReportType.RANGE_VALUES) {
                wheelAdapter.addItem(rangeItem);
            }
        } else {
            for (long rangeItem : OneTimeReportType.RANGE_VALUES) {
                if (rangeItem <= maxRange) {
                    wheelAdapter.addItem(rangeItem);
                }
            }
        }

        return wheelAdapter;
    }

    @Override
    protected int getInitialPosition(WheelAdapter<Long> wheelAdapter) {
        // Starts on the range passed in; the wheel is searched by value, not by index.
        return wheelAdapter.indexOf(range);
    }

    @Override
    protected String getTitle() {
        return getString(ResourceIds2.title_report_range);
    }

    @Override
    protected void onItemSelected(Long item, int position) {
        // Both hosts are checked separately, so each one that implements the listener receives the
        // range.
        if (getActivity() instanceof ReportRangeDialog.ReportRangeListener) {
            ((ReportRangeListener) getActivity()).onRangeSelected(item);
        }
        if (getParentFragment() instanceof ReportRangeDialog.ReportRangeListener) {
            ((ReportRangeListener) getParentFragment()).onRangeSelected(item);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            // A bundle without "range" yields 0; a missing cap falls back to -1, meaning no cap.
            range = savedInstanceState.getLong("range");
            maxRange = savedInstanceState.getLong("maxRange", -1);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("range", range);
        outState.putLong("maxRange", maxRange);
    }

    public interface ReportRangeListener {

        void onRangeSelected(long range);

    }
}
