/*
 * Main project screen built on ProjectBaseActivity. It shows the first project of the loaded user
 * profile on a dashboard with unsupported widgets removed, or opens project creation when there is
 * none. Device selection and tile adding start WiFiProvisioningActivity with request code 100, and
 * QR scanning uses request code 101. Camera access is requested with permission code 100, after a
 * confirm dialog tagged cam_req when a rationale is due. Logout, account deletion and a lost login
 * state all end in redirectToStartActivity, which clears the task and returns to the start screen.
 */
package cc.zenbefen.appexport.activity;

import app.support.util.AppUtils;
import app.support.util.WidgetLayoutUtils;
import app.support.util.ServerErrorMessages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.zenbefen.appexport.App;
import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.DeleteAccountAction;
import com.zenbefen.android.model.protocol.action.LogoutAction;
import com.zenbefen.android.model.protocol.response.LoadProfileResponse;
import com.zenbefen.android.model.protocol.response.LoginResponse;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.SnackbarStyler;
import com.zenbefen.android.themes.styles.ShadowStyle;
import com.zenbefen.android.widget.dashboard.DashboardLayout;
import com.zenbefen.android.widget.themed.ThemedTextView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import dialogs.ConfirmDialogFragment;
import dialogs.ProfileDialogFragment;

import connection.ServerConnection;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import activities.ProjectBaseActivity;

public final class ProjectActivity extends ProjectBaseActivity implements ProfileDialogFragment.Listener {

    private TextView versionView;

    /**
     * Created in onCreate. checkLoginState posts logout through it, so the redirect runs after
     * that check has returned rather than inside it.
     */
    private Handler handler;

    @Override
    public void onDashboardCreated(DashboardLayout dashboardLayout) {
        super.onDashboardCreated(dashboardLayout);

        if (!getResources().getBoolean(R.bool.project_crop_one_page_tiles)) {
            dashboardLayout.disableOnePageCrop();
        }
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();

        AppTheme appTheme = getAppTheme();
        // The navigation icon is mutated before tinting so the colour filter does not spread to
        // other drawables that share its constant state.
        toolbar.getNavigationIcon().mutate().setColorFilter(navigationIconColor, PorterDuff.Mode.SRC_ATOP);
        ThemedTextView.applyTextStyle(versionView, appTheme, appTheme.getTextStyle(appTheme.devices.getDescriptionTextStyle()));
    }

    @Override
    protected void showProject(Project project) {
        DashboardLayout dashboardLayout = getDashboardLayout();
        if (dashboardLayout == null) {
            return;
        }

        WidgetType[] excludedWidgetTypes = getExcludedWidgetTypes();
        // Widgets are removed from the list returned by toList through the iterator, so that list
        // must allow removal. Example: widgets of types A, NOT_SUPPORTED and B leave A and B for
        // the dashboard.
        List<Widget> widgetList = project.getWidgets().toList();
        Iterator<Widget> iterator = widgetList.iterator();
        while (iterator.hasNext()) {
            Widget widget = iterator.next();
            if (ArrayUtils.contains(excludedWidgetTypes, widget.getType())) {
                iterator.remove();
            }
        }

        dashboardLayout.setProjectWidgets(project, widgetList);
    }

