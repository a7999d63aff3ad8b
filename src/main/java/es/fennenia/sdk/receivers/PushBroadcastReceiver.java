/*
 * Relays an incoming push intent: its extras are copied unchanged into an ordered broadcast with
 * the NotificationReceiver.BROADCAST action, sent with no receiver permission.
 */
package es.fennenia.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.fennenia.sdk.utils.LogApp;

public class PushBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "PushParse";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogApp.d(TAG, "PushBroadcastReceiver onReceive");

        Intent i = new Intent(NotificationReceiver.BROADCAST);

        i.putExtras(intent.getExtras());
        context.sendOrderedBroadcast(i,null);

    }
}
