/*
 * Logs each caught throwable at error level under one fixed tag, using its toString as the message
 * and attaching the throwable itself.
 */
package es.fennenia.sdk.domain.helpers;

import es.fennenia.sdk.utils.LogApp;

/**
 * Handles the exceptions that the SDK catches and does not rethrow: they are logged.
 */
public class ExceptionsHelper {

    private static final String TAG = "ExceptionsHelper";

    public static void manage(Throwable ex) {
        LogApp.e(TAG, ex.toString(), ex);
    }
}
