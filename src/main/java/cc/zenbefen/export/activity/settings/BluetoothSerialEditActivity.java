/*
 * Edits a Bluetooth-serial widget by letting the user pick a nearby device and binding that
 * device's hardware address to the widget. Picking a device goes through a chain of gates: the
 * connect button, the location permission, then (on Android M and later) location services, and
 * finally BluetoothScanDialog, which hands the chosen device back through onDeviceSelected. The
 * BluetoothConnector built in onCommunicationReady sends an ActivateAction, and its outcome
 * returns through onConnectionResult, which sets the connect block and the status line. statusView
 * doubles as a Bluetooth-off prompt, and its tag records whether that prompt is showing. A state
 * receiver registered in onResume and unregistered in onPause keeps that prompt in step with the
 * adapter.
 */
package cc.zenbefen.export.activity.settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.support.util.AppUtils;
import app.support.util.BluetoothDeviceNames;
import app.support.util.ServerErrorMessages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.communication.CommunicationService;
import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.UserProfile;
import com.zenbefen.android.model.enums.WidgetType;
import com.zenbefen.android.model.protocol.action.project.ActivateAction;
import com.zenbefen.android.model.widget.other.BluetoothSerial;
import com.zenbefen.android.themes.AppTheme;
import com.zenbefen.android.themes.ThemeManager;
import com.zenbefen.android.themes.styles.TextStyle;
import com.zenbefen.android.widget.ConnectBlock;
import com.zenbefen.android.widget.themed.ThemedButton;
import com.zenbefen.android.widget.themed.ThemedTextView;

import connection.BluetoothConnector;

import dialogs.ConfirmDialogFragment;

import editor.WidgetEditActivity;

import picker.BluetoothScanDialog;

import res.Ids;
import res.Layouts;
import res.Strings;

import spans.CustomTypefaceSpan;

public final class BluetoothSerialEditActivity extends WidgetEditActivity<BluetoothSerial> implements BluetoothScanDialog.OnDeviceSelectedListener, ConfirmDialogFragment.ConfirmDialogListener {

    //--- UI params
    private ConnectBlock connectBlock;
    private TextView nameView;
    /**
     * Its tag is either null or Strings.bluetooth_enable; only showEnableBluetooth sets the
     * latter, and both openBluetoothSettings and onConnectClick read it.
     */
    private TextView statusView;
    //--- Action
    private BluetoothConnector activationHandler;
    //---
    private BluetoothDevice selectedDevice;
    /**
     * One listener serves the status line and both connect-block buttons and dispatches by view
     * id; a click on any other view does nothing.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == Ids.status) {
                /// 'enable bluetooth' click
                openBluetoothSettings();
            } else if (id == Ids.button_disconnect) {
                // 'unbind' button clicked
                unbindDevice();
            } else if (id == Ids.button_connect) {
                // 'scan' button clicked
                onConnectClick();
            }
        }
    };
    /**
     * Tracks adapter state changes while the activity is resumed: ON and TURNING_ON hide the
     * prompt, while every other state (OFF, TURNING_OFF) shows the enable-Bluetooth prompt.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra counts as STATE_OFF, so it shows the enable prompt rather than
                // hiding it.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON) {
                    hideStatus();
                } else {
                    showEnableBluetooth();
                }
            }
        }
    };

    //--- Permission for location related
    private boolean permissionGranted = false;

    /**
     * Shows the no-device text and clears the tag, so onConnectClick is not blocked by it and a
     * status click does not open settings.
     */
    private void resetStatus() {
        statusView.setText(Strings.bluetooth_no_device);
        statusView.setVisibility(View.VISIBLE);
        statusView.setTag(null);
        connectBlock.setState(0);
    }

    /**
     * -1 and NO_DEVICE show the plain no-device text instead of a server error message. The widget name
     * is cleared in every case, so no device stays bound.
     */
    private void showError(short error) {
        if (error != -1 && error != BluetoothConnector.NO_DEVICE) {
            statusView.setText(getString(Strings.error_format, ServerErrorMessages.getErrorMessageForProject(getZenbefenApplication(), projectId, error)));
        } else {
            statusView.setText(Strings.bluetooth_no_device);
        }

        statusView.setVisibility(View.VISIBLE);
        statusView.setTag(null);
        if (currentWidget != null) {
            currentWidget.setName(null);
        }
        connectBlock.setState(0);
    }

