/*
 * Handles incoming push messages and keeps a count of pending notifications. newNotification maps
 * the message's type string to NotificacionPush.Type and drops unknown types. For new_bando it
 * stores the bando and then sends an ordered broadcast carrying the message. The static
 * pending-count helpers share one integer in the default SharedPreferences. send posts a built
 * notification with the default sound, vibration and lights.
 */
package es.fennenia.sdk.domain.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import es.fennenia.sdk.R;
import es.fennenia.sdk.domain.helpers.ExceptionsHelper;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.receivers.NotificationReceiver;
import es.fennenia.sdk.utils.LogApp;

public class NotificationAppManager {

    /**
     * Process-wide single instance; only the Context from the first from() call is kept, and the
     * contexts of later calls are ignored.
     */
    private static NotificationAppManager sInstance;
    private Context mContext;

    private final static String KEY_NOTIFICATIONS_PENDING = "fenneNiaNotificationsPending";

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized NotificationAppManager from(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationAppManager(context);
        }
        return sInstance;
    }

    private NotificationAppManager(Context context) {
        mContext = context;
    }

    public void newNotification(NotificacionPush message) {
        NotificacionPush.Type actionType = null;

        try {
            // valueOf throws for an unknown name or a null type; both cases are caught here and
            // leave actionType null, so the message is dropped.
            actionType = NotificacionPush.Type.valueOf(message.getType());
        } catch (Exception e) {
            ExceptionsHelper.manage(e);
        }

        if (actionType == null) {
            return;
        }

        LogApp.i("Push Type: " + actionType.name());

        if (message.getContent() != null) {
            LogApp.i("Push Content: " + message.getContent());
        }

        // Only new_bando has a handler; other enum constants are logged and then ignored.
        switch (actionType) {
            case new_bando:
                callNewBando(message);
                break;
        }
    }

    private void callNewBando(NotificacionPush message) {
        // The bando is written to the database before the broadcast, so receivers that read the
        // database already see it.
        BandoManager.addBandoFromNotification(mContext, message);

        Intent i = new Intent(NotificationReceiver.BROADCAST);

        i.putExtra(NotificationReceiver.EXTRA_NOTIFICATION, message);

        // Ordered broadcast with no required permission: receivers run one at a time by priority,
        // and any of them can stop delivery to the rest.
        mContext.sendOrderedBroadcast(i, null);
    }

    public static boolean hasNotificationsPending(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        int pendingNotifications = sharedPref.getInt(KEY_NOTIFICATIONS_PENDING, 0);

        return pendingNotifications > 0;
    }

    /**
     * Adds one to the stored count, starting from 0 when the key is absent (for example 2 becomes
     * 3); the bando argument does not affect the count.
     */
    public static void addPendingNotification(Context context, Bando bando) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        int pendingNotifications = sharedPref.getInt(KEY_NOTIFICATIONS_PENDING, 0);

        sharedPref.edit().putInt(KEY_NOTIFICATIONS_PENDING, pendingNotifications + 1).apply();
    }

    /**
     * Removing the key makes every reader fall back to 0.
     */
    public static void clearPendingNotifications(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        sharedPref.edit().remove(KEY_NOTIFICATIONS_PENDING).apply();
    }

    public static int getPendingNotifications(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPref.getInt(KEY_NOTIFICATIONS_PENDING, 0);
    }

    public static void send(Context context, NotificationCompat.Builder notificationBuilder) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        // The app_name resource id serves as the notification id, so each send replaces the
        // previous notification instead of adding another.
        notificationManager.notify(R.string.app_name, notificationBuilder.build());
    }
}
