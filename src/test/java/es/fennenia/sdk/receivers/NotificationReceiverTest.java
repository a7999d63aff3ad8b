/*
 * Tests the status-bar notification that a notice push produces. The first push shows the notice's
 * title under the title FenneNia and opens ListBandosActivity. A second pending push shows a count
 * instead, and opening the list clears the notification and restarts the count.
 * PushBroadcastReceiver forwards a push, and a push of another type shows its payload body.
 */
package es.fennenia.sdk.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.OSNotificationPayload;

import es.fennenia.sdk.data.services.HostSupport;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.ui.ListBandosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private String pushAndReadTheNotification(int id, String title) throws Exception {
        HostSupport.push(HostSupport.pushData("new_bando", id, title));
        // The push's broadcast is delivered on the main looper, so idling it lets
        // NotificationReceiver post the notification before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shownText();
    }

    private String shownText() {
        // Reads the first notification Robolectric recorded and takes its text line from
        // EXTRA_TEXT; when nothing is shown, get(0) throws.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        return shown.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void showsTheNoticesTitleThenCountsPendingNoticesUntilTheListOpens() throws Exception {
        assertEquals("Primero", pushAndReadTheNotification(1, "Primero"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("FenneNia", shown.extras.getString(Notification.EXTRA_TITLE));
        // Robolectric keeps the Intent wrapped in the PendingIntent, so the class the tap opens
        // can be checked.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ListBandosActivity.class.getName(), opens.getComponent().getClassName());

        // The second notice arrives while the first is still pending, so the count is 2 and the
        // text becomes "2 bandos nuevos" instead of a title.
        assertEquals("2 bandos nuevos", pushAndReadTheNotification(2, "Segundo"));

        // Takes the list screen through its whole lifecycle; opening it clears the shown
        // notification.
        Robolectric.buildActivity(ListBandosActivity.class).setup().pause().stop().destroy();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // After the list was opened, the next notice shows its own title again, so the pending
        // count restarted.
        assertEquals("Tercero", pushAndReadTheNotification(3, "Tercero"));
    }

    @Test
    public void pushBroadcastReceiverForwardsAPushToTheNotification() throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = HostSupport.pushData("new_bando", 4, "Reenviado");
        Intent intent = new Intent().putExtra(NotificationReceiver.EXTRA_NOTIFICATION, new NotificacionPush(payload));

        // Called directly instead of through a broadcast; the main looper is idled afterwards so
        // any work posted there runs before the notification is read.
        new PushBroadcastReceiver().onReceive(context, intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Reenviado", shownText());
    }

    @Test
    public void aPushOfAnotherTypeShowsItsAlert() throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = HostSupport.pushData("aviso", 5, "Otro");
        payload.body = "Corte de agua";
        Intent intent = new Intent().putExtra(NotificationReceiver.EXTRA_NOTIFICATION, new NotificacionPush(payload));

        // No idle is needed here: the notification is already shown when onReceive returns.
        new NotificationReceiver().onReceive(context, intent);

        assertEquals("Corte de agua", shownText());
    }
}