    /**
     * Setting the tag is what turns a click on the status line into a jump to Bluetooth settings,
     * and it also makes onConnectClick refuse to scan.
     */
    private void showEnableBluetooth() {
        connectBlock.setState(0);
        statusView.setText(Strings.bluetooth_enable);
        statusView.setVisibility(View.VISIBLE);
        statusView.setTag(Strings.bluetooth_enable);
    }

    /**
     * Clears the tag as well as hiding the line, so a stale enable prompt cannot keep blocking
     * onConnectClick.
     */
    private void hideStatus() {
        connectBlock.setState(0);
        statusView.setVisibility(View.GONE);
        statusView.setTag(null);
    }

    /**
     * On API 23 and later a scan is only started with location services on; otherwise the location
     * dialog is shown, and confirming it leads to a scan on return through onActivityResult.
     */
    private void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationEnabled()) {
            showLocationDialog();
        } else {
            showScanDialog();
        }
    }

    /**
     * Only the widget id goes into the intent, not the widget object.
     */
    public static Intent getStartIntent(Context context, int projectId, BluetoothSerial widget) {
        Intent intent = new Intent(context, BluetoothSerialEditActivity.class);
        intent.putExtra("projId", projectId);
        intent.putExtra("id", widget.getId());
        return intent;
    }

    /**
     * Either the GPS or the network provider is enough; a missing LocationManager counts as
     * disabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Only clears the stored address and resets the block; the live connection is dropped later,
     * when saveValue sees an empty name and the connector is active.
     */
    private void unbindDevice() {
        if (currentWidget != null) {
            currentWidget.setName(null);
        }
        connectBlock.setState(0);
    }

    /**
     * The cast holds because the tag is only ever null or the Integer resource id set by
     * showEnableBluetooth; any other state leaves the click without effect.
     */
    private void openBluetoothSettings() {
        Integer tag = (Integer) statusView.getTag();
        if (tag != null && tag.intValue() == Strings.bluetooth_enable) {
            Intent bluetooth = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            startActivity(bluetooth);
        }
    }

    /**
     * An existing dialog under the same fragment tag is removed in the same transaction before the
     * new one is shown, so repeated taps do not stack copies.
     */
    private void showLocationDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment dialogFragment = fm.findFragmentByTag("location");
        FragmentTransaction transaction = fm.beginTransaction();
        if (dialogFragment != null) {
            transaction.remove(dialogFragment);
        }

        // "ble_loc" is the tag onDialogConfirmed receives. It differs from the fragment tag
        // "location".
        ConfirmDialogFragment.newInstance("ble_loc", getString(Strings.location_disabled)).show(transaction, "location");
    }

    private void showLocationPermissionDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment dialogFragment = fm.findFragmentByTag("ble_loc_perm");
        FragmentTransaction transaction = fm.beginTransaction();
        if (dialogFragment != null) {
            transaction.remove(dialogFragment);
        }

        // Here the confirm tag and the fragment tag are the same, "ble_loc_perm", and
        // onDialogConfirmed turns it into a permission request with code 100.
        ConfirmDialogFragment.newInstanceWithButton("ble_loc_perm", getString(Strings.location_permission_rationale), Strings.action_grant).show(transaction, "ble_loc_perm");
    }

    /**
     * Like the other dialog helpers, it replaces any scan dialog already showing; the chosen
     * device comes back through onDeviceSelected.
     */
    private void showScanDialog() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment dialogFragment = fm.findFragmentByTag("bluetooth_scan");
        FragmentTransaction transaction = fm.beginTransaction();
        if (dialogFragment != null) {
            transaction.remove(dialogFragment);
        }

        new BluetoothScanDialog().show(transaction, "bluetooth_scan");
    }

    /**
     * Builds "connected as #name" using the theme's twitter text styles: nameView takes the
     * connected style, and only the "#name" part is restyled with the user-name style's color,
     * size and font.
     */
    private void showDeviceName(String name) {
        AppTheme theme = getAppTheme();
        TextStyle prefixTextStyle = theme.getTextStyle(theme.widgetSettings.twitter.getUserNameTextStyle());
        TextStyle userNameTextStyle = theme.getTextStyle(theme.widgetSettings.twitter.getConnectedTextStyle());
        ThemedTextView.applyTextStyle(nameView, theme, userNameTextStyle);

        // The uppercase flag applies to the whole prefixed name, for example "#hc-05" becomes
        // "#HC-05"; the same string is then searched for, so the case matches.
        String userName = prefixTextStyle.isUppercase() ? ("#" + name).toUpperCase() : ("#" + name);
        String status = getString(Strings.connected_as, userName);
        SpannableStringBuilder spannable = new SpannableStringBuilder(status);

        // The span range comes from the first occurrence of the name in the formatted string, so
        // it covers exactly the inserted name when it appears only once.
        int index = status.indexOf(userName);
        int end = index + userName.length();
        spannable.setSpan(new ForegroundColorSpan(theme.parseColor(prefixTextStyle)), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if (userNameTextStyle.getSize() != prefixTextStyle.getSize()) {
            // Relative size is prefix size over base size; for example 12 over 16 gives 0.75,
            // which draws the name at 12 within a 16-size view.
            float ratio = ((float) prefixTextStyle.getSize()) / ((float) userNameTextStyle.getSize());
            spannable.setSpan(new RelativeSizeSpan(ratio), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // A typeface span is added only when the prefix style names a font that differs from the
        // base style's font.
        if (prefixTextStyle.getFontName() != null && !TextUtils.equals(userNameTextStyle.getFontName(), prefixTextStyle.getFontName())) {
            Typeface tf = ThemeManager.getInstance().getTypeface(this, prefixTextStyle.getFont(theme));
            spannable.setSpan(new CustomTypefaceSpan(tf), index, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        nameView.setText(spannable);
    }

    ///////////////////////
    //--- Widget Actions
    ///////////////////////

    private void showLoading() {
        // Moves the block to state 1 while the ActivateAction is pending; onConnectionResult later
        // moves it to 2 or back to 0.
        connectBlock.changeState(1, false);
    }

    //----- Communication part

    @Override
    protected void onCommunicationReady(CommunicationService.ServiceBinder binder) {
        // If the project is not found, no connector is created, and then onDeviceSelected,
        // saveValue and onConnectionResult all leave the connection alone.
        Project project = UserProfile.INSTANCE.getProjectById(projectId);
        if (project == null) {
            return;
        }
        activationHandler = binder.createBluetoothConnector(project);
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        // Without a connector or a loaded widget the address cannot be stored or used, so the
        // enable prompt is shown instead of a loading state.
        if (activationHandler == null || currentWidget == null) {
            //we can't connect
            showEnableBluetooth();
            return;
        }

        //updating model
        currentWidget.setName(device.getAddress());
        // Kept so that a later LINKED result can show this device's name; the widget itself only
        // stores the address.
        selectedDevice = device;
        showLoading();

        //connecting
        activationHandler.send(new ActivateAction(projectId));
    }

    //--- ConfirmDialogListener

    @Override
    public void onDialogConfirmed(String tag) {
        if (TextUtils.equals(tag, "ble_loc")) {
            // Request code 200 pairs with onActivityResult, which rechecks location services and
            // only then opens the scan dialog.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 200);
        } else if (TextUtils.equals(tag, "ble_loc_perm")) {
            // Code 100 pairs with onRequestPermissionsResult, which checks only the first result,
            // for ACCESS_FINE_LOCATION.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        }
    }

    //////////////////////////
    //--- UI
    //////////////////////////

    @Override
    protected int getLayoutResId() {
        return Layouts.activity_edit_bluetooth_serial;
    }

    @Override
    public void onConnectionResult(int hardId, int result, int error) {
        // Ignores results unless result is FINISHED and they come from this connector's device.
        if (activationHandler == null || result != BluetoothConnector.FINISHED || hardId != activationHandler.getDeviceId()) {
            return;
        }

        // Only LINKED shows the selected device with state 2. NO_DEVICE, NO_ANSWER, 3004 and
        // INCOMPATIBLE just reset the status. Any other code goes through showError.
        if (error == BluetoothConnector.LINKED) {
            // selectedDevice is null when no device was picked in this activity, for example when
            // saveValue triggered the activation, so there is no name to show and the no-device
            // status is restored.
            if (selectedDevice != null) {
                connectBlock.setState(2);
                showDeviceName(BluetoothDeviceNames.nameOrAddress(selectedDevice));
            } else {
                statusView.setVisibility(View.GONE);
                resetStatus();
            }
        } else if (error != BluetoothConnector.NO_DEVICE
                && error != BluetoothConnector.NO_ANSWER
                && error != 3004
                && error != BluetoothConnector.INCOMPATIBLE) {
            // The cast keeps the low 16 bits, so a code must fit in a short to reach the
            // error-message lookup unchanged.
            showError((short) error);
        } else {
            resetStatus();
        }
    }

    @Override
    protected WidgetType getWidgetType() {
        return WidgetType.BLUETOOTH_SERIAL;
    }

    @Override
    protected void initViews() {
        // The base views are set up first; the fields below must be assigned before fillFields or
        // any click touches them.
        super.initViews();


        connectBlock = findViewById(Ids.connect_block);
        ThemedButton connectButton = connectBlock.findViewById(Ids.button_connect);
        connectButton.setText(Strings.action_connect);
        connectButton.setOnClickListener(clickListener);
        connectBlock.findViewById(Ids.button_disconnect).setOnClickListener(clickListener);

        nameView = findViewById(Ids.device_name);

        statusView = findViewById(Ids.status);
        // The status line is clickable, but it only acts while it carries the enable-Bluetooth
        // tag.
        statusView.setOnClickListener(clickListener);

        TextView info = findViewById(Ids.description);
        info.setText(Strings.bluetooth_serial_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from location settings the scan opens only if a provider is now on;
        // otherwise nothing happens and the user must tap connect again.
        if (requestCode == 200) {
            if (isLocationEnabled()) {
                showScanDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the connector makes any callback that arrives late hit the null guards in
        // onConnectionResult and onDeviceSelected.
        activationHandler = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 100) {
            // The grant is only recorded here; onResume then starts the scan and clears the flag,
            // so each grant starts at most one scan.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            }
        }
    }

    /**
     * Syncs the status line with the adapter before registering the receiver, because the receiver
     * only reports later changes.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onResume() {
        super.onResume();

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter, a disabled adapter, or a state other than ON or TURNING_ON all show
        // the enable prompt.
        if (adapter == null || !adapter.isEnabled() || (adapter.getState() != BluetoothAdapter.STATE_ON && adapter.getState() != BluetoothAdapter.STATE_TURNING_ON)) {
            showEnableBluetooth();
        } else {
            hideStatus();
        }
        // Must stay paired with unregisterReceiver in onPause; registering in one lifecycle
        // callback and unregistering in another would leave the two out of balance.
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // The flag set in onRequestPermissionsResult is consumed here, and only once: it is reset
        // right after the scan starts.
        if (permissionGranted) {
            startScan();
            permissionGranted = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected void saveValue(BluetoothSerial widget) {
        // connects or disconnects according to the selected device
        if (activationHandler != null) {
            // Reconciles the connection with the stored address: an empty name disconnects an
            // active connector, a non-empty one activates an idle connector, and a matching state
            // sends nothing.
            if (TextUtils.isEmpty(widget.getName())) {
                if (activationHandler.active) {
                    activationHandler.disconnect();
                }
            } else {
                if (!activationHandler.active) {
                    activationHandler.send(new ActivateAction(projectId));
                }
            }
        }
    }

    /**
     * Handles 'connect' button click.
     */
    public void onConnectClick() {
        // While the enable-Bluetooth prompt is showing (visible and tagged), a connect tap is
        // ignored.
        if (statusView.getVisibility() == View.VISIBLE && statusView.getTag() != null) {
            return;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            showMessage(Strings.bluetooth_not_supported);
        } else {
            // Only the coarse permission is checked, but both fine and coarse are requested.
            boolean permissionMissing = ContextCompat.checkSelfPermission(BluetoothSerialEditActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

            if (permissionMissing) {
                // After an earlier denial the rationale dialog is shown first; its confirm button
                // leads to the same request with code 100.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    showLocationPermissionDialog();
                } else {
                    ActivityCompat.requestPermissions(BluetoothSerialEditActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                }
            } else {
                startScan();
            }
        }
    }

    @Override
    protected void fillFields(BluetoothSerial widget) {
        super.fillFields(widget);

        // The widget name holds the bound device's hardware address; an empty name means no device
        // is bound and the block is reset to 0.
        if (TextUtils.isEmpty(widget.getName())) {
            connectBlock.setState(0);
        } else {
            if (AppUtils.canUseBluetooth(this)
                    && BluetoothAdapter.getDefaultAdapter() != null) {

                // getRemoteDevice builds a device object from the stored address, so a name can be
                // resolved from it without scanning.
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(widget.getName());
                if (device != null) {
                    showDeviceName(BluetoothDeviceNames.nameOrAddress(device));
                    connectBlock.setState(2);
                } else {
                    // Falls back to showing the raw stored address when no device object is
                    // returned.
                    showDeviceName(widget.getName());
                    connectBlock.setState(2);
                }
            } else {
                connectBlock.setState(0);
            }
        }
    }

}
