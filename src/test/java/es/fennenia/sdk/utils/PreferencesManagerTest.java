/*
 * Runs on Robolectric's application and checks that a new PreferencesManager starts in first-start
 * state with the SDK's default notification icons, then what saving a channel and icons changes.
 */
package es.fennenia.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.fennenia.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {

    @Test
    public void keepsTheChannelAndTheIconsWithTheSdkDefaults() {
        PreferencesManager preferences = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isFirstStart());
        assertEquals(R.drawable.fennenia_ic_launcher, preferences.getNotifyLargeIcon());
        assertEquals(R.drawable.ic_stat_notify_bando, preferences.getNotifySmallIcon());

        preferences.saveChannel("ch12");
        // A small icon of 0 leaves the default small icon in place, as the last check expects.
        preferences.setNotifyIcons(R.drawable.fennenia_large_icon, 0);

        // The saved channel is read back through getCodPostal.
        assertEquals("ch12", preferences.getCodPostal());
        assertFalse(preferences.isFirstStart());
        assertEquals(R.drawable.fennenia_large_icon, preferences.getNotifyLargeIcon());
        assertEquals(R.drawable.ic_stat_notify_bando, preferences.getNotifySmallIcon());
    }
}
