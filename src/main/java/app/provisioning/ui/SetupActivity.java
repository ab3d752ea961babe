/*
 * Runs the device-provisioning wizard as a step machine keyed by strings. The `step` field names
 * the current screen, and navigateToStep sets it, swaps the fragment in the container under a
 * fixed tag, sets the title and refreshes the menu. User callbacks (network chosen, next,
 * previous, back, skip) and provisioning state numbers arriving in onStateChanged both lead into
 * navigateToStep. showManualConnect and showErrorFragment set `step` themselves without going
 * through it. Several steps reuse a fragment already present under its tag and only switch its
 * mode. The chosen SSID and password go into the shared server config, which is sent to the device
 * when state 5 arrives.
 */
package app.provisioning.ui;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.zenbefen.android.provisioning.utils.NetworkUtils;
import com.zenbefen.android.provisioning.utils.model.ServerConfig;

import app.provisioning.R;
import app.provisioning.fragment.ErrorFragment;
import app.provisioning.fragment.HardwareConfigurationFragment;
import app.provisioning.fragment.HardwareConnectionFragment;
import app.provisioning.fragment.HardwareReconnectFragment;
import app.provisioning.fragment.HardwareSelectFragment;
import app.provisioning.fragment.ManualConnectFragment;
import app.provisioning.fragment.NetworkSelectFragment;
import app.provisioning.fragment.PermissionsFragment;
import app.provisioning.fragment.SuccessFragment;
import app.provisioning.scan.ScanFragment;
import app.resources2.DeviceIconResolver;

/**
 * Concrete wizard on top of SetupBaseActivity: it supplies the initial step, the step transitions
 * and the fragments for each step, while the base class keeps the shared fields, Wi-Fi monitoring
 * and board checks.
 */
