package ui.adapter;

import android.content.Context;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.additional.Time;

import java.util.Locale;

import ui.wheel.WheelAdapter;

/**
 * A wheel of the numbers of a time field, two digits each. Modes: 0 seconds and 1 minutes (0-59),
 * 2 hours of a 24-hour day (0-23), 3 hours of a 12-hour clock (12, 1-11); 4 and 5 are 2 and 3
 * with sunrise (Time.SUNRISE) and sunset (Time.SUNSET) first.
 */
public class NumberWheelAdapter extends WheelAdapter<Integer> {

    public NumberWheelAdapter(Context context, int mode) {
        super(value -> {
            if (value == Time.SUNRISE) {
                return context.getString(R.string.time_sunrise);
            } else if (value == Time.SUNSET) {
                return context.getString(R.string.time_sunset);
            }
            return String.format(Locale.ENGLISH, "%02d", value);
        });
        if (mode >= 4) {
            addItem(Time.SUNRISE);
            addItem(Time.SUNSET);
        }
        if (mode == 3 || mode == 5) {
            addItem(12);
            for (int hour = 1; hour < 12; hour++) {
                addItem(hour);
            }
        } else {
            int count = mode == 2 || mode == 4 ? 24 : 60;
            for (int value = 0; value < count; value++) {
                addItem(value);
            }
        }
    }
}
