/*
 * Keeps SDK settings in the app's default SharedPreferences through one shared lazily created
 * instance. The stored settings are the user channel, which isFirstStart also checks, and resource
 * IDs for the notification icons. Writes use commit, so each write finishes before the method
 * returns.
 */
package es.fennenia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import es.fennenia.sdk.R;

public class PreferencesManager {

    private static final String KEY_CHANNEL_USER = "channel_user";
    private static final String KEY_NOTIFY_SMALL_ICON = "fenneNiaNotifySmallIcon";
    private static final String KEY_NOTIFY_LARGE_ICON = "fenneNiaNotifyLargeIcon";
    private static final String KEY_NOTIFICATIONS_PENDING = "notificationsPending";

    /**
     * Only the preferences object is kept, so the context from the first getInstance call decides
     * which preferences are used.
     */
    private static PreferencesManager preferencesManager = null;
    private SharedPreferences sharedPreferencesDefault;

    private PreferencesManager(Context context) {
        this.sharedPreferencesDefault = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Once the instance exists, the context passed in later calls is ignored.
     */
    public static PreferencesManager getInstance(Context context) {
        if (PreferencesManager.preferencesManager == null) {
            PreferencesManager.preferencesManager = new PreferencesManager(context);
        }

        return PreferencesManager.preferencesManager;
    }



    public String getCodPostal() {
        // Reads the key that saveChannel writes, and returns null until a channel has been saved.
        return sharedPreferencesDefault.getString(KEY_CHANNEL_USER, null);
    }

    public void saveChannel(String channel) {
        SharedPreferences.Editor editor = sharedPreferencesDefault.edit();
        editor.putString(KEY_CHANNEL_USER, channel);
        editor.commit();
    }



    /**
     * Save IDs for the notification icons. Only IDs greater than 0 are stored.
     *
     * @param largeIconID resource ID of the large icon
     * @param smallIconID resource ID of the small icon
     */
    public void setNotifyIcons(int largeIconID, int smallIconID) {
        SharedPreferences.Editor editor = sharedPreferencesDefault.edit();

        if (largeIconID > 0) {
            editor.putInt(KEY_NOTIFY_LARGE_ICON, largeIconID);
        }

        if (smallIconID > 0) {
            editor.putInt(KEY_NOTIFY_SMALL_ICON, smallIconID);
        }

        // commit still runs when neither ID is positive, and then nothing new is written.
        editor.commit();
    }



    public int getNotifyLargeIcon() {
        // Until a positive ID is stored, the bundled launcher drawable is returned.
        return sharedPreferencesDefault.getInt(KEY_NOTIFY_LARGE_ICON, R.drawable.fennenia_ic_launcher);
    }



    public int getNotifySmallIcon() {
        // Falls back to the bundled notification drawable in the same way.
        return sharedPreferencesDefault.getInt(KEY_NOTIFY_SMALL_ICON, R.drawable.ic_stat_notify_bando);
    }



    public boolean isFirstStart() {
        // Returns true when the channel is missing or empty, so after saveChannel("") it still
        // reports a first start.
        return TextUtils.isEmpty(sharedPreferencesDefault.getString(KEY_CHANNEL_USER, null));
    }
}
