/*
 * Holds one process-wide DatabaseHelper, created on the first initialize call and reused after.
 */
package es.fennenia.sdk.database;

import android.content.Context;

public class DataBase {

    public static DatabaseHelper helper;

    public static void initialize(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
    }
}
