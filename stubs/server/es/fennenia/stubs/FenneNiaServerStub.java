/*
 * Stand-in for the FenneNia server, which can't be had here: an HTTP server on this machine that does
 * the server's part of the calls the SDK makes. GET bandos/ answers {"bandos":[...]} with the notices
 * of a JSON data file (stubs/bandos.json). devices/ keeps registrations by the fennenia-device-id
 * header: POST registers, or answers 409 Conflict when that id is already registered; PUT updates a
 * registered device (404 for an unknown one); DELETE resets a device: its registration is replaced.
 */
package es.fennenia.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FenneNiaServerStub {

    private static final String KEY_DEVICE_ID = "fennenia-device-id";

    private final HttpServer server;
    private final Path bandosFile;
    /**
     * Registered devices: device id to the body of its last registration.
     */
    private final Map<String, String> devices = new ConcurrentHashMap<>();

    public FenneNiaServerStub(int port, Path bandosFile) throws IOException {
        this.bandosFile = bandosFile;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/bandos/", this::bandos);
        server.createContext("/devices/", this::devices);
        server.start();
    }

    public Map<String, String> getDevices() {
        return devices;
    }

    public void stop() {
        server.stop(0);
    }

    private void bandos(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonObject();
        body.add("bandos", JsonParser.parseString(new String(Files.readAllBytes(bandosFile), StandardCharsets.UTF_8)));
        answer(exchange, 200, body.toString());
    }

    private void devices(HttpExchange exchange) throws IOException {
        String deviceId = exchange.getRequestHeaders().getFirst(KEY_DEVICE_ID);
        String registration = read(exchange.getRequestBody());

        switch (exchange.getRequestMethod()) {
            case "POST":
                if (devices.putIfAbsent(deviceId, registration) != null) {
                    answer(exchange, 409, error(409, "Device already registered"));
                } else {
                    answer(exchange, 201, registration);
                }
                break;
            case "PUT":
                if (devices.replace(deviceId, registration) == null) {
                    answer(exchange, 404, error(404, "Device not registered"));
                } else {
                    answer(exchange, 200, registration);
                }
                break;
            case "DELETE":
                devices.put(deviceId, registration);
                answer(exchange, 200, registration);
                break;
            default:
                answer(exchange, 405, error(405, "Method not allowed"));
        }
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
