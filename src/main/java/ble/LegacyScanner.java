/*
 * Scans with the pre-Lollipop adapter API and parses each raw advertisement with ScanRecordParser
 * before handing name and UUIDs to the shared filter.
 */
package ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import devices.DeviceType;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LegacyScanner extends BleScanner
{
	private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback()
	{
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
		{
			ScanRecordParser parser = ScanRecordParser.parse(scanRecord);
			String name = null;
			List<ParcelUuid> uuidList = null;
			if(parser!=null)
			{
				name = parser.getDeviceName();
				// A parsed record without service UUIDs yields an empty list, which the filter
				// treats like null and reports.
				uuidList = new ArrayList<>();
				List<ParcelUuid> uuids = parser.getServiceUuids();
				if(uuids!=null)
					uuidList.addAll(uuids);
			}
			onDeviceFound(device, name, uuidList);
		}
	};

	public LegacyScanner(Context context, DeviceType type)
	{
		super(context, type);
	}

	@Override
	void startScanImpl()
	{
		if(adapter==null)
			return;
		// The empty UUID array leaves all filtering to onDeviceFound; stopLeScan needs this same
		// callback instance to stop the scan.
		adapter.startLeScan(new UUID[0], leScanCallback);
	}

	@Override
	void stopScanImpl()
	{
		if(adapter==null)
			return;
		adapter.stopLeScan(leScanCallback);
	}
}
