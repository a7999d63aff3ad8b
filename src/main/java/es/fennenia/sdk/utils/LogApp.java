/*
 * Wraps android.util.Log behind static methods that log only when the DEBUG constant is true.
 * Overloads that take a Class use its simple name as the tag.
 */
package es.fennenia.sdk.utils;

import android.util.Log;

public class LogApp {

    private static final String TAG = "fenneNia";
    /**
     * Because this constant is false, the Log calls in every method are skipped and each method
     * does nothing.
     */
    private static final boolean DEBUG = false;

    public static void d(String tag, String message){
        if (DEBUG) Log.d(tag, message);
    }



    public static void i(String tag, String message) {
        if (DEBUG) Log.i(tag, message);
    }



    public static void i(String tag, String message, Throwable ex) {
        if (DEBUG) Log.i(tag, message, ex);
    }


    public static void e(String tag, String message) {
        if (DEBUG) Log.e(tag, message);
    }



    public static void e(String tag, String message, Throwable ex) {
        if (DEBUG) Log.e(tag, message, ex);
    }



    public static void v(String tag, String message) {
        if (DEBUG) Log.v(tag, message);
    }


    public static void w(String tag, String message) {
        if (DEBUG) Log.w(tag, message);
    }

    public static void d(String message, Class cls){
        // For example, ListBandosActivity.class gives the tag "ListBandosActivity".
        d(cls.getSimpleName(), message);
    }

    /**
     * Single-argument overloads log under the shared "fenneNia" tag.
     */
    public static void d(String message){
        d(TAG, message);
    }

    public static void i(String message){
        i(TAG, message);
    }

    public static void e(String message, Class cls){
        e(cls.getSimpleName(), message);
    }

    public static void e(String message){
        e(TAG, message);
    }
}
