/*
 * Tests the notices use case against MockWebServer and collects every EventTemplate posted on the
 * default EventBus into a queue. A forced request first posts a cache event with the stored list,
 * then a done event with the server's list, which also replaces storage. Any failure posts an
 * error event and leaves storage unchanged.
 */
package es.fennenia.sdk.domain.usecase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.data.services.HostSupport;
import es.fennenia.sdk.database.DataBase;
import es.fennenia.sdk.domain.events.EventTemplate;
import es.fennenia.sdk.domain.events.GetBandosCacheEvent;
import es.fennenia.sdk.domain.events.GetBandosDoneEvent;
import es.fennenia.sdk.domain.events.GetBandosErrorEvent;
import es.fennenia.sdk.model.entities.Bando;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetBandosUsecaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<EventTemplate> events = new LinkedBlockingQueue<>();
    /**
     * One stored notice with id 1, written before each test so that the cache and failure checks
     * start from a known list.
     */
    private final Bando[] stored = {HostSupport.bando(1, "Stored")};

    @Rule
    public final MockWebServer server = HostSupport.startServer();

    /**
     * Runs on the posting thread by default, so events from the background use case are added from
     * that thread; LinkedBlockingQueue is thread-safe for this.
     */
    @Subscribe
    public void onEvent(EventTemplate event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Overwrites whatever earlier tests stored with the single known notice.
        DataBase.helper.updateBandosList(stored);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void requestBandosGivesTheCacheThenReplacesItWithTheServersList() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"bandos\":[" + HostSupport.bandoJson(2, "Fresh") + "]}"));

        // The request runs asynchronously, which is why the events are awaited with a 10-second
        // poll; on a timeout poll returns null and the next line fails.
        FenneNia.requestBandos(context, true);

        // The order is checked: the cache event must come first, before the done event.
        GetBandosCacheEvent cache = (GetBandosCacheEvent) events.poll(10, TimeUnit.SECONDS);
        assertArrayEquals(stored, cache.getBandos());
        GetBandosDoneEvent done = (GetBandosDoneEvent) events.poll(10, TimeUnit.SECONDS);
        assertEquals("Fresh", done.getBandos()[0].getTitle());
        // The SDK requested /bandos/ at the server root.
        assertEquals("/bandos/", server.takeRequest().getPath());
        Bando[] now = DataBase.helper.getBandos();
        assertEquals(1, now.length);
        assertEquals("Fresh", now[0].getTitle());
    }

    @Test
    public void failuresGiveAnErrorAndKeepTheStoredList() throws Exception {
        // Three failures in turn: an HTTP 500, a truncated body, and an object without bandos.
        MockResponse[] failures = {
                new MockResponse().setResponseCode(500),
                new MockResponse().setBody("{\"bandos\":"),
                new MockResponse().setBody("{}"),
        };
        for (MockResponse failure : failures) {
            server.enqueue(failure);

            // Executed directly on the test thread, so its event is already queued when execute
            // returns and poll needs no wait.
            new GetBandosUsecase(context, false).execute();

            assertTrue(events.poll() instanceof GetBandosErrorEvent);
            // Storage still equals the one-notice list from setUp after each failure.
            assertArrayEquals(stored, DataBase.helper.getBandos());
        }
        // Nothing beyond the three errors was posted; with false, no cache event came before them.
        assertTrue(events.isEmpty());
    }
}
