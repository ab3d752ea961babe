/*
 * Edits two times of a widget. Each view shows its time through getSeconds, and a tap opens a
 * picker set to that time. The picker's answer comes back in onTimeSelected, which stores it
 * through setSeconds, redraws both views and sends the widget. Subclasses change how the times are
 * kept by overriding just getSeconds and setSeconds.
 */
package com.zenbefen.android.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.google.gson.JsonPrimitive;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.additional.Time;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.widget.NotSupportedWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.widget.dashboard.DashboardLayout;

import org.joda.time.DateTimeZone;

import ui.picker.TimePickerDialog;

/**
 * The start and stop times of a time input widget (extras "projId" and "id"), in seconds of the
 * day in this device's zone: a tap on one picks it (sunrise and sunset too), and every choice
 * sends the widget to the server.
 */
public class TimeInputActivity extends BaseActivity implements TimePickerDialog.TimeSelectionListener {

    /**
     * Protected so TimerActivity's overrides can cast and use the widget; projectId is kept for
     * building the update action.
     */
    protected int projectId;
    protected Widget widget;
    private TextView startView;
    private TextView stopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_time_input);
        projectId = getIntent().getIntExtra("projId", -1);
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        widget = project == null ? null : project.getWidget(getIntent().getIntExtra("id", -1));
        // Only null is rejected here; how the widget's type is handled is left to getSeconds and
        // setSeconds.
        if (widget == null) {
            finish();
            return;
        }
        setTitle(widget.getLabel());
        startView = findViewById(R.id.start_time);
        stopView = findViewById(R.id.stop_time);
        // The tag names both the stored time and the picker fragment, and it comes back unchanged
        // in onTimeSelected to say which time was picked.
        startView.setOnClickListener(v -> pickTime("start"));
        stopView.setOnClickListener(v -> pickTime("stop"));
        showTimes();
    }

    private void pickTime(String tag) {
        Time time = Time.createTimeFromTZ(getSeconds(tag), DateTimeZone.getDefault().getID());
        // The picker follows the system's 12 or 24 hour setting.
        TimePickerDialog.newInstanceWithOptions(time, true, tag).set24Hour(DateFormat.is24HourFormat(this))
                .show(getSupportFragmentManager(), tag);
    }

    private void showTimes() {
        startView.setText(DashboardLayout.formatTime(this, getSeconds("start")));
        stopView.setText(DashboardLayout.formatTime(this, getSeconds("stop")));
    }

    @Override
    public void onTimeSelected(Time time, String tag) {
        setSeconds(tag, time.toSecondsInTZ(DateTimeZone.getDefault().getID()));
        // The screen stays open after a choice so that start and stop can both be changed, and
        // each choice sends its own update.
        showTimes();
        sendAction(new UpdateWidgetAction(projectId, widget));
        setResult(RESULT_OK);
    }

    /**
     * The time tagged "start" or "stop".
     */
    protected int getSeconds(String tag) {
        // The key is the tag plus "At", so "start" reads "startAt"; a widget without that key
        // gives Time.NEVER.
        return ((NotSupportedWidget) widget).getInt(tag + "At", Time.NEVER);
    }

    protected void setSeconds(String tag, int seconds) {
        ((NotSupportedWidget) widget).addValue(tag + "At", new JsonPrimitive(seconds));
    }
}
