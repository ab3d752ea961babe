/*
 * Robolectric tests of the picker dialogs, each shown in Host, an activity that implements every
 * picker's listener and records what each callback reports. A test sets wheels or grid items as a
 * user would, presses done or clear, and checks the last recorded value. One test also checks that
 * clearing DeviceAdapter notifies its observers.
 */
package ui.picker;

import static com.zenbefen.android.model.Profiles.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIds;
import app.support.util.GsonFactory;

import com.zenbefen.android.model.additional.Time;
import com.zenbefen.android.model.widget.interfaces.Menu;
import com.zenbefen.android.model.widget.other.reporting.Format;
import com.zenbefen.android.model.widget.other.reporting.types.OneTimeReportType;
import com.zenbefen.android.widget.wheel.WheelRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.devices.DeviceAdapter;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * A screen that hears every picker.
     */
    public static class Host extends AppCompatActivity implements TimePickerDialog.TimeSelectionListener,
            DateFormatDialog.DateFormatListener, ReportRangeDialog.ReportRangeListener,
            IconPickerDialog.IconSelectionListener, MenuPickerDialog.MenuPickerListener {

        /**
         * Every callback's result in call order; done reads the newest.
         */
        final List<Object> chosen = new ArrayList<>();

        public void onTimeSelected(Time time, String tag) {
            chosen.add(time.toString(true, true));
        }

        public void onFormatSelected(Format format) {
            chosen.add(format);
        }

        public void onRangeSelected(long range) {
            chosen.add(range);
        }

        public void onIconSelected(String imageFileName, String tag) {
            chosen.add(imageFileName + " " + tag);
        }

        public void onMenuItemSelected(int menuId, int selectedIndex, String label) {
            chosen.add(menuId + " " + selectedIndex + " " + label);
        }
    }

    private Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private Dialog show(DialogFragment picker) {
        picker.show(host.getSupportFragmentManager(), "picker");
        // Runs the pending fragment transaction so the dialog exists before getDialog and
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        return picker.getDialog();
    }

    private static WheelRecyclerView wheel(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private Object done(Dialog dialog, int action) {
        dialog.findViewById(action).performClick();
        // Reads the value the click just reported through the host's listener.
        return host.chosen.get(host.chosen.size() - 1);
    }

    @Test
    public void timeIn12HoursWithAmPm() {
        Dialog dialog = show(TimePickerDialog.newInstance(new Time(15, 30, 0), "start"));
        // 15:30 in 12-hour form is 3 PM, which is hour wheel index 3 and the second am/pm entry.
        assertEquals(3, wheel(dialog, ResourceIds.wheel_hour).getSelection());
        assertEquals(1, wheel(dialog, ResourceIds.wheel_am_pm).getSelection());
        // Seconds stay hidden unless setShowSeconds asks for them.
        assertEquals(View.GONE, wheel(dialog, ResourceIds.wheel_second).getVisibility());
        wheel(dialog, ResourceIds.wheel_hour).setSelection(0);
        // Hour index 0 is 12, and with PM kept this gives 12:30:00.
        assertEquals("12:30:00", done(dialog, ResourceIds.action_done));
    }

    @Test
    public void timeIn24HoursWithSunriseAndSunsetAndClear() {
        // With options the hour wheel starts with sunrise and sunset entries, so sunset sits at
        // index 1.
        Dialog dialog = show(TimePickerDialog.newInstanceWithOptions(new Time(Time.SUNSET, 0, 0), true, "t").set24Hour(true));
        // In 24-hour mode the am/pm wheel is not in the layout at all.
        assertEquals(null, dialog.findViewById(ResourceIds.wheel_am_pm));
        assertEquals(1, wheel(dialog, ResourceIds.wheel_hour).getSelection());
        // Sunrise and sunset carry no minutes, so the minute wheel is hidden but keeps its space.
        assertEquals(View.INVISIBLE, wheel(dialog, ResourceIds.wheel_minute).getVisibility());
        wheel(dialog, ResourceIds.wheel_hour).setSelection(0);
        assertEquals("sunrise", done(dialog, ResourceIds.action_done));

        dialog = show(TimePickerDialog.newInstanceWithOptions(new Time(7, 5, 9), true, "t").set24Hour(true).setShowSeconds(true));
        // Hour 7 is at index 9 because the sunrise and sunset entries come first: 7 + 2.
        assertEquals(9, wheel(dialog, ResourceIds.wheel_hour).getSelection());
        wheel(dialog, ResourceIds.wheel_second).setSelection(10);
        assertEquals("07:05:10", done(dialog, ResourceIds.action_done));
        dialog = show(TimePickerDialog.newInstanceWithOptions(new Time(7, 5, 9), true, "t"));
        // Clear reports the unset time, which prints as dashes.
        assertEquals("--:--:--", done(dialog, ResourceIds.action_clear));
    }

    @Test
    public void dateFormatShowsItsPreview() {
        Dialog dialog = show(DateFormatDialog.newInstance(Format.ISO_SIMPLE, "UTC"));
        // Index 1 is the US format; its preview shows two-digit date parts split by slashes and a
        // 12-hour clock with AM or PM.
        wheel(dialog, ResourceIds.wheel).setSelection(1);
        String preview = ((TextView) dialog.findViewById(ResourceIds.preview)).getText().toString();
        assertTrue(preview, preview.matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals(Format.ISO_US, done(dialog, ResourceIds.action_done));
    }

    @Test
    public void reportRangeUpToTheMaximum() {
        long week = 7 * OneTimeReportType.RANGE_DAY;
        Dialog dialog = show(ReportRangeDialog.newInstance(week, week));
        // With a week as both the current range and the maximum, the wheel offers two ranges: a
        // day at index 0 and a week at index 1.
        assertEquals(2, wheel(dialog, ResourceIds.wheel).getAdapter().getItemCount());
        assertEquals(1, wheel(dialog, ResourceIds.wheel).getSelection());
        wheel(dialog, ResourceIds.wheel).setSelection(0);
        assertEquals(OneTimeReportType.RANGE_DAY, done(dialog, ResourceIds.action_done));
    }

    @Test
    public void iconPickedOnTheGrid() {
        Dialog dialog = show(IconPickerDialog.newInstance("icn_sensor", "icon"));
        RecyclerView icons = dialog.findViewById(ResourceIds.icon_list);
        // The grid opens with the current icon, icn_sensor, selected at position 2; position 1 is
        // icn_light.
        assertTrue(icons.getChildAt(2).isSelected());
        icons.getChildAt(1).performClick();
        assertEquals("icn_light icon", done(dialog, ResourceIds.action_done));
    }

    @Test
    public void clearedDeviceListTellsItsView() {
        DeviceAdapter adapter = new DeviceAdapter();
        List<String> changes = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("changed");
            }
        });
        adapter.clearDevices();
        // Clearing fires exactly one full-data change.
        assertEquals(List.of("changed"), changes);
    }

    @Test
    public void menuNumbersItsBlankLabels() {
        Menu menu = GsonFactory.getGson().fromJson(json("{'id':5,'type':'MENU','labels':['Off',''],'value':'1'}"), Menu.class);
        Dialog dialog = show(MenuPickerDialog.newInstance(menu));
        WheelRecyclerView wheel = wheel(dialog, ResourceIds.wheel);
        // The menu value 1 selects the first entry, index 0.
        assertEquals(0, wheel.getSelection());
        wheel.setSelection(1);
        // A blank label is shown on the wheel as Item with its 1-based number.
        assertEquals("Item 2", ((ui.wheel.WheelAdapter<?>) wheel.getAdapter()).getLabel(1));
        // The listener gets menu id 5, index 1 and the label as given, which is empty.
        assertEquals("5 1 ", done(dialog, ResourceIds.action_done));
    }
}
