/*
 * Lists Bluetooth serial modules found while the dialog is started and passes the tapped one to
 * the host activity if it implements OnDeviceSelectedListener. The scanner is made in
 * onCreateDialog, started in onStart and stopped in onStop, so scanning runs only while the dialog
 * is started. The devices list and the names adapter grow together and share their indexes, which
 * lets the tapped position pick the matching device.
 */
package picker;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ble.BleScanner;
import ble.BleScannerFactory;
import ble.ScanListener;

import cc.zenbefen.appexport.Cutting.Edge.Power.R;

import devices.DeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for Bluetooth serial modules while it shows and lists them by name (else address); the
 * device picked goes to the host activity's onDeviceSelected.
 */
public class BluetoothScanDialog extends DialogFragment implements ScanListener {

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(BluetoothDevice device);
    }

    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> names;
    private BleScanner scanner;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        names = new ArrayAdapter<>(requireContext(), android.R.layout.select_dialog_item);
        // Created here because onCreateDialog runs before onStart, and onStart needs the scanner.
        scanner = BleScannerFactory.create(requireContext(), DeviceType.SERIAL);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.bluetooth_scan_title)
                .setAdapter(names, (dialog, which) -> {
                    if (getActivity() instanceof OnDeviceSelectedListener) {
                        ((OnDeviceSelectedListener) getActivity()).onDeviceSelected(devices.get(which));
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        scanner.startScan(this);
    }

    @Override
    public void onStop() {
        scanner.stopScan();
        super.onStop();
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, String name) {
        // A device reported again is skipped, so each one appears once and both lists stay the
        // same length. When the name is null or empty, the device's address is shown instead.
        if (!devices.contains(device)) {
            devices.add(device);
            names.add(TextUtils.isEmpty(name) ? device.getAddress() : name);
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onError(int code) {
    }
}
