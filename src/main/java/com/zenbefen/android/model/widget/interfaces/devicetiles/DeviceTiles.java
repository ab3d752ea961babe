package com.zenbefen.android.model.widget.interfaces.devicetiles;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A widget that shows one tile per device, each drawn by a tile template, in the chosen order.
 */
public class DeviceTiles extends Widget {

    private ArrayList<TileTemplate> templates = new ArrayList<>();
    private ArrayList<Tile> tiles = new ArrayList<>();
    private SortType sortType;
    private boolean disableWhenOffline;

    /**
     * The tile the user is on; screen state, not sent.
     */
    private transient Tile activeTile;

    /**
     * Orders the tiles by the project's device names (ignoring case; unnamed devices last), or
     * online devices first and then by name. A null sort type keeps the order.
     */
    public static void sortTiles(Project project, DeviceTiles deviceTiles) {
        SortType sortType = deviceTiles.sortType;
        if (sortType == null) {
            return;
        }
        Collections.sort(deviceTiles.tiles, (first, second) -> {
            if (sortType == SortType.ONLINE_FIRST) {
                int byStatus = Boolean.compare(isOnline(project, second), isOnline(project, first));
                if (byStatus != 0) {
                    return byStatus;
                }
            }
            String firstName = nameOf(project, first);
            String secondName = nameOf(project, second);
            if (firstName == null || secondName == null) {
                return firstName == null ? (secondName == null ? 0 : 1) : -1;
            }
            int byName = firstName.compareToIgnoreCase(secondName);
            return sortType == SortType.NAME_DESC ? -byName : byName;
        });
    }

    private static String nameOf(Project project, Tile tile) {
        Device device = project.getDevice(tile.getDeviceId());
        return device == null ? null : device.getName();
    }

    private static boolean isOnline(Project project, Tile tile) {
        Device device = project.getDevice(tile.getDeviceId());
        return device != null && device.getStatus() == Status.ONLINE;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

    public boolean isDisableWhenOffline() {
        return disableWhenOffline;
    }

    public ArrayList<Tile> getTiles() {
        return tiles;
    }

    public ArrayList<TileTemplate> getTemplates() {
        return templates;
    }

    public TileTemplate getTemplateById(int id) {
        for (TileTemplate template : templates) {
            if (template.getId() == id) {
                return template;
            }
        }
        return null;
    }

    /**
     * The template with the text id a board reports, or null.
     */
    public TileTemplate getTemplateByID(String templateId) {
        for (TileTemplate template : templates) {
            if (templateId != null && templateId.equals(template.getTemplateId())) {
                return template;
            }
        }
        return null;
    }

    public Tile getTileByDeviceId(int deviceId) {
        for (Tile tile : tiles) {
            if (tile.getDeviceId() == deviceId) {
                return tile;
            }
        }
        return null;
    }

    /**
     * True when the device already has a tile here.
     */
    public boolean isDeviceConnected(int deviceId) {
        return getTileByDeviceId(deviceId) != null;
    }

    public void setActiveTile(Tile tile) {
        this.activeTile = tile;
    }
}
