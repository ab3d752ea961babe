/*
 * Adapts the platform ScanCallback to a narrower listener: single and batched results are
 * forwarded with their device and scan record, skipping results without a record, and failures
 * pass on the error code.
 */
package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.util.List;

class ScanResultCallback extends ScanCallback
{
	private final ScanResultListener listener;

	/**
	 * The listener must not be null, since each callback calls it without a check.
	 */
	public ScanResultCallback(ScanResultListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onBatchScanResults(List<ScanResult> results)
	{
		for(ScanResult sr: results)
		{
			ScanRecord record = sr.getScanRecord();
			if(record!=null)
				listener.onResult(sr.getDevice(), record);
		}
	}

	@Override
	public void onScanFailed(int errorCode)
	{
		listener.onFailed(errorCode);
	}

	@Override
	public void onScanResult(int callbackType, ScanResult result)
	{
		ScanRecord record = result.getScanRecord();
		if(record!=null)
			listener.onResult(result.getDevice(), record);
	}

	public interface ScanResultListener
	{
		void onResult(BluetoothDevice device, ScanRecord record);

		void onFailed(int errorCode);
	}
}
