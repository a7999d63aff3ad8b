/*
 * Lists bandos and keeps the list refreshed through a swipe gesture, new intents and incoming
 * notifications. Each refresh goes through updatePosts, which may show the spinner, asks FenneNia
 * for bandos and clears notifications. Results come back as event-bus events delivered on the main
 * thread. A cache event fills the list. A done event fills the list and stops the spinner, and an
 * error only stops it. A tap opens DetailBandoActivity for the tapped row.
 */
package es.fennenia.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.R;
import es.fennenia.sdk.adapters.BandosAdapter;
import es.fennenia.sdk.domain.events.GetBandosCacheEvent;
import es.fennenia.sdk.domain.events.GetBandosDoneEvent;
import es.fennenia.sdk.domain.events.GetBandosErrorEvent;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.receivers.NotificationReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListBandosActivity extends BaseActivity {

    //UI
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BandosAdapter bandosAdapter;

    /**
     * The adapter holds this same list instance, and updateBandosList changes it in place.
     * Assigning a new list here would leave the adapter showing the old data.
     */
    private List<Bando> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_bandos);
        setupActionBar();

        this.mList = new ArrayList<>();

        TextView empty = findViewById(android.R.id.empty);
        this.mSwipeRefreshLayout = this.findViewById(R.id.activity_main_swipe_refresh_layout);
        ListView lvBandos = findViewById(R.id.main_lv_list_notes);
        // The empty view stays visible until the first event brings bandos.
        lvBandos.setEmptyView(empty);
        this.bandosAdapter = new BandosAdapter(mList, this);
        lvBandos.setAdapter(bandosAdapter);
        lvBandos.setOnItemClickListener(onItemClickListView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_loading);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false is passed because the layout already shows its own indicator while the
                // user swipes.
                updatePosts(false);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first load also asks for cached data. The cache event fills the list while the
        // spinner stays on until the done or error event.
        updatePosts(true, true);
    }

    private final AdapterView.OnItemClickListener onItemClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            startActivity(DetailBandoActivity.buildIntent(ListBandosActivity.this, bandosAdapter.getItem(position)));
        }
    };



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The contents of the new intent are not read; any new intent just triggers a reload with
        // the spinner.
        updatePosts(true);
    }



    private void updatePosts(boolean refreshing) {
        updatePosts(refreshing, false);
    }



    /**
     * refreshing turns the spinner on before the request, and cache is passed on to
     * FenneNia.requestBandos.
     */
    private void updatePosts(boolean refreshing, boolean cache) {
        if (refreshing) {
            // Posting to the view's queue delays setRefreshing until after the current call has
            // returned, rather than running it at once.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        FenneNia.requestBandos(getApplicationContext(), cache);
        // Pending notifications are cleared on every request, not only when a request succeeds.
        NotificationReceiver.clearNotifications(this);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestBandosErrorEvent(GetBandosErrorEvent event) {
        // The list keeps whatever it last showed.
        mSwipeRefreshLayout.setRefreshing(false);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestBandosCacheEvent(GetBandosCacheEvent event) {
        // The spinner is not stopped here, because the done or error event is still expected.
        updateBandosList(event.getBandos());
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestBandosDoneEvent(GetBandosDoneEvent event) {
        mSwipeRefreshLayout.setRefreshing(false);
        updateBandosList(event.getBandos());
    }



    private void updateBandosList(Bando[] bandos) {
        mList.clear();
        // Arrays.asList throws NullPointerException on a null array, so each event must carry a
        // non-null array.
        mList.addAll(Arrays.asList(bandos));
        bandosAdapter.notifyDataSetChanged();
    }



    @Override
    public void newNotification(NotificacionPush message) {
        super.newNotification(message);

        // A new notification reloads the list and shows the spinner.
        updatePosts(true);

        //Sacamos la notificación del Broadcast
        abortBroadcast();
    }
}
