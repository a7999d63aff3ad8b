/*
 * Stand-in for OneSignal's push payload (see OneSignal.java): the push text and its data fields.
 */
package com.onesignal;

import org.json.JSONObject;

/**
 * Only the text and data fields are kept, where OneSignal's payload also carries a title, sound,
 * icons and more.
 */
public class OSNotificationPayload {
    public String body;
    public JSONObject additionalData;
}
