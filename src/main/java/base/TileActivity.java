/*
 * Lists the widgets of one device tile and opens an editor for the tapped one. onCreate reads the
 * three ids, resolves the tile's template through the profile and keeps only widgets whose type
 * the subclass supports. It finishes at once if the project is missing or the widget isn't
 * DeviceTiles. showWidgets rebuilds the list from the kept widgets and checks the one in
 * tileState, on create and on every resume. The icon menu item, when shown, opens a picker whose
 * choice updates the device and changes the result code.
 */
package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.action.device.UpdateDeviceAction;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.picker.IconPickerDialog;

/**
 * The screen of one device tile (extras "id" project, "widget_id" device tiles, "tile_id" device):
 * it lists the widgets of the tile's template that the app supports, and a tap opens the editor
 * the subclass gives for that widget. It returns the device tiles widget's id as "widget_id".
 * Where the app's reporting policy allows it, the menu changes the device's icon, and the result
 * then asks the dashboard to fetch the devices again. The dashboard addresses it by this class;
 * the app maps that name to its own tile screen.
 */
public abstract class TileActivity extends BaseActivity implements IconPickerDialog.IconSelectionListener {

    /**
     * Result code for a changed device icon, distinct from the RESULT_OK (-1) that onCreate sets
     * by default.
     */
    private static final int RESULT_DEVICES_CHANGED = 2;

    /**
     * Which of the tile's widgets is selected.
     */
    public static class TileState {
        /**
         * Starts at -1, meaning no widget has been tapped yet.
         */
        private int selectedId = -1;

        public int getSelectedId() {
            return selectedId;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
        }
    }

    protected Project project;
    protected int projectId;
    protected int widgetId;
    protected int deviceId;

    private final TileState tileState = new TileState();
    private final List<Widget> widgets = new ArrayList<>();
    private ListView listView;

    protected abstract List<WidgetType> getSupportedWidgetTypes();

    protected abstract void openWidgetEditor(Widget widget);

    public TileState getTileState() {
        return tileState;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is only added when the project and device exist and the policy allows icon
        // changes; onOptionsItemSelected relies on these checks when it reads the device's icon.
        if (project != null && project.getDevice(deviceId) != null
                && getZenbefenApplication().getReportingPolicy().isDeviceIconChangeAllowed()) {
            menu.add(Menu.NONE, R.id.action_change_icon, Menu.NONE, R.string.action_change_icon);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_change_icon) {
            // The same tag, "device_icon", is given to the dialog and used as the fragment tag.
            IconPickerDialog.newInstance(project.getDevice(deviceId).getIconName(), "device_icon")
                    .show(getSupportFragmentManager(), "device_icon");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIconSelected(String imageFileName, String tag) {
        Device device = project.getDevice(deviceId);
        // The icon is set on the project's device, and the whole device is sent in an
        // UpdateDeviceAction.
        device.setIconName(imageFileName);
        sendAction(new UpdateDeviceAction(projectId, device));
        // Replaces the RESULT_OK set in onCreate, so the caller sees the change code with the same
        // widget_id.
        setResult(RESULT_DEVICES_CHANGED, new Intent().putExtra("widget_id", widgetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 stands for a missing extra; a missing project or widget then finishes the screen
        // below.
        projectId = intent.getIntExtra("id", -1);
        widgetId = intent.getIntExtra("widget_id", -1);
        deviceId = intent.getIntExtra("tile_id", -1);
        // A default result is set before any check, so even a screen finished on bad extras
        // returns the widget id.
        setResult(RESULT_OK, new Intent().putExtra("widget_id", widgetId));

        setContentView(R.layout.act_tile);
        listView = findViewById(R.id.tile_widgets);
        // Single-choice mode lets showWidgets mark the selected widget with setItemChecked.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match the widgets list because showWidgets builds the adapter from it in
            // the same order.
            Widget widget = widgets.get(position);
            tileState.setSelectedId(widget.getId());
            openWidgetEditor(widget);
        });

        project = UserProfile.INSTANCE.getProjectById(projectId);
        Widget tilesWidget = project == null ? null : project.getWidget(widgetId);
        if (!(tilesWidget instanceof DeviceTiles)) {
            finish();
            return;
        }
        DeviceTiles deviceTiles = (DeviceTiles) tilesWidget;
        Tile tile = deviceTiles.getTileByDeviceId(deviceId);
        TileTemplate template = tile == null ? null : deviceTiles.getTemplateById(tile.getTemplateId());
        Device device = project.getDevice(deviceId);
        // The title falls back from the device name to the template name to an empty string.
        setTitle(device != null ? device.getName() : template != null ? template.getName() : "");
        if (template != null) {
            for (Widget widget : template.getWidgets()) {
                if (getSupportedWidgetTypes().contains(widget.getType())) {
                    widgets.add(widget);
                }
            }
        }
        showWidgets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on resume, so returning from an editor redraws the list with the last tapped
        // widget checked.
        showWidgets();
    }

    private void showWidgets() {
        List<String> labels = new ArrayList<>();
        for (Widget widget : widgets) {
            // Example: a type named AB_CD becomes "ab cd", and then "Ab cd" after the next line.
            String name = widget.getType().name().replace('_', ' ').toLowerCase(Locale.ENGLISH);
            labels.add(Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, labels));
        for (int i = 0; i < widgets.size(); i++) {
            listView.setItemChecked(i, widgets.get(i).getId() == tileState.getSelectedId());
        }
    }
}
