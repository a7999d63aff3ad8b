/*
 * Turns a pushed NotificacionPush into a status bar notification. onReceive pulls the parcelable
 * extra, and generateNotification picks a builder by type. new_bando messages become either a
 * single-bando notification or, when earlier bandos are still pending, a summary with a count; all
 * other types show the alert text. NotificationAppManager keeps the pending list shared across
 * calls: each bando builder adds to it and clearNotifications empties it. The finished builder is
 * handed to NotificationAppManager.send.
 */
package es.fennenia.sdk.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import es.fennenia.sdk.FenneNia;
import es.fennenia.sdk.R;
import es.fennenia.sdk.domain.helpers.BandoHelper;
import es.fennenia.sdk.domain.managers.NotificationAppManager;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.ui.ListBandosActivity;
import es.fennenia.sdk.utils.LogApp;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Action for the relayed push broadcast; it is computed once, when the class loads, from the
     * package FenneNia reports at that moment.
     */
    public static String BROADCAST = FenneNia.getAppPackage() + ".PUSH_MESSAGE";
    public static String EXTRA_NOTIFICATION = "es.fennenia.app.extra.NOTIFICATION";

    private static final String TAG = "PushParse";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents without the extra are ignored; PushBroadcastReceiver copies the incoming extras
        // into the broadcast it sends with this action.
        if(!intent.hasExtra(EXTRA_NOTIFICATION)) return;

        NotificacionPush notify = intent.getParcelableExtra(EXTRA_NOTIFICATION);

        generateNotification(context, notify);

    }

    private static void generateNotification(Context context, NotificacionPush message) {

        if(message == null) return;
        // A push with no content value, for example one whose payload lacked type or content,
        // produces no notification.
        if(message.getContent() == null) return;


        android.support.v4.app.NotificationCompat.Builder notification = null;

        // Any type other than new_bando, or none, takes the default branch.
        switch (String.valueOf(message.getType())) {
            case "new_bando":
                LogApp.d(TAG,"Send notification Bando");

                // When bandos are pending, the summary is tried first. If it returns null, or
                // nothing is pending, the pending list is cleared and a single-bando notification
                // is built instead. That builder also returns null when the bando cannot be
                // parsed, leaving nothing to send.
                if(NotificationAppManager.hasNotificationsPending(context)) {
                    notification = NotificationReceiver.getMultiBandoNotification(context, message);
                }

                if(null == notification) {
                    NotificationAppManager.clearPendingNotifications(context);
                    notification = NotificationReceiver.getBandoNotification(context, message);
                }
                break;
            default:
                LogApp.d(TAG,"Send notification Simple");
                notification = NotificationReceiver.getSimple(context, message);
                break;
        }

        if(notification == null) return;

        NotificationAppManager.send(context, notification);

    }

    private final static int ICON_LARGE = R.drawable.fennenia_large_icon;
    private final static int ICON_SMALL = R.drawable.fennenia_small_icon;


    private static android.support.v4.app.NotificationCompat.Builder getSimple(Context context, NotificacionPush notification) {

        PendingIntent pendingIntent = getPendingIntent(context);
        // Unlike the bando builders, this one sets DEFAULT_ALL for sound, vibration and lights,
        // and its text is the push alert rather than a bando title.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), ICON_LARGE);
        String title = context.getString(R.string.app_name);
        return new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(ICON_SMALL)
                .setLargeIcon(bm)
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(notification.getAlert()))
                .setContentText(notification.getAlert())
                .setDefaults(Notification.DEFAULT_ALL);

    }

    private static android.support.v4.app.NotificationCompat.Builder getBandoNotification(Context context, NotificacionPush notification) {

        Bando bando = BandoHelper.parseFromNotification(notification);

        if(bando == null) return null;

        PendingIntent pendingIntent = getPendingIntent(context);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), ICON_LARGE);
        String title = context.getString(R.string.app_name);

        // Added to the pending list that generateNotification checks through
        // hasNotificationsPending on the next new_bando push.
        NotificationAppManager.addPendingNotification(context, bando);

        return new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(ICON_SMALL)
                .setLargeIcon(bm)
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(bando.getTitle()))
                .setContentText(bando.getTitle());

    }

    private static android.support.v4.app.NotificationCompat.Builder getMultiBandoNotification(Context context, NotificacionPush notification) {

        Bando bando = BandoHelper.parseFromNotification(notification);

        if(bando == null) return null;

        PendingIntent pendingIntent = getPendingIntent(context);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), ICON_LARGE);

        // The count shown includes this bando: with 2 already pending, the text is formatted with
        // 3. The bando is added to the pending list only after the count is read.
        int pendingNotifications = NotificationAppManager.getPendingNotifications(context);

        pendingNotifications++;

        String title = context.getString(R.string.app_name);
        String content = context.getString(R.string.notify_multibandos_format,pendingNotifications);

        NotificationAppManager.addPendingNotification(context, bando);

        return new android.support.v4.app.NotificationCompat.Builder(context)
                .setSmallIcon(ICON_SMALL)
                .setLargeIcon(bm)
                .setTicker(context.getString(R.string.app_name))
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(content))
                .setContentText(content);

    }


    private static PendingIntent getPendingIntent(Context context) {
        Intent i = new Intent(context, ListBandosActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and flags 0 give every notification the same PendingIntent. It opens
        // ListBandosActivity with CLEAR_TOP, which closes any activities above an existing
        // instance instead of stacking a new one.
        return PendingIntent.getActivity(context, 0, i, 0);
    }


    /**
     * Cancels the notification with id R.string.app_name and clears the pending bandos, which
     * resets the count the summary text is built from.
     */
    public static void clearNotifications(Context context){

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.string.app_name);
        NotificationAppManager.clearPendingNotifications(context);

    }



}
