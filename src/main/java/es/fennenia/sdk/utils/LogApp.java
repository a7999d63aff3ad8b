package es.fennenia.sdk.utils;

public class LogApp {

    private static final String TAG = "fenneNia";
    private static final boolean DEBUG = false;

    public static void d(String tag, String message){
    }



    public static void i(String tag, String message) {
    }



    public static void i(String tag, String message, Throwable ex) {
    }


    public static void e(String tag, String message) {
    }



    public static void e(String tag, String message, Throwable ex) {
    }



    public static void v(String tag, String message) {
    }


    public static void w(String tag, String message) {
    }

    /**
     * Uses the class's simple name as the tag.
     */
    public static void d(String message, Class cls){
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
