package com.zenbefen.android.provisioning.utils;

import com.zenbefen.android.provisioning.utils.model.BoardInfo;
import com.zenbefen.android.provisioning.utils.model.ConfigResponse;
import com.zenbefen.android.provisioning.utils.model.WiFiPoint;

import y9.t_2;

/**
 * The three config overloads use the same "/config" path and annotation. They differ only in what
 * they send: the base set, then static IP, mask, gateway and DNS, then a second DNS as well.
 */
interface ProvisioningHttpService {

    /**
     * Paths are absolute, starting with "/".
     */
    @y9.f_2("/board_info.json")
    w9.b_2<BoardInfo> getBoardInfo();

    @y9.f_2("/wifi_scan.json")
    w9.b_2<WiFiPoint[]> getWiFiPoints();

    @y9.f_2("/config")
    w9.b_2<ConfigResponse> postConfig(@t_2("ssid") String ssid, @t_2("pass") String pass,
                                      @t_2("zenbefen") String zenbefenToken, @t_2("host") String host,
                                      @t_2("port") int port, @t_2("port_ssl") int portSsl);

    @y9.f_2("/config")
    w9.b_2<ConfigResponse> postConfig(@t_2("ssid") String ssid, @t_2("pass") String pass,
                                      @t_2("zenbefen") String zenbefenToken, @t_2("host") String host,
                                      @t_2("port") int port, @t_2("port_ssl") int portSsl,
                                      @t_2("ip") String ip, @t_2("mask") String mask,
                                      @t_2("gw") String gw, @t_2("dns") String dns);

    @y9.f_2("/config")
    w9.b_2<ConfigResponse> postConfig(@t_2("ssid") String ssid, @t_2("pass") String pass,
                                      @t_2("zenbefen") String zenbefenToken, @t_2("host") String host,
                                      @t_2("port") int port, @t_2("port_ssl") int portSsl,
                                      @t_2("ip") String ip, @t_2("mask") String mask,
                                      @t_2("gw") String gw, @t_2("dns") String dns,
                                      @t_2("dns2") String dns2);

}
