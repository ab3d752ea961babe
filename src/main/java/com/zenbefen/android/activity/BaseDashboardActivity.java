/*
 * Shows one project's dashboard and keeps it in step with the server, the shared UserProfile and
 * the activity lifecycle. Subclasses first hand it a DashboardLayout and a CoordinatorLayout
 * through the setters, then a Project through setProject or reloadProject. From then on, widget
 * clicks, widget actions and dialog callbacks come back here, and each one either starts another
 * activity, shows a picker dialog or sends a ServerAction. Server responses and local broadcasts
 * are filtered by projectId and turned into targeted widget redraws or snackbar messages. An
 * orientation helper feeds joystick widgets and is switched on in resume/pause or in start/stop,
 * depending on multi-window mode. Location permission prompts run when a project is activated, and
 * on the first post-resume check for an active project.
 */
package com.zenbefen.android.activity;

import app.support.util.IdUtils;
import app.support.util.LocationUtils;
import app.support.util.OrientationHelper;
import app.support.util.ServerErrorMessages;

import app.resources2.ZenbefenApplication;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.Status;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.device.GetDevicesAction;
import com.zenbefen.android.model.protocol.action.project.ActivateAction;
import com.zenbefen.android.model.protocol.action.widget.DeviceSelectorUpdateAction;
import com.zenbefen.android.model.protocol.action.widget.GetWidgetAction;
import com.zenbefen.android.model.protocol.action.widget.UpdateWidgetAction;
import com.zenbefen.android.model.protocol.action.widget.WriteValueAction;
import com.zenbefen.android.model.protocol.response.DeviceStatusChangedResponse;
import com.zenbefen.android.model.protocol.response.GetDevicesResponse;
import com.zenbefen.android.model.protocol.response.GetSuperGraphDataResponse;
import com.zenbefen.android.model.protocol.response.GetWidgetResponse;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.ProjectActivatedResponse;
import com.zenbefen.android.model.protocol.response.ProjectDeactivatedResponse;
import com.zenbefen.android.model.protocol.response.SetWidgetPropertyResponse;
import com.zenbefen.android.model.protocol.response.SyncValueResponse;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.controllers.Timer;
import com.zenbefen.android.model.widget.displays.supergraph.SuperGraph;
import com.zenbefen.android.model.widget.interfaces.DeviceSelector;
import com.zenbefen.android.model.widget.interfaces.Menu;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.SortType;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;
import com.zenbefen.android.model.widget.other.LinkButton;
import com.zenbefen.android.themes.SnackbarStyler;
import com.zenbefen.android.widget.dashboard.DashboardLayout;
import com.zenbefen.android.widget.dashboard.WidgetActionData;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import dashboard.ActionSender;
import layout.LayoutSettings;

import dialogs.ConfirmDialogFragment;

import ui.picker.DevicesDialogFragment;
import ui.picker.MenuPickerDialog;
import ui.picker.SortDialogFragment;

import base.TileActivity;

/**
 * Implements the confirm, menu picker, device picker and sort dialog listener interfaces, so this
 * activity receives their callbacks directly. Subclasses supply the extra clickable widget types,
 * the swipe setting and the project lifecycle hooks through the abstract methods.
 */
