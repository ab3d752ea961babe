/*
 * Scans with the Lollipop LE scanner API in balanced mode and no scan filters, so every result
 * reaches the shared filter in BleScanner; scan failures go to the ScanListener as error codes.
 */
package ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import devices.DeviceType;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopScanner extends BleScanner
{
	private BluetoothLeScanner leScanner;
	private ScanResultCallback scanCallback;

	public LollipopScanner(Context context, DeviceType type)
	{
		super(context, type);
	}

	@Override
	void startScanImpl()
	{
		if(adapter==null)
			return;
		// Fetched again on each start and kept for stopScanImpl.
		leScanner = adapter.getBluetoothLeScanner();
		ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
		List<ScanFilter> filters = new ArrayList<>();
		// Built once and reused, so stopScan receives the same instance that startScan registered.
		if(scanCallback==null)
			scanCallback = new ScanResultCallback(new ScanResultCallback.ScanResultListener()
			{
				@Override
				public void onResult(BluetoothDevice device, ScanRecord record)
				{
					onDeviceFound(device, record.getDeviceName(), record.getServiceUuids());
				}

				@Override
				public void onFailed(int errorCode)
				{
					if(listener!=null)
						listener.onError(errorCode);
				}
			});
		leScanner.startScan(filters, settings, scanCallback);
	}

	@Override
	void stopScanImpl()
	{
		if(adapter==null)
			return;
		// Nothing is stopped if no scan was ever started on this object.
		if(leScanner!=null&&scanCallback!=null)
			leScanner.stopScan(scanCallback);
	}
}
