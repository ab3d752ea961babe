/*
 * Exercises the Bluetooth LE layer under Robolectric shadows. A hand-built advertising record
 * feeds ScanRecordParser, and results injected into the shadow LE scanner check that BleScanner
 * passes on only devices whose advertised service fits the requested DeviceType. The GATT test
 * opens a connection through BleGattClient, adds services to the shadow GATT, and simulates the
 * link coming up. Discovery then drives the client through its states to a chosen DeviceProfile,
 * or to an incompatible end state when no profile matches. A second connect must close the first
 * connection's BluetoothGatt.
 */
package ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.DeviceProfile;
import devices.DeviceType;

@RunWith(RobolectricTestRunner.class)
public class BleTest {

    /**
     * Robolectric's application context supplies the shadowed BluetoothManager, so the adapter is
     * a shadow that tests can switch on.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter =
            ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

    /** An advertising record: flags, one 128-bit service, a name and manufacturer data. */
    private static byte[] record(UUID service, String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each field is a length byte that counts the type byte plus the data, followed by the
        // type: here, a one-byte flags field.
        out.write(2); out.write(1); out.write(6);
        // 17 is the type byte plus 16 UUID bytes.
        out.write(17); out.write(7);
        // The UUID goes out little-endian: the low 64 bits first, low byte first, then the high 64
        // bits.
        for (int i = 0; i < 8; i++) out.write((int) (service.getLeastSignificantBits() >>> (8 * i)));
        for (int i = 0; i < 8; i++) out.write((int) (service.getMostSignificantBits() >>> (8 * i)));
        // The name's length byte adds one for the type; the name is written with the platform
        // charset, which matches its length only for single-byte characters.
        out.write(name.length() + 1); out.write(9); out.writeBytes(name.getBytes());
        // The manufacturer field's length of 5 covers its type byte and four data bytes.
        out.write(5); out.write(0xFF); out.write(0x4C); out.write(0); out.write(1); out.write(2);
        return out.toByteArray();
    }

    @Test
    public void parsesAdvertisingRecord() {
        UUID nus = DeviceProfile.NORDIC_UART.getServiceUuid();
        ScanRecordParser parsed = ScanRecordParser.parse(record(nus, "Pump"));
        assertEquals("Pump", parsed.getDeviceName());
        // Only the 128-bit service ends up in the list; the flags and manufacturer fields add no
        // UUIDs.
        assertEquals(List.of(new ParcelUuid(nus)), parsed.getServiceUuids());

        // 16-bit ids sit on the Bluetooth base UUID; service data starts with one
        ScanRecordParser shortIds = ScanRecordParser.parse(new byte[] {5, 3, (byte) 0xE0, (byte) 0xFF, 0x0D, 0x18, 0, 9});
        assertEquals(List.of(new ParcelUuid(DeviceProfile.HM_10.getServiceUuid()),
                ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb")), shortIds.getServiceUuids());
        // Each declared length runs past the end of its array, and any truncated field makes parse
        // return null.
        assertNull(ScanRecordParser.parse(new byte[] {4, 3, 0x0D, 0x18}));
        assertNull(ScanRecordParser.parse(new byte[] {3, 0x16, 0x0D}));
    }

    @Test
    public void scanKeepsOnlyDevicesOfTheType() {
        // Scanning needs an enabled adapter, so the shadow adapter is switched on first.
        shadowOf(adapter).setEnabled(true);
        List<String> found = new ArrayList<>();
        // The scanner is built for the serial device type, which the expected result ties to the
        // Nordic UART service.
        BleScanner scanner = BleScannerFactory.create(context, DeviceType.SERIAL);
        scanner.startScan(new ScanListener() {
            public void onStarted() { found.add("started"); }
            public void onStopped() { found.add("stopped"); }
            public void onDeviceFound(BluetoothDevice device, String name) { found.add(name); }
            public void onError(int code) { found.add("error " + code); }
        });
        // the radio reports two devices to the registered scan
        String[][] devices = {{"00:00:00:00:00:01", "Serial", DeviceProfile.NORDIC_UART.getServiceUuid().toString()},
                {"00:00:00:00:00:02", "Heart", "0000180d-0000-1000-8000-00805f9b34fb"}};
        // The results are pushed through the callbacks the scanner registered with the shadow LE
        // scanner, just as the radio would deliver them; -50 is the RSSI and 0 the timestamp.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            for (String[] device : devices) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter.getRemoteDevice(device[0]),
                        ScanRecord.parseFromBytes(record(UUID.fromString(device[2]), device[1])), -50, 0));
            }
        }
        scanner.stopScan();
        // The device that advertises a different service is dropped, and the start and stop events
        // wrap the single match.
        assertEquals(List.of("started", "Serial", "stopped"), found);
    }

    @Test
    public void gattClientReachesReady() {
        shadowOf(adapter).setEnabled(true);
        List<Integer> states = new ArrayList<>();
        BleGattClient client = new BleGattClient();
        // init comes before setListener and connect, so the client has its context before any
        // connection starts.
        client.init(context);
        client.setListener(new GattListener() {
            public void onState(int state) { states.add(state); }
            public void onRead(BluetoothGattCharacteristic characteristic) { }
            public void onChanged(BluetoothGattCharacteristic characteristic) { }
            public void onWrite(BluetoothGattCharacteristic characteristic) { }
        });
        client.connect(context, "00:00:00:00:00:03");

        DeviceProfile profile = DeviceProfile.NORDIC_UART;
        BluetoothGattService service = new BluetoothGattService(profile.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(profile.getNotifyUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // A notify characteristic carries the client configuration descriptor, which the client
        // needs to switch on notifications.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(notify);
        // The command characteristic is write-without-response, matching how writeCommand sends.
        service.addCharacteristic(new BluetoothGattCharacteristic(profile.getCommandUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        // The shadow device records each BluetoothGatt the client opened; the first one is the
        // connection just made.
        BluetoothGatt gatt = shadowOf(client.getDevice()).getBluetoothGatts().get(0);
        // The service is added before the simulated connection, so the discovery that follows the
        // connection finds it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(client.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // The listener sees exactly these three states in this order, and the profile is chosen
        // from the discovered service.
        assertEquals(List.of(2, 3, 6), states);
        assertEquals(profile, client.getProfile());
        client.writeCommand(new byte[] {1, 2});
        // Both command bytes reach the shadow GATT as a single write.
        assertEquals(2, shadowOf(gatt).getLatestWrittenBytes().length);

        // the next connection releases the last one's client; a device without a known service
        // is incompatible and takes no command
        client.disconnect();
        client.connect(context, "00:00:00:00:00:04");
        // The first connection's BluetoothGatt must be closed once the next connect starts.
        assertTrue(shadowOf(gatt).isClosed());
        // The new device offers only a service that no DeviceProfile matches.
        shadowOf(shadowOf(client.getDevice()).getBluetoothGatts().get(0)).addDiscoverableService(new BluetoothGattService(
                UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(client.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // With no profile matched, the client ends in state 7, and writeCommand returns false
        // instead of sending.
        assertEquals(7, (int) states.get(states.size() - 1));
        assertFalse(client.writeCommand(new byte[] {3}));
    }
}