public abstract class BaseDashboardActivity extends BaseActivity implements ConfirmDialogFragment.ConfirmDialogListener,
        ConfirmDialogFragment.ConfirmDialogCancelListener, MenuPickerDialog.MenuPickerListener,
        DevicesDialogFragment.DevicesDialogListener, SortDialogFragment.SortDialogListener {

    /**
     * Stays -1 until a project is set. It is the key for loading the project from UserProfile and
     * the filter that drops broadcasts and server responses meant for other projects.
     */
    protected int projectId = -1;
    /**
     * Replaced whenever UserProfile holds a different instance for projectId, and set to null in
     * onDestroy. That is why most handlers copy it into a local and return early when it is null.
     */
    protected Project project;

    private DashboardLayout dashboardLayout;
    private CoordinatorLayout coordinatorLayout;

    private OrientationHelper orientationHelper;

    /**
     * Paired with snackbarMessage so that showSnackbar can skip repeating the text that is already
     * on screen.
     */
    private Snackbar snackbar;
    private String snackbarMessage;

    /**
     * Becomes true after onPostResumeCheck has run the location permission check for an active
     * project, so later resumes do not prompt again. Because it is protected, a subclass can clear
     * it to have the check run on the next post-resume.
     */
    protected boolean locationChecked = false;
    /**
     * Holds the earliest time the next tile tap is accepted, not the time of the last tap. A tap
     * at t=10000 ms stores 10500, so taps up to 10500 ms are ignored.
     */
    private long lastActionTime;

    /**
     * A single listener is shared by every widget type registered in setDashboardLayout. Clicks
     * before a project is set are ignored, and every built-in case except default acts only while
     * the project is active.
     */
    private final DashboardLayout.WidgetClickListener widgetClickListener = new DashboardLayout.WidgetClickListener() {
        @Override
        public void onWidgetClick(Widget widget) {
            Project project = BaseDashboardActivity.this.project;
            if (project == null) {
                return;
            }

            switch (widget.getType()) {
                case TIME_INPUT: {
                    if (project.isActive()) {
                        // The project and widget ids travel as the "projId" and "id" extras, and
                        // request code 1001 is used. onActivityResult reloads the project for
                        // every request code, so edits made in the child screen show on return.
                        Intent intent = new Intent(BaseDashboardActivity.this, TimeInputActivity.class);
                        intent.putExtra("projId", projectId);
                        intent.putExtra("id", widget.getId());
                        startActivityForResult(intent, 1001);
                    }
                    break;
                }

                case MENU: {
                    if (project.isActive()) {
                        Menu menu = (Menu) widget;
                        String[] labels = menu.getLabels();
                        // A menu with no labels or a single label opens no picker.
                        if (labels != null && labels.length >= 2) {
                            // The old dialog tagged "menu" is removed in the same transaction that
                            // shows the new one, so a double tap still leaves only one picker.
                            FragmentManager manager = getSupportFragmentManager();
                            Fragment fragment = manager.findFragmentByTag("menu");
                            FragmentTransaction transaction = manager.beginTransaction();
                            if (fragment != null) {
                                transaction.remove(fragment);
                            }
                            MenuPickerDialog.newInstance(menu).show(transaction, "menu");
                        }
                    }
                    break;
                }
                case DEVICE_SELECTOR: {
                    if (project.isActive()) {
                        // The picker is only offered when there is a real choice, which means two
                        // or more devices.
                        if (project.getDevices().size() > 1) {
                            showDeviceSelector((DeviceSelector) widget);
                        }
                    }
                    break;
                }
                case REPORT: {
                    if (project.isActive()) {
                        if (getClient().getFeatures().isReportsEnabled()) {
                            // The widget is fetched again before the reports list opens. Its
                            // GetWidgetResponse is handled in onServerResponse, which swaps the
                            // fresh widget object into the layout.
                            sendAction(new GetWidgetAction(projectId, widget.getId()));
                            startActivityForResult(ReportsListActivity.createIntent(BaseDashboardActivity.this, projectId), 1005);
                        }
                    }
                    break;
                }
                case TIMER: {
                    if (project.isActive()) {
                        startActivityForResult(TimerActivity.createIntent(BaseDashboardActivity.this, projectId, (Timer) widget), 1006);
                    }
                    break;
                }
                case LINK_BUTTON: {
                    if (project.isActive()) {
                        LinkButton linkButton = (LinkButton) widget;
                        // A link button with a null or empty URL does nothing.
                        if (!TextUtils.isEmpty(linkButton.getUrl())) {
                            WebViewActivity.open(BaseDashboardActivity.this, linkButton, getAppTheme());
                        }
                    }
                    break;
                }
                default: {
                    // Reached by the types that subclasses add through getDashboardWidgetTypes.
                    // Those clicks are passed on whether or not the project is active.
                    onWidgetClicked(widget);
                    break;
                }
            }
        }
    };

    /**
     * Maps a widget id to the server actions held back until the confirm dialog tagged with that
     * id is answered. On confirm the actions are sent and the entry is removed. On dismiss the
     * entry is dropped without sending.
     */
    private final SparseArray<List<ServerAction>> pendingActions = new SparseArray<>();

    /**
     * The helper and its callback are created only once, and each call re-enables the sensor. Each
     * reading is stored on the layout, and only two-axis joystick widgets are redrawn.
     */
    private void enableOrientationListener() {
        if (orientationHelper == null) {
            orientationHelper = new OrientationHelper(this, SensorManager.SENSOR_DELAY_NORMAL);
            orientationHelper.setCallback(new OrientationHelper.OrientationCallback() {
                @Override
                public void onOrientationChanged(OrientationHelper.OrientationInfo orientationInfo) {
                    if (dashboardLayout != null) {
                        dashboardLayout.setOrientationInfo(orientationInfo);
                        dashboardLayout.updateWidgetsByType(WidgetType.TWO_AXIS_JOYSTICK);
                    }
                }

            });
        }
        orientationHelper.enable();
    }

    /**
     * The helper is kept, not released, so enableOrientationListener and the lifecycle methods can
     * switch it back on cheaply.
     */
    private void disableOrientationListener() {
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }

    public void setCoordinatorLayout(CoordinatorLayout view) {
        this.coordinatorLayout = view;
    }

    /**
     * This must run before setProject, reloadProjectIfChanged or any refresh, because
     * updateShadow, refreshDeviceTiles and several response branches use dashboardLayout without a
     * null check.
     */
    public void setDashboardLayout(DashboardLayout dashboardLayout) {
        this.dashboardLayout = dashboardLayout;

        // isInMultiWindowMode exists only from API 24 (N). On older versions the flag is set only
        // by onPostCreate and onConfigurationChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dashboardLayout.setInMultiWindowOrLandscape(isInMultiWindowMode());
        }

        // Both layout listeners are optional. The application-wide UI config listener is attached
        // before the subclass listener from createLayoutListener.
        LayoutSettings.LayoutListener uiConfigListener = ((ZenbefenApplication) getApplication()).getUiConfig();
        if (uiConfigListener != null) {
            dashboardLayout.addLayoutListener(uiConfigListener);
        }

        LayoutSettings.LayoutListener layoutListener = createLayoutListener();
        if (layoutListener != null) {
            dashboardLayout.addLayoutListener(layoutListener);
        }

        // The six built-in types are registered explicitly. Any subclass type that is not handled
        // in the click switch falls through to onWidgetClicked.
        dashboardLayout.setWidgetClickListener(WidgetType.TIME_INPUT, widgetClickListener);
        dashboardLayout.setWidgetClickListener(WidgetType.MENU, widgetClickListener);
        dashboardLayout.setWidgetClickListener(WidgetType.DEVICE_SELECTOR, widgetClickListener);
        dashboardLayout.setWidgetClickListener(WidgetType.REPORT, widgetClickListener);
        dashboardLayout.setWidgetClickListener(WidgetType.TIMER, widgetClickListener);
        dashboardLayout.setWidgetClickListener(WidgetType.LINK_BUTTON, widgetClickListener);

        for (WidgetType type : getDashboardWidgetTypes()) {
            dashboardLayout.setWidgetClickListener(type, widgetClickListener);
        }

        // The layout gets no direct reference to the activity. Widgets send actions and report
        // widget actions through this proxy, which forwards to sendAction and onWidgetAction.
        dashboardLayout.setActionSenderProxy(new ActionSender() {
            @Override
            public void send(ServerAction serverAction) {
                sendAction(serverAction);
            }

            @Override
            public void onWidgetAction(int id, Object data) {
                BaseDashboardActivity.this.onWidgetAction(id, data);
            }
        });
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        if (dashboardLayout != null) {
            dashboardLayout.applyTheme(getAppTheme());
        }
    }

    /**
     * Both project and projectId are updated, so later lookups in UserProfile use the new id. The
     * layout is updated before updateShadow and refreshDevices because both read widgets and tabs
     * from the layout.
     */
    public void setProject(@NonNull Project project) {
        this.project = project;
        this.projectId = project.getId();
        // Only an active project that contains a two-axis joystick turns the sensor on. An
        // inactive project turns it off. An active project without a joystick leaves the current
        // state unchanged.
        if (project.isActive()) {
            if (project.containsWidgetType(WidgetType.TWO_AXIS_JOYSTICK)) {
                enableOrientationListener();
            }
        } else {
            disableOrientationListener();
        }
        updateProjectLayout(project);
        updateShadow(project);
        refreshDevices();

        // The keep-screen-on flag is only added here, never cleared.
        if (project.isActive() && project.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        DashboardLayout dashboardLayout = this.dashboardLayout;
        // The activity can start in landscape without a configuration change, so the layout flag
        // is set once here as well.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && dashboardLayout != null) {
            dashboardLayout.setInMultiWindowOrLandscape(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so changes made to the profile while this screen was paused, for
        // example in child activities, are picked up before the sensor restarts.
        reloadProjectIfChanged();

        // Outside multi-window mode, and on every version below N, the sensor follows resume and
        // pause. It is re-enabled only if an earlier enableOrientationListener call created the
        // helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!isInMultiWindowMode() && orientationHelper != null) {
                orientationHelper.enable();
            }
        } else {
            if (orientationHelper != null) {
                orientationHelper.enable();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // In multi-window mode the orientation listener follows start/stop instead of resume/pause
            if (isInMultiWindowMode() && orientationHelper != null) {
                orientationHelper.enable();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This is the multi-window counterpart of onPause. In multi-window mode the activity
            // can stay visible while paused, so the sensor and the layout stop only here.
            if (isInMultiWindowMode()) {
                disableOrientationListener();
                if (project != null && project.isActive()) {
                    dashboardLayout.pause();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Outside multi-window mode, pausing stops the sensor. The layout is paused only for
            // an active project, which matches onPostResumeCheck resuming it only in that case.
            if (!isInMultiWindowMode()) {
                disableOrientationListener();
                if (project != null && project.isActive()) {
                    dashboardLayout.pause();
                }
            }
        } else {
            disableOrientationListener();
            if (project != null && project.isActive()) {
                dashboardLayout.pause();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (dashboardLayout != null) {
            // Lets the layout free what it can when the system is low on memory.
            dashboardLayout.releaseMemory();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (dashboardLayout != null) {
            dashboardLayout.setInMultiWindowOrLandscape(isInMultiWindowMode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            //Landscape orientation always set to true;
            if (dashboardLayout != null) {
                dashboardLayout.setInMultiWindowOrLandscape(true);
            }
        } else {
            // On N and later, a portrait screen still counts as compact when the activity runs in
            // multi-window mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (dashboardLayout != null) {
                    dashboardLayout.setInMultiWindowOrLandscape(isInMultiWindowMode());
                }
            } else {
                //Portrait orientation
                if (dashboardLayout != null) {
                    dashboardLayout.setInMultiWindowOrLandscape(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationHelper != null) {
            // The callback is cleared so the helper no longer holds the anonymous callback, which
            // reaches this activity's layout, after destroy.
            orientationHelper.setCallback(null);
        }
        project = null;
    }

    protected void showSnackbar(String text, int duration) {
        // A new snackbar is made when there is none, when the current one is hidden, or when the
        // text differs. For example, the same error arriving twice while its snackbar is still
        // visible is shown once. coordinatorLayout must be set before the first call.
        if (snackbar == null || !snackbar.isShown() || !text.equals(snackbarMessage)) {
            snackbarMessage = text;
            snackbar = Snackbar.make(coordinatorLayout, text, duration);
            SnackbarStyler.apply(snackbar);
            snackbar.show();
        }
    }

    @Override
    public void onDialogDismissed(String dialogTag) {
        // Tags that parse to -1, such as the permission dialog tags, leave the pending actions
        // untouched.
        int id = IdUtils.parseId(dialogTag);
        if (id != -1) {
            pendingActions.remove(id);
        }
    }

    protected void updateProjectLayout(Project project) {
        if (dashboardLayout != null) {
            dashboardLayout.setProject(project);
        }
    }

    @Override
    protected void registerActions(IntentFilter filter) {
        // Each action added here has a matching branch in onBroadcastReceived.
        // PROVIDERS_CHANGED_ACTION is the platform broadcast sent when location providers are
        // switched on or off.
        filter.addAction("com.zenbefen.android.UPDATE_WIDGETS_BY_TYPE");
        filter.addAction("com.zenbefen.android.UPDATE_WIDGETS_BY_TARGET");
        filter.addAction("com.zenbefen.android.UPDATE_WIDGETS_BY_IDS");
        filter.addAction("com.zenbefen.android.NOTIFICATION");

        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        String action = intent.getAction();
        if ("com.zenbefen.android.UPDATE_WIDGETS_BY_TYPE".equals(action)) {
            // All three update broadcasts carry the target project in the "id" extra. A broadcast
            // for another project is ignored.
            int id = intent.getIntExtra("id", -1);
            if (projectId == id) {
                WidgetType widgetType = (WidgetType) intent.getSerializableExtra("widgetType");
                if (widgetType != null) {
                    if (dashboardLayout != null) {
                        dashboardLayout.updateWidgetsByType(widgetType);
                    }
                }
            }
        } else if ("com.zenbefen.android.UPDATE_WIDGETS_BY_TARGET".equals(action)) {
            int id = intent.getIntExtra("id", -1);
            if (projectId == id) {
                int targetId = intent.getIntExtra("widgetTarget", -1);
                // A negative or missing target id updates nothing. Otherwise, every widget bound
                // to that target in the current project is redrawn by id.
                if (targetId >= 0 && dashboardLayout != null && project != null) {
                    Widget[] widgets = project.getWidgetsByTargetId(targetId);
                    for (Widget widget : widgets) {
                        dashboardLayout.updateWidget(widget.getId());
                    }
                }
            }
        } else if ("com.zenbefen.android.UPDATE_WIDGETS_BY_IDS".equals(action)) {
            int id = intent.getIntExtra("id", -1);
            if (projectId == id) {
                int[] widgetsIds = intent.getIntArrayExtra("widgetsIds");
                if (widgetsIds != null) {
                    for (int widgetId : widgetsIds) {
                        dashboardLayout.updateWidget(widgetId);
                    }
                }
            }
        } else if ("com.zenbefen.android.NOTIFICATION".equals(action)) {
            // A push for the project on screen shows here instead of in the notification bar.
            if (projectId == intent.getIntExtra("projectId", -1)) {
                showSnackbar(intent.getStringExtra("message"), Snackbar.LENGTH_LONG);
                takeBroadcast();
            }
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            Project project = this.project;
            // Switching location providers only matters to projects with enabled GPS widgets. For
            // those, the map, GPS streaming and GPS trigger widgets are redrawn so they can pick
            // up the new provider state.
            if (project != null && project.containsEnabledGPSWidgets()) {
                dashboardLayout.updateWidgetsByType(WidgetType.MAP);
                dashboardLayout.updateWidgetsByType(WidgetType.GPS_STREAMING);
                dashboardLayout.updateWidgetsByType(WidgetType.GPS_TRIGGER);
            }
        }
    }

    @Override
    public void onDeviceSelected(int widgetId, int deviceId) {
        Project project = this.project;
        if (project == null) {
            return;
        }
        Widget widget = project.getWidget(widgetId);
        if (widget instanceof DeviceSelector) {
            DeviceSelector deviceSelector = (DeviceSelector) widget;
            int oldId = deviceSelector.getSelectedDeviceId();
            deviceSelector.setSelectedDeviceId(deviceId);
            if (dashboardLayout != null) {
                dashboardLayout.updateWidget(widgetId);
            }
            if (oldId != deviceId) {
                sendAction(new DeviceSelectorUpdateAction(projectId, widgetId, deviceId));
            }
        }
    }

    /**
     * Extra widget types whose clicks this activity should receive. They are routed to
     * onWidgetClicked.
     */
    protected abstract List<WidgetType> getDashboardWidgetTypes();

    @Override
    protected void checkProjectLoaded() {
        if (project != null) {
            super.checkProjectLoaded();
        }
    }

    @Override
    protected void onServerError(String title, String message, int mid) {
        super.onServerError(title, message, mid);
        sendAction(new GetDevicesAction(projectId));
    }

    @Override
    public void onDialogConfirmed(String dialogTag) {
        // The three fixed tags belong to the location dialogs. Any other tag is treated as a
        // widget id with pending actions. Every permission request uses code 200, which
        // onRequestPermissionsResult listens for.
        if ("gps_permission_confirm".equals(dialogTag)) {
            // On Android 11 and later the platform does not grant background location when it is
            // asked for together with foreground location, so only fine and coarse are requested
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 200);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                }, 200);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 200);
            }
        } else if ("map_permission_confirm".equals(dialogTag)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 200);
        } else if ("location_enable".equals(dialogTag)) {
            startActivity(LocationUtils.getLocationSettingsIntent());
        } else {
            // Pending actions for the widget are sent in their stored order, then removed, so a
            // second confirm sends nothing.
            int widgetId = IdUtils.parseInt(dialogTag, -1);
            if (widgetId != -1) {
                List<ServerAction> actions = pendingActions.get(widgetId);
                if (actions != null) {
                    for (ServerAction action : actions) {
                        sendAction(action);
                    }
                    pendingActions.remove(widgetId);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One granted permission is enough. For example, coarse granted and fine denied still
        // triggers the refresh. An empty result array, as for a cancelled request, refreshes
        // nothing.
        if (requestCode == 200) {
            boolean hasEnabledPermission = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    hasEnabledPermission = true;
                    break;
                }
            }
            if (hasEnabledPermission) {
                Project project = this.project;
                if (project != null) {
                    // Only the location-based widget types are redrawn, so they can start using
                    // location now that access is granted.
                    Widget[] widgets = project.getWidgetsByTypes(
                            WidgetType.GPS_STREAMING,
                            WidgetType.GPS_TRIGGER,
                            WidgetType.MAP
                    );
                    DashboardLayout dashboardLayout = getDashboardLayout();
                    for (Widget widget : widgets) {
                        dashboardLayout.updateWidget(widget.getId());
                    }
                }
            }
        }
    }

    protected void activateProject(boolean notifyServer) {
        // The project is marked active locally right away, not after the server replies. Pass
        // notifyServer as false when the server already knows, to avoid sending a second
        // ActivateAction.
        Project project = this.project;
        if (project == null) {
            return;
        }

        project.setActive(true);

        if (project.containsOrientationWidgets()) {
            enableOrientationListener();
        }

        // The GPS check takes priority. The map check runs only when there are no enabled GPS
        // widgets, so shouldRequestLocation returning false also skips the map prompt in that
        // case.
        if (project.containsEnabledGPSWidgets()) {
            if (shouldRequestLocation()) {
                ensureGpsPermission(true);
            }
        } else if (project.containsEnabledMapWidgets()) {
            ensureMapPermission(true);
        }

        if (notifyServer) {
            sendAction(new ActivateAction(projectId));
        }

        if (dashboardLayout != null) {
            // Activation leaves edit mode and redraws every widget, so they show live state.
            dashboardLayout.setEditMode(false, isSwipeEnabled());
            dashboardLayout.updateAllWidgets();
        }

        if (project.isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returns true only when the needed permissions are held, location is switched on and
     * LocationUtils reports it ready. Whenever a dialog or system request is started, it returns
     * false and the caller must not assume location access yet.
     */
    protected boolean ensureGpsPermission(boolean shouldAsk) {
        boolean missingFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean missingCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean missingBackground;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10, holding fine location without background location still counts as
            // missing, so the request below runs.
            missingBackground = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED;
        } else {
            // Below Android 10 there is no background permission: foreground location covers it
            missingBackground = false;
        }
        // Either fine or coarse location is enough, but background location is required as well
        // from Android 10 on.
        if ((missingFine && missingCoarse) || missingBackground) {
            // Under the platform rules, this is true after the user has denied a permission
            // without choosing not to be asked again. In that case an explanation dialog comes
            // first, and its confirm leads to onDialogConfirmed.
            boolean isUserMessageNeeded = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isUserMessageNeeded |= ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
            // shouldAsk decides only whether the explanation dialog may appear. When it is false,
            // or no rationale is needed, the system request is still made directly.
            if (shouldAsk && isUserMessageNeeded) {
                String message = getString(ResourceIds2.msg_widget_gps_activation);
                Project project = this.project;
                if (project != null) {
                    boolean hasTrigger = project.containsEnabledGPSTriggerWidgets();
                    boolean hasStream = project.containsEnabledGPSStreamWidgets();
                    // When exactly one kind of GPS widget is enabled, its specific text replaces
                    // the general one. With stream-only, hasStream=true and hasTrigger=false, so
                    // the stream message is chosen. With both kinds or neither, the general
                    // message is kept.
                    if (hasTrigger != hasStream) {
                        message = hasStream ? getString(ResourceIds2.msg_widget_gps_activation_stream) :
                                getString(ResourceIds2.msg_widget_gps_activation_trigger);
                    }
                }
                //Display user friendly explanation
                ConfirmDialogFragment.newInstance("gps_permission_confirm", getString(ResourceIds2.permission_title),
                        message,
                        ResourceIds2.nav_ic_location_on_24_white_alpha,
                        ResourceIds2.ic_access_location_white_48dp
                ).show(getSupportFragmentManager(), "gps_permission_confirm");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    }, 200);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 200);
                }
            }
            return false;
        } else if (!LocationUtils.isLocationEnabled(this)) {
            ConfirmDialogFragment.newInstance("location_enable",
                    getString(ResourceIds2.location_enable_message),
                    ResourceIds2.tab_home_ic_options_active_white_24dp,
                    ResourceIds2.ic_settings_white_24dp
            ).show(getSupportFragmentManager(), "location_enable");
            return false;
        } else {
            return LocationUtils.isLocationReady(this);
        }
    }

    /**
     * Follows the same steps as ensureGpsPermission but never asks for background location and
     * returns nothing. The map widgets only need one of fine or coarse access.
     */
    protected void ensureMapPermission(boolean shouldAsk) {
        boolean missingFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        boolean missingCoarse = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        if (missingFine && missingCoarse) {
            boolean isUserMessageNeeded = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (shouldAsk && isUserMessageNeeded) {
                ConfirmDialogFragment.newInstance("gps_permission_confirm", getString(ResourceIds2.permission_title),
                        getString(ResourceIds2.msg_widget_map_activation),
                        ResourceIds2.nav_ic_location_on_24_white_alpha,
                        ResourceIds2.ic_access_location_white_48dp
                ).show(getSupportFragmentManager(), "map_permission_confirm");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, 200);
            }
        } else if (!LocationUtils.isLocationEnabled(this)) {
            ConfirmDialogFragment.newInstance("location_enable",
                    getString(ResourceIds2.location_enable_message),
                    ResourceIds2.tab_home_ic_options_active_white_24dp,
                    ResourceIds2.ic_settings_white_24dp
            ).show(getSupportFragmentManager(), "location_enable");
        } else {
            LocationUtils.isLocationReady(this);
        }
    }

    /**
     * Passed to the layout when edit mode is turned off during activation.
     */
    protected abstract boolean isSwipeEnabled();

    /**
     * Subclasses return false to skip GPS permission prompts on activation and post-resume.
     */
    protected boolean shouldRequestLocation() {
        return true;
    }

    @Override
    protected void onPostResumeCheck() {
        super.onPostResumeCheck();
        if (project != null && project.isActive()) {
            dashboardLayout.resume();
            if (!locationChecked) {
                if (project.containsEnabledGPSWidgets()) {
                    if (shouldRequestLocation()) {
                        ensureGpsPermission(true);
                    }
                } else if (project.containsEnabledMapWidgets()) {
                    ensureMapPermission(true);
                }
                locationChecked = true;
            }
        }
    }

    protected abstract void onProjectActivated(@NonNull Project project);

    protected abstract void onProjectDeactivated(@NonNull Project project);

    protected abstract void onWidgetClicked(@NonNull Widget widget);

    protected abstract void onProjectLoaded(@NonNull Project project);

    protected void reloadProject() {
        // Nothing happens if the profile no longer has this project id, and the current project
        // stays on screen.
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        if (project != null) {
            setProject(project);
            this.project = project;
            // The options menu is rebuilt before the subclass hook, so the hook sees the new
            // project and a fresh menu.
            invalidateOptionsMenu();
            onProjectLoaded(this.project);
        }
    }

    protected CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);
        if (response.getProjectId() != -1 && projectId != response.getProjectId()) {
            return;
        }
        if (response instanceof LoadProfileResponse) {
            if (response.isSuccess()) {
                reloadProject();
            }
        } else if (response instanceof SyncValueResponse) {

            // A value sync redraws the widget only when the active project knows that widget id.
            if (project != null && project.isActive()) {
                SyncValueResponse svr = (SyncValueResponse) response;
                Widget widget = project.getWidget(svr.getWidgetId());
                if (widget != null) {
                    if (dashboardLayout != null) {
                        dashboardLayout.updateWidget(svr.getWidgetId());
                    }
                }
            }
        } else if (response instanceof GetWidgetResponse) {
            //reload full project
            project = UserProfile.INSTANCE.getProjectById(projectId);
            // A widget id that is no longer in the refreshed project causes a full reload. An
            // existing widget has its new object swapped into the layout.
            if (project != null) {
                int widgetId = ((GetWidgetResponse) response).getWidgetId();

                Widget widget = project.getWidget(widgetId);
                if (widget == null) {
                    reloadProject();
                } else {
                    dashboardLayout.replaceWidget(widget);
                }
            }
        } else if (response instanceof SetWidgetPropertyResponse) {
            SetWidgetPropertyResponse swpr = (SetWidgetPropertyResponse) response;
            if (dashboardLayout != null && project != null && project.isActive()) {
                dashboardLayout.updateWidget(swpr.getWidgetId());
            }
        } else if (response instanceof GetSuperGraphDataResponse) {
            if (project != null && project.isActive()) {
                GetSuperGraphDataResponse getDataResponse = (GetSuperGraphDataResponse) response;
                dashboardLayout.updateWidget(getDataResponse.getWidgetId());
            }
        } else if (response instanceof ProjectActivatedResponse) {
            // The subclass hook runs before the sensor is enabled. Unlike setProject, activation
            // turns the sensor on without checking for joystick widgets.
            if (project != null) {
                onProjectActivated(project);
                enableOrientationListener();
            }
        } else if (response instanceof ProjectDeactivatedResponse) {
            if (project != null) {
                onProjectDeactivated(project);
                disableOrientationListener();
            }
        } else if (response instanceof GetDevicesResponse) {
            if (project != null) {
                refreshDevices();
            }
        } else if (response instanceof DeviceStatusChangedResponse) {
            DeviceStatusChangedResponse statusChangedResponse = (DeviceStatusChangedResponse) response;
            // A status change is shown only when it concerns a device of this project. See
            // showDeviceStatus.
            showDeviceStatus(statusChangedResponse.getDeviceId(), statusChangedResponse.isOnline());
        }

        if (!response.isSuccess()) {
            short errorCode = response.getCode();
            // Error code 1003 ends handling without any message.
            if (errorCode == 1003) {
                return;
            }

            //Show error messages
            if (coordinatorLayout.getVisibility() == View.VISIBLE) {
                if (errorCode != 7 &&
                        errorCode != 18) {
                    int duration = errorCode == 2003 ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG;
                    String message = ServerErrorMessages.getErrorMessageForResponse((ZenbefenApplication) getApplication(), response);
                    showSnackbar(message, duration);
                }
            }
        }
    }

    protected DashboardLayout getDashboardLayout() {
        return dashboardLayout;
    }

    protected void showDeviceSelector(DeviceSelector deviceSelector) {
        if (project == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("devices");
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }

        // The selector's value is parsed as the selected device id, with 0 as the fallback
        // argument passed to parseInt. For example, "12" preselects device 12 in the dialog.
        String tag = deviceSelector.getValue();
        int deviceId = IdUtils.parseInt(tag, 0);

        DevicesDialogFragment.newInstance(project, deviceSelector.getId(), deviceId).show(transaction, "devices");
    }

    protected void showDeviceStatus(int deviceId, boolean isOnline) {
        // Silent when notifications are off for the project or the device is not part of it.
        // Otherwise the snackbar names the device, using a generic label when its name is empty,
        // and the tiles are refreshed.
        if (project != null && !project.isNotificationsOff() && project.containsDevice(deviceId)) {
            String deviceName = project.getDevice(deviceId).getName();
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = getString(ResourceIds2.device);
            }
            String message = getString(isOnline ? ResourceIds2.status_is_online : ResourceIds2.status_is_offline, deviceName);
            showSnackbar(message, Snackbar.LENGTH_LONG);
            refreshDevices();
        }
    }


    @Override
    public void onMenuItemSelected(int menuId, int item, String label) {
        Project project = this.project;
        if (project == null) {
            return;
        }
        Widget widget = project.getWidget(menuId);
        if (widget instanceof Menu) {
            Menu menu = (Menu) widget;
            if (item <= menu.getLabels().length) {
                menu.setValue("" + (item + 1));
                if (dashboardLayout != null) {
                    dashboardLayout.updateWidget(menu.getId());
                }
                if (menu.isPinNotEmpty()) {
                    sendAction(WriteValueAction.obtain(menu, projectId));
                }
            }
        }
    }

    @Override
    public void onSortTypeChanged(int widgetId, SortType newSortType) {
        Project project = this.project;
        if (project == null) {
            return;
        }

        Widget widget = project.getWidget(widgetId);
        if (widget instanceof DeviceTiles) {
            DeviceTiles deviceTiles = (DeviceTiles) widget;
            deviceTiles.setSortType(newSortType);
            DeviceTiles.sortTiles(this.project, deviceTiles);
            if (dashboardLayout != null) {
                dashboardLayout.updateWidget(widgetId);
            }
            sendAction(new UpdateWidgetAction(projectId, deviceTiles));
        }
    }

    /**
     * A hook with tiles as the only default work. Subclasses can override it to refresh other
     * device views.
     */
    protected void refreshDevices() {
        refreshDeviceTiles();
    }

    /**
     * Two kinds of payload arrive here. WidgetActionData carries an action id for a super graph or
     * device tiles widget. A Tile means a tap on one device tile.
     */
    protected void onWidgetAction(int id, Object data) {
        Project project = this.project;
        if (project == null) {
            return;
        }
        if (data instanceof WidgetActionData) {
            int actionId = ((WidgetActionData) data).getActionId();
            Widget widget = project.getWidget(id);
            if (widget instanceof SuperGraph) {
                // Opens the actions screen with request code 1003 or the fullscreen graph with
                // code 1002. Fullscreen also takes the layout's maximum text size.
                if (actionId == ResourceIds.superGraphActions) {
                    startActivityForResult(SuperGraphActionsActivity.createIntent(getBaseContext(), project, widget), 1003);
                } else if (actionId == ResourceIds.superGraphFullscreen) {
                    startActivityForResult(SuperGraphFullscreenActivity.createIntent(getBaseContext(), project, widget, dashboardLayout.getTextSizeMax()), 1002);
                }
            } else if (widget instanceof DeviceTiles) {
                DeviceTiles deviceTiles = (DeviceTiles) widget;
                if (actionId == ResourceIds.sortTiles) {
                    // As with the menu picker, any earlier "sort" dialog is removed in the same
                    // transaction so only one is shown.
                    FragmentManager manager = getSupportFragmentManager();
                    Fragment fragment = manager.findFragmentByTag("sort");
                    FragmentTransaction transaction = manager.beginTransaction();
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    SortDialogFragment.newInstance(deviceTiles).show(transaction, "sort");
                }
            }
        } else if (data instanceof Tile) {
            Tile tile = (Tile) data;
            DeviceTiles deviceTiles = (DeviceTiles) project.getWidget(id);

            int deviceId = tile.getDeviceId();

            if (deviceTiles == null) {
                return;
            }

            TileTemplate template = deviceTiles.getTemplateById(tile.getTemplateId());
            // A tile opens only when its template has widgets to show.
            if (template != null && !template.getWidgets().isEmpty()) {
                // When the tiles widget disables offline devices and the device is known, only an
                // online device opens. A device missing from the project takes the else branch and
                // opens regardless of status.
                if (deviceTiles.isDisableWhenOffline() && project.containsDevice(deviceId)) {
                    if (project.getDevice(deviceId).getStatus() == Status.ONLINE) {
                        //Limit rapid touch on devices tile for 500 ms
                        if (System.currentTimeMillis() > lastActionTime) {
                            startActivityForResult(createTileIntent(this, projectId, id, deviceId), 1004);
                            lastActionTime = System.currentTimeMillis() + 500;
                        }
                    }
                } else {
                    //Limit rapid touch on devices tile for 500 ms
                    if (System.currentTimeMillis() > lastActionTime) {
                        startActivityForResult(createTileIntent(this, projectId, id, deviceId), 1004);
                        lastActionTime = System.currentTimeMillis() + 500;
                    }
                }
            }
        }
    }

    /**
     * Returns null by default, which means setDashboardLayout attaches no subclass listener.
     */
    protected LayoutSettings.LayoutListener createLayoutListener() {
        return null;
    }

    protected void updateShadow(Project project) {
        // The toolbar shadow is turned off whenever the layout has tabs. The project argument is
        // not read.
        toolbar.setShadowEnabled(!dashboardLayout.hasTabs());
    }

    protected void refreshDeviceTiles() {
        // Only the widget that findWidgetByType returns for DEVICE_TILES is refreshed.
        Widget widget = dashboardLayout.findWidgetByType(WidgetType.DEVICE_TILES);
        if (widget != null) {
            Project syncedProject = UserProfile.INSTANCE.getProjectById(projectId);
            if (syncedProject != null) {
                Widget syncedWidget = syncedProject.getWidget(widget.getId());
                // The profile can hold a newer object for the same widget id after a sync. In that
                // case the layout gets the new object; otherwise the same object is only redrawn.
                // If the profile no longer has the project, the current widget is redrawn.
                if (syncedWidget != widget) {
                    dashboardLayout.replaceWidget(syncedWidget);
                } else {
                    dashboardLayout.updateWidget(widget.getId());
                }
            } else {
                dashboardLayout.updateWidget(widget.getId());
            }
        }
    }

    protected void reloadProjectIfChanged() {
        Project syncedProject = UserProfile.INSTANCE.getProjectById(projectId);

        // Identity, not equality, decides whether to reload. A new object from a profile sync
        // rebuilds the layout, and the tab id read before setProject is reselected so the user
        // stays on the same tab.
        if (syncedProject != null && (project == null || project != syncedProject)) {
            int tabId = dashboardLayout.getTabId();
            setProject(syncedProject);
            project = syncedProject;
            if (dashboardLayout != null) {
                dashboardLayout.selectTab(tabId, false);
            }
            onProjectLoaded(project);
        } else {
            if (dashboardLayout != null) {
                // When the instance is unchanged, every widget and the tiles are still redrawn so
                // that values changed in place show up.
                dashboardLayout.updateAllWidgets();
                refreshDeviceTiles();
            }
        }
        if (project != null) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Despite its name, tileId receives the device id in onWidgetAction and is sent as the
     * "tile_id" extra.
     */
    public Intent createTileIntent(Context context, int projectId, int widgetId, int tileId) {
        Intent intent = new Intent(context, TileActivity.class);
        intent.putExtra("id", projectId);
        intent.putExtra("widget_id", widgetId);
        intent.putExtra("tile_id", tileId);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The project is reloaded after every child activity result, whatever the request code,
        // before the tile-specific handling.
        reloadProject();
        if (requestCode == 1004 && data != null) {
            int widgetId = data.getIntExtra("widget_id", -1);
            // For the tile screen (code 1004), result code 2 requests a fresh device list. Any
            // other result switches to the tab of the returned widget.
            if (resultCode == 2) {
                sendAction(new GetDevicesAction(projectId));
            } else {
                if (widgetId >= 0 && project != null) {
                    Widget widget = project.getWidget(widgetId);
                    if (widget != null) {
                        dashboardLayout.selectTab(widget.getTabId(), true);
                    }
                }
            }
            // For any returned widget id, the client cache for the project is invalidated before
            // the widget is requested again. The GetWidgetResponse branch then replaces it in the
            // layout.
            if (widgetId >= 0) {
                getClient().cache.invalidate(projectId);
                sendAction(new GetWidgetAction(projectId, widgetId));
            }
        }
    }
}
