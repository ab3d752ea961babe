/*
 * Retrofit interface for the HTTP API of the device being provisioned: board info, the list of
 * Wi-Fi points it sees, and configuration. Each postConfig overload sends a GET to /config with
 * every argument as a query parameter. The longer overloads add ip, mask, gw, dns and then dns2.
 * Retrofit omits a query parameter whose String argument is null, while the int ports are always
 * sent.
 */
package com.zenbefen.android.provisioning.utils;

import com.zenbefen.android.provisioning.utils.model.BoardInfo;
import com.zenbefen.android.provisioning.utils.model.ConfigResponse;
import com.zenbefen.android.provisioning.utils.model.WiFiPoint;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface ProvisioningHttpService {

    /**
     * A leading "/" resolves each path against the host root of the base URL, ignoring any path
     * the base URL carries.
     */
    @GET("/board_info.json")
    Call<BoardInfo> getBoardInfo();

    /**
     * The response body is read as a JSON array of WiFiPoint.
     */
    @GET("/wifi_scan.json")
    Call<WiFiPoint[]> getWiFiPoints();

    @GET("/config")
    Call<ConfigResponse> postConfig(@Query("ssid") String ssid, @Query("pass") String pass,
                                      @Query("zenbefen") String zenbefenToken, @Query("host") String host,
                                      @Query("port") int port, @Query("port_ssl") int portSsl);

    @GET("/config")
    Call<ConfigResponse> postConfig(@Query("ssid") String ssid, @Query("pass") String pass,
                                      @Query("zenbefen") String zenbefenToken, @Query("host") String host,
                                      @Query("port") int port, @Query("port_ssl") int portSsl,
                                      @Query("ip") String ip, @Query("mask") String mask,
                                      @Query("gw") String gw, @Query("dns") String dns);

    @GET("/config")
    Call<ConfigResponse> postConfig(@Query("ssid") String ssid, @Query("pass") String pass,
                                      @Query("zenbefen") String zenbefenToken, @Query("host") String host,
                                      @Query("port") int port, @Query("port_ssl") int portSsl,
                                      @Query("ip") String ip, @Query("mask") String mask,
                                      @Query("gw") String gw, @Query("dns") String dns,
                                      @Query("dns2") String dns2);

}
