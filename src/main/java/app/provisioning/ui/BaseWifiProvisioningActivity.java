/*
 * Abstract base activity that runs Wi-Fi provisioning of one board for one project device. It
 * takes the project, device, token and tile flag from the launch intent or the saved bundle, and
 * lazily builds a single ProvisioningService. Lifecycle calls, server responses and scan
 * selections are forwarded to that service, and subclasses supply the scan fragments and the
 * provisioning steps through abstract hooks. A new tile without a token first asks the server for
 * one, and applyServerConfig then puts host, ports and token into the shared ServerConfig. When
 * the service reports state 10, the device is named, linked to its tile template and tags, and
 * finishWithResult hands extras back to the caller.
 */
package app.provisioning.ui;

import app.support.util.Formats;
import app.support.util.GsonFactory;
import utils.PermissionRationale;
import app.support.util.ServerAddresses;

import core.ConnectionManager;
import app.resources2.ZenbefenApplication;
import core.CoreStrings;
import logging.Logs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.activity.BaseActivity;
import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.Device;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.Tag;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.auth.User;
import com.zenbefen.android.model.protocol.ServerResponse;
import com.zenbefen.android.model.protocol.action.device.GetProvisionTokenAction;
import com.zenbefen.android.model.protocol.action.device.UpdateDeviceAction;
import com.zenbefen.android.model.protocol.action.tag.UpdateTagAction;
import com.zenbefen.android.model.protocol.action.widget.GetWidgetAction;
import com.zenbefen.android.model.protocol.action.widget.devicetiles.UpdateDeviceTilesTemplateAction;
import com.zenbefen.android.model.protocol.response.GetProvisionTokenResponse;
import com.zenbefen.android.model.widget.interfaces.devicetiles.DeviceTiles;
import com.zenbefen.android.model.widget.interfaces.devicetiles.Tile;
import com.zenbefen.android.model.widget.interfaces.devicetiles.TileTemplate;
import com.zenbefen.android.provisioning.utils.BoardInfoCallback;
import com.zenbefen.android.provisioning.utils.ProvisioningService;
import com.zenbefen.android.provisioning.utils.WifiScannerFactory;
import com.zenbefen.android.provisioning.utils.model.BoardInfo;
import com.zenbefen.android.provisioning.utils.model.IPConfig;
import com.zenbefen.android.provisioning.utils.model.ServerConfig;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import dialogs.ConfirmDialogFragment;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

import wizard.ResAnim;
import wizard.ResArray;
import wizard.ResBool;
import wizard.ResString;
import wizard.TileTemplateListener;

import listeners.ProvisioningListener;

/**
 * Implements the dialog, service, item-selection and scanner-provider callbacks itself, so the
 * service built in createProvisioner and the scan fragments report straight back to this activity.
 */
