/*
 * Shared scanning logic for one DeviceType: the constructor collects the service UUIDs of that
 * type's profiles, startScan arms a ten-second timeout before the subclass starts the platform
 * scan, and each result passes through onDeviceFound's UUID filter to the ScanListener. stopScan,
 * called directly or by the timeout, tells the listener and drops it.
 */
package ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

import devices.DeviceProfile;
import devices.DeviceType;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BleScanner
{
	BluetoothAdapter adapter;
	ScanListener listener;
	private final ArrayList<ParcelUuid> serviceUuids = new ArrayList<>();
	private boolean scanning = false;
	/**
	 * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
	 * scanner must be created on a thread that has one.
	 */
	private final Handler handler = new Handler();
	private Runnable timeoutRunnable;

	public BleScanner(Context context, DeviceType type)
	{
		BluetoothManager manager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
		if(manager!=null)
			adapter = manager.getAdapter();

		for(DeviceProfile profile: DeviceProfile.values())
			if(profile.getType()==type)
				serviceUuids.add(new ParcelUuid(profile.getServiceUuid()));
	}

	private Runnable getTimeoutRunnable()
	{
		// Created once and reused, so removeCallbacks in stopScan cancels the very instance that
		// was posted.
		if(timeoutRunnable==null)
			timeoutRunnable = new Runnable()
			{
				@SuppressLint("MissingPermission")
				@Override
				public void run()
				{
					stopScan();
				}
			};
		return timeoutRunnable;
	}

	private boolean isAdapterUnavailable()
	{
		return adapter==null||!adapter.isEnabled();
	}

	public boolean isScanning()
	{
		return scanning;
	}

	void onDeviceFound(BluetoothDevice device, String deviceName, List<ParcelUuid> deviceUuids)
	{
		// Devices that advertise no service UUIDs are reported as well
		boolean found = true;
		// A device advertising only UUIDs of other types is dropped; one advertising none, or
		// whose record could not be parsed, is passed on.
		if(deviceUuids!=null&&!deviceUuids.isEmpty())
		{
			found = false;
			for(ParcelUuid uuid: deviceUuids)
				if(serviceUuids.contains(uuid))
				{
					found = true;
					break;
				}
		}

		if(found&&listener!=null)
			listener.onDeviceFound(device, deviceName);
	}

	public void startScan(ScanListener listener)
	{
		// With Bluetooth off or missing, nothing is called, not even onStarted.
		if(isAdapterUnavailable())
			return;

		this.listener = listener;
		if(listener!=null)
			listener.onStarted();

		scanning = true;
		handler.postDelayed(getTimeoutRunnable(), 10000);
		startScanImpl();
	}

	public void stopScan()
	{
		scanning = false;
		if(timeoutRunnable!=null)
			handler.removeCallbacks(timeoutRunnable);
		if(listener!=null)
		{
			listener.onStopped();
			// Results still arriving from the platform scan are no longer reported once the
			// listener is dropped.
			listener = null;
		}
		if(isAdapterUnavailable())
			return;
		stopScanImpl();
	}

	abstract void startScanImpl();

	abstract void stopScanImpl();
}
