/*
 * Carries a board's address settings between Android components as a Parcelable: the DHCP flag,
 * the static address, mask, gateway and two DNS servers. set copies another config's fields into
 * this one, and the creator rebuilds a config from a parcel that writeToParcel filled.
 */
package com.zenbefen.android.provisioning.utils.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a board gets its address on the home network: DHCP, or a static address with mask, gateway
 * and one or two DNS servers.
 */
public class IPConfig implements Parcelable {

    public static final Parcelable.Creator<IPConfig> CREATOR = new Parcelable.Creator<IPConfig>() {
        @Override
        public IPConfig createFromParcel(Parcel source) {
            IPConfig config = new IPConfig();
            // Reads the fields in exactly the order writeToParcel writes them. Changing either
            // order without the other shifts every later value.
            config.dhcp = source.readByte() != 0;
            config.ip = source.readString();
            config.mask = source.readString();
            config.gw = source.readString();
            config.dns = source.readString();
            config.dns2 = source.readString();
            return config;
        }

        @Override
        public IPConfig[] newArray(int size) {
            return new IPConfig[size];
        }
    };

    /**
     * A new config defaults to DHCP, so its static fields can stay null until the user picks a
     * static address.
     */
    public boolean dhcp = true;
    public String ip;
    public String mask;
    public String gw;
    public String dns;
    /**
     * Optional; empty or null sends none.
     */
    public String dns2;

    public void set(IPConfig other) {
        dhcp = other.dhcp;
        ip = other.ip;
        mask = other.mask;
        gw = other.gw;
        dns = other.dns;
        dns2 = other.dns2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for DHCP and 0 for static, and read back as true for
        // any nonzero byte.
        dest.writeByte(dhcp ? (byte) 1 : (byte) 0);
        dest.writeString(ip);
        dest.writeString(mask);
        dest.writeString(gw);
        dest.writeString(dns);
        dest.writeString(dns2);
    }
}
