/*
 * Stand-in for OneSignal's push service, which can't be had here (its SDK needs Google Play services
 * and OneSignal's servers). Only the members the FenneNia SDK calls: init() gives this device a user
 * id and a push token, kept in the app's preferences so they stay the same across starts, and
 * idsAvailable hands them to the handler (both null before init).
 */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OneSignal {

    private static final String PREFS = "onesignal_stub";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private static String userId;
    private static String pushToken;

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // The ids are made up on the device, where OneSignal gets them by registering with its
            // servers.
            if (!prefs.contains(KEY_USER_ID)) {
                prefs.edit()
                        .putString(KEY_USER_ID, UUID.randomUUID().toString())
                        .putString(KEY_PUSH_TOKEN, UUID.randomUUID().toString().replace("-", ""))
                        .commit();
            }
            userId = prefs.getString(KEY_USER_ID, null);
            pushToken = prefs.getString(KEY_PUSH_TOKEN, null);
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        // The handler runs at once, where OneSignal calls it back when its ids are known.
        handler.idsAvailable(userId, pushToken);
    }
}
