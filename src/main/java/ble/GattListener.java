/*
 * Callbacks from BleGattClient: numeric state changes and characteristics read, notified or
 * written.
 */
package ble;

import android.bluetooth.BluetoothGattCharacteristic;

public interface GattListener
{
	void onState(int state);

	void onRead(BluetoothGattCharacteristic characteristic);

	void onChanged(BluetoothGattCharacteristic characteristic);

	void onWrite(BluetoothGattCharacteristic characteristic);
}
