/*
 * Two registrations follow the lifecycle in pairs: EventBus registration runs from onStart to
 * onStop, and the ordered-broadcast receiver runs from onResume to onPause. Because that receiver
 * sits at a higher priority, a subclass that calls abortBroadcast inside newNotification ends the
 * broadcast before the lower-priority receiver gets it.
 */
package es.fennenia.sdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;

import es.fennenia.sdk.domain.events.NoEvent;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.receivers.NotificationReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the SDK's screens. While started it listens on the default EventBus; while in front it
 * takes the push broadcast ahead of the manifest's NotificationReceiver and hands it to
 * newNotification.
 */
public class BaseActivity extends Activity {

    /**
     * Above the manifest's NotificationReceiver, which has the default priority 0.
     */
    private static final int PUSH_PRIORITY = 1;

    /**
     * One instance per activity, so the same object is registered in onResume and unregistered in
     * onPause.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the NotificacionPush extra, or null when the intent does not carry it.
            newNotification(intent.getParcelableExtra(NotificationReceiver.EXTRA_NOTIFICATION));
        }
    };

    protected void setupActionBar() {
        // Shows the up arrow; taps on it arrive as android.R.id.home in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen instead of navigating to a declared parent activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, so this call must stay paired
        // with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(NotificationReceiver.BROADCAST);
        filter.setPriority(PUSH_PRIORITY);
        // Registered only while resumed, so a push that arrives while the screen is in the
        // background reaches only the manifest receiver.
        registerReceiver(pushReceiver, filter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /**
     * A push received while this screen is in front. Call abortBroadcast to keep it from the
     * NotificationReceiver.
     */
    public void newNotification(NotificacionPush message) {
    }

    protected void abortBroadcast() {
        // abortBroadcast only takes effect while pushReceiver is inside onReceive for an ordered
        // broadcast, so it has to be called from within newNotification.
        pushReceiver.abortBroadcast();
    }

    /**
     * Lets a screen without subscriptions of its own register on the EventBus.
     */
    @Subscribe
    public void onNoEvent(NoEvent event) {
    }
}
