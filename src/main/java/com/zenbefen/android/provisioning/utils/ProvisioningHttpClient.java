package com.zenbefen.android.provisioning.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import com.zenbefen.android.provisioning.utils.model.BoardInfo;
import com.zenbefen.android.provisioning.utils.model.ConfigResponse;
import com.zenbefen.android.provisioning.utils.model.IPConfig;
import com.zenbefen.android.provisioning.utils.model.ServerConfig;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * HTTP to a board in set-up mode at its address (host or host:port), with JSON read by Gson.
 */
public final class ProvisioningHttpClient {

    private final ProvisioningHttpService service;

    private ProvisioningHttpClient(ProvisioningHttpService service) {
        this.service = service;
    }

    /**
     * Unless the app is bound to the board's network (Android Q and later), requests go out over
     * the active WiFi network, so the board is reached even while mobile data is the default.
     */
    public static ProvisioningHttpClient create(ConnectivityManager connectivityManager, String address) {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        if (connectivityManager != null && connectivityManager.getBoundNetworkForProcess() == null) {
            Network wifi = NetworkUtils.getActiveWifiNetwork(connectivityManager);
            if (wifi != null) {
                http.socketFactory(wifi.getSocketFactory());
            }
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://" + address + "/")
                .client(http.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return new ProvisioningHttpClient(retrofit.create(ProvisioningHttpService.class));
    }

    public Call<BoardInfo> fetchBoardInfo() {
        return service.getBoardInfo();
    }

    public Call<ConfigResponse> postConfig(ServerConfig config) {
        return service.postConfig(config.SSID, config.password, config.token, config.host, config.port, config.portSSL);
    }

    /**
     * The second DNS server goes only when there is one.
     */
    public Call<ConfigResponse> postConfigWithIp(ServerConfig config, IPConfig ip) {
        if (TextUtils.isEmpty(ip.dns2)) {
            return service.postConfig(config.SSID, config.password, config.token, config.host, config.port,
                    config.portSSL, ip.ip, ip.mask, ip.gw, ip.dns);
        }
        return service.postConfig(config.SSID, config.password, config.token, config.host, config.port,
                config.portSSL, ip.ip, ip.mask, ip.gw, ip.dns, ip.dns2);
    }
}