    protected void showLogoutConfirmDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A dialog already under confirm_logout_dialog is removed in the same transaction that
        // shows the new one.
        Fragment prev = fragmentManager.findFragmentByTag("confirm_logout_dialog");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }

        // Create and show the dialog.
        ConfirmDialogFragment confirmDialogFragment =
                ConfirmDialogFragment.createLogoutDialog((App) getApplication());
        confirmDialogFragment.show(ft, "confirm_logout_dialog");
    }

    @Override
    protected Intent createQrProvisioningIntent(boolean scan) {
        Intent intent = new Intent(this, QRProvisioningActivity.class);
        // With scan true the intent carries the SHOW_QR_SCAN action, otherwise no action; in both
        // cases the current projectId is passed.
        if (scan) {
            intent.setAction("cc.zenbefen.export.SHOW_QR_SCAN");
        }
        intent.putExtra("projectId", projectId);
        return intent;
    }

    @Override
    protected void initProjectFromProfile(Bundle settings) {
         // Opens the profile's first project, or the create-project flow when the list is empty.
         // If the profile is not loaded yet, a load is requested and nothing is opened now.
         if (UserProfile.INSTANCE.isLoaded()) {
             List<Project> projects = UserProfile.INSTANCE.getProjects();
             if (projects.isEmpty()) {
                 openCreateProject();
             } else {
                 Project project = projects.get(0);
                 openProject(project);
             }
         } else {
             requestProfileLoad();
         }
    }

    @Override
    protected boolean isWifiProvisioningEnabled() {
        return ((App) getApplication()).isWifiProvisioningEnabled();
    }

    @Override
    public void onDialogConfirmed(String dialogId) {
        // logout signs out; cam_req asks for the camera with code 100, handled in
        // onRequestPermissionsResult; delete_account sends DeleteAccountAction, whose reply
        // onServerResponse handles. Any other id goes to the base class.
        if ("logout".equals(dialogId)) {
            performLogout();
        } else if ("cam_req".equals(dialogId)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else if ("delete_account".equals(dialogId)) {
            sendAction(new DeleteAccountAction());
        } else {
            super.onDialogConfirmed(dialogId);
        }
    }

    @Override
    protected void startCommunication() {
        startCommunicationService();
    }

    @Override
    public void onDeleteAccountClicked() {
        // The id "delete_account" brings the confirmation back to onDialogConfirmed, which sends
        // DeleteAccountAction.
        ConfirmDialogFragment.createDialog("delete_account", "Delete Account?", "This action can not be undone\nYour data will be removed",
                R.string.action_delete_acc, R.string.action_cancel)
                .showNow(getSupportFragmentManager(), "confirm_logout_dialog");
    }

    @Override
    protected void onLoadProfileResponse(LoadProfileResponse response) {
        List<Project> projects = response.getProjects();

        // A projectId of -1 means none is chosen yet. The first project of a non-empty response is
        // taken before super.onLoadProfileResponse is called.
        if (projectId == -1 && projects != null && !projects.isEmpty()) {
            projectId = projects.get(0).getId();
        }

        super.onLoadProfileResponse(response);

        // A failed load still passes through the base handler first, then handleLoadError runs.
        if (!response.isSuccess()) {
            handleLoadError();
        }
    }

    @Override
    protected void checkLoginState() {
        super.checkLoginState();

        // logout is posted rather than called directly, so it runs after this method and its super
        // call have returned.
        if (getZenbefenApplication().getAppUser().isNotLogged()) {
            handler.post(this::logout);
        }
    }

    @Override
    protected void selectFirstDevice() {
        // Nothing happens without a current project or when it has no devices. Otherwise the first
        // device opens in device-select mode without adding a tile.
        if (currentProject == null) {
            return;
        }

        ArrayList<Device> devices = currentProject.getDevices();
        if (devices.isEmpty()) {
            return;
        }

        Device device = devices.get(0);
        Intent intent = createWiFiProvisioningIntent(device.getId());
        intent.setAction("com.zenbefen.android.provisioning.ACTION_DEVICE_SELECT");
        intent.putExtra("deviceToken", device.getToken());
        intent.putExtra("addTile", false);
        // Request code 100 brings the result to onActivityResult, which turns off auto reconnect
        // on the connection.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void addDeviceTileForAction(int deviceId, String token) {
        Intent intent = createWiFiProvisioningIntent(deviceId);
        intent.setAction("com.zenbefen.android.provisioning.ACTION_DEVICE_SELECT");
        intent.putExtra("deviceToken", token);
        intent.putExtra("addTile", true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        final short code = response.getCode();
        final short actionId = response.getActionId();
        // DELETE_ACCOUNT responses still reach super below, even after a successful redirect. Other responses
        // with code 18 or 7 never reach the base class.
        if (actionId == Commands.DELETE_ACCOUNT) {
            // On success the app logs out locally and returns to the start screen with a toast. On
            // failure a styled snackbar shows the server's error message.
            if (response.isSuccess()) {
                redirectToStartActivity("Your account is deleted");
            } else {
                Snackbar snackbar = Snackbar.make(getRootView(), ServerErrorMessages.getErrorMessageForResponse(getZenbefenApplication(), response), Snackbar.LENGTH_LONG);
                SnackbarStyler.apply(snackbar);
                snackbar.show();
            }
        } else if (code == 18 || code == 7) {
            return;
        }

        super.onServerResponse(response);

        // Responses for another project stop here after the base class has handled them; -1 means
        // the response names no project. Example: with projectId 5, a response for project 7
        // returns, while one with -1 goes on.
        int respProjectId = response.getProjectId();
        if (respProjectId != -1 && projectId != respProjectId) {
            return;
        }

        // Only failed login responses act here: code 20 logs out, and any other code handles a
        // load error.
        if (response instanceof LoginResponse && !response.isSuccess()) {
            if (code == 20) {
                logout();
            } else {
                handleLoadError();
            }
        }
    }

    @Override
    protected void startQrScan() {
        // When the camera is granted, the scan screen starts with request code 101. When a
        // rationale is due, a cam_req confirm dialog explains first. Otherwise the permission is
        // requested directly with code 100.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, ProjectScanActivity.class);
            intent.setAction("cc.zenbefen.appexport.activity.ACTION_SHOW_QR");
            startActivityForResult(intent, 101);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment prev = fragmentManager.findFragmentByTag("cam_req");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (prev != null) {
                ft.remove(prev);
            }

            // Create and show the dialog.
            ConfirmDialogFragment confirmDialogFragment =
                    ConfirmDialogFragment.createSimpleDialog("cam_req",
                            getString(R.string.error_permission_camera),
                            R.string.action_ok, R.string.action_cancel);
            confirmDialogFragment.show(ft, "cam_req");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
    }

    @Override
    protected void startScanWithCameraCheck(boolean startScan) {
        // Follows the same permission steps as startQrScan, but once granted it hands the scan to
        // the base class. With startScan false there is no permission check.
        if (startScan) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                super.startScanWithCameraCheck(true);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment prev = fragmentManager.findFragmentByTag("cam_req");
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (prev != null) {
                    ft.remove(prev);
                }

                // Create and show the dialog.
                ConfirmDialogFragment confirmDialogFragment =
                        ConfirmDialogFragment.createSimpleDialog("cam_req",
                                getString(R.string.error_permission_camera),
                                R.string.action_ok, R.string.action_cancel);
                confirmDialogFragment.show(ft, "cam_req");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else {
            super.startScanWithCameraCheck(false);
        }
    }

    @Override
    protected void addDeviceTile(int deviceId, String token) {
        // Unlike addDeviceTileForAction, no ACTION_DEVICE_SELECT action is set; the extras are
        // otherwise the same.
        Intent intent = createWiFiProvisioningIntent(deviceId);
        intent.putExtra("deviceToken", token);
        intent.putExtra("addTile", true);

        startActivityForResult(intent, 100);
    }

    @Override
    protected void selectDevice(Device device) {
        // Like selectFirstDevice for a given device, but without the device-select action.
        Intent intent = createWiFiProvisioningIntent(device.getId());
        intent.putExtra("deviceToken", device.getToken());
        intent.putExtra("addTile", false);

        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 101 comes from the QR scan: on RESULT_OK the profile's first project id becomes
        // projectId before the projects refresh. Code 100, from provisioning, turns auto reconnect
        // off whatever the result code.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                UserProfile profile = UserProfile.INSTANCE;
                List<Project> projects = profile.getProjects();
                if (!projects.isEmpty()) {
                    projectId = projects.get(0).getId();
                }
                refreshProjects();
            }
        } else if (requestCode == 100) {
            ((ServerConnection) getZenbefenApplication().connection).setAutoReconnect(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen stops the communication service and disables sync before the usual
        // back handling.
        Intent i = new Intent(this, CommunicationService.class);
        stopService(i);
        ((App) getApplication()).setSyncEnabled(false);
        super.onBackPressed();
    }

    private void openAboutActivity(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), AboutActivity.class));
        // Follows startActivity so that the slide-up animation applies to the screen being opened.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    private void logout() {
        performLogout();
    }

    private void performLogout() {
        // The logout action is sent with the current session token before redirectToStartActivity
        // calls the application's logout.
        sendAction(new LogoutAction(AppUtils.getSessionToken(this)));

        redirectToStartActivity(null);
    }

    private void redirectToStartActivity(String infoMessage) {
        getZenbefenApplication().logout();

        Intent intent = new Intent(this, StartActivity.class);
        // CLEAR_TASK together with NEW_TASK drops the whole back stack, so pressing back cannot
        // return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        // A null or empty message, as passed by performLogout, shows no toast.
        if (!TextUtils.isEmpty(infoMessage)) {
            Toast.makeText(this, infoMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void startCommunicationService() {
        // The profile load is requested before the service starts with the LOGIN action; the
        // refresh menu item runs this same path.
        requestProfileLoad();

        Intent intent = new Intent(this, CommunicationService.class);
        intent.setAction("com.zenbefen.android.service.LOGIN");
        startService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handler() with no looper binds to the looper of the calling thread, here the main
        // thread.
        handler = new Handler();

        toolbar.setNavigationIcon(R.drawable.icn_navbar_profile);
        toolbar.setNavigationOnClickListener(this::onProfileIconClicked);
        setTitle(R.string.app_name);
        versionView = findViewById(R.id.version);
        versionView.setText(getString(R.string.format_version, getZenbefenApplication().getAppVersionName()));
        versionView.setOnClickListener(this::openAboutActivity);

        // With the header logo flag on, the title is hidden and a logo is laid over the toolbar.
        // It wraps its width, spans the toolbar's top to bottom, and is centred horizontally in
        // the parent. getContentLayout must return a ConstraintLayout or the cast fails.
        if (getResources().getBoolean(R.bool.project_screen_header_logo)) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            ImageView imageView = new ImageView(toolbar.getContext());
            imageView.setImageResource(R.drawable.project_screen_logo_drawable);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            AppTheme appTheme = getAppTheme();
            ShadowStyle shadowStyle = appTheme.getShadowStyle(appTheme.header.getShadow());
            // Elevation is set only when the header names a shadow style that exists.
            if (shadowStyle != null) {
                ViewCompat.setElevation(imageView, shadowStyle.getElevation(getBaseContext()));
            }

            ViewGroup contentView = (ConstraintLayout) getContentLayout();

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);

            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

            params.topToTop = toolbar.getId();
            params.bottomToBottom = toolbar.getId();

            contentView.addView(imageView, params);
        }

        ((ServerConnection) getZenbefenApplication().connection).setAutoReconnect(false);
    }

    private void onProfileIconClicked(View v) {
        showProfileDialog();
    }

    private void showProfileDialog() {
        ProfileDialogFragment profile = ProfileDialogFragment.create();
        profile.show(getSupportFragmentManager(), "profile");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Adds the refresh item to the base menu; onPrepareOptionsMenu shows it only while
        // isRefreshVisible is true.
        getMenuInflater().inflate(R.menu.refresh, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            startCommunicationService();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.action_refresh);
        if (item != null) {
            item.setVisible(isRefreshVisible());
        }

        return true;
    }

    public WidgetType[] getExcludedWidgetTypes() {
        // Only NOT_SUPPORTED is excluded; showProject drops the widgets of each type listed here.
        return new WidgetType[]{WidgetType.NOT_SUPPORTED};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 100 with its first result granted is handled; a denial or any other code does
        // nothing. After a grant, startQrScan runs when there is no project, otherwise
        // startScanWithCameraCheck(true), which now finds the camera granted.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (currentProject == null) {
                    startQrScan();
                } else {
                    startScanWithCameraCheck(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile load is requested again on each resume while the profile is still not
        // loaded.
        if (!UserProfile.INSTANCE.isLoaded()) {
            requestProfileLoad();
        }
    }

    @Override
    protected void onProjectSelected() {
        // Without a project, creation opens if the profile is loaded, otherwise a load is
        // requested. With a project, a connected device opens if WidgetLayoutUtils finds one;
        // otherwise the new-device flow starts.
        if (currentProject == null) {
            if (UserProfile.INSTANCE.isLoaded()) {
                openCreateProject();
            } else {
                requestProfileLoad();
            }
        } else {
            boolean hasConnectedDevice = WidgetLayoutUtils.hasConnectedDevice(currentProject, isWifiProvisioningEnabled());
            if (hasConnectedDevice) {
                openConnectedDevice();
            } else {
                openNewDeviceFlow();
            }
        }
    }

    /**
     * Shared provisioning intent carrying projectId and deviceId. Callers add the token and the
     * addTile flag, and sometimes the device-select action.
     */
    protected Intent createWiFiProvisioningIntent(int deviceId) {
        Intent intent = new Intent(this, WiFiProvisioningActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("deviceId", deviceId);
        return intent;
    }

    @Override
    public void onLogoutClicked() {
        showLogoutConfirmDialog();
    }

}
