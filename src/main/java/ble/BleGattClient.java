/*
 * Drives one GATT connection to a Bluetooth LE peripheral and reports its progress through a
 * GattListener. init() gets the adapter, and connect() opens a client whose callback starts
 * service discovery once connected. Discovery picks the first service that DeviceProfile
 * recognises, enables notifications on its notify characteristic and keeps its write
 * characteristics for writeCommand and writeAltCommand. Every state change goes through setState,
 * which stores the number and forwards it. Reads, writes and notifications are passed to the
 * listener unchanged.
 */
package ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;

import devices.DeviceProfile;
import logging.Logs;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleGattClient
{
	private static final Logger LOG = Logs.getInstance().getLogger(BleGattClient.class);
	/**
	 * Standard Client Characteristic Configuration descriptor; writing the enable value to it asks
	 * the peripheral to send notifications, which setCharacteristicNotification alone only turns
	 * on locally.
	 */
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private BluetoothAdapter adapter;
	private BluetoothDevice device;
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic commandCharacteristic;
	private BluetoothGattCharacteristic altWriteCharacteristic;
	private GattListener listener;
	/**
	 * Changed only through setState: 0 after init, 2 connecting, 3 connected, 4 disconnected, 6
	 * ready, 7 incompatible.
	 */
	private int state;
	private DeviceProfile profile;
	/**
	 * Set the first time state 6 is reached and never cleared, so high priority is requested once
	 * per client object, not once per connection.
	 */
	private boolean priorityRequested = false;

	private BluetoothGattCallback gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			switch(newState)
			{
				case BluetoothProfile.STATE_CONNECTED:
					// connected
					setState(3);
					gatt.discoverServices();
					break;
				case BluetoothProfile.STATE_DISCONNECTED:
					// disconnected
					setState(4);
					break;
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic)
		{
			if(listener!=null)
				listener.onChanged(characteristic);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			if(listener!=null)
				listener.onRead(characteristic);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
		{
			if(listener!=null)
				listener.onWrite(characteristic);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			super.onServicesDiscovered(gatt, status);
			// A failed discovery returns before the characteristics are cleared, so the state
			// stays at 3 and neither 6 nor 7 is reported.
			if(status!=BluetoothGatt.GATT_SUCCESS)
				return;

			List<BluetoothGattService> services = gatt.getServices();
			boolean found = false;
			// Characteristics of an earlier connection are dropped, so none is used on this one.
			commandCharacteristic = null;
			altWriteCharacteristic = null;
			for(BluetoothGattService service: services)
			{
				// Services without a profile set profile to null and are skipped; the loop stops
				// at the first match. If nothing matches, getProfile returns null (or the old
				// value when no services are listed) and state 7 follows.
				profile = DeviceProfile.fromService(service);
				if(profile==null)
					continue;
				commandCharacteristic = service.getCharacteristic(profile.getCommandUuid());
				BluetoothGattCharacteristic notificationCharacteristic = service.getCharacteristic(profile.getNotifyUuid());
				if(notificationCharacteristic!=null)
				{
					gatt.setCharacteristicNotification(notificationCharacteristic, true);
					BluetoothGattDescriptor descriptor = notificationCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
					if(descriptor!=null)
					{
						descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						// Once written, notifications from the peripheral arrive in
						// onCharacteristicChanged.
						gatt.writeDescriptor(descriptor);
					}
				}
				if(profile.getAltWriteUuid()!=null)
				{
					altWriteCharacteristic = service.getCharacteristic(profile.getAltWriteUuid());
					altWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
				}
				commandCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
				found = true;
				break;
			}
			// 6: ready, 7: incompatible device
			if(found)
				setState(6);
			else
				setState(7);
		}
	};

	private void requestHighPriority()
	{
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
			return;
		if(gatt!=null)
			gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
	}

	/**
	 * Called from the GATT callbacks and from connect(); the listener is told only after the new
	 * state is stored.
	 */
	private synchronized void setState(int state)
	{
		// Request high connection priority once the device is ready
		if(state==6)
		{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&!priorityRequested)
			{
				requestHighPriority();
				priorityRequested = true;
			}
		}
		this.state = state;
		if(listener!=null)
			listener.onState(state);
	}

	public void init(Context context)
	{
		BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		if(manager!=null)
			adapter = manager.getAdapter();
		// init must run before connect, which does nothing while adapter is null.
		state = 0;
	}

	public void connect(Context context, String address)
	{
		if(adapter==null)
			return;
		// connecting
		setState(2);
		device = adapter.getRemoteDevice(address);
		// A client kept from an earlier connection is released before the new one.
		if(gatt!=null)
			gatt.close();
		// autoConnect false asks for a direct connection now; all results arrive in gattCallback.
		gatt = device.connectGatt(context, false, gattCallback);
	}

	public void disconnect()
	{
		if(gatt!=null)
			gatt.disconnect();
		// gatt is kept so reconnect() can reuse it. close(), or the next connect, releases it.
		device = null;
	}

	public BluetoothDevice getDevice()
	{
		return device;
	}

	public DeviceProfile getProfile()
	{
		return profile;
	}

	public void reconnect()
	{
		// Reuses the client kept by disconnect(); does nothing before the first connect or after
		// close().
		if(gatt!=null)
			gatt.connect();
	}

	public void close()
	{
		disconnect();
		if(gatt!=null)
			try
			{
				gatt.close();
			}
			catch(NullPointerException e)
			{
				Logs.log("BLE", "gatt.close", e);
			}
		gatt = null;
		// With adapter cleared, init must be called again before connect will do anything.
		adapter = null;
	}

	public void setListener(GattListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Returns false when discovery found no command characteristic, when the platform refuses the
	 * write or when it throws NullPointerException; true means only that the write was started.
	 */
	public boolean writeCommand(byte[] command)
	{
		if(gatt!=null&&commandCharacteristic!=null)
		{
			commandCharacteristic.setValue(command);
			try
			{
				return gatt.writeCharacteristic(commandCharacteristic);
			}
			catch(NullPointerException e)
			{
				return false;
			}
		}
		return false;
	}

	/**
	 * Like writeCommand for the optional second characteristic, but failures are dropped silently.
	 */
	public void writeAltCommand(byte[] command)
	{
		if(gatt!=null&&altWriteCharacteristic!=null)
		{
			altWriteCharacteristic.setValue(command);
			try
			{
				gatt.writeCharacteristic(altWriteCharacteristic);
			}
			catch(NullPointerException ignored)
			{

			}
		}
	}
}
