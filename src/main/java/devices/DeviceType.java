package devices;

/**
 * Kinds of BLE devices the app talks to; a scan keeps only the profiles of one kind.
 */
public enum DeviceType {
    SERIAL
}
