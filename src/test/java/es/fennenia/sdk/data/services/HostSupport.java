/*
 * Fixtures for the SDK tests: a MockWebServer bound to the port in the SDK's server URL, notice
 * JSON and the Bando parsed from it, pushes fed to the extender service, and a polling wait on the
 * main looper.
 */
package es.fennenia.sdk.data.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.model.entities.Bando;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * What the tests share: the server on fennenia_server_url's port, notices, pushes delivered as
 * OneSignal delivers them, and waiting for the SDK's background work.
 */
public class HostSupport {

    /**
     * The server, started on fennenia_server_url's port; as a test's rule it shuts down after the
     * test.
     */
    public static MockWebServer startServer() {
        MockWebServer server = new MockWebServer();
        try {
            // Binding to the URL's port rather than a random one is what sends the SDK's requests
            // here, so that port must be free.
            server.start(URI.create(FenneNia.getServerUrl()).getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    public static String bandoJson(int id, String title) {
        // Example: bandoJson(3, "X") gives id 3, hashKey bando-3, body <p>Body <b>3</b></p>, date
        // 2026-12-03T10:00:00+0100, channel ch12 and one tag named Obras. The title goes in
        // unescaped, so it must not contain quotes or backslashes.
        return "{\"id\":" + id + ",\"hashKey\":\"bando-" + id + "\",\"title\":\"" + title + "\",\"body\":\"<p>Body <b>" + id
                + "</b></p>\",\"date\":\"2026-12-0" + id % 10 + "T10:00:00+0100\",\"channelId\":\"ch12\",\"tags\":[{\"name\":\"Obras\"}]}";
    }

    public static Bando bando(int id, String title) {
        // Gives the Bando for the same JSON the server answers and pushes carry, so tests can
        // compare stored notices with expected ones.
        return new Gson().fromJson(bandoJson(id, title), Bando.class);
    }

    /**
     * Hands a push to the OSNotificationExtenderService that Robolectric builds, as OneSignal does.
     */
    public static boolean push(JSONObject additionalData) {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.body = "Nuevo bando";
        result.payload.additionalData = additionalData;
        // Each push builds and creates a fresh service, and the service's boolean result is
        // returned unchanged.
        return Robolectric.buildService(OSNotificationExtenderService.class).create().get().onNotificationProcessing(result);
    }

    public static JSONObject pushData(String type, int id, String title) throws JSONException {
        // Wraps a notice as a push's additional data, with the type plus the notice JSON under
        // content; for example, pushData("new_bando", 8, "Octavo").
        return new JSONObject().put("type", type).put("content", new JSONObject(bandoJson(id, title)));
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // Sleeps real time so background threads make progress, then advances the paused main
        // looper by the same 20 ms so that work they posted runs.
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checks the condition once more, so the failure fires only when it is still false after
        // the deadline.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
