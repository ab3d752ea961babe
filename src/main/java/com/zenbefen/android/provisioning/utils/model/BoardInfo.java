/*
 * Holds a board's self-description, filled by Gson from snake_case JSON keys or rebuilt from a
 * Parcel, and exposes it through read-only getters. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, since a Parcel carries no field names.
 */
package com.zenbefen.android.provisioning.utils.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class BoardInfo implements Parcelable {
    /**
     * Used by the Android Parcelable machinery to rebuild instances through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BoardInfo> CREATOR = new Parcelable.Creator<BoardInfo>() {
        @Override
        public BoardInfo createFromParcel(Parcel source) {
            return new BoardInfo(source);
        }

        @Override
        public BoardInfo[] newArray(int size) {
            return new BoardInfo[size];
        }
    };
    /**
     * Fields without SerializedName match JSON keys by their own names; there are no setters, so
     * only Gson's reflection or a Parcel populates them.
     */
    private String board;
    private String vendor;
    @SerializedName("tmpl_id")
    private String templateId;
    @SerializedName("fw_ver")
    private String firmwareVersion;
    @SerializedName("hw_ver")
    private String hardwareVersion;
    @SerializedName("ssid")
    private String ssid;
    @SerializedName("static_ip")
    private boolean staticIpSupported;
    @SerializedName("wifi_scan")
    private boolean wifiScanSupported;

    public String getBoard() {
        return board;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getSsid() {
        return ssid;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean isStaticIpSupported() {
        return staticIpSupported;
    }

    public boolean isWifiScanSupported() {
        return wifiScanSupported;
    }

    @Override
    public String toString() {
        return "BoardInfo{" +
                "board='" + board + '\'' +
                ", vendor='" + vendor + '\'' +
                ", templateId='" + templateId + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", uid='" + ssid + '\'' +
                ", staticIpSupported=" + staticIpSupported +
                ", wifiScanSupported=" + wifiScanSupported +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.board);
        dest.writeString(this.vendor);
        dest.writeString(this.templateId);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.hardwareVersion);
        dest.writeString(this.ssid);
        // Each flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.staticIpSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wifiScanSupported ? (byte) 1 : (byte) 0);
    }

    /**
     * Lets Gson create instances through a no-argument constructor before it sets fields
     * reflectively.
     */
    public BoardInfo() {
    }

    private BoardInfo(Parcel in) {
        this.board = in.readString();
        this.vendor = in.readString();
        this.templateId = in.readString();
        this.firmwareVersion = in.readString();
        this.hardwareVersion = in.readString();
        this.ssid = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.staticIpSupported = in.readByte() != 0;
        this.wifiScanSupported = in.readByte() != 0;
    }
}
