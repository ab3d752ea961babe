/*
 * Robolectric tests of DashboardLayout on one project whose tab 0 holds a four-row device tiles
 * widget above a one-row link button, and whose tab 3 holds a timer. They check which tab's
 * widgets the grid holds, and that the chosen tab is saved under the project id and picked up by a
 * fresh layout. They also check how many rows the tiles widget is measured to in portrait, in
 * landscape and with one-page crop turned off.
 */
package com.zenbefen.android.widget.dashboard;

import static com.zenbefen.android.model.Profiles.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import app.support.util.GsonFactory;

import com.zenbefen.android.model.Project;

import config.LayoutListeners;
import layout.LayoutSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardLayoutTest {

    // tab 0: device tiles (4 rows) above a link button; tab 3: a timer
    private static final Project PROJECT = GsonFactory.getGson().fromJson(json("{'id':9,'widgets':["
            + "{'id':1,'type':'DEVICE_TILES','label':'Tiles','x':0,'y':0,'width':8,'height':4,'tabId':0},"
            + "{'id':2,'type':'LINK_BUTTON','label':'Link','x':0,'y':4,'width':8,'height':1,'tabId':0},"
            + "{'id':3,'type':'TIMER','label':'Timer','x':0,'y':0,'width':8,'height':1,'tabId':3}]}"), Project.class);

    private DashboardLayout layout;

    @Before
    public void setUp() {
        layout = new DashboardLayout(RuntimeEnvironment.getApplication(), null);
        layout.addLayoutListener(LayoutListeners.create());
        // Resets the saved tab of project 9, which a test changes, so every test starts on tab 0.
        LayoutSettings.setSelectedTab(9, 0);
    }

    private View grid() {
        // The layout's second child wraps the grid holding the current tab's widget views.
        return ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
    }

    private int tilesRows(boolean landscape, boolean crop) {
        layout.setInMultiWindowOrLandscape(landscape);
        if (!crop) {
            layout.disableOnePageCrop();
        }
        layout.setProject(PROJECT);
        // 8 columns of 100 px; 10 rows fit under the tab bar
        layout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000 + 48, View.MeasureSpec.EXACTLY));
        // Row count of the first widget, the tiles, taken from its measured height at 100 px a
        // row.
        return ((ViewGroup) grid()).getChildAt(0).getMeasuredHeight() / 100;
    }

    @Test
    public void tabsOpenWhereTheProjectWasLeft() {
        layout.setProject(PROJECT);
        assertTrue(layout.hasTabs());
        // Tab 0 holds the tiles and the link button, so the grid has two views.
        assertEquals(2, ((ViewGroup) grid()).getChildCount());
        // The project has no tab 5, so the layout stays on tab 0.
        layout.selectTab(5, false);
        assertEquals(0, layout.getTabId());
        layout.selectTab(3, true);
        assertEquals(1, ((ViewGroup) grid()).getChildCount());
        assertEquals(3, LayoutSettings.getSelectedTab(9));

        DashboardLayout again = new DashboardLayout(RuntimeEnvironment.getApplication(), null);
        again.setProject(PROJECT);
        assertEquals(3, again.getTabId());
    }

    @Test
    public void deviceTilesFillOnePageInPortraitOnly() {
        // Portrait with crop stretches the tiles to the 10 rows less the link button's 1, giving
        // 9; landscape, or crop turned off, keeps the declared 4.
        assertEquals(9, tilesRows(false, true));
        assertEquals(4, tilesRows(true, true));
        assertEquals(4, tilesRows(false, false));
    }
}
