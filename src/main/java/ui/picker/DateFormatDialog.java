/*
 * Shows a wheel of every Format value above a live preview that renders one captured moment, in
 * the chosen time zone, with the format currently under the wheel. onCreateDialog reads the format
 * and zone from saved state or arguments, falls back to ISO_SIMPLE and the device zone, and
 * captures the date before the content is built. Scrolling the wheel updates the format field and
 * the preview together, so a saved instance restores the last scrolled format. Items passed to
 * onItemSelected go to whichever of the activity and parent fragment implement DateFormatListener.
 */
package ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceLayouts;

import com.zenbefen.android.model.widget.other.reporting.Format;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.themed.text.PromptTextView;
import com.zenbefen.android.widget.wheel.WheelRecyclerView;

import java.util.Date;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

import ui.dialog.BaseWheelDialog;
import ui.wheel.WheelAdapter;

/**
 * Dialog used to pick widget's date format
 */
public final class DateFormatDialog extends BaseWheelDialog<Format> {

    /**
     * Tracks the wheel position; it is what onSaveInstanceState stores and what getInitialPosition
     * looks up.
     */
    private Format format = Format.ISO_SIMPLE;
    /**
     * Fixed when the dialog is created, so every preview renders the same instant.
     */
    private Date date = new Date();
    private String zoneId;

    private PromptTextView preview;

    /**
     * Only the format and zone id are passed; the preview time is taken later, in onCreateDialog.
     */
    public static DateFormatDialog newInstance(Format format, String tzId) {
        DateFormatDialog dialog = new DateFormatDialog();
        Bundle bundle = new Bundle(2);
        bundle.putSerializable("format", format);
        bundle.putString("tzId", tzId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void applyTheme(View rootView, AppTheme appTheme) {
        super.applyTheme(rootView, appTheme);

        // preview is assigned in createContentView, so this relies on that having run first.
        int bodyColor = appTheme.parseColor(appTheme.widgetSettings.picker.getBackgroundColor());

        preview.setBackgroundColor(bodyColor);
        preview.applyTheme(appTheme);
    }

    @Override
    protected WheelAdapter<Format> createAdapter(Context context) {
        WheelAdapter<Format> wheelAdapter =
                new WheelAdapter<>(new WheelAdapter.ItemLabelProvider<Format>() {
                    @Override
                    public String getLabel(Format item) {
                        return item.getDateFormat();
                    }
                });

        // Lists every Format, each labelled by its date format text.
        wheelAdapter.setItemArray(Format.values());
        return wheelAdapter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(ResourceLayouts.dialog_date_format, null);

        preview = rootView.findViewById(ResourceIds.preview);

        wheelView = rootView.findViewById(ResourceIds.wheel);
        // The listener reads wheelAdapter, which is assigned below before setSelection can report
        // a change.
        wheelView.setOnSelectionChanged(new WheelRecyclerView.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int newSelection, boolean byScroll) {
                Format newFormat = wheelAdapter.getItem(newSelection);
                if (newFormat != null) {
                    format = newFormat;
                    preview.setText(newFormat.format(date, zoneId));
                }
            }
        });

        wheelAdapter = createAdapter(inflater.getContext());
        wheelView.setAdapter(wheelAdapter);
        // Starts on the stored format; indexOf gives its position among Format.values().
        wheelView.setSelection(getInitialPosition(wheelAdapter));

        // Set directly as well, so the preview is filled without relying on the initial selection
        // to trigger the listener.
        preview.setText(format.format(date, zoneId));

        return rootView;
    }

    @Override
    protected int getInitialPosition(WheelAdapter<Format> wheelAdapter) {
        return wheelAdapter.indexOf(format);
    }

    @Override
    protected String getTitle() {
        return getString(ResourceIds2.title_dialog_date_format);
    }

    @Override
    protected void onItemSelected(Format item, int position) {
        // Both hosts are checked separately, so if the activity and the parent fragment both
        // implement the listener, each receives the item.
        if (getActivity() instanceof DateFormatDialog.DateFormatListener) {
            ((DateFormatListener) getActivity()).onFormatSelected(item);
        }
        if (getParentFragment() instanceof DateFormatDialog.DateFormatListener) {
            ((DateFormatListener) getParentFragment()).onFormatSelected(item);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            format = (Format) savedInstanceState.getSerializable("format");
            zoneId = savedInstanceState.getString("tzId");
        }

        if (format == null) {
            format = Format.ISO_SIMPLE;
        }
        if (zoneId == null) {
            zoneId = DateTimeZone.getDefault().getID();
        }

        // Joda builds the current wall-clock fields in zoneId, and toDate turns them into a Date.
        date = LocalDateTime.now(DateTimeZone.forID(zoneId)).toDate();

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("format", format);
        outState.putString("tzId", zoneId);
    }

    public interface DateFormatListener {

        void onFormatSelected(Format format);

    }
}
