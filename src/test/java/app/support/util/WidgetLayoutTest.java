/*
 * Checks WidgetLayoutUtils.relayoutDeviceTiles, which fits a dashboard to a target row count by
 * closing empty rows and by shrinking or growing the device tiles. It writes a rect only for each
 * widget it moves or resizes, so a missing entry means the widget is unchanged. The file also
 * checks that DeviceDiffCallback matches devices by id and spots renamed ones, that a project with
 * an unsupported board is flagged, and that report range and date formats come out as expected.
 */
package app.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.util.SparseArray;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.WidgetList;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.other.reporting.Format;
import com.zenbefen.android.model.widget.other.reporting.types.OneTimeReportType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetLayoutTest {

    // 4 columns; tab 0: device tiles (id 1, 4 rows, minimum 3) on top, a button (id 2) at buttonRow
    private static ArrayList<Widget> grid(int buttonRow) {
        // Single quotes keep the JSON readable and are swapped for double quotes before parsing.
        // Widget 3 sits on tab 1 and is only there to prove other tabs are left alone.
        String json = ("[{'id':1,'type':'DEVICE_TILES','x':0,'y':0,'width':4,'height':4,'tabId':0},"
                + "{'id':2,'type':'LINK_BUTTON','x':0,'y':" + buttonRow + ",'width':4,'height':1,'tabId':0},"
                + "{'id':3,'type':'VIDEO','x':0,'y':9,'width':4,'height':1,'tabId':1}]").replace('\'', '"');
        WidgetList widgets = GsonFactory.getGson().fromJson(json, WidgetList.class);
        return new ArrayList<>(widgets.toList());
    }

    /**
     * Runs the relayout on a four-column grid and returns the rects it wrote; every case also
     * asserts that the tab-1 video gets none.
     */
    private static SparseArray<Rect> relayout(int buttonRow, int minimumRows) {
        SparseArray<Rect> rects = new SparseArray<>();
        WidgetLayoutUtils.relayoutDeviceTiles(grid(buttonRow), 4, minimumRows, rects);
        assertNull(rects.get(3));
        return rects;
    }

    @Test
    public void emptyRowsCloseUp() {
        // The tiles end at row 4 and the button sits at row 6, so rows 4 and 5 are empty. Closing
        // them moves the button to row 4, which gives five rows and meets the target; the tiles
        // keep their size and get no rect.
        SparseArray<Rect> rects = relayout(6, 5);
        assertEquals(new Rect(0, 4, 4, 5), rects.get(2));
        assertNull(rects.get(1));
    }

    @Test
    public void tilesShrinkToKeepTheRowCount() {
        // Tiles on rows 0–3 plus the button on row 4 make five rows. For a target of four, the
        // tiles drop to three rows and the button moves up to row 3; a Rect holds left, top, right
        // and bottom.
        SparseArray<Rect> rects = relayout(4, 4);
        assertEquals(new Rect(0, 0, 4, 3), rects.get(1));
        assertEquals(new Rect(0, 3, 4, 4), rects.get(2));
        // never below the device tiles' minimum height
        assertEquals(0, relayout(4, 1).size());
    }

    @Test
    public void tilesGrowToFillTheRowCount() {
        // For eight rows, the tiles grow from four rows to seven and the button moves down to row
        // 7.
        SparseArray<Rect> rects = relayout(4, 8);
        assertEquals(new Rect(0, 0, 4, 7), rects.get(1));
        assertEquals(new Rect(0, 7, 4, 8), rects.get(2));
    }

    @Test
    public void widgetsOfEveryTabCountOnTheTilesTab() {
        // The tab-0 widgets alone fill exactly five rows, so nothing would change. Widget 4, with
        // tab -1, adds a sixth row, which forces the tiles down to three rows and the button to
        // row 3. Widget 4 counts toward the total but gets no rect of its own.
        ArrayList<Widget> widgets = grid(4);
        widgets.addAll(GsonFactory.getGson().fromJson("[{'id':4,'type':'LINK_BUTTON','x':0,'y':5,'width':4,'height':1,'tabId':-1}]"
                .replace('\'', '"'), WidgetList.class).toList());
        SparseArray<Rect> rects = new SparseArray<>();
        WidgetLayoutUtils.relayoutDeviceTiles(widgets, 4, 5, rects);
        assertEquals(new Rect(0, 0, 4, 3), rects.get(1));
        assertEquals(new Rect(0, 3, 4, 4), rects.get(2));
        assertNull(rects.get(4));
    }

    @Test
    public void deviceListDiffMatchesDevicesById() {
        Device lamp = new Device(1, "Lamp", "ESP32");
        Device fan = new Device(2, "Fan", "ESP32");
        Device renamedFan = new Device(2, "Ceiling fan", "ESP32");
        Device pump = new Device(3, "Pump", "ESP8266");
        DeviceDiffCallback callback = new DeviceDiffCallback();
        // In the new list, the lamp is a fresh but equal object, the fan keeps its id with a new
        // name, and the pump is gone.
        callback.setLists(Arrays.asList(lamp, fan, pump), Arrays.asList(new Device(1, "Lamp", "ESP32"), renamedFan));
        List<String> updates = new ArrayList<>();
        // The listener records only the position of each update, so the check covers both what was
        // dispatched and the order.
        DiffUtil.calculateDiff(callback).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                updates.add("insert " + position);
            }

            @Override
            public void onRemoved(int position, int count) {
                updates.add("remove " + position);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                updates.add("move " + fromPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                updates.add("change " + position);
            }
        });
        // The pump's removal comes before the fan's change, and the equal lamp produces no update.
        assertEquals(Arrays.asList("remove 2", "change 1"), updates);
    }

    @Test
    public void boardsAndReportTexts() {
        Project project = GsonFactory.getGson().fromJson(
                "{\"devices\":[{\"id\":1,\"boardType\":\"ESP32\"},{\"id\":2,\"boardType\":\"Generic Board\"}]}", Project.class);
        // The two starting board types are both supported; adding a third board type makes the
        // project flagged.
        assertFalse(WidgetLayoutUtils.hasUnsupportedBoard(project));
        project.getDevices().add(new Device(3, "Uno", "Arduino Uno"));
        assertTrue(WidgetLayoutUtils.hasUnsupportedBoard(project));

        // The range is given in RANGE_DAY units, so seven of them read as "7 days".
        assertEquals("7 days", OneTimeReportType.getRangeText(RuntimeEnvironment.getApplication(), 7 * OneTimeReportType.RANGE_DAY));
        // The deprecated Date constructor takes years counted from 1900 and a zero-based month.
        Date noon = new Date(2024 - 1900, 0, 15, 12, 30, 0);
        // ISO_ZONED adds the T and the zone's offset, while ISO_SIMPLE uses a space and no offset.
        assertEquals("2024-01-15T12:30:00+02:00", Format.ISO_ZONED.format(noon, "Europe/Riga"));
        assertEquals("2024-01-15 12:30:00", Format.ISO_SIMPLE.format(noon, "UTC"));
    }
}
