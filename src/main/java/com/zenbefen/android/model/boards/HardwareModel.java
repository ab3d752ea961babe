package com.zenbefen.android.model.boards;

/**
 * Board types, as devices name them.
 */
public final class HardwareModel {

    /**
     * Boards the app can set up over WiFi.
     */
    public static final String[] DYNAMIC_PROVISIONING_SUPPORTED_BOARDS = {"Generic Board", "ESP8266", "ESP32"};

    private HardwareModel() {
    }
}
