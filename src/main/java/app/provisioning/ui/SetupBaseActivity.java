/*
 * Forms the shared base for the setup wizard. It holds the current step, the last error mode, the
 * device icon theme and the credentials-save flag, and restores the step and flag from saved
 * state. Wi-Fi is watched through a state broadcast and a one-second polling handler, so that a
 * single dialog stays up while Wi-Fi is off. provisionBoard compares the board info reported by
 * the device with the user's project and returns a numeric result code. onConnectionError maps
 * error codes to error screens through the abstract showErrorFromResources. Subclasses supply the
 * initial step, the credential policy and how errors are displayed.
 */
package app.provisioning.ui;

import app.support.util.RationaleHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.activity.WebViewActivity;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;
import com.zenbefen.android.provisioning.utils.model.BoardInfo;

import java.util.ArrayList;
import java.util.HashMap;

import ui.MessageDialogFragment;
import app.provisioning.ProvisioningSettings;
import app.provisioning.R;
import app.provisioning.dialog.WifiDialogListener;
import app.provisioning.dialog.WifiDisabledDialog;
import app.provisioning.fragment.StepListener;
import app.resources2.AppSettings;
import app.resources2.DeviceIconResolver;
import app.util.BoardMatcher;

public abstract class SetupBaseActivity extends BaseWifiProvisioningActivity
        implements StepListener, WifiDialogListener {

    /**
     * The `what` value used for every delayed Wi-Fi check, so all pending checks can be removed
     * together.
     */
    private static final int MESSAGE_CHECK_WIFI_STATE = 100;

    /**
     * Name of the current wizard screen. The subclass switches on it, so it must not be null when
     * back, previous or retry handling runs.
     */
    protected String step;
    /**
     * Last connection error code, written by the subclass and read when choosing manual connection
     * instructions.
     */
    protected int mode;

    /**
     * Starts as the default icon. resolveTheme searches board names only while it still equals the
     * default, and setupDeviceInfo may replace it with the device's own icon.
     */
    protected DeviceIconResolver.DeviceIcon theme = DeviceIconResolver.getDefaultIcon();
    protected boolean credentialsSaveEnabled = false;

    private Handler wifiCheckHandler;
    private WifiDisabledDialog wifiDialog;

    protected abstract boolean isSaveCredentialsAllowed();

    protected abstract String getInitialStep();

    protected abstract void showErrorFromResources(int mode, int titleResId, int descriptionResId, boolean withRetry);

    @Override
    protected void onHardwareSelected(String hardwareName, String displayName) {
        // The chosen hardware is passed straight to the provisioning service. No state is kept
        // here.
        getProvisioningService().selectHardware(hardwareName, displayName);
    }

    /**
     * The Wi-Fi-disabled dialog field doubles as a guard, so at most one dialog is shown. A
     * recheck is scheduled one second later. When Wi-Fi is enabled a dialog still shown is
     * dismissed, as the handler callback does while polling. With no WifiManager nothing can be
     * polled, so the dialog is dropped and pending checks are cancelled.
     */
    private void updateWifiState() {
        WifiManager wifiManager = getProvisioningService().getWifiManager();
        if (wifiManager == null) {
            if (wifiDialog != null) {
                wifiDialog.dismissAllowingStateLoss();
                wifiDialog = null;
            }
            wifiCheckHandler.removeMessages(MESSAGE_CHECK_WIFI_STATE);
        } else if (!wifiManager.isWifiEnabled()) {
            if (wifiDialog == null) {
                wifiDialog = new WifiDisabledDialog();
                wifiDialog.show(getSupportFragmentManager(), "WiFiState");
            }

            if (wifiDialog != null) {
                // Each call made while Wi-Fi is off queues another delayed check. removeMessages
                // clears all of them at once.
                wifiCheckHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_WIFI_STATE, 1000);
            }
        } else if (wifiDialog != null) {
            wifiDialog.dismissAllowingStateLoss();
            wifiDialog = null;
        }
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Only the Wi-Fi state action is handled here. Everything else goes to the base class,
        // which registered its own actions in registerActions.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            updateWifiState();
        } else {
            super.onBroadcastReceived(intent);
        }
    }

    @Override
    protected void registerActions(IntentFilter filter) {
        super.registerActions(filter);
        // Without this action onBroadcastReceived would never see Wi-Fi being switched off or on.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_provisioning);

        // state 10: provisioning has finished
        toolbar.setNavigationOnClickListener(v -> {
            // Finishing from the navigation button reports success only in that state. Any other
            // state reports false.
            if (getProvisioningService().getState() == 10) {
                finishWithResult(true);
            } else {
                finishWithResult(false);
            }
        });

        // Provisioning is flagged as active only when the settings object is the provisioning
        // subtype. Nothing in this class sets the flag back.
        AppSettings content = getZenbefenApplication().settings;
        if (content instanceof ProvisioningSettings) {
            ((ProvisioningSettings) content).setProvisioningActive(true);
        }
    }

    /**
     * The theme is returned unchanged when the board name is unknown or a non-default theme is
     * already set. Otherwise the first device name contained in the board name selects the icon.
     * For example, board "XYZ-ESP32" with names {"ESP8266", "ESP32"} picks the icon for "ESP32".
     * The result is not stored, so the search runs on every call.
     */
    protected DeviceIconResolver.DeviceIcon resolveTheme() {
        String boardType = getBoardName();
        if (boardType == null || theme != DeviceIconResolver.getDefaultIcon()) {
            return theme;
        }

        String[] types = getDeviceNames();
        DeviceIconResolver.DeviceIcon resolved = theme;
        if (types != null) {
            for (String type : types) {
                if (boardType.contains(type)) {
                    resolved = getThemeForKey(type);
                    break;
                }
            }
        }

        return resolved;
    }

    /**
     * A device set up again keeps its own icon on every step.
     */
    @Override
    protected void setupDeviceInfo() {
        Device device = UserProfile.INSTANCE.getDevice(getProjectId(), getDeviceId());
        // The device is looked up by project and device id. A missing device or an empty icon name
        // leaves the theme unchanged.
        if (device != null && !TextUtils.isEmpty(device.getIconName())) {
            theme = DeviceIconResolver.DeviceIcon.parse(device.getIconName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Step and flag are restored before super.onCreate, so they are already set during base
        // creation. A bundle without "step" falls back to the initial step, and on a fresh start
        // `step` stays null here.
        if (savedInstanceState != null) {
            step = savedInstanceState.getString("step", getInitialStep());
            credentialsSaveEnabled = savedInstanceState.getBoolean("isCredentialsSaveEnabled", false);
        }

        super.onCreate(savedInstanceState);

        // polls every second until Wi-Fi is enabled again
        wifiCheckHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Other message codes return false so the handler's default processing applies.
                // When no WifiManager is available, polling stops, because nothing is scheduled
                // again.
                if (msg.what == MESSAGE_CHECK_WIFI_STATE) {
                    WifiManager wifiManager = getProvisioningService().getWifiManager();
                    if (wifiManager != null) {
                        if (wifiManager.isWifiEnabled()) {
                            if (wifiDialog != null) {
                                wifiDialog.dismissAllowingStateLoss();
                                wifiDialog = null;
                            }
                            wifiCheckHandler.removeMessages(MESSAGE_CHECK_WIFI_STATE);
                        } else {
                            wifiCheckHandler.sendEmptyMessageDelayed(MESSAGE_CHECK_WIFI_STATE, 1000);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    protected String getSubtitle() {
        // The board name is formatted into the subtitle only when the resource is non-empty.
        // Otherwise the plain subtitle string is used.
        String boardName = getString(R.string.board_name);

        if (TextUtils.isEmpty(boardName)) {
            return getString(R.string.hardware_select_subtitle);
        }

        return getString(R.string.hardware_select_subtitle, boardName);
    }

    protected String getDescriptionText() {
        return getString(R.string.hardware_select_description);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        Resources res = getResources();
        // The help menu is inflated only when this flag is true. That is why the subclass
        // null-checks the help item.
        if (res.getBoolean(R.bool.show_provisioning_help)) {
            getMenuInflater().inflate(R.menu.provisioning, menu);
        }

        return true;
    }

    /**
     * Returns the icon of the first map key that contains the given key. HashMap iteration order
     * is not fixed, so when several keys contain it the winner can vary. With no map or no match,
     * the default icon is returned.
     */
    protected DeviceIconResolver.DeviceIcon getThemeForKey(String key) {
        HashMap<String, String> deviceIcons = getDeviceIcons();
        if (deviceIcons != null) {
            for (String deviceName : deviceIcons.keySet()) {
                if (deviceName.contains(key)) {
                    String value = deviceIcons.get(deviceName);
                    return DeviceIconResolver.DeviceIcon.parse(value);
                }
            }
        }

        return DeviceIconResolver.getDefaultIcon();
    }

    @Override
    public void onScanNetworks(String ssid) {
        startApScan();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Wi-Fi state is rechecked each time fragments resume, because the polling is cancelled in
        // onPause and broadcasts received while paused may be missed.
        updateWifiState();
    }

    @Override
    public void onScanHardware() {
        startHardwareScan();
    }

    /**
     * Returns 0 to accept the board, or a code that rejects it. The codes are 1 for wrong vendor,
     * 3 for no template, 4 for a different template, 5 for a missing project, tiles or template, 6
     * for no matching device, and 7 for a board name mismatch.
     */
    @Override
    protected int provisionBoard(BoardInfo boardInfo) {
        Resources resources = getResources();

        // The vendor check runs only when enabled by resource, and it compares the vendor strings
        // case-insensitively.
        if (resources.getBoolean(R.bool.check_provisioned_board)) {
            if (!getString(R.string.vendor).equalsIgnoreCase(boardInfo.getVendor())) {
                return 1;
            }
        }

        int deviceId;

        if (isAddingTile()) {
            if (TextUtils.isEmpty(boardInfo.getTemplateId())) {
                return 3;
            }

            UserProfile userProfile = UserProfile.INSTANCE;

            Project project = userProfile.getProjectById(getProjectId());
            if (project == null) {
                return 5;
            }

            DeviceTiles deviceTiles = project.getDeviceTiles();
            if (deviceTiles == null) {
                return 5;
            }

            deviceId = getDeviceId();
            if (deviceTiles.isDeviceConnected(deviceId)) {
                Tile tile = deviceTiles.getTileByDeviceId(deviceId);
                if (tile == null) {
                    return 5;
                }
                TileTemplate tileTemplate = deviceTiles.getTemplateById(tile.getTemplateId());
                if (tileTemplate == null) {
                    return 5;
                }

                // When a template is being changed, both the template string and the numeric
                // template id must match. Anything else is rejected with 5.
                if (getTemplateId() != -1) { // is changing template
                    if (TextUtils.equals(boardInfo.getTemplateId(), tileTemplate.getTemplateId()) && tileTemplate.getId() == getTemplateId()) {
                        // all is OK
                        return 0;
                    }
                    return 5;
                }

                if (TextUtils.equals(boardInfo.getTemplateId(), tileTemplate.getTemplateId())) {
                    // all is OK
                    return 0;
                } else {
                    return 4;
                }
            } else {
                // A device not yet connected to a tile is accepted whenever the board's template
                // exists in the project.
                TileTemplate tileTemplate = deviceTiles.getTemplateByID(boardInfo.getTemplateId());
                if (tileTemplate == null) {
                    return 5;
                }

                // will attach a new device for a tile
                return 0;
            }
        } else {
            deviceId = getDeviceId();
            // The device-select action lets the board choose its device. If its template exists in
            // the project the wizard switches to tile mode. Otherwise the board is matched against
            // the project's devices.
            if ("com.zenbefen.android.provisioning.ACTION_DEVICE_SELECT".equals(getIntent().getAction())) {
                UserProfile userProfile = UserProfile.INSTANCE;

                Project project = userProfile.getProjectById(getProjectId());
                if (project != null) {
                    String templateId = boardInfo.getTemplateId();
                    if (!TextUtils.isEmpty(templateId)) {
                        DeviceTiles deviceTiles = project.getDeviceTiles();
                        if (deviceTiles != null) {
                            if (deviceTiles.getTemplateByID(templateId) != null) {
                                setAddTile(true);
                                return 0;
                            } else {
                                logger.debug("verifyBoardInfo: no tiles template {}", templateId);
                                return 5;
                            }
                        }
                    }

                    String boardName = boardInfo.getBoard();
                    ArrayList<Device> devices = project.getDevices();
                    Device deviceToUse = null;
                    // Each device's vendor is used as its name when set, and its display name
                    // otherwise. Strict matching is tried before loose matching, and the first
                    // device in project order that matches is taken.
                    for (Device device : devices) {
                        String deviceName = device.getVendor();
                        if (TextUtils.isEmpty(deviceName)) {
                            deviceName = device.getName();
                            if (BoardMatcher.matches(boardName, deviceName) || BoardMatcher.matchesLoosely(boardName, deviceName)) {
                                deviceToUse = device;
                                break;
                            }
                        } else {
                            if (BoardMatcher.matches(boardName, deviceName) || BoardMatcher.matchesLoosely(boardName, deviceName)) {
                                deviceToUse = device;
                                break;
                            }
                        }
                    }

                    if (deviceToUse == null) {
                        return 6;
                    }

                    // The matched device's id and token replace the ones given at start, and the
                    // service is told which device and connect time to use.
                    setDeviceId(deviceToUse.getId());
                    setDeviceToken(deviceToUse.getToken());

                    getProvisioningService().setDevice(getProjectId(), deviceToUse.getId(), deviceToUse.getConnectTime());
                }
            } else if (resources.getBoolean(R.bool.verify_board_info_by_project)) {
                // compare with project device
                UserProfile userProfile = UserProfile.INSTANCE;
                Project project = userProfile.getProjectById(getProjectId());
                // When the project is not found, no comparison is made and the method falls
                // through to 0.
                if (project != null) {
                    if (!project.containsDevice(deviceId)) {
                        return 6;
                    }

                    String boardName = boardInfo.getBoard();
                    Device serverDevice = project.getDevice(deviceId);
                    // getDevice is only reached after containsDevice succeeded. The vendor is
                    // preferred over the name, as in the device-select loop.
                    String deviceName = serverDevice.getVendor();
                    if (TextUtils.isEmpty(deviceName)) {
                        deviceName = serverDevice.getName();
                        if (!BoardMatcher.matches(boardName, deviceName)) {
                            if (!BoardMatcher.matchesLoosely(boardName, deviceName)) {
                                return 7;
                            }
                        }
                    } else {
                        if (!BoardMatcher.matches(boardName, deviceName)) {
                            if (!BoardMatcher.matchesLoosely(boardName, deviceName)) {
                                return 7;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void onStartOver() {
        // The service is stopped first, then the subclass returns to its initial step through
        // onProvisioningFinished.
        getProvisioningService().stop(true);
        onProvisioningFinished();
    }

    @Override
    public void onRequestToken() {
        super.requestProvisionToken();
    }

    @Override
    public void onShowLocationRationale() {
        RationaleHelper.show("rationale_provisioning_location", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog reference is dropped so that a later updateWifiState on a new instance is not
        // blocked by the guard.
        wifiDialog = null;
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onConnectionError(int error) {
        // Retry is offered only for codes 1 and 2, and only when the subclass allows saving
        // credentials. Code 7 and unlisted codes show nothing, but the menu is still refreshed.
        switch (error) {
            case 1:
                showErrorFromResources(error, R.string.error_hardware_title, R.string.error_hardware_message, isSaveCredentialsAllowed());
                break;
            case 2:
                showErrorFromResources(error, R.string.error_connection_title, R.string.error_connection_message, isSaveCredentialsAllowed());
                break;
            case 3:
                showErrorFromResources(error, R.string.error_device_title, R.string.error_device_message, false);
                break;
            case 4:
                showErrorFromResources(error, R.string.error_hardware_title, R.string.error_hardware_message, false);
                break;
            case 5:
            case 8:
                showErrorFromResources(error, R.string.error_connection_title, R.string.error_connection_message, false);
                break;
            case 6:
                showErrorFromResources(error, R.string.error_device_title, R.string.error_device_message, false);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                showErrorFromResources(error, R.string.error_provisioning_title, R.string.error_device_message, false);
                break;
            case 13:
                showErrorFromResources(error, R.string.error_setup_title, R.string.error_setup_message, false);
                break;
            case 14:
                showErrorFromResources(error, R.string.error_setup_title, R.string.error_setup_message, false);
                break;
            default:
                break;
        }
        invalidateOptionsMenu();
    }

    @Override
    public void close() {
        finishWithResult(true);
    }

    @Override
    protected void onSaveInstanceState(final Bundle out) {
        // Step and flag are saved under the same keys onCreate reads back.
        super.onSaveInstanceState(out);
        out.putString("step", step);
        out.putBoolean("isCredentialsSaveEnabled", credentialsSaveEnabled);
    }

    @Override
    public void onCancel() {
        finishWithResult(false);
    }

    @Override
    public void onRetry() {
        // Retry from the permission screen asks for location permission again. The subclass then
        // resumes the step in retryAfterPermission.
        requestLocationPermission();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            openHelp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void openHelp() {
        // A mailto help address opens a send-to intent with the product name as subject, and a
        // message is shown when no app can handle it. Any other address opens in the in-app web
        // view.
        String sHelpUrl = getString(R.string.help_url);
        if (sHelpUrl.startsWith("mailto")) {

            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(sHelpUrl));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.product_name));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                showMessageDialog(getString(R.string.no_mail_app));
            }

        } else {
            WebViewActivity.open(this, sHelpUrl, getThemeName());
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending Wi-Fi checks stop while paused. onResumeFragments starts them again through
        // updateWifiState.
        wifiCheckHandler.removeMessages(MESSAGE_CHECK_WIFI_STATE);
    }

    protected void showMessageDialog(String message) {
        MessageDialogFragment.newInstance(message).show(getSupportFragmentManager(), "Message");
    }

    protected void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStackImmediate runs synchronously, so the entry count drops on each pass and the
        // loop ends once the stack is empty.
        while (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
    }
}
