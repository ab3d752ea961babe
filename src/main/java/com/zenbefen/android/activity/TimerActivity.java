/*
 * Reads and writes the times through the Timer's own start and stop fields instead of raw JSON
 * keys; all of the screen's logic is inherited.
 */
package com.zenbefen.android.activity;

import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.model.widget.controllers.Timer;

/**
 * The start and stop times of a timer widget, edited as on the time input screen.
 */
public class TimerActivity extends TimeInputActivity {

    /**
     * Sets the same "projId" and "id" extras that TimeInputActivity.onCreate reads.
     */
    public static Intent createIntent(Context context, int projectId, Timer timer) {
        Intent intent = new Intent(context, TimerActivity.class);
        intent.putExtra("projId", projectId);
        intent.putExtra("id", timer.getId());
        return intent;
    }

    @Override
    protected int getSeconds(String tag) {
        Timer timer = (Timer) widget;
        // Any tag other than "start" is treated as the stop time.
        return "start".equals(tag) ? timer.getStartTime() : timer.getStopTime();
    }

    @Override
    protected void setSeconds(String tag, int seconds) {
        Timer timer = (Timer) widget;
        if ("start".equals(tag)) {
            timer.setStartTime(seconds);
        } else {
            timer.setStopTime(seconds);
        }
    }
}
