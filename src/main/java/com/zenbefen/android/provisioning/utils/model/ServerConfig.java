/*
 * Holds what a board is sent: the network name and password, its token, and the server host with
 * its plain and SSL ports. As a Parcelable, it is read back by the private parcel constructor in
 * the same order that writeToParcel writes it, strings first and then the two ports.
 */
package com.zenbefen.android.provisioning.utils.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a board is given in /config: the home network to join, its device token and the server
 * (host, plain and SSL port) to connect to.
 */
public class ServerConfig implements Parcelable {

    public static final Parcelable.Creator<ServerConfig> CREATOR = new Parcelable.Creator<ServerConfig>() {
        @Override
        public ServerConfig createFromParcel(Parcel source) {
            return new ServerConfig(source);
        }

        @Override
        public ServerConfig[] newArray(int size) {
            return new ServerConfig[size];
        }
    };

    public String SSID;
    public String password;
    public String token;
    public String host;
    public int port;
    public int portSSL;

    /**
     * The no-argument constructor leaves every string null and both ports 0 until the caller fills
     * them.
     */
    public ServerConfig() {
    }

    private ServerConfig(Parcel in) {
        // Must mirror writeToParcel field for field. A new field goes at the same place in both
        // methods.
        SSID = in.readString();
        password = in.readString();
        token = in.readString();
        host = in.readString();
        port = in.readInt();
        portSSL = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(SSID);
        dest.writeString(password);
        dest.writeString(token);
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeInt(portSSL);
    }
}
