package com.zenbefen.android.model;

import com.zenbefen.android.model.additional.Color;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.interfaces.DeviceSelector;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * A project of the profile: its settings (the JSON names are those SaveProjectSettingsAction
 * sends), its dashboard widgets, devices and tags. The colour is ARGB here and RGBA in JSON.
 */
public class Project {

    private int id;
    private int parentId = -1;
    private String name;
    private long updatedAt;
    private String theme;
    private boolean isActive;
    private boolean isShared;
    private boolean keepScreenOn;
    private boolean isAppConnectedOn;
    private boolean isNotificationsOff;
    private boolean widgetBackgroundOn;
    private boolean isDefaultColor = true;
    private Color color = new Color();
    private WidgetList widgets = new WidgetList();
    private ArrayList<Device> devices = new ArrayList<>();
    private ArrayList<Tag> tags = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isDefaultColor() {
        return isDefaultColor;
    }

    public int getColor() {
        return color.getInt();
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public boolean isAppConnectedOn() {
        return isAppConnectedOn;
    }

    public boolean isNotificationsOff() {
        return isNotificationsOff;
    }

    public boolean isWidgetBackgroundOn() {
        return widgetBackgroundOn;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public WidgetList getWidgets() {
        return widgets;
    }

    /**
     * The dashboard widgets followed by the widgets of every device tile template.
     */
    public Iterable<Widget> getAllWidgets() {
        List<Widget> all = widgets.toList();
        DeviceTiles deviceTiles = getDeviceTiles();
        if (deviceTiles != null) {
            for (TileTemplate template : deviceTiles.getTemplates()) {
                all.addAll(template.getWidgets());
            }
        }
        return all;
    }

    /**
     * The widget with this id, on the dashboard or in a tile template, or null.
     */
    public Widget getWidget(int widgetId) {
        for (Widget widget : getAllWidgets()) {
            if (widget.getId() == widgetId) {
                return widget;
            }
        }
        return null;
    }

    public DeviceTiles getDeviceTiles() {
        for (Widget widget : widgets) {
            if (widget instanceof DeviceTiles) {
                return (DeviceTiles) widget;
            }
        }
        return null;
    }

    public Widget[] getWidgetsByTypes(WidgetType... types) {
        List<Widget> found = new ArrayList<>();
        for (Widget widget : widgets) {
            for (WidgetType type : types) {
                if (widget.getType() == type) {
                    found.add(widget);
                    break;
                }
            }
        }
        return found.toArray(new Widget[0]);
    }

    public Widget[] getWidgetsByTargetId(int targetId) {
        List<Widget> found = new ArrayList<>();
        for (Widget widget : widgets) {
            if (widget.getTargetId() == targetId) {
                found.add(widget);
            }
        }
        return found.toArray(new Widget[0]);
    }

    public boolean containsWidgetType(WidgetType type) {
        return getWidgetsByTypes(type).length > 0;
    }

    /**
     * GPS and map widgets are kept as their raw JSON (NotSupportedWidget), so any such widget
     * counts as enabled: the location checks ask as soon as one is on the dashboard.
     */
    public boolean containsEnabledGPSWidgets() {
        return containsEnabledGPSStreamWidgets() || containsEnabledGPSTriggerWidgets();
    }

    public boolean containsEnabledGPSStreamWidgets() {
        return containsWidgetType(WidgetType.GPS_STREAMING);
    }

    public boolean containsEnabledGPSTriggerWidgets() {
        return containsWidgetType(WidgetType.GPS_TRIGGER);
    }

    public boolean containsEnabledMapWidgets() {
        return containsWidgetType(WidgetType.MAP);
    }

    /**
     * Joysticks follow the phone's tilt.
     */
    public boolean containsOrientationWidgets() {
        return containsWidgetType(WidgetType.TWO_AXIS_JOYSTICK);
    }

    /**
     * True when a widget targets this device, or a device selector can point widgets at it.
     */
    public boolean hasPinnedWidgetsAndSelectorByDeviceId(int deviceId) {
        for (Widget widget : widgets) {
            if (widget.getTargetId() == deviceId || widget instanceof DeviceSelector) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<Device> getDevices() {
        return devices;
    }

    /**
     * Swaps in a new device list (the lists handed out before stay as they were).
     */
    public void setDevices(List<Device> devices) {
        this.devices = new ArrayList<>(devices);
    }

    public boolean containsDevice(int deviceId) {
        return getDevice(deviceId) != null;
    }

    public Device getDevice(int deviceId) {
        for (Device device : devices) {
            if (device.getId() == deviceId) {
                return device;
            }
        }
        return null;
    }

    /**
     * One more than the highest device id (1 for the first device).
     */
    public int getNextDeviceId() {
        int max = 0;
        for (Device device : devices) {
            max = Math.max(max, device.getId());
        }
        return max + 1;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }
}
