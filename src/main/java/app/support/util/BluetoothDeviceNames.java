/*
 * Picks a display string for a Bluetooth device. The device's own name comes first, and other text
 * is used when getName returns null or empty. Both helpers suppress lint's permission check for
 * these reads.
 */
package app.support.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public final class BluetoothDeviceNames {

    @SuppressLint("MissingPermission")
    public static String nameOrAddress(BluetoothDevice device) {
        String name = device.getName();
        return TextUtils.isEmpty(name) ? device.getAddress() : name;
    }

    /**
     * The order is the device name, then a non-empty fallback, then the hardware address.
     */
    @SuppressLint("MissingPermission")
    public static String nameOrFallback(BluetoothDevice device, String fallback) {
        String name = device.getName();
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (!TextUtils.isEmpty(fallback)) {
            return fallback;
        }
        return device.getAddress();
    }
}