public abstract class BaseWifiProvisioningActivity extends BaseActivity
        implements
        ConfirmDialogFragment.ConfirmDialogListener,
        ProvisioningService.ServiceListener,
        ProvisioningListener, WifiScannerFactory.WifiScannerProvider {

    /**
     * Protected so subclasses log under the same "WiFiProvisioning" logger.
     */
    protected final Logger logger = Logs.getLoggerFactory().getLogger("WiFiProvisioning");

    //-------
    // EXTRAS
    //-------
    private int projectId = -1;
    /**
     * -1 means no device. onCreate finishes with failure if it is still -1 after reading extras,
     * and a successful token response replaces it with the server's id.
     */
    private int deviceId = -1;
    /**
     * Read from the extras or the bundle and only exposed through getTemplateId. It stays -1 when
     * neither source has it.
     */
    private int templateId = -1;
    /**
     * Comes from the intent, the bundle or the stored Device. It stays null for a new tile until
     * the GetProvisionTokenResponse arrives.
     */
    private String deviceToken;

    /**
     * Set by the BoardInfoCallback in createProvisioner, saved under "hardwareInfo", and returned
     * to the caller in the success intent.
     */
    private BoardInfo boardInfo;
    /**
     * SSID of the hardware picked in a scan. getBoardName prefers it over the service's own
     * hardware SSID.
     */
    private String hardwareName;
    /**
     * Created or restored in onCreate before anything writes to it. onItemSelected sets its SSID,
     * applyServerConfig sets host, ports and token, and saveWifiConfig reads the credentials.
     */
    private ServerConfig serverConfig;
    /**
     * Created on first use by getProvisioningService and cleared in onDestroy.
     */
    private ProvisioningService provisioner;
    /**
     * The same instance is always kept and filled in place through set(), so a reference obtained
     * from getIpConfig sees later loads.
     */
    private IPConfig ipConfig = new IPConfig();
    /**
     * Guards the one-time read from preferences. It is saved in the bundle so a restored ipConfig
     * is not overwritten by the stored preference.
     */
    private boolean ipConfigLoaded = false;

    /**
     * When true, the device is being created for a tile. This enables the token request, device
     * naming and template linking.
     */
    private boolean addTile = false;
    /**
     * Set at the end of onCreate from whether the project already holds the device. onStateChanged
     * renames only devices for which this is false.
     */
    private boolean deviceExists = false;

    /**
     * Remembers which scan was last started, so scanForBoards can reopen the same one after the
     * user returns from location settings.
     */
    private boolean hardwareScanMode = false;

    /**
     * Naming has two sources. A tile template matched by the board's template id supplies both
     * name and icon, and that path returns after a single UpdateDeviceAction. Otherwise, when
     * useSsidAsName is set, the name is built from the board SSID.
     */
    private void applyDeviceName() {
        Device device = UserProfile.INSTANCE.getDevice(projectId, deviceId);
        if (device == null || provisioner == null) {
            return;
        }

        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        if (project != null) {
            DeviceTiles deviceTiles = project.getDeviceTiles();
            if (deviceTiles != null) {
                BoardInfo info = provisioner.getBoardInfo();
                if (info != null) {
                    TileTemplate target = deviceTiles.getTemplateByID(info.getTemplateId());
                    if (target != null) {
                        device.setName(target.getName());
                        device.setIconName(target.getIconName());
                        sendAction(new UpdateDeviceAction(projectId, device));
                        return;
                    }
                }
            }
        }

        // Fallback path. "<unknown ssid>" is the placeholder Android reports when the SSID cannot
        // be read, so it is never used as a name.
        String ssid = getBoardName();
        Resources resources = getResources();
        if (resources.getBoolean(ResBool.useSsidAsName)
                && !TextUtils.isEmpty(ssid) && !StringUtils.equals("<unknown ssid>", ssid)) {
            ssid = Formats.stripQuotes(ssid);
            if (resources.getBoolean(ResBool.stripSsidPrefix)) {
                String prefix = resources.getString(ResString.ssidPrefix);
                // String.replace removes every occurrence of the prefix, not only a leading one.
                ssid = ssid.replace(prefix, "");
            }

            if (ssid != null) {
                //stripping all symbols except letters, numbers and spaces
                ssid = ssid.replaceAll("[^A-Za-z 0-9]", " ");
                ssid = ssid.trim();
                device.setName(ssid);

                sendAction(new UpdateDeviceAction(projectId, device));
            }
        }
    }

    /**
     * Links the device to the template matched by the board's template id. If the connection
     * manager implements TileTemplateListener, it is told the match. Once the project and its
     * tiles exist, the widget refetch at the end runs whether or not a template matched.
     */
    private void updateDeviceTiles() {
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        if (project == null || provisioner == null) {
            return;
        }
        DeviceTiles deviceTiles = project.getDeviceTiles();
        if (deviceTiles == null) {
            return;
        }

        BoardInfo info = provisioner.getBoardInfo();
        TileTemplate target = null;
        if (info != null) {
            target = deviceTiles.getTemplateByID(info.getTemplateId());
        }
        if (target != null) {
            ConnectionManager connectionManager = getZenbefenApplication().connection;
            if (connectionManager instanceof TileTemplateListener) {
                TileTemplateListener tileTemplateListener = (TileTemplateListener) connectionManager;
                tileTemplateListener.setDeviceTemplate(deviceId, target.getId());
            }

            int[] deviceIds = target.getDeviceIds();
            // The template update is sent only when the id is new, so repeated calls add the
            // device once and send no duplicate update.
            if (!ArrayUtils.contains(deviceIds, deviceId)) {
                target.addDeviceId(deviceId);

                sendAction(new UpdateDeviceTilesTemplateAction(projectId, deviceTiles.getId(), target));
            }
        }

        //update whole tile dashboard
        sendAction(new GetWidgetAction(projectId, deviceTiles.getId()));
    }

    //-------
    // SCAN UTILS
    //-------

    protected void scanForBoards() {
        // Also the re-entry point after location settings (request 200). With the flag at its
        // default of false, it runs the access-point scan.
        if (hardwareScanMode) {
            startHardwareScan();
        } else {
            startApScan();
        }
    }

    protected abstract void onHardwareSelected(String hardwareName, String displayName);

    protected abstract void onNetworkSelected(String networkName, boolean secure);

    /**
     * Called when a location permission is granted. The base version restores the service with a
     * null bundle, and subclasses may override it.
     */
    protected void retryAfterPermission() {
        getProvisioningService().restoreState(this, null);
    }

    /**
     * Returns true when a needed permission is missing; the rationale or system request has then
     * been started, and the caller must stop. Android 10 and later need fine location. Android 6
     * to 9 need either coarse or fine, so only both missing counts as missing. Below Android 6 the
     * result is always false.
     */
    protected boolean requestLocationPermission() {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.M) {
            if (apiLevel >= Build.VERSION_CODES.Q) {
                boolean permissionMissing = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED);
                if (permissionMissing) {
                    // If the helper returns true, the system request is left to onDialogConfirmed
                    // for the "rationale_provisioning_location" dialog id.
                    if (!PermissionRationale.showRationaleIfNeeded("rationale_provisioning_location",
                            this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        // Request code 102 is matched in onRequestPermissionsResult, like 101
                        // below.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 102);
                    }
                    return true;
                }
            } else {
                boolean coarsePermissionMissing = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED);
                boolean finePermissionMissing = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED);

                if (coarsePermissionMissing && finePermissionMissing) {
                    if (!PermissionRationale.showRationaleIfNeeded("rationale_provisioning_location",
                            this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Missing project or tiles end the activity through the success branch of finishWithResult.
     * Otherwise it sends the token action for a locally built Device with the project's next id.
     * That Device is not added to the project here; onServerResponse takes the real id and token
     * from the reply.
     */
    protected void requestProvisionToken() {
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        if (project == null) {
            finishWithResult(true);
            return;
        }

        DeviceTiles deviceTiles = project.getDeviceTiles();
        if (deviceTiles == null) {
            finishWithResult(true);
            return;
        }

        Device device = new Device(project.getNextDeviceId(), "New Device", "Generic Board");

        //Requesting device token for newly created device
        GetProvisionTokenAction action = new GetProvisionTokenAction(projectId,
                device);
        sendAction(action);
    }

    /**
     * Needs serverConfig, which onCreate always sets. The IP settings are stored as JSON under
     * "wifi_static_ip", the same key getIpConfig reads.
     */
    protected void saveWifiConfig() {
        ZenbefenApplication coreApp = getZenbefenApplication();
        ConnectionManager connectionManager = coreApp.connection;
        connectionManager.setWifiCredentials(serverConfig.SSID, serverConfig.password);

        //save static ip configuration
        SharedPreferences preferences = coreApp.connection.getPreferences();
        preferences.edit().putString("wifi_static_ip", GsonFactory.getGson().toJson(ipConfig)).apply();
    }

    /**
     * Stores the name under "wifi_prov_" plus the base SSID, for example "wifi_prov_Kit" for base
     * "Kit"; onCreate reads it back into setNetworkSsid. A null name or one equal to currentName
     * writes nothing and leaves any older value in place.
     */
    protected void savePreferredName(String preferredName, String currentName) {
        ProvisioningService service = getProvisioningService();
        String base = service.getBaseSsid();

        if (preferredName != null && !TextUtils.equals(preferredName, currentName)) {
            ZenbefenApplication coreApp = getZenbefenApplication();
            SharedPreferences preferences = coreApp.getAppPreferences();
            preferences.edit().putString("wifi_prov_" + base, preferredName).apply();
        }
    }

    /**
     * Sets device ID of device that is being created or edited.
     */
    protected void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    protected void setAddTile(boolean addTile) {
        this.addTile = addTile;
    }

    /**
     * Needs serverConfig, so it must be called after onCreate. It keeps the field and the config
     * token equal.
     */
    protected void setDeviceToken(String token) {
        deviceToken = token;
        serverConfig.token = this.deviceToken;
    }

    protected abstract void setupDeviceInfo();

    //-------
    // RESULT
    //-------

    protected void finishWithResult(boolean success) {
        // The service is destroyed before the result is set. getProvisioningService creates one if
        // none exists, so this also works from the early-exit path in onCreate.
        getProvisioningService().destroy();

        // On success, the device's tile becomes the active tile before the RESULT_OK intent, which
        // carries hardwareInfo, is set. A failure returns RESULT_CANCELED with only the basic
        // extras.
        if (success) {
            Project project = UserProfile.INSTANCE.getProjectById(projectId);
            if (project != null) {
                DeviceTiles deviceTiles = project.getDeviceTiles();
                if (deviceTiles != null) {
                    Tile tile = deviceTiles.getTileByDeviceId(deviceId);
                    if (tile != null) {
                        deviceTiles.setActiveTile(tile);
                    }
                }
            }

            setResult(RESULT_OK, createBoardResultIntent());
        } else {
            setResult(RESULT_CANCELED, createResultIntent());
        }
        finish();
        overridePendingTransition(ResAnim.animHold, ResAnim.animClose);
    }

    //-------
    // DIALOGS
    //-------

    protected void showLocationSettingsDialog() {
        // Any earlier "loc" dialog is removed in the same transaction, so repeated scan attempts
        // show just one. Confirming it opens location settings with request 200.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("loc");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (prev != null) {
            transaction.remove(prev);
        }

        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance("loc",
                getString(CoreStrings.locationDisabledMessage));
        dialogFragment.show(transaction, "loc");
    }

    //-------
    // MISC
    //-------

    protected final void startHardwareScan() {
        Resources resources = getResources();
        ProvisioningService provisioning = getProvisioningService();
        // In this branch hardwareScanMode is left unchanged, and no permission or location check
        // is made before connecting by prefix.
        if (provisioning.isNewerThanAndroid10()
                && resources.getBoolean(ResBool.stripSsidPrefix)) {
            //hardware scan step is skipped, connecting by prefix directly
            provisioning.connectToSsid(resources.getString(ResString.ssidPrefix));
        } else {
            // canStartScan has already started the permission request or settings dialog when it
            // returns false; a later grant or return from settings restarts scanning.
            if (!canStartScan()) {
                return;
            }

            hardwareScanMode = true;

            getSupportFragmentManager().beginTransaction()
                    .add(createHardwareScanFragment(), "hw_scan")
                    .setCustomAnimations(ResAnim.animOpen, ResAnim.animHold)
                    .commit();
        }
    }

    @Override
    public void onItemSelected(String ssid, String displayName, boolean secure, String state) {
        // An empty SSID and any state other than "hardware" or "network" are ignored.
        if (TextUtils.isEmpty(ssid)) {
            return;
        }

        if ("hardware".equals(state)) {
            this.hardwareName = ssid;
            onHardwareSelected(ssid, displayName);
        } else if ("network".equals(state)) {
            // Written before the subclass hook, so onNetworkSelected already sees the chosen SSID
            // in serverConfig.
            serverConfig.SSID = ssid;
            onNetworkSelected(ssid, secure);
        }
    }

    protected final void startApScan() {
        if (!canStartScan()) {
            return;
        }

        hardwareScanMode = false;

        getSupportFragmentManager().beginTransaction()
                .add(createApScanFragment(), "ap_scan")
                .setCustomAnimations(ResAnim.animOpen, ResAnim.animHold)
                .commit();
    }

    @Override
    public WifiScannerFactory.WifiScanner getScanner() {
        // Hands the service's Wi-Fi monitor to anything asking through WifiScannerProvider,
        // creating the service if needed.
        return getProvisioningService().getWifiMonitor();
    }

    @Override
    public void onDialogConfirmed(String dialogId) {
        // Two dialog ids are handled. "loc" opens location settings, and the rationale id requests
        // both location permissions with code 101.
        if (TextUtils.equals(dialogId, "loc")) {
            Intent locIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(locIntent, 200);
        } else if (TextUtils.equals(dialogId, "rationale_provisioning_location")) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int errorStatus, int authErrorStatus) {
        // The state and errorStatus arguments are not used. A reconnect is asked for only while
        // the provisioning state is 0, 8 or 10 and the auth error is not one of the three codes in
        // isRecoverableError.
        int provisioningState = getProvisioningService().getState();
        if ((provisioningState == 0
                || provisioningState == 8
                || provisioningState == 10) && isRecoverableError(authErrorStatus)) {
            Intent intent = new Intent(this, CommunicationService.class);
            intent.setAction(CommunicationService.ACTION_RECONNECT);

            startService(intent);
        }
    }

    @Override
    protected void initCustomSettings() {
    }

    protected ProvisioningService createProvisioner() {
        // Wires three callbacks: board info is stored and passed to provisionBoard, whose int goes
        // back to the service; outgoing requests go through sendAction; and this activity is the
        // service listener.
        return new ProvisioningService(getZenbefenApplication(), new BoardInfoCallback() {
            @Override
            public int onBoardInfo(BoardInfo info) {
                boardInfo = info;
                return provisionBoard(info);
            }
        }, request -> sendAction(request), this);
    }

    public int getDeviceId() {
        return deviceId;
    }

    @Override
    public void onSslEnabledChanged(boolean value) {
        // Keeps the service's SSL setting in step with the base activity's.
        super.onSslEnabledChanged(value);
        ProvisioningService provisioning = getProvisioningService();
        provisioning.setSslEnabled(value);
    }

    protected abstract int provisionBoard(BoardInfo info);

    protected abstract Fragment createHardwareScanFragment();

    protected abstract Fragment createApScanFragment();

    protected abstract void onProvisioningFinished();

    /**
     * Icons come from one of two sources. For a tile with useTileTemplateIcons, each device type
     * name maps to the icon of its template; for a tile without that flag, the result is null. For
     * an existing device, each vendor maps to an icon from the project's devices.
     */
    protected HashMap<String, String> getDeviceIcons() {
        Resources resources = getResources();
        HashMap<String, String> iconMapping = null;

        if (addTile) {
            if (resources.getBoolean(ResBool.useTileTemplateIcons)) {
                Project project = UserProfile.INSTANCE.getProjectById(projectId);
                if (project == null) {
                    return null;
                }

                DeviceTiles deviceTiles = project.getDeviceTiles();
                if (deviceTiles == null) {
                    return null;
                }

                iconMapping = new HashMap<>();
                String[] deviceTypeNames = resources.getStringArray(ResArray.deviceTypeNames);
                String[] deviceTypeTemplateIds = resources.getStringArray(ResArray.deviceTypeTemplateIds);

                // The two arrays are paired by index, so deviceTypeNames needs at least as many
                // entries as deviceTypeTemplateIds. Templates that are missing or have no icon are
                // skipped.
                for (int i = 0; i < deviceTypeTemplateIds.length; i++) {
                    TileTemplate template = deviceTiles.getTemplateByID(deviceTypeTemplateIds[i]);
                    if (template != null && !TextUtils.isEmpty(template.getIconName())) {
                        iconMapping.put(deviceTypeNames[i], template.getIconName());
                    }
                }
            }
        } else {
            Project project = UserProfile.INSTANCE.getProjectById(projectId);
            if (project == null) {
                return null;
            }

            ArrayList<Device> devices = project.getDevices();

            iconMapping = new HashMap<>();
            for (Device device : devices) {
                String vendor = device.getVendor();
                if (vendor != null && device.getIconName() != null) {
                    // Devices sharing a vendor overwrite each other, so the last one in the list
                    // wins. Example: two "Acme" devices with icons a and b give "Acme" to b.
                    iconMapping.put(vendor, device.getIconName());
                }
            }
        }
        return iconMapping;
    }

    /**
     * Sources are tried in order: the type-name resource, then a single entry holding the SSID
     * prefix, then template names for a tile, then device vendors. Null is returned when the
     * project or tiles are missing or there are no templates. The vendor list can be empty and
     * keeps duplicates.
     */
    protected String[] getDeviceNames() {
        Resources resources = getResources();
        if (resources.getBoolean(ResBool.useDeviceTypeNames)) {
            return resources.getStringArray(ResArray.deviceTypeNames);
        }

        if (resources.getBoolean(ResBool.stripSsidPrefix)) {
            return new String[]{resources.getString(ResString.ssidPrefix)};
        }

        String[] deviceNames = null;

        if (addTile) {
            Project project = UserProfile.INSTANCE.getProjectById(projectId);
            if (project == null) {
                return null;
            }

            DeviceTiles deviceTiles = project.getDeviceTiles();
            if (deviceTiles == null) {
                return null;
            }

            ArrayList<TileTemplate> templates = deviceTiles.getTemplates();
            if (templates.isEmpty()) {
                return null;
            }

            List<String> names = new LinkedList<>();
            for (TileTemplate template : templates) {
                String name = template.getName();
                if (name != null) {
                    names.add(name);
                }
            }
            deviceNames = names.toArray(new String[0]);
        } else {
            Project project = UserProfile.INSTANCE.getProjectById(projectId);
            if (project == null) {
                return null;
            }

            ArrayList<Device> devices = project.getDevices();

            List<String> vendors = new LinkedList<>();
            for (Device device : devices) {
                String vendor = device.getVendor();
                if (vendor != null) {
                    vendors.add(vendor);
                }
            }
            deviceNames = vendors.toArray(new String[0]);
        }
        return deviceNames;
    }

    /**
     * Used for cancellation. Unlike createBoardResultIntent, it carries no hardwareInfo.
     */
    protected Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("projectId", projectId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("addTile", addTile);
        return intent;
    }

    public String getBoardName() {
        // Returns the scan-selected name first, then the service's hardware SSID, and null when
        // neither exists.
        if (hardwareName != null) {
            return hardwareName;
        } else if (provisioner != null) {
            return provisioner.getHardwareSsid();
        }
        return hardwareName;
    }

    @Override
    public void onServerResponse(ServerResponse response) {
        super.onServerResponse(response);

        ProvisioningService provisioning = getProvisioningService();
        // Every response reaches the service first, so its own handling runs before the token
        // reply below.
        provisioning.onServerResponse(response);

        if (response instanceof GetProvisionTokenResponse) {
            if (response.isSuccess()) {
                GetProvisionTokenResponse tokenResponse = (GetProvisionTokenResponse) response;
                // deviceExists keeps the value set in onCreate, so onStateChanged still renames
                // this new device.
                deviceId = tokenResponse.getDeviceId();
                deviceToken = tokenResponse.getToken();

                //resetting timeouts
                getProvisioningService().setDevice(projectId, deviceId, 0L);

                // The new id and timeout reset are in place before the config gets the token and
                // the subclass continues.
                applyServerConfig(serverConfig, deviceToken);
                onProvisioningFinished();
            } else {
                //device creation error
                finishWithResult(false);
            }
        }
    }

    public IPConfig getIpConfig() {
        // Loads at most once per instance. Malformed JSON is logged and the default config kept,
        // and the flag is set anyway so bad data is not parsed again.
        if (!ipConfigLoaded) {
            //loading saved static config
            ZenbefenApplication coreApp = getZenbefenApplication();
            SharedPreferences preferences = coreApp.connection.getPreferences();

            IPConfig config = null;

            String ipConfigStr = preferences.getString("wifi_static_ip", null);

            if (!TextUtils.isEmpty(ipConfigStr)) {
                try {
                    config = GsonFactory.getGson().fromJson(ipConfigStr, IPConfig.class);
                } catch (JsonSyntaxException e) {
                    Logs.error("Provisioning", "ipConfig", e);
                }

                if (config != null) {
                    this.ipConfig.set(config);
                }
            }

            ipConfigLoaded = true;
        }

        return ipConfig;
    }

    public int getProjectId() {
        return projectId;
    }

    public ProvisioningService getProvisioningService() {
        // After onDestroy clears the field, the next call builds a fresh service.
        if (provisioner == null) {
            provisioner = createProvisioner();
        }
        return provisioner;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings re-runs the last scan only if location is now on;
        // otherwise nothing happens.
        if (requestCode == 200 && isLocationEnabled()) {
            scanForBoards();
        }
    }

    //-------
    // BASE
    //-------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decides whether state comes from the launch intent or from the bundle written in
        // onSaveInstanceState.
        boolean firstCreate = savedInstanceState == null;

        if (firstCreate) {
            //checking extras
            Intent intent = getIntent();
            if (intent != null) {
                projectId = intent.getIntExtra("projectId", -1);
                deviceId = intent.getIntExtra("deviceId", -1);
                deviceToken = intent.getStringExtra("deviceToken");
                addTile = intent.getBooleanExtra("addTile", false);
                templateId = intent.getIntExtra("templateId", -1);
            }

            serverConfig = new ServerConfig();
            ipConfigLoaded = false;
        } else {
            // These keys must match those in onSaveInstanceState. A missing config falls back to a
            // new ServerConfig, so serverConfig is never null after this block.
            projectId = savedInstanceState.getInt("projectId", -1);
            deviceId = savedInstanceState.getInt("deviceId", -1);
            boardInfo = savedInstanceState.getParcelable("hardwareInfo");
            deviceToken = savedInstanceState.getString("deviceToken");
            serverConfig = savedInstanceState.getParcelable("config");
            addTile = savedInstanceState.getBoolean("addTile", false);
            templateId = savedInstanceState.getInt("templateId", -1);

            if (serverConfig == null) {
                serverConfig = new ServerConfig();
            }

            IPConfig savedConfig = savedInstanceState.getParcelable("ipConfig");
            if (savedConfig != null) {
                this.ipConfig.set(savedConfig);
            }
            ipConfigLoaded = savedInstanceState.getBoolean("ipConfigInited", false);
        }

        // An already known device may keep its token in the profile, which lets it pass the check
        // below without a token extra.
        if (deviceToken == null) {
            //considering that token can be stored in device
            Device device = UserProfile.INSTANCE.getDevice(projectId, deviceId);
            if (device != null) {
                deviceToken = device.getToken();
            }
        }

        // Without a device id, or without a token for anything but a new tile (whose token the
        // server makes, see below), there is nothing to provision; finishWithResult still
        // creates and destroys a provisioner, so this path is safe before setupDeviceInfo.
        if (deviceId == -1 || (deviceToken == null && !addTile)) {
            //wrong device data
            finishWithResult(false);
            return;
        }

        // The subclass sets up its device info before the service restores its state from the
        // bundle.
        setupDeviceInfo();

        ProvisioningService provisioning = getProvisioningService();
        provisioning.restoreState(this, savedInstanceState);

        // Same key scheme as savePreferredName, so a name saved earlier for this base SSID is
        // preselected.
        String base = provisioning.getBaseSsid();
        ZenbefenApplication coreApp = getZenbefenApplication();
        SharedPreferences preferences = coreApp.getAppPreferences();
        String appProvided = preferences.getString("wifi_prov_" + base, null);
        if (appProvided != null) {
            provisioning.setNetworkSsid(appProvided);
        }

        // Runs even with a null token for a new tile; the token is filled in when the server
        // replies.
        applyServerConfig(serverConfig, deviceToken);

        // onProvisioningFinished runs only on the first create, so a recreated activity does not
        // repeat it; a new tile starts once the server has made its device and token.
        if (firstCreate && deviceToken == null) {
            requestProvisionToken();
        } else if (firstCreate) {
            onProvisioningFinished();
        }

        // A known device uses its stored connect time for the service's timeouts, and an unknown
        // one starts from 0.
        Device device = UserProfile.INSTANCE.getDevice(projectId, deviceId);
        if (device != null) {
            provisioning.setDevice(projectId, deviceId, device.getConnectTime());
            if (deviceToken == null) {
                deviceToken = device.getToken();
            }
            deviceExists = true;
        } else {
            //resetting timeouts
            provisioning.setDevice(projectId, deviceId, 0L);
            deviceExists = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the service and drops it, so a later getProvisioningService call starts a fresh
        // one.
        ProvisioningService provisioning = getProvisioningService();
        provisioning.destroy();
        provisioner = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the service on pause; onResume resumes it, so it only runs while the activity is
        // in the foreground.
        ProvisioningService provisioning = getProvisioningService();
        provisioning.stop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 101 || requestCode == 102) {
            // A retry happens when the first grant, or the second of exactly two, succeeded.
            // Example: code 101 with coarse denied and fine granted gives [DENIED, GRANTED], which
            // retries. Code 102 has one entry.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || (grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                retryAfterPermission();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ProvisioningService provisioning = getProvisioningService();
        provisioning.resume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys that the restore branch of onCreate reads. hardwareName,
        // hardwareScanMode and deviceExists are not written; onCreate sets deviceExists again.
        super.onSaveInstanceState(outState);
        outState.putInt("projectId", projectId);
        outState.putInt("deviceId", deviceId);
        outState.putString("deviceToken", deviceToken);
        outState.putParcelable("hardwareInfo", boardInfo);
        outState.putParcelable("config", serverConfig);
        outState.putParcelable("ipConfig", ipConfig);
        outState.putBoolean("ipConfigInited", ipConfigLoaded);
        outState.putBoolean("addTile", addTile);
        outState.putInt("templateId", templateId);
        ProvisioningService provisioning = getProvisioningService();
        provisioning.saveState(outState);
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 10 triggers work here. For a tile, a new device is named first and then
        // linked to its template.
        if (state == 10) {
            if (addTile) {
                if (!deviceExists) {
                    applyDeviceName();
                }
                updateDeviceTiles();
            }

            Resources resources = getResources();
            // With assignTags set, the device is added to every project tag and one
            // UpdateTagAction is sent per tag. Three tags send three actions.
            if (resources.getBoolean(ResBool.assignTags)) {
                //assign new device to all tags
                Project project = UserProfile.INSTANCE.getProjectById(projectId);
                if (project != null) {
                    ArrayList<Tag> tags = project.getTags();
                    for (Tag tag : tags) {
                        tag.addDeviceId(deviceId);

                        sendAction(new UpdateTagAction(projectId, tag));
                    }
                }
            }
        }
    }

    /**
     * Success result extras: the same as createResultIntent plus the board info under
     * "hardwareInfo".
     */
    protected Intent createBoardResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("projectId", projectId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("hardwareInfo", boardInfo);
        intent.putExtra("addTile", addTile);
        return intent;
    }

    public int getTemplateId() {
        return templateId;
    }

    /**
     * Host comes from the signed-in user's server. The plain port is always 80, and the SSL port
     * is 9443 for a third-party host, otherwise 443. The token is always overwritten, so a null
     * token clears it.
     */
    protected void applyServerConfig(ServerConfig config, String token) {
        User user = getZenbefenApplication().getAppUser();
        boolean isThirdPartyServer = ServerAddresses.isThirdPartyHost(user.server);
        config.port = 80;
        config.portSSL = isThirdPartyServer ? 9443 : 443;
        config.host = user.server;

        config.token = token;
    }

    public boolean isDeviceExisting() {
        return deviceExists;
    }

    public boolean isAddingTile() {
        return addTile;
    }

    protected boolean isLocationEnabled() {
        // GPS enabled returns true. Otherwise a present network provider decides, and if neither
        // provider exists the result is false. Without a LocationManager, the result is true so
        // scanning is not blocked. Example: GPS off and network on gives true.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            List<String> providers = locationManager.getAllProviders();

            if (providers.contains(LocationManager.GPS_PROVIDER)
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } else {
            return true;
        }
        return false;
    }

    protected boolean canStartScan() {
        // A missing permission marks the rationale as shown and stops this attempt;
        // onRequestPermissionsResult retries after a grant.
        if (requestLocationPermission()) {
            PermissionRationale.markRationaleShown(
                    "rationale_provisioning_location",
                            this);
            return false;
        }

        int apiLevel = Build.VERSION.SDK_INT;
        // Location must be on for Android 6 to 7.1 and for Android 9 and later. Android 8.x skips
        // this check.
        if ((apiLevel >= Build.VERSION_CODES.P || (apiLevel >= Build.VERSION_CODES.M
                && apiLevel < Build.VERSION_CODES.O)) && !isLocationEnabled()) {
            showLocationSettingsDialog();
            return false;
        }
        return true;
    }

    private static boolean isRecoverableError(int error) {
        // Only these three auth error codes count as unrecoverable. Any other value, including 0,
        // allows a reconnect.
        return error != 1005
                && error != 1003
                && error != 2003;
    }

}
