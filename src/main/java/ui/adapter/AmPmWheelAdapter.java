package ui.adapter;

import com.zenbefen.android.model.additional.Time;

import ui.wheel.WheelAdapter;

/**
 * The AM/PM wheel of the 12-hour time picker: AM at position 0, PM at 1.
 */
public class AmPmWheelAdapter extends WheelAdapter<String> {

    public AmPmWheelAdapter() {
        setItemArray(new String[]{Time.AM, Time.PM});
    }
}
