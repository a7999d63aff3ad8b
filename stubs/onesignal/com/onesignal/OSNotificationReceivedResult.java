/*
 * Stand-in for OneSignal's received push (see OneSignal.java).
 */
package com.onesignal;

/**
 * Only the payload is kept, where OneSignal's result also tells whether the app was in focus and
 * whether the push is being restored.
 */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
