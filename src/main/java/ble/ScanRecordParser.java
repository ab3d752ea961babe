/*
 * Parses a raw BLE advertisement into service UUIDs, local name, flags, transmit power,
 * manufacturer data and service data. The record is a run of fields, each a length byte, a type
 * byte and length-1 data bytes; parse walks them in order, copies out known types and skips the
 * rest. Only the name and UUIDs have getters; the other values appear only in toString.
 */
package ble;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ScanRecordParser
{
	// Advertising data types
	private static final int FIELD_FLAGS = 1;
	private static final int FIELD_UUID16_SERVICE_PARTIAL = 2;
	private static final int FIELD_UUID16_SERVICE_COMPLETE = 3;
	private static final int FIELD_UUID32_SERVICE_PARTIAL = 4;
	private static final int FIELD_UUID32_SERVICE_COMPLETE = 5;
	private static final int FIELD_UUID128_SERVICE_PARTIAL = 6;
	private static final int FIELD_UUID128_SERVICE_COMPLETE = 7;
	private static final int FIELD_LOCAL_NAME_SHORT = 8;
	private static final int FIELD_LOCAL_NAME_COMPLETE = 9;
	private static final int FIELD_TX_POWER_LEVEL = 10;
	private static final int FIELD_SERVICE_DATA = 22;
	private static final int FIELD_MANUFACTURER_DATA = 255;

	private final int advertiseFlags;
	private final List<ParcelUuid> serviceUuids;
	private final SparseArray<byte[]> manufacturerData;
	private final Map<ParcelUuid, byte[]> serviceData;
	private final int txPowerLevel;
	private final String deviceName;
	private final byte[] scanRecordBytes;

	private ScanRecordParser(List<ParcelUuid> serviceUuids, SparseArray<byte[]> manufacturerData,
	                         Map<ParcelUuid, byte[]> serviceData, int advertiseFlags, int txPowerLevel,
	                         String localName, byte[] scanRecord)
	{
		this.serviceUuids = serviceUuids;
		this.manufacturerData = manufacturerData;
		this.serviceData = serviceData;
		this.deviceName = localName;
		this.advertiseFlags = advertiseFlags;
		this.txPowerLevel = txPowerLevel;
		this.scanRecordBytes = scanRecord;
	}

	private static byte[] copyRange(byte[] bytes, int offset, int length)
	{
		byte[] copy = new byte[length];
		System.arraycopy(bytes, offset, copy, 0, length);
		return copy;
	}

	/**
	 * Returns null for a null record, and also when reading any field throws, such as a length
	 * that points past the end of the array.
	 */
	static ScanRecordParser parse(byte[] scanRecord)
	{
		if(scanRecord==null)
			return null;

		List<ParcelUuid> serviceUuids = new ArrayList<>();
		SparseArray<byte[]> manufacturerData = new SparseArray<>();
		Map<ParcelUuid, byte[]> serviceData = new HashMap<>();
		// -1 and Integer.MIN_VALUE mark flags and transmit power as absent.
		int advertiseFlag = -1;
		String localName = null;
		int txPowerLevel = Integer.MIN_VALUE;

		int currentPos = 0;
		try
		{
			while(currentPos<scanRecord.length)
			{
				int length = scanRecord[currentPos++]&0xFF;
				// A zero length ends the walk; the bytes after it are treated as padding.
				if(length==0)
					break;
				// The length byte counts the type byte too: bytes 02 01 06 give length 2,
				// dataLength 1, type 1 and flags 6, and the next field starts three bytes later.
				int dataLength = length-1;
				int fieldType = scanRecord[currentPos++]&0xFF;

				switch(fieldType)
				{
					case FIELD_FLAGS:
						advertiseFlag = scanRecord[currentPos]&0xFF;
						break;

					case FIELD_LOCAL_NAME_COMPLETE:
					case FIELD_LOCAL_NAME_SHORT:
						localName = new String(copyRange(scanRecord, currentPos, dataLength));
						break;

					case FIELD_SERVICE_DATA:
						// Service data opens with a two-byte UUID; the payload is the remaining
						// dataLength-2 bytes.
						byte[] serviceUuidBytes = copyRange(scanRecord, currentPos, 2);
						ParcelUuid serviceDataUuid = UuidParser.parse(serviceUuidBytes);
						byte[] serviceDataArray = copyRange(scanRecord, currentPos+2, dataLength-2);
						serviceData.put(serviceDataUuid, serviceDataArray);
						break;

					case FIELD_UUID16_SERVICE_COMPLETE:
					case FIELD_UUID16_SERVICE_PARTIAL:
						parseUuids(scanRecord, currentPos, dataLength, 2, serviceUuids);
						break;

					case FIELD_UUID32_SERVICE_COMPLETE:
					case FIELD_UUID32_SERVICE_PARTIAL:
						parseUuids(scanRecord, currentPos, dataLength, 4, serviceUuids);
						break;

					case FIELD_UUID128_SERVICE_COMPLETE:
					case FIELD_UUID128_SERVICE_PARTIAL:
						parseUuids(scanRecord, currentPos, dataLength, 16, serviceUuids);
						break;

					case FIELD_TX_POWER_LEVEL:
						// Read as a signed byte without masking, so 0xF4 gives -12.
						txPowerLevel = scanRecord[currentPos];
						break;

					case FIELD_MANUFACTURER_DATA:
						// The ID is little-endian: bytes 0x34 then 0x12 give 0x1234, and the
						// payload is the rest of the field.
						int manufacturerId = ((scanRecord[currentPos+1]&0xFF)<<8)+(scanRecord[currentPos]&0xFF);
						byte[] manufacturerDataBytes = copyRange(scanRecord, currentPos+2, dataLength-2);
						manufacturerData.put(manufacturerId, manufacturerDataBytes);
						break;

					default:
						break;
				}

				// Advances past the data whatever the type, which is how unknown fields are
				// skipped.
				currentPos += dataLength;
			}

			// Callers get null rather than an empty list when no UUIDs were advertised.
			if(serviceUuids.isEmpty())
				serviceUuids = null;
		}
		catch(Exception e)
		{
			return null;
		}

		return new ScanRecordParser(serviceUuids, manufacturerData, serviceData, advertiseFlag, txPowerLevel, localName, scanRecord);
	}

	private static void parseUuids(byte[] scanRecord, int currentPos, int dataLength, int uuidLength, List<ParcelUuid> serviceUuids)
	{
		// Splits one field into fixed-size entries: a 4-byte field of 16-bit UUIDs gives two, each
		// converted by UuidParser.
		while(dataLength>0)
		{
			byte[] uuidBytes = copyRange(scanRecord, currentPos, uuidLength);
			serviceUuids.add(UuidParser.parse(uuidBytes));
			dataLength -= uuidLength;
			currentPos += uuidLength;
		}
	}

	/**
	 * Formats as {id=[bytes], ...} in the SparseArray's key order.
	 */
	private static String sparseArrayToString(SparseArray<byte[]> sparseArray)
	{
		if(sparseArray==null)
			return "null";
		if(sparseArray.size()==0)
			return "{}";
		StringBuilder buffer = new StringBuilder();
		buffer.append('{');
		for(int i = 0; i<sparseArray.size(); ++i)
		{
			buffer.append(sparseArray.keyAt(i))
			      .append("=")
			      .append(Arrays.toString(sparseArray.valueAt(i)));
			if(i<sparseArray.size()-1)
				buffer.append(", ");
		}
		buffer.append('}');
		return buffer.toString();
	}

	/**
	 * Same layout as sparseArrayToString, in the map's iteration order.
	 */
	private static <T extends Object> String mapToString(Map<T, byte[]> map)
	{
		if(map==null)
			return "null";
		if(map.isEmpty())
			return "{}";
		StringBuilder buffer = new StringBuilder();
		buffer.append('{');

		Iterator<Map.Entry<T, byte[]>> it = map.entrySet().iterator();
		while(it.hasNext())
		{
			T uuid = it.next().getKey();
			buffer.append(uuid)
			      .append("=")
			      .append(Arrays.toString(map.get(uuid)));
			if(it.hasNext())
				buffer.append(", ");
		}

		buffer.append('}');
		return buffer.toString();
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	List<ParcelUuid> getServiceUuids()
	{
		return serviceUuids;
	}

	@Override
	public String toString()
	{
		return "ScanRecordCompay [mAdvertiseFlags=" + advertiseFlags
				+ ", mServiceUuids=" + serviceUuids
				+ ", mManufacturerSpecificData=" + sparseArrayToString(manufacturerData)
				+ ", mServiceData=" + mapToString(serviceData)
				+ ", mTxPowerLevel=" + txPowerLevel
				+ ", mDeviceName=" + deviceName
				+ "]";
	}
}
