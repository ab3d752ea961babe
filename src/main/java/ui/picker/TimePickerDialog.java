/*
 * Time picker built from hour, minute and second wheels plus an AM/PM wheel when the layout has
 * one. It sends the picked Time, or an empty Time on clear, to activity and parent fragment
 * listeners along with the caller's tag. createContentView converts the stored 24-hour value into
 * wheel positions, and saveTime converts the wheel positions back into the same Time object when
 * done is pressed. In sunset mode the hour wheel's first two entries stand alone, so the other
 * wheels are hidden for them both when the view is built and as the user scrolls. The 12/24-hour
 * layout and the second wheel are chosen by setters that must run before the view is built, and
 * these flags are kept only in saved state.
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
import app.resources2.ResourceMenus;

import com.zenbefen.android.model.additional.Time;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeHelper;
import com.zenbefen.android.widget.themed.ThemedToolbar;
import com.zenbefen.android.widget.wheel.WheelRecyclerView;

import ui.adapter.AmPmWheelAdapter;
import ui.adapter.NumberWheelAdapter;
import ui.dialog.BaseTimeDialog;

/**
 * Dialog used to pick widget's time
 */
public final class TimePickerDialog extends BaseTimeDialog {

    /**
     * Reacts only to user scrolls, so the programmatic setSelection calls in createContentView do
     * not toggle visibility; the initial state is set there separately.
     */
    private final WheelRecyclerView.OnSelectionChangedListener wheelListener = new WheelRecyclerView.OnSelectionChangedListener() {
        @Override
        public void onSelectionChanged(int newSelection, boolean byScroll) {
            // the first two hour entries carry no minutes or seconds
            if (sunsetMode && byScroll) {
                if (newSelection < 2) {
                    minuteWheel.setVisibility(View.INVISIBLE);
                    if (showSeconds) {
                        secondWheel.setVisibility(View.INVISIBLE);
                    }
                    // amPmWheel is null when the inflated layout has no AM/PM wheel.
                    if (amPmWheel != null) {
                        amPmWheel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    minuteWheel.setVisibility(View.VISIBLE);
                    if (showSeconds) {
                        secondWheel.setVisibility(View.VISIBLE);
                    }
                    if (amPmWheel != null) {
                        amPmWheel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    /**
     * Echoed back to listeners so a host can tell which request is being answered.
     */
    private String tag;
    private boolean is24Hour;
    /**
     * Edited in place by saveTime and handed to the listeners as is.
     */
    private Time time;
    private boolean sunsetMode;
    private boolean showSeconds;
    private WheelRecyclerView hourWheel;
    private WheelRecyclerView minuteWheel;
    private WheelRecyclerView secondWheel;
    private WheelRecyclerView amPmWheel;
    private ThemedToolbar toolbar;

    public static TimePickerDialog newInstance(Time time, String tag) {
        // Plain mode with the 12-hour layout; seconds stay hidden unless setShowSeconds is called.
        return newInstanceWithOptions(time, false, tag).set24Hour(false);
    }

    public static TimePickerDialog newInstanceWithOptions(Time time, boolean sunsetMode, String tag) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();

        Bundle args = new Bundle(3);
        args.putString("tag", tag);
        args.putParcelable("timerdate", time);
        args.putBoolean("sunset", sunsetMode);
        timePickerDialog.setArguments(args);

        return timePickerDialog;
    }

    private void saveTime() {
        int hourSelection = hourWheel.getSelection();
        int hourValue = ((NumberWheelAdapter) hourWheel.getAdapter()).getItem(hourSelection);

        time.setHour(hourValue);
        // A negative hour from the hour adapter leaves minutes and seconds at zero without reading
        // their wheels.
        if (hourValue < 0) {
            time.setMin(0);
            time.setSec(0);
        } else {
            int minuteSelection = minuteWheel.getSelection();
            time.setMin(((NumberWheelAdapter) minuteWheel.getAdapter()).getItem(minuteSelection));

            // Read even when the second wheel is hidden; it still holds the stored seconds set in
            // createContentView.
            int secSelection = secondWheel.getSelection();
            time.setSec(((NumberWheelAdapter) secondWheel.getAdapter()).getItem(secSelection));

            if (amPmWheel != null) {
                int selection = amPmWheel.getSelection();
                // Converts the 12-hour pick back to 24-hour: PM 3 becomes 15, PM 12 stays 12, AM
                // 12 becomes 0, and other AM hours stay as they are.
                if (selection == 1) {
                    if (hourValue != 12) {
                        time.setHour(hourValue + 12);
                    }
                } else {
                    if (hourValue == 12) {
                        time.setHour(0);
                    }
                }
            }
        }

        // The activity and the parent fragment are each notified if they implement the listener.
        if (getActivity() instanceof TimePickerDialog.TimeSelectionListener) {
            ((TimeSelectionListener) getActivity()).onTimeSelected(time, tag);
        }
        if (getParentFragment() instanceof TimePickerDialog.TimeSelectionListener) {
            ((TimeSelectionListener) getParentFragment()).onTimeSelected(time, tag);
        }
    }

    private void clearTime() {
        if (getActivity() instanceof TimePickerDialog.TimeSelectionListener) {
            ((TimeSelectionListener) getActivity()).onTimeSelected(new Time(), tag);
        }
        if (getParentFragment() instanceof TimePickerDialog.TimeSelectionListener) {
            ((TimeSelectionListener) getParentFragment()).onTimeSelected(new Time(), tag);
        }
    }

    @Override
    protected void applyTheme(View rootView, AppTheme appTheme) {
        super.applyTheme(rootView, appTheme);

        toolbar.applyTheme(appTheme);

        ThemeHelper.styleActionMenuItem(rootView.findViewById(ResourceIds.action_done), appTheme);
        ThemeHelper.styleActionMenuItem(rootView.findViewById(ResourceIds.action_clear), appTheme);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        // is24Hour must be set before the view is built, because it selects the layout and with it
        // whether an AM/PM wheel exists.
        View rootView = inflater.inflate(is24Hour ? ResourceLayouts.dialog_time_24h : ResourceLayouts.dialog_time_12h, null);

        hourWheel = rootView.findViewById(ResourceIds.wheel_hour);
        hourWheel.setOnSelectionChanged(wheelListener);

        minuteWheel = rootView.findViewById(ResourceIds.wheel_minute);
        secondWheel = rootView.findViewById(ResourceIds.wheel_second);
        amPmWheel = rootView.findViewById(ResourceIds.wheel_am_pm);

        if (time == null) {
            time = new Time();
            time.setHour(0);
            time.setMin(0);
            time.setSec(0);
        } else if (time.isNever()) {
            // A time reporting isNever is shown starting from hour 0.
            time.setHour(0);
        }

        // hour adapter mode depends on the 24h format and the sunset option
        int hourMode = (is24Hour ? (sunsetMode ? 4 : 2) : (sunsetMode ? 5 : 3));

        // For example, the 12-hour layout with sunset mode on gives mode 5.
        NumberWheelAdapter hourAdapter = new NumberWheelAdapter(context, hourMode);
        hourWheel.setAdapter(hourAdapter);
        int hourOfDay = time.isNever() ? 0 : time.getHour();
        boolean isAm = true;
        // Negative hours skip the 12-hour conversion and stay AM; otherwise 0 shows as 12 AM, 13
        // as 1 PM and 12 as 12 PM.
        if (hourOfDay >= 0) {
            if (!is24Hour) {
                if (hourOfDay == 0) {
                    hourOfDay = 12;
                    isAm = true;
                } else if (hourOfDay < 12) {
                    isAm = true;
                } else {
                    isAm = false;
                    if (hourOfDay > 12) {
                        hourOfDay -= 12;
                    }
                }
            }
        } else {
            isAm = true;
        }
        // Looked up by value, since hour positions depend on the adapter mode.
        int hourPos = hourAdapter.indexOf(hourOfDay);
        hourWheel.setSelection(hourPos);

        NumberWheelAdapter minuteAdapter = new NumberWheelAdapter(context, 1);
        minuteWheel.setAdapter(minuteAdapter);
        int minutePos = minuteAdapter.indexOf(time.getMin());
        minuteWheel.setSelection(minutePos);

        NumberWheelAdapter secondAdapter = new NumberWheelAdapter(context, 0);
        secondWheel.setAdapter(secondAdapter);
        int secondPos = secondAdapter.indexOf(time.getSec());
        secondWheel.setSelection(secondPos);

        if (amPmWheel != null) {
            AmPmWheelAdapter amPmAdapter = new AmPmWheelAdapter();
            amPmWheel.setAdapter(amPmAdapter);
            amPmWheel.setSelection(isAm ? 0 : 1);
        }

        // GONE removes the wheel from the layout so no gap is left, and its divider goes with it.
        if (!showSeconds) {
            secondWheel.setVisibility(View.GONE);
            rootView.findViewById(ResourceIds.seconds_divider).setVisibility(View.GONE);
        }

        // Applies the scroll listener's rule to the initial value, using INVISIBLE so the wheels
        // keep their space.
        if (sunsetMode) {
            if (time.isSunset() || time.isSunrise()) {
                minuteWheel.setVisibility(View.INVISIBLE);
                if (showSeconds) {
                    secondWheel.setVisibility(View.INVISIBLE);
                }
                if (amPmWheel != null) {
                    amPmWheel.setVisibility(View.INVISIBLE);
                }
            }
        }

        toolbar = rootView.findViewById(ResourceIds.toolbar);
        toolbar.setTitle(ResourceIds2.title_dialog_time);
        toolbar.inflateMenu(ResourceMenus.dialog_done_clear);

        rootView.findViewById(ResourceIds.action_done).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveTime();
                        // Dismissed after the listeners run, so they receive the updated time
                        // first.
                        dismissAllowingStateLoss();
                    }
                });
        rootView.findViewById(ResourceIds.action_clear).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearTime();
                        dismissAllowingStateLoss();
                    }
                });

        return rootView;
    }

    /**
     * Returns this for chaining; the value is not put in the arguments bundle.
     */
    public TimePickerDialog set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
        return this;
    }

    public TimePickerDialog setShowSeconds(boolean showSeconds) {
        this.showSeconds = showSeconds;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        } else {
            // Only saved state carries these two flags; a bundle missing them defaults to 24-hour
            // with seconds shown.
            is24Hour = savedInstanceState.getBoolean("24Hour", true);
            showSeconds = savedInstanceState.getBoolean("secOn", true);
        }

        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("tag");
            // May be null when the arguments hold no time; createContentView then builds 00:00:00.
            time = savedInstanceState.getParcelable("timerdate");
            sunsetMode = savedInstanceState.getBoolean("sunset", false);
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("timerdate", time);
        outState.putString("tag", tag);
        outState.putBoolean("sunset", sunsetMode);
        outState.putBoolean("24Hour", is24Hour);
        outState.putBoolean("secOn", showSeconds);
    }

    public interface TimeSelectionListener {

        void onTimeSelected(Time time, String tag);

    }

}
