/*
 * Keeps the project's widget models, the sorted tab ids, a cache of built widget views by widget
 * id, and cell rectangles from the crop that override some widgets' own positions.
 * setProjectWidgets recomputes the crop, rebuilds the tab bar and shows a tab. Showing a tab
 * refills the inner Grid with cached or newly built views, and the Grid measures and places each
 * view from its cell rectangle. Horizontal flings switch tabs. pause stops updateWidget from
 * redrawing views until resume.
 */
package com.zenbefen.android.widget.dashboard;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.resources2.DeviceIconResolver;
import app.resources2.ResourceIds;
import app.support.util.AppUtils;
import app.support.util.IdUtils;
import app.support.util.OrientationHelper;
import app.support.util.WidgetLayoutUtils;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.additional.Time;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.widget.NotSupportedWidget;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.controllers.Timer;
import com.zenbefen.android.model.widget.displays.supergraph.SuperGraph;
import com.zenbefen.android.model.widget.interfaces.DeviceSelector;
import com.zenbefen.android.model.widget.interfaces.Menu;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;
import com.zenbefen.android.model.widget.other.LinkButton;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.widget.block.TitleSubtitleBlock;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.joda.time.DateTimeZone;

import dashboard.ActionSender;
import layout.LayoutSettings;

/**
 * The project's dashboard: the widgets of the shown tab on a grid of COLUMNS square cells (each at
 * its x, y, width and height), each showing its label and value, and a bar of the project's tabs
 * when it has more than one. A click on a widget goes to the listener set for its type; tile taps
 * and widget buttons go to the action sender. With one-page crop (the default) the device tiles'
 * tab is fitted to one screen in portrait.
 */
public class DashboardLayout extends LinearLayout {

    /**
     * One listener can be set per widget type. A click passes it the widget's current model from
     * the list, and clicks are dropped in edit mode.
     */
    public interface WidgetClickListener {
        void onWidgetClick(Widget widget);
    }

    /**
     * Cells are square, with a side of the width divided by this count. For example, a width of
     * 1080 px gives cells of 135 px.
     */
    public static final int COLUMNS = 8;

    private final LinearLayout tabBar;
    private final ScrollView scrollView;
    private final Grid grid;
    private final GestureDetector gestureDetector;
    private final Map<WidgetType, WidgetClickListener> clickListeners = new EnumMap<>(WidgetType.class);
    private final List<LayoutSettings.LayoutListener> layoutListeners = new ArrayList<>();
    /**
     * Built views are kept across tab switches, keyed by widget id. The cache is cleared when the
     * theme or project changes, so those views are rebuilt.
     */
    private final SparseArray<View> widgetViews = new SparseArray<>();
    /**
     * Filled by relayoutDeviceTiles for the widgets it moves. An id missing here falls back to the
     * widget's own x, y, width and height in cellsOf.
     */
    private final SparseArray<Rect> croppedRects = new SparseArray<>();
    /**
     * Distinct tab ids in ascending order. Position i here matches child i of the tab bar.
     */
    private final List<Integer> tabIds = new ArrayList<>();
    private final float textSizeMax;
    private final int tabBarHeight;

    private ActionSender actionSender;
    private AppTheme theme;
    private Project project;
    /**
     * Starts as an empty list, so the update and lookup methods work before a project is set.
     */
    private List<Widget> widgets = new ArrayList<>();
    private int tabId;
    /**
     * The number of whole cell rows that fit in the visible height. It stays 0 until the first
     * measure, and the crop is skipped while it is 0.
     */
    private int pageRows;
    private boolean onePageCrop = true;
    private boolean inMultiWindowOrLandscape;
    private boolean editMode;
    private boolean swipeEnabled;
    private boolean paused;
    private OrientationHelper.OrientationInfo orientationInfo;

    public DashboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 18 sp to pixels with the display's scaled density. All value lines use this
        // size.
        textSizeMax = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        tabBarHeight = AppUtils.dpToPx(48f, context);

