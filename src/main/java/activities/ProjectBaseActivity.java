package activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.activity.BaseDashboardActivity;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.user.LoadProfileAction;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.widget.dashboard.DashboardLayout;

import java.util.Collections;
import java.util.List;

/**
 * The project screen's base: the current project on the dashboard (content layout act_project:
 * toolbar, the dashboard in a coordinator layout, an add-device button and the version label),
 * the profile load that brings it, and the ways to a new project (a QR scan) or a device (QR or
 * WiFi provisioning), which the subclass opens. Opening a project activates it.
 */
public abstract class ProjectBaseActivity extends BaseDashboardActivity {

    private static final int REQUEST_QR_PROVISIONING = 102;

    protected Project currentProject;
    protected int navigationIconColor;
    private View contentLayout;
    private boolean loading;

    protected abstract void showProject(Project project);

    protected abstract void initProjectFromProfile(Bundle settings);

    protected abstract void startCommunication();

    protected abstract boolean isWifiProvisioningEnabled();

    /**
     * The add-device button: with no project the project flow, else the device flows.
     */
    protected abstract void onProjectSelected();

    protected abstract void startQrScan();

    protected abstract Intent createQrProvisioningIntent(boolean scan);

    protected abstract void selectFirstDevice();

    protected abstract void selectDevice(Device device);

    protected abstract void addDeviceTile(int deviceId, String token);

    protected abstract void addDeviceTileForAction(int deviceId, String token);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project);
        contentLayout = findViewById(R.id.content_layout);
        setCoordinatorLayout(findViewById(R.id.coordinatorLayout));
        onDashboardCreated(findViewById(R.id.dashboard));
        findViewById(R.id.add_device).setOnClickListener(v -> onProjectSelected());
        initProjectFromProfile(savedInstanceState);
    }

    public void onDashboardCreated(DashboardLayout dashboardLayout) {
        setDashboardLayout(dashboardLayout);
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        AppTheme appTheme = getAppTheme();
        navigationIconColor = appTheme.parseColor(appTheme.getTextStyle(appTheme.header.getTextStyle()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkLoginState();
    }

    /**
     * A signed-in user whose link to the server is down gets it started again.
     */
    protected void checkLoginState() {
        if (getZenbefenApplication().getAppUser().logged && !getClient().isConnected()) {
            startCommunication();
        }
    }

    public View getContentLayout() {
        return contentLayout;
    }

    /**
     * The view the screen's snackbars show in.
     */
    protected View getRootView() {
        return getCoordinatorLayout();
    }

    protected void requestProfileLoad() {
        loading = true;
        invalidateOptionsMenu();
        sendAction(new LoadProfileAction());
    }

    /**
     * Refresh is offered while no profile load is under way.
     */
    protected boolean isRefreshVisible() {
        return !loading;
    }

    protected void handleLoadError() {
        loading = false;
        invalidateOptionsMenu();
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);
        if (response instanceof LoadProfileResponse) {
            onLoadProfileResponse((LoadProfileResponse) response);
        }
    }

    protected void onLoadProfileResponse(LoadProfileResponse response) {
        loading = false;
        invalidateOptionsMenu();
        if (response.isSuccess()) {
            refreshProjects();
        }
    }

    /**
     * Opens the project projectId names, or, when the profile has no such project, the one the
     * profile gives.
     */
    protected void refreshProjects() {
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        if (project != null) {
            openProject(project);
        } else {
            initProjectFromProfile(null);
        }
    }

    protected void openProject(Project project) {
        currentProject = project;
        setProject(project);
        showProject(project);
        activateProject(true);
        invalidateOptionsMenu();
    }

    /**
     * A project is made from the QR code of one.
     */
    protected void openCreateProject() {
        currentProject = null;
        startQrScan();
    }

    /**
     * Provisioning of the project's first connected device: a tile for it when the project has
     * device tiles without one, else the device itself.
     */
    protected void openConnectedDevice() {
        boolean wifiProvisioning = isWifiProvisioningEnabled();
        for (Device device : currentProject.getDevices()) {
            if (device.isConnected(wifiProvisioning)) {
                DeviceTiles deviceTiles = currentProject.getDeviceTiles();
                if (deviceTiles != null && !deviceTiles.isDeviceConnected(device.getId())) {
                    addDeviceTile(device.getId(), device.getToken());
                } else {
                    selectDevice(device);
                }
                return;
            }
        }
    }

    /**
     * A new device: by its QR code without WiFi provisioning, else over WiFi, as a new tile when
     * the project has device tiles.
     */
    protected void openNewDeviceFlow() {
        if (!isWifiProvisioningEnabled()) {
            startScanWithCameraCheck(true);
        } else if (currentProject.getDeviceTiles() != null) {
            addDeviceTileForAction(currentProject.getNextDeviceId(), null);
        } else {
            selectFirstDevice();
        }
    }

    protected void startScanWithCameraCheck(boolean startScan) {
        startActivityForResult(createQrProvisioningIntent(startScan), REQUEST_QR_PROVISIONING);
    }

    @Override
    protected List<WidgetType> getDashboardWidgetTypes() {
        return Collections.emptyList();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onProjectActivated(@NonNull Project project) {
        getDashboardLayout().updateAllWidgets();
    }

    @Override
    protected void onProjectDeactivated(@NonNull Project project) {
        project.setActive(false);
        getDashboardLayout().updateAllWidgets();
    }

    /**
     * The dashboard adds no widget types of its own.
     */
    @Override
    protected void onWidgetClicked(@NonNull Widget widget) {
    }

    @Override
    protected void onProjectLoaded(@NonNull Project project) {
        currentProject = project;
        showProject(project);
    }
}
