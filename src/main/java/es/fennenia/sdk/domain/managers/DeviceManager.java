/*
 * Persists device registration state in the app's default SharedPreferences: the server device id,
 * the push token, a migration flag and the app version code at the last registration. Every write
 * uses apply(), so the disk write is queued while readers in the same process see the new value at
 * once. RegisterDeviceUsecase writes the id, token and version code together after a successful
 * registration. It also checks the stored id to choose between creating and updating the device.
 */
package es.fennenia.sdk.domain.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import es.fennenia.sdk.FenneNiaApp;

public class DeviceManager {
    /**
     * Values for notifications_status in RegisterDeviceRequest; its two-argument constructor sends
     * NOTIFICATIONS_ON.
     */
    public static final int NOTIFICATIONS_ON = 0;
    public static final int NOTIFICATIONS_OFF = 1;
    /**
     * Preference keys; renaming one makes values stored under the old key unreadable.
     */
    private static final String PREF_DEVICE_ID = "device_id";
    private static final String PREF_PUSH_TOKEN = "push_token";
    private static final String PREF_MIGRATED = "migrated";
    private static final String PREF_CURRENT_VERSION_CODE = "current_version_code";

    public static void saveDeviceId(Context context, String deviceId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sp.edit().putString(PREF_DEVICE_ID, deviceId).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getString(PREF_DEVICE_ID, null);
    }

    /**
     * A null token is ignored, so a token stored earlier survives a registration that had none.
     */
    public static void savePushToken(Context context, String pushToken) {
        if (pushToken == null) {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sp.edit().putString(PREF_PUSH_TOKEN, pushToken).apply();
    }

    /**
     * Returns an empty string, not null, when no token was ever stored.
     */
    public static String getPushToken(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getString(PREF_PUSH_TOKEN, "");
    }

    public static void setMigrated(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sp.edit().putBoolean(PREF_MIGRATED, true).apply();
    }

    public static boolean isMigrated(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getBoolean(PREF_MIGRATED, false);
    }

    public static int appVersionCode(Context context) {
        return FenneNiaApp.getAppVersionCode(context);
    }

    /**
     * Records the running app's version code, so comparing it later with appVersionCode can show
     * whether the app changed since it last registered.
     */
    public static void updateLastCurrentVersionCode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        sp.edit().putInt(PREF_CURRENT_VERSION_CODE, appVersionCode(context)).apply();
    }

    /**
     * Returns 0 when no version code has ever been recorded.
     */
    public static int getCurrentVersionCode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        return sp.getInt(PREF_CURRENT_VERSION_CODE, 0);
    }

}
