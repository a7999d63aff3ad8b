/*
 * Stores the bando carried in a push notification. It parses the notification's JSON content with
 * BandoHelper and passes the result to DataBase.helper.updateBando. The method is package-private
 * and is called from NotificationAppManager.
 */
package es.fennenia.sdk.domain.managers;

import android.content.Context;

import es.fennenia.sdk.database.DataBase;
import es.fennenia.sdk.domain.helpers.BandoHelper;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.utils.LogApp;

public class BandoManager {
    static void addBandoFromNotification(Context context, NotificacionPush notification) {
        LogApp.d("Add bando DB from notification");

        Bando bando = BandoHelper.parseFromNotification(notification);

        DataBase.helper.updateBando(bando);
    }
}
