/*
 * Receives scan start and stop, matching devices and error codes.
 */
package ble;

import android.bluetooth.BluetoothDevice;

public interface ScanListener
{
	void onStarted();

	void onStopped();

	void onDeviceFound(BluetoothDevice device, String name);

	void onError(int code);
}
