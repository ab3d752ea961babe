package connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ble.BleGattClient;
import ble.GattListener;

import com.zenbefen.android.model.Project;
import com.zenbefen.android.model.ServerAction;
import com.zenbefen.android.model.protocol.CommandHelper;
import com.zenbefen.android.model.protocol.Commands;
import com.zenbefen.android.model.widget.Widget;
import com.zenbefen.android.model.widget.other.BluetoothSerial;

import java.nio.ByteBuffer;

/**
 * The link of a project to its Bluetooth serial module: the module whose address the project's
 * BluetoothSerial widget holds, standing for the widget's target device. Actions go to the module
 * over GATT in 5-byte-header frames, and the module answers each with a status frame. Each outcome
 * is broadcast in the app (ACTION_CONNECTION_RESULT: the device id, FINISHED and a code): LINKED
 * when the module took the action, NO_DEVICE when none is bound, INCOMPATIBLE when it has no
 * serial service, NO_ANSWER when the link fails or drops, else the module's own status code.
 */
public class BluetoothConnector implements GattListener {

    public static final String ACTION_CONNECTION_RESULT = "connection.BluetoothConnector.RESULT";
    public static final String EXTRA_DEVICE_ID = "hardId";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_ERROR = "error";

    /** The result of every report: the attempt is over. */
    public static final int FINISHED = 2;
    public static final int NO_ANSWER = 2002;
    public static final int LINKED = 3002;
    public static final int NO_DEVICE = 3003;
    public static final int INCOMPATIBLE = 3100;

    private static final short OK = 200;

    /**
     * True while the module has taken the last action and the link is up.
     */
    public boolean active;

    private final Context context;
    private final Project project;
    private final CommandHelper commandHelper = CommandHelper.get5BytesWithoutTargetHeaderHelper();
    private BleGattClient gattClient;
    private boolean ready;
    private ServerAction pending;
    private int awaitedId = -1;

    public BluetoothConnector(Context context, Project project) {
        this.context = context;
        this.project = project;
    }

    private BluetoothSerial getWidget() {
        for (Widget widget : project.getAllWidgets()) {
            if (widget instanceof BluetoothSerial) {
                return (BluetoothSerial) widget;
            }
        }
        return null;
    }

    public int getDeviceId() {
        BluetoothSerial widget = getWidget();
        return widget == null ? -1 : widget.getTargetId();
    }

    /**
     * Writes the action to the bound module, linking to it first when the link is not up or the
     * widget now names another module.
     */
    public void send(ServerAction action) {
        BluetoothSerial widget = getWidget();
        String address = widget == null ? null : widget.getName();
        if (TextUtils.isEmpty(address)) {
            report(NO_DEVICE);
            return;
        }
        if (ready && address.equals(gattClient.getDevice().getAddress())) {
            write(action);
            return;
        }
        close();
        pending = action;
        gattClient = new BleGattClient();
        gattClient.setListener(this);
        gattClient.init(context);
        gattClient.connect(context, address);
        if (gattClient.getDevice() == null) {
            report(NO_ANSWER);
        }
    }

    public void disconnect() {
        active = false;
        close();
    }

    private void close() {
        ready = false;
        if (gattClient != null) {
            gattClient.setListener(null);
            gattClient.close();
            gattClient = null;
        }
    }

    private void write(ServerAction action) {
        awaitedId = action.getId();
        if (!gattClient.writeCommand(commandHelper.getBytes(action))) {
            report(NO_ANSWER);
        }
    }

    private void report(int code) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CONNECTION_RESULT)
                .putExtra(EXTRA_DEVICE_ID, getDeviceId()).putExtra(EXTRA_RESULT, FINISHED).putExtra(EXTRA_ERROR, code));
    }

    @Override
    public void onState(int state) {
        if (state == 6) {
            ready = true;
            if (pending != null) {
                write(pending);
                pending = null;
            }
        } else if (state == 4 || state == 7) {
            active = false;
            close();
            report(state == 7 ? INCOMPATIBLE : NO_ANSWER);
        }
    }

    /**
     * A status frame from the module: [0][u16 message id][u16 code].
     */
    @Override
    public void onChanged(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value == null || value.length < CommandHelper.HEADER_5BYTES) {
            return;
        }
        ByteBuffer frame = ByteBuffer.wrap(value);
        if (frame.get() == Commands.RESPONSE && (frame.getShort() & 0xFFFF) == awaitedId) {
            short code = frame.getShort();
            active = code == OK;
            report(active ? LINKED : code);
        }
    }

    @Override
    public void onRead(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onWrite(BluetoothGattCharacteristic characteristic) {
    }
}