        tabBar = new LinearLayout(context);
        tabBar.setVisibility(GONE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, tabBarHeight));

        scrollView = new ScrollView(context);
        grid = new Grid(context);
        scrollView.addView(grid);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int index = tabIds.indexOf(tabId);
                // A fling counts only when swipes are enabled, the layout is not in edit mode, and
                // the horizontal speed is at least twice the vertical. For example, vx -3000 with
                // vy 1000 passes, while vx 1500 with vy 1000 does not.
                if (!swipeEnabled || editMode || e1 == null || Math.abs(velocityX) < 2 * Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocity) moves to the next tab and a rightward one
                // to the previous tab. At either end there is no next tab, so the fling is not
                // consumed.
                int next = index + (velocityX < 0 ? 1 : -1);
                if (next >= 0 && next < tabIds.size()) {
                    selectTab(tabIds.get(next), true);
                    return true;
                }
                return false;
            }
        });
        // May be null if themes are not yet read, which is why createView and bindTiles check the
        // theme before using it.
        theme = ThemeManager.getInstance().getCurrentTheme();
    }

    public void setWidgetClickListener(WidgetType type, WidgetClickListener listener) {
        clickListeners.put(type, listener);
    }

    public void setActionSenderProxy(ActionSender actionSender) {
        this.actionSender = actionSender;
    }

    public void addLayoutListener(LayoutSettings.LayoutListener listener) {
        layoutListeners.add(listener);
    }

    public void applyTheme(AppTheme theme) {
        this.theme = theme;
        // Cached views carry the old theme's background, so they are dropped and showTab builds
        // new ones.
        widgetViews.clear();
        showTab(tabId);
    }

    public void setProject(Project project) {
        setProjectWidgets(project, project.getWidgets().toList());
    }

    /**
     * Shows these widgets of the project. The same project stays on its tab; another opens on
     * the tab it was last shown on.
     */
    public void setProjectWidgets(Project project, List<Widget> widgets) {
        // Projects are compared by id. On the first call there is no previous project, so the
        // saved tab is used.
        boolean sameProject = this.project != null && this.project.getId() == project.getId();
        this.project = project;
        // Copied so that replaceWidget can change this list without touching the caller's list.
        this.widgets = new ArrayList<>(widgets);
        // The TreeSet sorts the ids and drops duplicates. For example, widgets on tabs 2, 0 and 2
        // give tab ids [0, 2].
        TreeSet<Integer> tabs = new TreeSet<>();
        for (Widget widget : widgets) {
            tabs.add(widget.getTabId());
        }
        tabIds.clear();
        tabIds.addAll(tabs);
        int tab = sameProject ? tabId : LayoutSettings.getSelectedTab(project.getId());
        // A tab that no longer holds any widget falls back to the lowest tab id, or to 0 when the
        // project has no widgets.
        if (!tabIds.contains(tab)) {
            tab = tabIds.isEmpty() ? 0 : tabIds.get(0);
        }
        // Cached views belong to the previous widget objects, whose buttons hold those objects, so
        // every cached view is dropped.
        widgetViews.clear();
        // Runs before showTab so the Grid measures the new widgets with their new rectangles. It
        // uses the row count from the last measure.
        updateCrop();
        showTabBar();
        showTab(tab);
    }

    public boolean hasTabs() {
        return tabIds.size() > 1;
    }

    public int getTabId() {
        return tabId;
    }

    /**
     * Shows the tab; smoothScroll scrolls its grid back to the top smoothly.
     */
    public void selectTab(int tabId, boolean smoothScroll) {
        // An id that is not one of the project's tabs is ignored.
        if (!tabIds.contains(tabId)) {
            return;
        }
        showTab(tabId);
        if (smoothScroll) {
            scrollView.smoothScrollTo(0, 0);
        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    public Widget findWidgetByType(WidgetType type) {
        return WidgetLayoutUtils.findWidgetByType(widgets, type);
    }

    /**
     * Draws the widget again from its model.
     */
    public void updateWidget(int widgetId) {
        View view = widgetViews.get(widgetId);
        Widget widget = WidgetLayoutUtils.findWidgetById(widgets, widgetId);
        // Only a widget whose view is built (its tab shown and the view not released) is redrawn,
        // and never while paused. Otherwise, showTab binds the view when its tab is shown.
        if (view != null && widget != null && !paused) {
            bind(view, widget);
        }
    }

    public void updateWidgetsByType(WidgetType type) {
        for (Widget widget : widgets) {
            if (widget.getType() == type) {
                updateWidget(widget.getId());
            }
        }
    }

    public void updateAllWidgets() {
        for (Widget widget : widgets) {
            updateWidget(widget.getId());
        }
    }

    /**
     * Puts this widget in place of the shown one with its id.
     */
    public void replaceWidget(Widget widget) {
        if (widget == null) {
            return;
        }
        for (int i = 0; i < widgets.size(); i++) {
            // The first widget with the same id is replaced. Its cached view is removed so the new
            // model gets a freshly built view. An id that is not found changes nothing.
            if (widgets.get(i).getId() == widget.getId()) {
                widgets.set(i, widget);
                widgetViews.remove(widget.getId());
                // Rebuilds the shown tab, whether or not the replaced widget belongs to it.
                showTab(tabId);
                return;
            }
        }
    }

    /**
     * Edit mode blocks widget clicks, tile clicks and flings. swipeEnabled must also be true for
     * flings to switch tabs.
     */
    public void setEditMode(boolean editMode, boolean swipeEnabled) {
        this.editMode = editMode;
        this.swipeEnabled = swipeEnabled;
    }

    public void setInMultiWindowOrLandscape(boolean inMultiWindowOrLandscape) {
        // The crop and the grid layout are redone only when the value actually changes.
        if (this.inMultiWindowOrLandscape != inMultiWindowOrLandscape) {
            this.inMultiWindowOrLandscape = inMultiWindowOrLandscape;
            updateCrop();
            grid.requestLayout();
        }
    }

    /**
     * Keeps the device tiles' tab as the project lays it out.
     */
    public void disableOnePageCrop() {
        onePageCrop = false;
        updateCrop();
        grid.requestLayout();
    }

    public void setOrientationInfo(OrientationHelper.OrientationInfo orientationInfo) {
        this.orientationInfo = orientationInfo;
    }

    /**
     * The text size, in pixels, of the widgets' values.
     */
    public float getTextSizeMax() {
        return textSizeMax;
    }

    /**
     * Stops redrawing widgets until resume.
     */
    public void pause() {
        // showTab still binds the views it adds, so a tab switch while paused shows current
        // values.
        paused = true;
    }

    public void resume() {
        paused = false;
        updateAllWidgets();
    }

    /**
     * Drops the views of the tabs not shown; they are made again when their tab is.
     */
    public void releaseMemory() {
        // Walks backwards because removeAt shifts the indices of the entries after it.
        for (int i = widgetViews.size() - 1; i >= 0; i--) {
            Widget widget = WidgetLayoutUtils.findWidgetById(widgets, widgetViews.keyAt(i));
            if (widget == null || widget.getTabId() != tabId) {
                widgetViews.removeAt(i);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the detector reports a handled fling, the layout intercepts the touch stream and
        // its children stop receiving that gesture. Other events follow the default behaviour.
        return gestureDetector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cell size and row count are taken from the measure spec before the children are
        // measured. For example, 1080 x 2000 px with a 144 px tab bar gives 135 px cells and 1856
        // / 135 = 13 rows.
        int cell = MeasureSpec.getSize(widthMeasureSpec) / COLUMNS;
        int height = MeasureSpec.getSize(heightMeasureSpec) - (hasTabs() ? tabBarHeight : 0);
        int rows = cell > 0 ? height / cell : 0;
        // The crop is recomputed only when the row count changes, and before super.onMeasure, so
        // the Grid measures with the new rectangles.
        if (rows != pageRows) {
            pageRows = rows;
            updateCrop();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateCrop() {
        croppedRects.clear();
        // The crop runs only in portrait, in a single window, with one-page crop on and the row
        // count known. relayoutDeviceTiles gets a copy of the widget list and writes its
        // rectangles into croppedRects.
        if (onePageCrop && !inMultiWindowOrLandscape && pageRows > 0) {
            WidgetLayoutUtils.relayoutDeviceTiles(new ArrayList<>(widgets), COLUMNS, pageRows, croppedRects);
        }
    }

    private Rect cellsOf(Widget widget) {
        Rect rect = croppedRects.get(widget.getId());
        if (rect == null) {
            // The rectangle is in cell units, with right and bottom exclusive. For example, x 2, y
            // 1, width 4, height 2 gives (2, 1, 6, 3).
            rect = new Rect(widget.getX(), widget.getY(), widget.getX() + widget.getWidth(), widget.getY() + widget.getHeight());
        }
        return rect;
    }

    private void showTabBar() {
        tabBar.removeAllViews();
        // The bar shows only when there are two or more tabs. Its labels number tabs by position
        // from 1, so tab ids 0 and 5 are labelled as tabs 1 and 2.
        tabBar.setVisibility(hasTabs() ? VISIBLE : GONE);
        for (int i = 0; i < tabIds.size(); i++) {
            int id = tabIds.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(getContext().getString(R.string.format_tab, i + 1));
            tab.setOnClickListener(v -> selectTab(id, true));
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Shows the tab's widgets and tells the layout listeners.
     */
    private void showTab(int tabId) {
        this.tabId = tabId;
        // The grid is emptied and refilled with the tab's views in the order of the widget list.
        // Each view is bound, so it shows the current model.
        grid.removeAllViews();
        for (Widget widget : widgets) {
            if (widget.getTabId() == tabId) {
                View view = widgetViews.get(widget.getId());
                if (view == null) {
                    view = createView(widget);
                    widgetViews.put(widget.getId(), view);
                }
                bind(view, widget);
                grid.addView(view);
            }
        }
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            // The selected tab is drawn fully opaque and the others at 60%. This relies on the
            // bar's children being built in tabIds order by showTabBar.
            tabBar.getChildAt(i).setAlpha(tabIds.get(i) == tabId ? 1f : 0.6f);
        }
        // The listeners hear the project id with each shown tab, but only once a project is set.
        if (project != null) {
            for (LayoutSettings.LayoutListener listener : layoutListeners) {
                listener.onTabSelected(project.getId(), tabId);
            }
        }
    }

    /**
     * Builds a rounded cell with the label as child 0 and the value as child 1. A SuperGraph adds
     * a row of two buttons as child 2. Device tiles add a sort button as child 2 and a scroller of
     * tiles as child 3, which bind reaches by that index.
     */
    private View createView(Widget widget) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(VERTICAL);
        // The tag holds the widget id, which the Grid uses to find the widget's cells.
        view.setTag(widget.getId());
        int padding = AppUtils.dpToPx(4f, getContext());
        // label and value fit a one-row cell (width / COLUMNS high)
        view.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding);
        if (theme != null) {
            background.setColor(theme.parseColor(theme.widgetSettings.body.getBackgroundColor()));
            // The border is 1 px of the dark colour with its alpha scaled by 0.2. For example, an
            // opaque dark colour gets alpha round(255 * 0.2) = 51.
            background.setStroke(1, theme.parseColor(theme.getDarkColor(), 0.2f));
        }
        view.setBackground(background);
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setIncludeFontPadding(false);
        view.addView(label);
        TextView value = new TextView(getContext());
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMax);
        value.setIncludeFontPadding(false);
        value.setSingleLine();
        view.addView(value);
        view.setOnClickListener(v -> {
            // The widget is looked up by id at click time, so a model put in by replaceWidget or
            // setProjectWidgets reaches the listener.
            Widget current = WidgetLayoutUtils.findWidgetById(widgets, widget.getId());
            WidgetClickListener listener = current == null ? null : clickListeners.get(current.getType());
            if (listener != null && !editMode) {
                listener.onWidgetClick(current);
            }
        });
        if (widget instanceof SuperGraph) {
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.addView(actionButton(widget, ResourceIds.superGraphActions, R.string.action_graph_actions));
            buttons.addView(actionButton(widget, ResourceIds.superGraphFullscreen, R.string.action_fullscreen));
            view.addView(buttons);
        } else if (widget instanceof DeviceTiles) {
            view.addView(actionButton(widget, ResourceIds.sortTiles, R.string.action_sort));
            // two tiles a row, scrolled within the widget when they are more than it shows
            NestedScrollView scroller = new NestedScrollView(getContext());
            GridLayout tiles = new GridLayout(getContext());
            // Lays out two tiles per row. The scroller takes the remaining height of the cell and
            // scrolls when there are more tiles than fit.
            tiles.setColumnCount(2);
            scroller.addView(tiles);
            view.addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return view;
    }

    private Button actionButton(Widget widget, int id, int text) {
        Button button = new Button(getContext());
        // The button's view id is the resource id, and the same id goes to the action sender in
        // the WidgetActionData. The click does nothing until an action sender is set.
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (actionSender != null) {
                actionSender.onWidgetAction(widget.getId(), new WidgetActionData(id));
            }
        });
        return button;
    }

    private void bind(View view, Widget widget) {
        LinearLayout cell = (LinearLayout) view;
        ((TextView) cell.getChildAt(0)).setText(widget.getLabel());
        String value = valueOf(widget);
        ((TextView) cell.getChildAt(1)).setText(value);
        // An empty value hides its line and leaves only the label.
        cell.getChildAt(1).setVisibility(TextUtils.isEmpty(value) ? GONE : VISIBLE);
        if (widget instanceof DeviceTiles) {
            bindTiles((GridLayout) ((ViewGroup) cell.getChildAt(3)).getChildAt(0), (DeviceTiles) widget);
        }
    }

    private void bindTiles(GridLayout tilesView, DeviceTiles deviceTiles) {
        // Every bind drops the old tile blocks and builds new ones from the model.
        tilesView.removeAllViews();
        for (Tile tile : deviceTiles.getTiles()) {
            TitleSubtitleBlock block = new TitleSubtitleBlock(getContext(), null);
            Device device = project == null ? null : project.getDevice(tile.getDeviceId());
            TileTemplate template = deviceTiles.getTemplateById(tile.getTemplateId());
            if (theme != null) {
                block.applyTheme(theme);
            }
            // Falls back to the default device name when the device is missing or has no name.
            block.setTitle(device == null || TextUtils.isEmpty(device.getName())
                    ? getContext().getString(R.string.device_default_name) : device.getName());
            // Only Status.ONLINE counts as online. A missing device is shown as offline and drawn
            // at half opacity.
            boolean online = device != null && device.getStatus() == Status.ONLINE;
            block.setSubtitle(online ? R.string.device_status_online : R.string.device_status_offline);
            // The device's own icon is used first, then the template's icon. With neither, the
            // block shows no icon.
            if (device != null && !TextUtils.isEmpty(device.getIconName())) {
                block.setIcon(DeviceIconResolver.getIconId(device.getIconName(), getContext()));
            } else if (template != null) {
                block.setIcon(DeviceIconResolver.getIconId(template.getIconName(), getContext()));
            }
            block.setAlpha(online ? 1f : 0.5f);
            block.setOnClickListener(v -> {
                if (actionSender != null && !editMode) {
                    // Sends the tile with the widget's id to the action sender, except in edit
                    // mode.
                    actionSender.onWidgetAction(deviceTiles.getId(), tile);
                }
            });
            // Each column has weight 1 with a width of 0, so the two tiles of a row share the
            // width equally.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            tilesView.addView(block, params);
        }
    }

    private String valueOf(Widget widget) {
        switch (widget.getType()) {
            case MENU: {
                Menu menu = (Menu) widget;
                String[] labels = menu.getLabels();
                int index = IdUtils.parseIndex(menu.getValue());
                // The menu value is parsed into a 1-based index. For example, with labels [Off,
                // Low, High], an index of 2 shows "Low". An index of 0 or 4, or missing labels,
                // shows the hint.
                return labels != null && index >= 1 && index <= labels.length ? labels[index - 1] : menu.getHint();
            }
            case DEVICE_SELECTOR: {
                Device device = project == null ? null : project.getDevice(((DeviceSelector) widget).getSelectedDeviceId());
                // Shows the selected device's name, or nothing when the device is not in the
                // project.
                return device == null ? "" : device.getName();
            }
            case TIMER: {
                Timer timer = (Timer) widget;
                return formatTimes(getContext(), timer.getStartTime(), timer.getStopTime());
            }
            case TIME_INPUT: {
                NotSupportedWidget timeInput = (NotSupportedWidget) widget;
                // Unsupported time inputs read their times from the startAt and stopAt keys, with
                // Time.NEVER when a key is absent.
                return formatTimes(getContext(), timeInput.getInt("startAt", Time.NEVER), timeInput.getInt("stopAt", Time.NEVER));
            }
            case SUPER_GRAPH:
                return ((SuperGraph) widget).getPeriod().tag;
            case LINK_BUTTON:
                return ((LinkButton) widget).getUrl();
            case TWO_AXIS_JOYSTICK:
                // The rotation is given in quarter turns. For example, a target rotation of 1
                // shows "90°", and the line is empty until orientation info is set.
                return orientationInfo == null ? "" : orientationInfo.getTargetRotation() * 90 + "°";
            default:
                // Other types show the "value" text of an unsupported widget, or nothing at all.
                return widget instanceof NotSupportedWidget ? ((NotSupportedWidget) widget).getText("value") : "";
        }
    }

    private static String formatTimes(Context context, int startSeconds, int stopSeconds) {
        return formatTime(context, startSeconds) + " – " + formatTime(context, stopSeconds);
    }

    /**
     * A time given in seconds of the day in this device's zone, in its 12 or 24 hour format.
     */
    public static String formatTime(Context context, int seconds) {
        // Converts the seconds with the device's default zone id, then formats them in 12 or 24
        // hour style to follow the device setting.
        Time time = Time.createTimeFromTZ(seconds, DateTimeZone.getDefault().getID());
        return time.toString(DateFormat.is24HourFormat(context), false);
    }

    /**
     * Lays its children out at their widgets' cells.
     */
    private final class Grid extends ViewGroup {

        Grid(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int cell = width / COLUMNS;
            int rows = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured at exactly its rectangle times the cell size.
                Rect rect = cellsOf(WidgetLayoutUtils.findWidgetById(widgets, (Integer) child.getTag()));
                rows = Math.max(rows, rect.bottom);
                child.measure(MeasureSpec.makeMeasureSpec(rect.width() * cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rect.height() * cell, MeasureSpec.EXACTLY));
            }
            // The height is the lowest cell bottom times the cell size, so the ScrollView scrolls
            // when the tab is taller than the screen. For example, a bottom of 12 with 135 px
            // cells gives 1620 px.
            setMeasuredDimension(width, rows * cell);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cell = (r - l) / COLUMNS;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Rect rect = cellsOf(WidgetLayoutUtils.findWidgetById(widgets, (Integer) child.getTag()));
                // Places each child at its cell rectangle times the cell size, in the Grid's own
                // coordinates.
                child.layout(rect.left * cell, rect.top * cell, rect.right * cell, rect.bottom * cell);
            }
        }
    }
}
