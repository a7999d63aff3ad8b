/*
 * Stand-in for OneSignal's NotificationExtenderService (see OneSignal.java): the service that OneSignal
 * hands each received push to, through onNotificationProcessing.
 */
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    /**
     * @return true when the app has handled the push, so OneSignal shows no notification for it
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
