/*
 * Tests the path from push to storage. A new_bando push stores its notice in DataBase.helper and
 * sends one NotificationReceiver.BROADCAST carrying the NotificacionPush. Other pushes store and
 * send nothing, and updateBando keeps one stored notice per id.
 */
package es.fennenia.sdk.data.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import es.fennenia.sdk.database.DataBase;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.model.entities.NotificacionPush;
import es.fennenia.sdk.receivers.NotificationReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OSNotificationExtenderServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Linear search over the stored notices; returns null when no notice has that id.
     */
    private Bando stored(int id) {
        for (Bando bando : DataBase.helper.getBandos()) {
            if (bando.getId() == id) {
                return bando;
            }
        }
        return null;
    }

    @Test
    public void aPushedNoticeIsStoredAndBroadcast() throws Exception {
        // true here means the extender service accepted the notice push.
        assertTrue(HostSupport.push(HostSupport.pushData("new_bando", 8, "Octavo")));

        assertEquals("Octavo", stored(8).getTitle());
        // Robolectric records sent broadcasts on the application, so the test reads them back
        // without registering a receiver.
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals(NotificationReceiver.BROADCAST, broadcasts.get(0).getAction());
        NotificacionPush push = broadcasts.get(0).getParcelableExtra(NotificationReceiver.EXTRA_NOTIFICATION);
        assertEquals("new_bando", push.getType());
    }

    @Test
    public void pushesThatAreNoNoticesAreNotStored() throws Exception {
        // A push with no additional data is reported as not handled.
        assertFalse(HostSupport.push(null));
        // An unknown type still returns true, yet the checks below show it neither stores nor
        // broadcasts anything.
        assertTrue(HostSupport.push(HostSupport.pushData("unknown", 9, "Noveno")));

        assertEquals(null, stored(9));
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void updateBandoReplacesAStoredNoticeById() {
        // Two updates with the same id 7: the second replaces the first instead of adding another
        // row.
        DataBase.helper.updateBando(HostSupport.bando(7, "Antes"));
        DataBase.helper.updateBando(HostSupport.bando(7, "Después"));

        int count = 0;
        for (Bando bando : DataBase.helper.getBandos()) {
            count += bando.getId() == 7 ? 1 : 0;
        }
        assertEquals(1, count);
        assertEquals("Después", stored(7).getTitle());
    }
}
