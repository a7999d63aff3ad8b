/*
 * Tests the notices screen with MockWebServer and stored notices. It shows the cached list at once
 * with the spinner on, replaces it with the server's list once the answer arrives, and opens the
 * detail screen for a clicked row. With an empty answer it shows the empty view. A new_bando push
 * while the screen is in front triggers another request, refreshes the list and posts no
 * notification.
 */
package es.fennenia.sdk.ui;

import static es.fennenia.sdk.data.services.HostSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import es.fennenia.sdk.R;
import es.fennenia.sdk.data.services.HostSupport;
import es.fennenia.sdk.database.DataBase;
import es.fennenia.sdk.model.entities.Bando;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListBandosActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final MockWebServer server = HostSupport.startServer();

    /**
     * The server holds a request until its answer is enqueued, so a test enqueues it once the
     * screen shows its spinner.
     */
    private static MockResponse bandos(String... json) {
        // Example: bandos() gives {"bandos":[]}, and two JSON strings are joined with a comma
        // inside the brackets.
        return new MockResponse().setBody("{\"bandos\":[" + String.join(",", json) + "]}");
    }

    @Test
    public void showsTheCachedThenTheFreshRowsAndOpensOne() throws Exception {
        DataBase.helper.updateBandosList(new Bando[]{HostSupport.bando(1, "Cached")});
        final ListBandosActivity activity = Robolectric.buildActivity(ListBandosActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.main_lv_list_notes);
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.activity_main_swipe_refresh_layout);

        // Polls the adapter count, which does not depend on which child views have been laid out.
        idleUntil(() -> list.getCount() == 1);
        assertEquals("Cached", ((Bando) list.getItemAtPosition(0)).getTitle());
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        // The spinner is still on because the server's answer has not been enqueued yet.
        assertTrue(refresh.isRefreshing());

        server.enqueue(bandos(HostSupport.bandoJson(2, "Fresh A"), HostSupport.bandoJson(3, "Fresh B")));
        // Also waits for the laid-out child views, since the row is read from the children below.
        idleUntil(() -> !refresh.isRefreshing() && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("Fresh B", ((TextView) row.findViewById(R.id.bando_row_tv_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.bando_row_tv_date)).getText().toString().contains("2026"));

        // Clicking position 1 must start DetailBandoActivity with that row's Bando as the
        // BANDO_OBJECT extra.
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailBandoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Fresh B", ((Bando) detail.getParcelableExtra(DetailBandoActivity.BANDO_OBJECT)).getTitle());
    }

    @Test
    public void showsTheEmptyTextThenTakesAPushWhileInFrontWithoutANotification() throws Exception {
        // An empty stored list, so no cached rows appear before the server answers.
        DataBase.helper.updateBandosList(new Bando[0]);
        final ListBandosActivity activity = Robolectric.buildActivity(ListBandosActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.main_lv_list_notes);
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        assertTrue(refresh.isRefreshing());
        server.enqueue(bandos());
        idleUntil(() -> !refresh.isRefreshing());
        // An empty answer leaves the list empty, so the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        // Enqueued before the push, because the push makes the screen ask the server again.
        server.enqueue(bandos(HostSupport.bandoJson(4, "Pushed")));
        // The screen is resumed, so its priority-1 receiver gets the push broadcast first.
        assertTrue(HostSupport.push(HostSupport.pushData("new_bando", 4, "Pushed")));

        idleUntil(() -> list.getCount() == 1);
        assertEquals("Pushed", ((Bando) list.getItemAtPosition(0)).getTitle());
        // Two requests: the one made on start and the one the push caused.
        assertEquals(2, server.getRequestCount());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The screen in front kept the push from NotificationReceiver, so no notification was
        // posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
