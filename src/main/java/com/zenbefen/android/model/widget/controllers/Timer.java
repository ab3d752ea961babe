package com.zenbefen.android.model.widget.controllers;

import com.zenbefen.android.model.widget.Widget;

/**
 * A timer widget; its schedule is edited on its own screen: the start and stop times, in seconds
 * of the day (-1 for none, Time.SUNRISE or Time.SUNSET for those).
 */
public class Timer extends Widget {

    private int startTime = -1;
    private int stopTime = -1;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }
}
