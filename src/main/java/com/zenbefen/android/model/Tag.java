package com.zenbefen.android.model;

import common.ArrayUtils;

/**
 * A named group of a project's devices that widgets may target as one.
 */
public class Tag {

    private int id;
    private String name;
    private int[] deviceIds = new int[0];

    /**
     * Adds the device unless the tag already has it.
     */
    public void addDeviceId(int deviceId) {
        if (!ArrayUtils.contains(deviceIds, deviceId)) {
            deviceIds = ArrayUtils.append(deviceIds, deviceId);
        }
    }
}
