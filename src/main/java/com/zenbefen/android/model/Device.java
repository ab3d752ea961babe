package com.zenbefen.android.model;

import com.zenbefen.android.model.device.MetaField;
import com.zenbefen.android.model.enums.Status;

import java.util.Objects;

/**
 * A hardware device of a project: the token it signs in to the server with, its board, how it is
 * shown, its connection state with times in epoch milliseconds, and its meta fields.
 */
public class Device {

    private int id;
    private String name;
    private String boardType;
    private String vendor;
    private String iconName;
    private String token;
    private Status status = Status.OFFLINE;
    private long connectTime;
    private long lastUpdateTime;
    private MetaField[] metaFields = new MetaField[0];

    /**
     * For Gson, so the field defaults above apply to what the JSON leaves out.
     */
    private Device() {
    }

    public Device(int id, String name, String boardType) {
        this.id = id;
        this.name = name;
        this.boardType = boardType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBoardType() {
        return boardType;
    }

    public String getVendor() {
        return vendor;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getToken() {
        return token;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Sets the status, stamping the connect time when it comes online and the last update time
     * when it goes offline.
     */
    public void setStatus(Status status, long time) {
        this.status = status;
        if (status == Status.ONLINE) {
            connectTime = time;
        } else {
            lastUpdateTime = time;
        }
    }

    public long getConnectTime() {
        return connectTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * True once the device has a token. A board set up over WiFi must also have reached the
     * server at least once.
     */
    public boolean isConnected(boolean wifiProvisioning) {
        if (token == null || token.isEmpty()) {
            return false;
        }
        return !wifiProvisioning || status == Status.ONLINE || connectTime > 0;
    }

    /**
     * Devices are equal when everything a device list shows of them is equal; meta fields are
     * left out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Device device = (Device) o;
        return id == device.id
                && connectTime == device.connectTime
                && lastUpdateTime == device.lastUpdateTime
                && status == device.status
                && Objects.equals(name, device.name)
                && Objects.equals(boardType, device.boardType)
                && Objects.equals(vendor, device.vendor)
                && Objects.equals(iconName, device.iconName)
                && Objects.equals(token, device.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, boardType, vendor, iconName, token, status, connectTime, lastUpdateTime);
    }
}
