package board;

import appserver.AppServer;
import appserver.Provisioning;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a hardware board in set-up mode (no board here): its small HTTP server, on
 * loopback. GET /board_info.json describes the board from its settings (board, vendor, tmpl_id,
 * fw_ver, hw_ver, ssid, static_ip, wifi_scan); GET /config records the network and server it is
 * given and answers 200. Then, online_delay ms later (else 8 s: a board restarts onto the network
 * first, while the phone goes back to it too), the board comes online on that server as a device
 * would, which here is the app server stand-in running in the same process, with the token it got.
 *
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=board.BoardServer
 * (board settings from the properties file named by board.settings, port from board.port, else
 * 8080; it also starts the app server stand-in on appserver.port, else 8442).
 */
public final class BoardServer {

    private final Properties settings;
    private final AppServer appServer;
    private volatile Map<String, String> config;
    private HttpServer http;

    public BoardServer(Properties settings, AppServer appServer) {
        this.settings = settings;
        this.appServer = appServer;
    }

    /**
     * Listens on loopback; port 0 takes a free one. Returns the port.
     */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/board_info.json", this::boardInfo);
        http.createContext("/config", this::config);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The query of the last /config, null before one.
     */
    public Map<String, String> getConfig() {
        return config;
    }

    private void boardInfo(HttpExchange exchange) throws IOException {
        JsonObject info = new JsonObject();
        for (String key : new String[] {"board", "vendor", "tmpl_id", "fw_ver", "hw_ver", "ssid"}) {
            info.addProperty(key, settings.getProperty(key));
        }
        info.addProperty("static_ip", Boolean.parseBoolean(settings.getProperty("static_ip", "true")));
        info.addProperty("wifi_scan", Boolean.parseBoolean(settings.getProperty("wifi_scan", "false")));
        answer(exchange, 200, info.toString());
    }

    private void config(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                query.put(decode(at < 0 ? pair : pair.substring(0, at)), at < 0 ? "" : decode(pair.substring(at + 1)));
            }
        }
        config = query;
        answer(exchange, 200, "{}");
        if (appServer != null) {
            // it restarts onto the network it was given and reaches the server some time later
            CompletableFuture.delayedExecutor(Long.parseLong(settings.getProperty("online_delay", "8000")), TimeUnit.MILLISECONDS)
                    .execute(() -> Provisioning.deviceOnline(appServer, query.get("zenbefen")));
        }
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        String file = System.getProperty("board.settings");
        if (file != null) {
            try (FileInputStream in = new FileInputStream(file)) {
                settings.load(in);
            }
        }
        AppServer appServer = new AppServer();
        appServer.start(Integer.getInteger("appserver.port", 8442));
        int port = new BoardServer(settings, appServer).start(Integer.getInteger("board.port", 8080));
        System.out.println("Board stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        Thread.currentThread().join();
    }
}
