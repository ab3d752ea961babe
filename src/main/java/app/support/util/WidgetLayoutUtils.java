/*
 * Holds lookup helpers over widget, project, app and device collections, each a linear scan that
 * returns the first match, null or false. It also holds relayoutDeviceTiles, which recomputes the
 * layout of the device tiles tab. The relayout never changes a Widget. It builds an occupancy grid
 * of widget ids for the tab, finds rows that are fully empty, and compares the occupied rows with
 * the required row count. It then writes the new bounds of each moved or resized widget into the
 * caller's SparseArray, keyed by widget id, for the caller to apply.
 */
package app.support.util;

import android.graphics.Rect;
import android.util.SparseArray;

import com.zenbefen.android.model.App;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.boards.HardwareModel;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.Widget;

import common.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class WidgetLayoutUtils {

    public static boolean hasWidgetOfType(List<Widget> widgets, WidgetType widgetType) {
        for (Widget widget : widgets) {
            if (widget.getType() == widgetType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first widget with the id in list order, so any later widget with the same id is
     * never reached.
     */
    public static Widget findWidgetById(List<Widget> widgets, int id) {
        for (Widget widget : widgets) {
            if (widget.getId() == id) {
                return widget;
            }
        }
        return null;
    }

    /**
     * relayoutDeviceTiles uses this to find the tiles widget. If a list holds several tiles
     * widgets, only the first counts.
     */
    public static Widget findWidgetByType(List<Widget> widgets, WidgetType widgetType) {
        for (Widget widget : widgets) {
            if (widget.getType() == widgetType) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Walks the projects in iteration order. For each project whose parent id matches, it returns
     * the first app whose project ids contain that project's id. If no app does, it moves on to
     * the next matching project, and it returns null when nothing matches.
     */
    public static App findAppByParentId(Collection<App> allApps, Collection<Project> allProjects, int parentId) {
        for (Project project : allProjects) {
            if (project.getParentId() == parentId) {
                for (App app : allApps) {
                    int[] projectIds = app.getProjectIds();
                    if (ArrayUtils.contains(projectIds, project.getId())) {
                        return app;
                    }
                }
            }
        }
        return null;
    }

    public static Project findProjectById(List<Project> projects, int projectId) {
        for (Project project : projects) {
            if (project.getId() == projectId) {
                return project;
            }
        }
        return null;
    }

    public static Project findProjectInSetById(Set<Project> projects, int projectId) {
        for (Project project : projects) {
            if (project.getId() == projectId) {
                return project;
            }
        }
        return null;
    }

    public static Widget findWidgetOfType(List<Widget> widgets, WidgetType widgetType) {
        for (Widget widget : widgets) {
            if (widget.getType() == widgetType) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Returns true as soon as one device's isConnected(isConnected) is true. A project with no
     * devices gives false.
     */
    public static boolean hasConnectedDevice(Project project, boolean isConnected) {
        for (Device device : project.getDevices()) {
            if (device.isConnected(isConnected)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One device whose board type is missing from the supported list makes this true. A project
     * with no devices gives false.
     */
    public static boolean hasUnsupportedBoard(Project project) {
        List<Device> devices = project.getDevices();
        List<?> supportedBoards = Arrays.asList(HardwareModel.DYNAMIC_PROVISIONING_SUPPORTED_BOARDS);
        for (Device device : devices) {
            if (!supportedBoards.contains(device.getBoardType())) {
                return true;
            }
        }
        return false;
    }

    // Removes empty grid rows on the device tiles tab and grows or shrinks the device tiles
    // widget so the tab keeps the requested row count; new bounds are stored by widget id.
    public static void relayoutDeviceTiles(ArrayList<Widget> widgets, int gridCount, int minimumRows, SparseArray<Rect> rectById) {
        // Without a device tiles widget, rectById is left untouched.
        Widget tilesWidget = findWidgetByType(widgets, WidgetType.DEVICE_TILES);
        if (tilesWidget == null) {
            return;
        }
        int tabId = tilesWidget.getTabId();
        // Starts at minimumRows so the grid never has fewer rows than the tab must keep. Widgets
        // with tab id -1 show on this tab too, so they count as well.
        int heightNeeded = minimumRows;

        // The grid height in rows is the lowest bottom edge (y plus height) of any widget on the
        // tab.
        for (Widget other : widgets) {
            if (other.getTabId() == tabId || other.getTabId() == -1) {
                heightNeeded = Math.max(other.getY() + other.getHeight(), heightNeeded);
            }
        }

        heightNeeded = Math.max(heightNeeded, minimumRows);
        int[] cells = new int[(heightNeeded * gridCount)];

        // Cells start at 0, so 0 means free, and each cell a widget covers gets its id; a widget
        // with id 0 would therefore look like empty space. A cell's index is y times gridCount
        // plus x.
        for (Widget other : widgets) {
            int nextTabId = other.getTabId();
            if (nextTabId == tabId || nextTabId == -1) {
                int nextW = other.getWidth();
                int nextH = other.getHeight();
                int startIndex = (other.getY() * gridCount) + other.getX();
                for (int i = 0; i < nextH; i++) {
                    for (int j = 0; j < nextW; j++) {
                        cells[startIndex + (gridCount * i) + j] = other.getId();
                    }
                }
            }
        }

        int[] emptyRows = new int[]{};

        // Rows are scanned from the top down, so emptyRows stays in ascending order, which the
        // offset loops below rely on.
        for (int i = 0; i < heightNeeded; i++) {
            boolean emptyRow = true;

            int j = 0;
            while (true) {
                if (j >= gridCount) {
                    break;
                } else if (cells[(i * gridCount) + j] != 0) {
                    emptyRow = false;
                    break;
                } else {
                    ++j;
                }
            }
            if (emptyRow) {
                emptyRows = ArrayUtils.append(emptyRows, i);
            }
        }

        int emptyRowCount = emptyRows.length;
        // This is occupied rows minus required rows. Zero means only compaction, a positive value
        // means the tiles widget should shrink, and a negative value means it should grow.
        int heightDelta = heightNeeded - emptyRowCount - minimumRows;

        if (heightDelta == 0) {
            if (emptyRowCount > 0) {
                for (Widget other : widgets) {
                    if (other.getTabId() == tabId && other != tilesWidget) {
                        int rowOffset = 0;

                        // Counts the empty rows at or above this widget's top edge and stops at
                        // the first one below it. For example, empty rows 1 and 4 move a widget at
                        // y 3 up by one row. Widgets with tab id -1 fill the grid but are never
                        // moved.
                        for (int i = 0; i < emptyRowCount && other.getY() >= emptyRows[i]; i++) {
                            ++rowOffset;
                        }

                        if (rowOffset > 0) {
                            int newY = other.getY() - rowOffset;
                            rectById.put(other.getId(), new Rect(other.getX(), newY, other.getX() + other.getWidth(), other.getHeight() + newY));
                        }
                    }
                }
            }
        } else if (heightDelta > 0) {
            int removeCount = heightDelta;
            // Shrinks only if the tiles widget can lose removeCount rows and still meet its type's
            // minimum height; otherwise no bounds are written at all. For example, minimumRows 2
            // with a lone three-row tiles widget at y 0 gives heightDelta 1, and the widget
            // becomes two rows if the minimum allows it.
            if (tilesWidget.getHeight() - WidgetType.DEVICE_TILES.getMinSize().getHeight() >= removeCount) {
                if (emptyRowCount > 0) {
                    for (Widget other : widgets) {
                        if (other.getTabId() == tabId && other != tilesWidget) {
                            int rowOffset = 0;

                            for (int i = 0; i < emptyRowCount && other.getY() >= emptyRows[i]; i++) {
                                ++rowOffset;
                            }

                            if (rowOffset > 0) {
                                int newY = other.getY() - rowOffset;
                                rectById.put(other.getId(), new Rect(other.getX(), newY, other.getX() + other.getWidth(), other.getHeight() + newY));
                            }
                        }
                    }
                }
                // Keeps the top edge and moves the bottom edge up by removeCount.
                rectById.put(tilesWidget.getId(), new Rect(tilesWidget.getX(), tilesWidget.getY(), tilesWidget.getX() + tilesWidget.getWidth(), (tilesWidget.getY() + tilesWidget.getHeight()) - removeCount));
                int newY = tilesWidget.getY();
                Iterator<Widget> iterator = widgets.iterator();
                // Widgets that start below the tiles' top edge move up by removeCount.
                // SparseArray.put replaces an existing key, so this rect replaces any compaction
                // rect stored above for the same widget.
                while (iterator.hasNext()) {
                    Widget other = iterator.next();
                    if (other.getTabId() == tabId && other != tilesWidget && other.getY() > newY) {
                        int rShiftedY = other.getY() - removeCount;
                        rectById.put(other.getId(), new Rect(other.getX(), rShiftedY, other.getX() + other.getWidth(), other.getHeight() + rShiftedY));
                    }
                }
            }
        } else {
            // These are the rows to add so the occupied rows reach minimumRows. For example, with
            // minimumRows 4, tiles at y 0 with height 2 and one widget at y 2 with height 1, the
            // grid has four rows and row 3 is empty. So fillCount is 1, the tiles grow to three
            // rows, and the widget moves to y 3.
            int fillCount = minimumRows - (heightNeeded - emptyRowCount);
            if (emptyRowCount > 0) {
                for (Widget other : widgets) {
                    if (other.getTabId() == tabId && other != tilesWidget) {
                        int rowOffset = 0;

                        for (int i = 0; i < emptyRowCount && other.getY() >= emptyRows[i]; i++) {
                            ++rowOffset;
                        }

                        if (rowOffset > 0) {
                            int newY = other.getY() - rowOffset;
                            rectById.put(other.getId(), new Rect(other.getX(), newY, other.getX() + other.getWidth(), other.getHeight() + newY));
                        }
                    }
                }
            }
            rectById.put(tilesWidget.getId(), new Rect(tilesWidget.getX(), tilesWidget.getY(), tilesWidget.getX() + tilesWidget.getWidth(), (tilesWidget.getY() + tilesWidget.getHeight()) + fillCount));
            int iterStartY = tilesWidget.getY();

            // Each widget on the tab below the tiles' top edge moves down by fillCount, again
            // replacing any compaction rect stored for that id.
            for (Widget other : widgets) {
                if (other.getTabId() == tabId && other != tilesWidget && other.getY() > iterStartY) {
                    int moveDownY = other.getY() + fillCount;
                    rectById.put(other.getId(), new Rect(other.getX(), moveDownY, other.getX() + other.getWidth(), other.getHeight() + moveDownY));
                }
            }
        }
    }
}
