/*
 * Checks that the SDK state set during the test Application's startup matches the host's
 * resources: package, app id, server URL, the private channel field, and the database helper.
 */
package es.fennenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import es.fennenia.sdk.database.DataBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenneNiaTest {

    @Test
    public void initializeLoadsTheHostSettings() throws Exception {
        // ExampleApp has initialized the SDK with the host's strings.
        assertEquals("es.fennenia.sdk", FenneNia.getAppPackage());
        assertEquals("example-app", FenneNia.getAppId());
        assertEquals("http://localhost:8765/", FenneNia.getServerUrl());
        // channel has no getter, so reflection reads it; get(null) works because the field is
        // static.
        Field channel = FenneNia.class.getDeclaredField("channel");
        channel.setAccessible(true);
        assertEquals("ch12", channel.get(null));
        assertNotNull(DataBase.helper);
    }
}
