/*
 * Wraps a writable SQLite database with cities and bandos tables. The constructor opens it through
 * an inner SQLiteOpenHelper, which creates both tables and, on a version upgrade, drops and
 * recreates them, discarding stored rows. Bandos are keyed by their id: updateBando inserts or
 * updates one row, updateBandosList replaces the whole table in a transaction, and getBandos reads
 * all rows with the newest date first.
 */
package es.fennenia.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import es.fennenia.sdk.domain.helpers.ExceptionsHelper;
import es.fennenia.sdk.model.entities.Bando;
import es.fennenia.sdk.utils.LogApp;

import java.util.ArrayList;

/**
 * Helper class for FenneNia database
 *
 */
public class DatabaseHelper {

    Context mContext;
    SQLiteDatabase mDatabase;

    private static final String DATABASE_CREATE_CITIES =
            "CREATE TABLE " + DatabaseSchema.Tables.CITIES + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DatabaseSchema.CitiesColumns.CITY_ID + " INTEGER NOT NULL,"
                    + DatabaseSchema.CitiesColumns.CITY_NAME + " TEXT NOT NULL, UNIQUE ("
                    + DatabaseSchema.CitiesColumns.CITY_ID + ")"
                    + ")";

    /**
     * bando_id is UNIQUE, so inserting an existing id fails. SQLiteDatabase.insert reports that by
     * returning -1 instead of throwing. Dates are TEXT, so ordering by them is lexical.
     */
    private static final String DATABASE_CREATE_BANDOS =
            "CREATE TABLE " + DatabaseSchema.Tables.BANDOS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + DatabaseSchema.BandosColumns.BANDO_ID + " INTEGER NOT NULL,"
                    + DatabaseSchema.BandosColumns.BANDO_TYPE + " TEXT NOT NULL,"
                    + DatabaseSchema.BandosColumns.BANDO_HASHKEY + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_URL + " TEXT NOT NULL,"
                    + DatabaseSchema.BandosColumns.BANDO_STATUS + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_TITLE + " TEXT NOT NULL,"
                    + DatabaseSchema.BandosColumns.BANDO_TITLE_PLAIN + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_BODY + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_EXTRACT + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_DATE + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_MODIFIED + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_TAGS + " TEXT,"
                    + DatabaseSchema.BandosColumns.BANDO_CHANNEL_ID + " TEXT NOT NULL, UNIQUE ("
                    + DatabaseSchema.BandosColumns.BANDO_ID + ")"
                    + ")";

    private static class OpenHelper extends SQLiteOpenHelper {

        /**
         * Raising this number makes existing installs run onUpgrade, which wipes both tables.
         */
        private static final int DATABASE_VERSION = 2;
        private static final String DATABASE_NAME = "fennenia.db";


        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE_CITIES);
            db.execSQL(DATABASE_CREATE_BANDOS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogApp.d(DatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

            // Drop all tables
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.Tables.CITIES);
            db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.Tables.BANDOS);

            onCreate(db); // Create tables again
        }
    }

    public DatabaseHelper(Context context) {
        mContext = context;

        OpenHelper openHelper = new OpenHelper(mContext);
        // Opens or creates the file on the calling thread, running onCreate or onUpgrade if
        // needed.
        mDatabase = openHelper.getWritableDatabase();
    }

    public void updateBando(Bando bando) {
        try {
            // The existence check by bando id decides between update and insert, since a plain
            // insert of an existing id would fail on the UNIQUE constraint.
            String query = "SELECT * FROM " + DatabaseSchema.Tables.BANDOS + " WHERE " + DatabaseSchema.BandosColumns.BANDO_ID + " = " + bando.getId();
            Cursor c = mDatabase.rawQuery(query, null);
            ContentValues values = bando.toContentValues();
            if (c.getCount() > 0) {
                String where = DatabaseSchema.BandosColumns.BANDO_ID + "=?";
                String[] whereArgs = {Integer.toString(bando.getId())};
                mDatabase.update(DatabaseSchema.Tables.BANDOS, values, where, whereArgs);
            } else {
                mDatabase.insert(DatabaseSchema.Tables.BANDOS, null, values);
            }

            c.close();
        } catch (Exception ex) {
            // Failures, including those from toContentValues, go to ExceptionsHelper and are not
            // rethrown, so callers cannot tell whether the write happened.
            ExceptionsHelper.manage(ex);
        }
    }

    public Bando[] getBandos() {
        // The capacity is only a starting size. An empty table yields a zero-length array, never
        // null.
        ArrayList<Bando> array = new ArrayList<Bando>(1);

        // Query everything
        Cursor c = mDatabase.query(DatabaseSchema.Tables.BANDOS, null, null, null, null, null, DatabaseSchema.BandosColumns.BANDO_DATE + " DESC", null);
        // moveToFirst is false on an empty cursor, so the loop body is skipped.
        boolean hasRow = c.moveToFirst();
        while (hasRow) {
            Bando item = new Bando(c);
            array.add(item);
            hasRow = c.moveToNext();
        }

        c.close();

        return array.toArray(new Bando[array.size()]);
    }


    /**
     * Replaces all stored bandos with the given array. An insert that fails, such as a duplicate
     * id within the array, returns -1 without throwing, so that row is skipped and the rest still
     * commit.
     */
    public void updateBandosList(Bando[] bandos) {

        // The delete runs inside the transaction, so it is rolled back together with the inserts
        // if setTransactionSuccessful is never reached. A null array, for instance, throws inside
        // the try and leaves the old rows in place.
        mDatabase.beginTransaction();

        //Delete content to replace by new one 
        mDatabase.delete(DatabaseSchema.Tables.BANDOS, null, null);

        // Create bandos
        try {
            for (Bando bando : bandos) {

                ContentValues bandoValues = bando.toContentValues();

                mDatabase.insert(DatabaseSchema.Tables.BANDOS, null, bandoValues);

            }

            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning still runs finally. endTransaction without the success mark rolls
            // everything back.
            e.printStackTrace();
            return;
        } finally {
            mDatabase.endTransaction();
        }
    }

}
