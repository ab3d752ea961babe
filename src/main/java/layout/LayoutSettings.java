package layout;

import android.util.SparseIntArray;

/**
 * Layout settings of the dashboard that the app keeps while it runs: the tab last shown of each
 * project, so a project opens again on it.
 */
public final class LayoutSettings {

    /**
     * Told by the dashboard layout when it shows another tab of a project.
     */
    public interface LayoutListener {
        void onTabSelected(int projectId, int tabId);
    }

    private static final SparseIntArray selectedTabs = new SparseIntArray();

    private LayoutSettings() {
    }

    public static synchronized int getSelectedTab(int projectId) {
        return selectedTabs.get(projectId, 0);
    }

    public static synchronized void setSelectedTab(int projectId, int tabId) {
        selectedTabs.put(projectId, tabId);
    }
}
