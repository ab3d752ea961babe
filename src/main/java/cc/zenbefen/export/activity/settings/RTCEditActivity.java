/*
 * Edits the time zone of a real-time clock widget. The button opens TimezoneDialog, which is
 * seeded with the widget's current zone, and the zone chosen there is written straight onto the
 * widget in onTimezoneSelected. Because the widget changes at the moment of selection, saveValue
 * has nothing left to write. Formats.getTimeZoneLabel turns the zone name into the button text,
 * both on load and after a selection.
 */
package cc.zenbefen.export.activity.settings;

import app.support.util.Formats;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.other.RTC;

import editor.WidgetEditActivity;

import picker.TimezoneDialog;

import res.Ids;
import res.Layouts;

public final class RTCEditActivity extends WidgetEditActivity<RTC> implements TimezoneDialog.OnTimezoneSelectedListener {

    //--- UI params
    private Button tzButton;

    /**
     * Only the widget id goes into the intent, not the widget object.
     */
    public static Intent getStartIntent(Context context, int projectId, RTC widget) {
        Intent intent = new Intent(context, RTCEditActivity.class);
        intent.putExtra("projId", projectId);
        intent.putExtra("id", widget.getId());
        return intent;
    }

    //----- UI

    @Override
    public void onTimezoneSelected(String tzName) {
        // The label below updates even when no widget is loaded, but the selection is only stored
        // when currentWidget exists.
        if (currentWidget != null) {
            currentWidget.setTzName(tzName);
        }
        tzButton.setText(Formats.getTimeZoneLabel(tzName));
    }

    @Override
    protected int getLayoutResId() {
        return Layouts.activity_edit_rtc;
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.RTC;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tzButton = findViewById(Ids.button_timezone);
        tzButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimezoneDialog();
            }
        });
    }

    public void showTimezoneDialog() {
        // The dialog needs the widget's current zone as its starting value, so it does not open
        // before a widget is loaded.
        if (currentWidget == null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment dialogFragment = fm.findFragmentByTag("tz_dialog");
        FragmentTransaction transaction = fm.beginTransaction();
        // Any dialog left under the same tag is removed in the same transaction, so only one
        // picker is shown.
        if (dialogFragment != null) {
            transaction.remove(dialogFragment);
        }

        TimezoneDialog.newInstance(currentWidget.getTzName()).show(transaction, "tz_dialog");
    }

    @Override
    protected void fillFields(RTC widget) {
        super.fillFields(widget);
        tzButton.setText(Formats.getTimeZoneLabel(widget.getTzName()));
    }

    /**
     * The zone is already written to the widget in onTimezoneSelected, so there is nothing to copy
     * here.
     */
    @Override
    protected void saveValue(RTC widget) {
        //do nothing
    }

}
