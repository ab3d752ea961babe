package com.zenbefen.android.model.device;

/**
 * The text meta field named "DEVICE TIMEZONE": its value is the id of the device's time zone.
 */
public class TimeZoneMetaField extends TextMetaField {
}
