package devices;

import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * The GATT layouts of the supported BLE serial modules: the service to look for, the
 * characteristic commands are written to, the one that notifies, and an optional second write
 * characteristic.
 */
public enum DeviceProfile {
    NORDIC_UART(DeviceType.SERIAL,
            "6e400001-b5a3-f393-e0a9-e50e24dcca9e",
            "6e400002-b5a3-f393-e0a9-e50e24dcca9e",
            "6e400003-b5a3-f393-e0a9-e50e24dcca9e",
            null),
    HM_10(DeviceType.SERIAL,
            "0000ffe0-0000-1000-8000-00805f9b34fb",
            "0000ffe1-0000-1000-8000-00805f9b34fb",
            "0000ffe1-0000-1000-8000-00805f9b34fb",
            null);

    private final DeviceType type;
    private final UUID serviceUuid;
    private final UUID commandUuid;
    private final UUID notifyUuid;
    private final UUID altWriteUuid;

    DeviceProfile(DeviceType type, String service, String command, String notify, String altWrite) {
        this.type = type;
        this.serviceUuid = UUID.fromString(service);
        this.commandUuid = UUID.fromString(command);
        this.notifyUuid = UUID.fromString(notify);
        this.altWriteUuid = altWrite == null ? null : UUID.fromString(altWrite);
    }

    public DeviceType getType() {
        return type;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCommandUuid() {
        return commandUuid;
    }

    public UUID getNotifyUuid() {
        return notifyUuid;
    }

    public UUID getAltWriteUuid() {
        return altWriteUuid;
    }

    /**
     * The profile whose service this is, or null.
     */
    public static DeviceProfile fromService(BluetoothGattService service) {
        for (DeviceProfile profile : values()) {
            if (profile.serviceUuid.equals(service.getUuid())) {
                return profile;
            }
        }
        return null;
    }
}
