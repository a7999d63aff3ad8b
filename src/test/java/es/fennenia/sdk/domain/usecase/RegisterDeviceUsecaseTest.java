/*
 * Tests device registration against MockWebServer. A first registration POSTs to devices/ with the
 * OneSignal ids and stores them. A stored device id switches the call to PUT. A 409 conflict is
 * followed by a DELETE with the same body, after which the device is stored as registered. Failed
 * requests store nothing.
 */
package es.fennenia.sdk.domain.usecase;

import static es.fennenia.sdk.data.services.HostSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.onesignal.OneSignal;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.data.services.HostSupport;
import es.fennenia.sdk.domain.managers.DeviceManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceUsecaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final MockWebServer server = HostSupport.startServer();

    @Test
    public void firstActivityInitRegistersTheDevice() throws Exception {
        // An array lets the anonymous handler write the ids: index 0 holds the OneSignal user id
        // and index 1 the registration id.
        final String[] ids = new String[2];
        // Reads the same ids the SDK will send, so the assertions compare against them instead of
        // fixed strings.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                ids[0] = userId;
                ids[1] = registrationId;
            }
        });
        // 201 answers the single POST that a new device needs.
        server.enqueue(new MockResponse().setResponseCode(201));

        // The registration runs in the background; takeRequest waits up to 10 seconds and returns
        // null if no request arrives.
        FenneNia.firstActivityInit(context);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // Nothing is stored yet in this test, so the call is a POST, not a PUT.
        assertEquals("POST /devices/ HTTP/1.1", request.getRequestLine());
        assertEquals(ids[0], request.getHeader("fennenia-device-id"));
        assertEquals("example-app", request.getHeader("fennenia-application-id"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("1.0", body.getString("app_version"));
        assertEquals("android", body.getString("os_type"));
        assertEquals(ids[1], body.getString("push_token"));
        assertEquals(DeviceManager.NOTIFICATIONS_ON, body.getInt("notifications_status"));

        // Storing happens after the response is handled on another thread, so the test polls until
        // the version code reads 1 before it checks the stored ids.
        idleUntil(() -> DeviceManager.getCurrentVersionCode(context) == 1);
        assertEquals(ids[0], DeviceManager.getDeviceId(context));
        assertEquals(ids[1], DeviceManager.getPushToken(context));
    }

    @Test
    public void updatesAStoredDeviceWithPut() throws Exception {
        // A stored id makes the use case update the device instead of creating it.
        DeviceManager.saveDeviceId(context, "old-id");
        server.enqueue(new MockResponse());

        // execute runs on the test thread, so the request has been sent and its response handled
        // by the time it returns.
        new RegisterDeviceUsecase(context, "new-id", "token").execute();

        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("new-id", request.getHeader("fennenia-device-id"));
        // The new id replaces the stored old-id.
        assertEquals("new-id", DeviceManager.getDeviceId(context));
    }

    @Test
    public void resetsAConflictingDeviceWithDelete() throws Exception {
        // The first response is the 409 conflict to the POST, and the second is the DELETE's
        // success.
        server.enqueue(new MockResponse().setResponseCode(409));
        server.enqueue(new MockResponse());

        new RegisterDeviceUsecase(context, "device-id", "token").execute();

        RecordedRequest post = server.takeRequest();
        RecordedRequest delete = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("DELETE", delete.getMethod());
        // The DELETE carries exactly the JSON body of the POST.
        assertEquals(post.getBody().readUtf8(), delete.getBody().readUtf8());
        assertEquals("device-id", delete.getHeader("fennenia-device-id"));
        assertEquals("device-id", DeviceManager.getDeviceId(context));
        assertEquals("token", DeviceManager.getPushToken(context));
        // After a successful DELETE, the ids and the version code are stored as for a fresh
        // registration.
        assertEquals(1, DeviceManager.getCurrentVersionCode(context));
    }

    @Test
    public void failedRegistrationStoresNothing() throws Exception {
        String error = "{\"code\":500,\"message\":\"Server error\"}";
        // The POST fails, then a conflict whose DELETE fails.
        server.enqueue(new MockResponse().setResponseCode(500).setBody(error));
        server.enqueue(new MockResponse().setResponseCode(409));
        server.enqueue(new MockResponse().setResponseCode(500).setBody(error));

        new RegisterDeviceUsecase(context, "device-id", "token").execute();
        // The second run receives a 409 and then a failing DELETE, using the second and third
        // queued responses.
        new RegisterDeviceUsecase(context, "device-id", "token").execute();

        // Three requests in all: one POST, then a POST and a DELETE.
        assertEquals(3, server.getRequestCount());
        assertNull(DeviceManager.getDeviceId(context));
        // Unset values read differently: the device id is null, the push token is the empty
        // string, and the version code is 0.
        assertEquals("", DeviceManager.getPushToken(context));
        assertEquals(0, DeviceManager.getCurrentVersionCode(context));
    }
}