public class SetupActivity extends SetupBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is themed only when one exists at this point, so a layout without it does
        // not fail here.
        if (toolbar != null) {
            toolbar.applyTheme();
        }
    }

    @Override
    protected void retryAfterPermission() {
        super.retryAfterPermission();

        // After a permission is granted, the step the user was on resumes. The welcome screen
        // moves on to network selection, and the network and hardware steps restart their scans.
        // Any other step is left unchanged.
        switch (step) {
            case "welcome_permissions":
                navigateToStep("network_select");
                break;
            case "network_select": {
                // The base onScanNetworks ignores its SSID argument and just starts an
                // access-point scan, so the current SSID has no effect on the result.
                onScanNetworks(getProvisioningService().getCurrentSsid());
            }
            break;
            case "hardware_select": {
                onScanHardware();
            }
            break;
        }
    }

    @Override
    public void onNetworkSelected(String ssid, String password, boolean saveCredentials) {
        savePreferredName(ssid, password);
        // This flag is read when the success step is reached to decide whether saveWifiConfig
        // runs. It is also kept across recreation through onSaveInstanceState.
        this.credentialsSaveEnabled = saveCredentials;
        if (!saveCredentials) {
            // When the user opts out, any stored entry for this SSID is forgotten at once, so a
            // save from an earlier run does not survive this choice.
            getZenbefenApplication().settings.forgetNetwork(ssid);
        }
        // The credentials are written into the shared server config. That object is only sent to
        // the device later, when onStateChanged receives state 5.
        ServerConfig serverConfig = getServerConfig();
        serverConfig.SSID = ssid;
        serverConfig.password = password;

        navigateToStep("hardware_select");
    }

    @Override
    public void onNetworkOptions(String ssid) {
    }

    @Override
    protected void onScanRequested() {
        // Scans are only allowed from the two steps that show a scan list. Requests from any other
        // step are dropped.
        if ("hardware_select".equals(step) || "network_select".equals(step)) {
            super.onScanRequested();
        }
    }

    @Override
    public void onPreviousStep() {
        // Going back from the connect, reconnect or configuration steps stops the service and
        // returns to hardware selection. From every other step the wizard ends with a false
        // result.
        switch (step) {
            case "hardware_reconnect":
            case "hardware_config":
            case "hardware_connect": {
                getProvisioningService().stop(true);
                navigateToStep("hardware_select");
            }
            break;
            default:
                finishWithResult(false);
        }
    }

    @Override
    public void onSkip() {
        navigateToStep("network_select");
    }

    @Override
    public void onConnectionError(int error) {
        // The error code is kept in `mode` before the base class shows the error, because
        // onNextStep reads it to choose the manual instructions. For example, error 2 leaves mode
        // at 2, so the next press shows the manual network screen.
        this.mode = error;

        super.onConnectionError(error);
    }

    @Override
    protected void onNetworkSelected(String ssid, boolean secure) {
        // A null SSID is ignored. Otherwise the update is forwarded only if the network list
        // fragment is currently attached under its tag.
        if (ssid == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("NetworkSelect");
        if (fragment instanceof NetworkSelectFragment) {
            ((NetworkSelectFragment) fragment).updateNetwork(ssid, secure);
        }
    }

    @Override
    public void onNextStep() {
        boolean askLocationPermission = false;
        // Mode 1 shows manual hotspot instructions and mode 2 shows manual network instructions.
        // Any other mode shows hotspot instructions only from hardware_select or
        // hardware_reconnect. The location check below runs in every case.
        if (mode == 1) {
            String devName = getProvisioningService().getHotspotName();
            // With no hotspot name known, the default name is stored in the service, so later
            // readers such as the reconnect fragment see it. The text variant for the default name
            // is used.
            if (devName == null) {
                devName = getString(R.string.default_hotspot_name);
                getProvisioningService().setHotspotName(devName);
                getProvisioningService().setConnectionMode(1);

                showManualConnect(R.string.title_manual_connect_hotspot, getString(R.string.manual_connect_hotspot_header),
                        getString(R.string.manual_connect_hotspot_default_text, devName,
                                getString(R.string.product_name)),
                        DeviceIconResolver.DeviceIcon.parse(getString(R.string.manual_connect_hotspot_image)));
            } else {
                getProvisioningService().setConnectionMode(1);
                showManualConnect(R.string.title_manual_connect_hotspot, getString(R.string.manual_connect_hotspot_header),
                        getString(R.string.manual_connect_hotspot_text, devName,
                                getString(R.string.product_name)),
                        DeviceIconResolver.DeviceIcon.parse(getString(R.string.manual_connect_hotspot_image)));
            }
        } else if (mode == 2) {
            getProvisioningService().setConnectionMode(2);
            showManualConnect(R.string.title_manual_connect_network, getString(R.string.manual_connect_network_header),
                    getString(R.string.manual_connect_network_text),
                    DeviceIconResolver.DeviceIcon.parse(getString(R.string.manual_connect_network_image)));
        } else {
            // The connection mode is set before the hotspot name check here, so both paths below
            // end with mode 1.
            if ("hardware_select".equals(step) || "hardware_reconnect".equals(step)) {
                getProvisioningService().setConnectionMode(1);
                String devName = getProvisioningService().getHotspotName();
                if (devName == null) {
                    devName = getString(R.string.default_hotspot_name);
                    getProvisioningService().setHotspotName(devName);

                    showManualConnect(R.string.title_manual_connect_hotspot, getString(R.string.manual_connect_hotspot_header),
                            getString(R.string.manual_connect_hotspot_default_text, devName,
                                    getString(R.string.product_name)),
                            DeviceIconResolver.DeviceIcon.parse(getString(R.string.manual_connect_hotspot_image)));
                } else {
                    getProvisioningService().setConnectionMode(1);
                    showManualConnect(R.string.title_manual_connect_hotspot, getString(R.string.manual_connect_hotspot_header),
                            getString(R.string.manual_connect_hotspot_text, devName,
                                    getString(R.string.product_name)),
                            DeviceIconResolver.DeviceIcon.parse(getString(R.string.manual_connect_hotspot_image)));
                }
            }
        }

        // if location service is disabled, we'll prompt user to enable it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            // The version test covers API 23 to 25 and API 28 and up, and skips 26 and 27. On
            // those two levels the location service state is never checked and no dialog appears.
            if (!isLocationEnabled()) {
                askLocationPermission = true;
            }
        }
        if (askLocationPermission) {
            showLocationSettingsDialog();
        }
    }

    /**
     * The step is set to "manual_setup", which none of this class's switches list. From this
     * screen, back therefore starts over, previous finishes with a false result, and the help item
     * is hidden.
     */
    private void showManualConnect(int title,
                                   String header, String descText, DeviceIconResolver.DeviceIcon deviceTheme) {
        this.step = "manual_setup";

        setTitle(title);
        // The fragment replaces the current screen without a back-stack entry, so back handling
        // goes through onBackPressed rather than popping to the earlier fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        ManualConnectFragment.newInstance(header,
                                descText, deviceTheme), "ManualConnect")
                .commit();

        // The menu is refreshed so that onPrepareOptionsMenu recomputes help visibility for the
        // new step.
        invalidateOptionsMenu();
    }

    @Override
    protected String getInitialStep() {
        // Without location permission the wizard opens on the permissions screen. Otherwise it
        // starts directly at network selection.
        return !NetworkUtils.hasLocationPermission(this) ? "welcome_permissions" : "network_select";
    }

    @Override
    protected boolean isSaveCredentialsAllowed() {
        // Returning true lets the hardware-select screen offer saving credentials, and makes the
        // base class offer retry on connection errors 1 and 2.
        return true;
    }

    @Override
    protected void showErrorFromResources(int mode, int titleResId, int descriptionResId, boolean withRetry) {
        // The mode argument is not needed here because onConnectionError has already stored the
        // error code in `mode`.
        showErrorFragment(getString(titleResId), getString(descriptionResId), withRetry);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The help item can be absent because the base class inflates the menu only when
        // show_provisioning_help is true.
        MenuItem item = menu.findItem(R.id.action_help);
        if (item != null) {
            item.setVisible("error".equals(step) ||
                    "hardware_select".equals(step) ||
                    "hardware_reconnect".equals(step));
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is resolved in two stages: the step is mapped to an action code, then the action
        // runs. Steps not listed keep -1 and start over. For example, back on "hardware_config"
        // stops the service and returns to the initial step.
        int action = -1;
        switch (step) {
            case "welcome_permissions":
                action = 1;
                break;
            case "network_select":
                action = 2;
                break;
            case "error":
                action = 3;
                break;
            case "hardware_select":
                action = 4;
                break;
            case "success":
                action = 0;
                break;
        }
        switch (action) {
            case 1:
            case 2:
            case 3:
                finishWithResult(false);
                break;
            case 4:
                // This pushes a new back-stack entry for network selection rather than popping the
                // existing one.
                navigateToStep("network_select");
                break;
            case 0:
                finishWithResult(true);
                break;
            default:
                onStartOver();
                break;
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onStateChanged(int state) {
        // State numbers come from the provisioning service. States 3 and any value above 10 fall
        // to the default and change nothing.
        super.onStateChanged(state);
        switch (state) {
            case 1:
                navigateToStep("hardware_connect");
                break;
            // States 2 and 4 switch an attached connection fragment to mode 1 or 2 in place, so
            // its view is kept. A new fragment with that mode is created only when none is
            // attached. Neither path changes `step`.
            case 2: {
                Fragment fragmentByTag = getSupportFragmentManager()
                        .findFragmentByTag("HardwareConnection");
                if (fragmentByTag instanceof HardwareConnectionFragment) {
                    HardwareConnectionFragment target = (HardwareConnectionFragment) fragmentByTag;
                    target.setMode(1);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container,
                                    HardwareConnectionFragment.newInstance(resolveTheme(), 1), "HardwareConnection")
                            .commit();
                }
            }
            break;
            case 4: {
                Fragment fragmentByTag = getSupportFragmentManager()
                        .findFragmentByTag("HardwareConnection");
                if (fragmentByTag instanceof HardwareConnectionFragment) {
                    HardwareConnectionFragment target = (HardwareConnectionFragment) fragmentByTag;
                    target.setMode(2);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container,
                                    HardwareConnectionFragment.newInstance(resolveTheme(), 2), "HardwareConnection")
                            .commit();
                }
            }
            break;
            // The configuration screen is shown first, then the server config filled in by
            // onNetworkSelected is sent to the device.
            case 5:
                navigateToStep("hardware_config");
                getProvisioningService().configure(getServerConfig());
                break;
            case 6:
                navigateToStep("hardware_config");
                break;
            // States 7 and 8 both lead to network_connect, which switches the configuration
            // fragment to mode 1.
            case 7:
            case 8:
                navigateToStep("network_connect");
                break;
            case 9:
                navigateToStep("hardware_wait");
                break;
            case 10:
                navigateToStep("success");
                break;
            default:
                break;
        }
    }

    /**
     * `step` is assigned before the fragment work, so the menu refresh at the end and later back
     * handling see the new step. A name without a case only sets the field and refreshes the menu.
     */
    private void navigateToStep(String nextStep) {
        step = nextStep;
        switch (nextStep) {
            case "welcome_permissions":
                setTitle(R.string.title_permissions);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, createStepFragment(nextStep), "Permissions")
                        .commit();
                break;
            case "network_select":
                setTitle(R.string.title_network_select);
                // Only network_select, hardware_select and hardware_reconnect add back-stack
                // entries. The other steps replace the screen without one.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, createStepFragment(nextStep), "NetworkSelect")
                        .addToBackStack(null)
                        .commit();
                break;
            case "hardware_select":
                setTitle(R.string.title_hardware_select);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, createStepFragment(nextStep), "HardwareSelect")
                        .addToBackStack(null)
                        .commit();
                break;
            case "hardware_connect":
                setTitle(R.string.title_hardware_connect);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, createStepFragment(nextStep), "HardwareConnection")
                        .commit();
                break;
            case "hardware_reconnect":
                setTitle(R.string.title_hardware_reconnect);
                // Reconnect uses add instead of replace, so the previous fragment stays underneath
                // and popping the entry uncovers it again.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, createStepFragment(nextStep), "HardwareReconnect")
                        .addToBackStack(null)
                        .commit();
                break;
            case "hardware_config": {
                setTitle(R.string.title_hardware_setup);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container,
                                createStepFragment(nextStep),
                                "HardwareConfiguration").commit();
                break;
            }
            case "hardware_wait": {
                setTitle(R.string.title_hardware_setup);
                // If the configuration fragment is already attached, it is only switched to mode
                // 2. Otherwise a fresh one in mode 2 is created under the same tag, so later
                // lookups still find it.
                Fragment hardwareConfig = getSupportFragmentManager().findFragmentByTag("HardwareConfiguration");
                if (hardwareConfig instanceof HardwareConfigurationFragment) {
                    HardwareConfigurationFragment config = (HardwareConfigurationFragment) hardwareConfig;
                    config.setMode(2);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container,
                                    createStepFragment(nextStep),
                                    "HardwareConfiguration").commit();
                }
                break;
            }
            case "network_connect": {
                setTitle(R.string.title_hardware_setup);
                Fragment hardwareConfig = getSupportFragmentManager().findFragmentByTag("HardwareConfiguration");
                if (hardwareConfig instanceof HardwareConfigurationFragment) {
                    HardwareConfigurationFragment config = (HardwareConfigurationFragment) hardwareConfig;
                    config.setMode(1);
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container,
                                    createStepFragment(nextStep),
                                    "HardwareConfiguration").commit();
                }
                break;
            }
            case "success":
                setTitle(R.string.title_hardware_setup);
                // The back stack is cleared so that no earlier step can be reached again. The
                // service is stopped with true only while the activity is resumed. Credentials are
                // saved at most once, because the flag is cleared right after.
                clearBackStack();
                getProvisioningService().stop(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED);
                if (credentialsSaveEnabled) {
                    saveWifiConfig();
                    credentialsSaveEnabled = false;
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container,
                                createStepFragment(nextStep),
                                "Success").commit();
                break;
            case "error":
                setTitle(R.string.title_error);
                // The error step only sets the title and stops the service. It creates no fragment
                // here.
                getProvisioningService().stop(getLifecycle().getCurrentState() == Lifecycle.State.RESUMED);
                break;
        }

        invalidateOptionsMenu();
    }

    /**
     * The error screen is shown directly rather than through navigateToStep, so the title is not
     * changed and the service is not stopped by this method.
     */
    protected void showErrorFragment(String title, String message, boolean canRecover) {
        step = "error";

        // The back stack is emptied before the replace, so popping cannot bring an earlier step
        // back over the error screen.
        clearBackStack();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        ErrorFragment.newInstance(title, message, resolveTheme(), canRecover),
                        "DefaultError")
                .commit();
    }

    @Override
    protected Fragment createApScanFragment() {
        Resources res = getResources();
        // A resource flag decides whether the network scan also receives the content-provider
        // list.
        if (res.getBoolean(R.bool.use_display_items)) {
            return ScanFragment.newInstance("network", getString(R.string.network_scan_title),
                    getString(R.string.network_scan_description),
                    res.getStringArray(R.array.lib_content_providers));
        }
        return ScanFragment.newInstance("network", getString(R.string.network_scan_title),
                getString(R.string.network_scan_description));
    }

    @Override
    protected Fragment createHardwareScanFragment() {
        // The hardware scan receives the known device names and their icons, the same data
        // resolveTheme uses.
        return ScanFragment.newInstance("hardware", getString(R.string.hardware_scan_title),
                getDeviceNames(), getDeviceIcons());
    }

    @Override
    protected void onProvisioningFinished() {
        // The initial step is recomputed, so a revoked location permission sends the user back to
        // the permissions screen.
        navigateToStep(getInitialStep());
    }

    /**
     * Returns null for any name without a case, such as "error" or "manual_setup". Those screens
     * are built elsewhere.
     */
    protected Fragment createStepFragment(String nextStep) {
        switch (nextStep) {
            case "welcome_permissions":
                return new PermissionsFragment();
            case "network_select":
                // The network list is pre-filled with the SSID stored in the application settings.
                String network = getZenbefenApplication().settings.getSsid();
                return NetworkSelectFragment.newInstance(network, null, getIpConfig());
            case "network_connect":
                return HardwareConfigurationFragment.newInstance(resolveTheme(), 1);
            case "hardware_select":
                return HardwareSelectFragment.newInstance(getSubtitle(), getDescriptionText(), isSaveCredentialsAllowed());
            case "hardware_connect":
                return HardwareConnectionFragment.newInstance(resolveTheme());
            case "hardware_reconnect":
                // The reconnect screen receives the hotspot name and password from the service.
                // onNextStep may have set that name to the default value.
                return HardwareReconnectFragment.newInstance(getProvisioningService().getHotspotName(), getProvisioningService().getHotspotPassword());
            case "hardware_config":
                return HardwareConfigurationFragment.newInstance(resolveTheme());
            case "hardware_wait":
                return HardwareConfigurationFragment.newInstance(resolveTheme(), 2);
            case "success":
                return SuccessFragment.newInstance(getProjectId(),
                        getDeviceId(),
                        isDeviceExisting(),
                        isAddingTile(),
                        resolveTheme());
            default:
                return null;
        }
    }
}
