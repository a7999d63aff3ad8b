package es.fennenia.sdk.database;

import android.content.Context;

public class DataBase {

    /**
     * Shared helper, created only on the first initialize call. It is null before that.
     */
    public static DatabaseHelper Context;

    public static void initialize(Context pContext) {
        if (Context == null) {
            Context = new DatabaseHelper(pContext);
        }
    }
}
