package com.zenbefen.android.model.widget.interfaces.devicetiles;

/**
 * The order of the tiles in a device tiles widget.
 */
public enum SortType {
    NAME_ASC,
    NAME_DESC,
    ONLINE_FIRST
}
