/*
 * Picks the scanner for the running platform: the LE scanner API from Lollipop on, the older
 * adapter scan below.
 */
package ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import devices.DeviceType;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleScannerFactory
{
	public static BleScanner create(Context context, DeviceType type)
	{
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
			return new LollipopScanner(context, type);
		return new LegacyScanner(context, type);
	}
}
