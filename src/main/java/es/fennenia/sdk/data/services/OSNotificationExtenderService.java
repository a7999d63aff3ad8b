/*
 * Intercepts each incoming OneSignal push. Payloads without additionalData return false and get
 * OneSignal's default handling. All others are mapped to a NotificacionPush and handed to
 * NotificationAppManager, and true is returned to claim them.
 */
package es.fennenia.sdk.data.services;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import es.fennenia.sdk.domain.managers.NotificationAppManager;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.utils.LogApp;

/**
 * Service that receive OneSignal notifications.
 *
 */
public class OSNotificationExtenderService extends NotificationExtenderService {


    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {

        LogApp.i("New Push: " + notification);

        // Data needed
        if (notification.payload.additionalData == null) {
            return false;
        }

        // Map push message
        NotificacionPush msg = new NotificacionPush(notification.payload);

        // New push
        NotificationAppManager.from(getApplicationContext()).newNotification(msg);

        return true; // OneSignal should not display the notification
    }
}
