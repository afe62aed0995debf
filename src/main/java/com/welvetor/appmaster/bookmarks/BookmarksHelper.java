/*
 * Opens a database file named "bookmarks" at schema version 1, holding one BOOKMARKS table with an
 * autoincrement _id and NAME, URL and RANDOM text columns.
 */
package com.welvetor.appmaster.bookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarksHelper extends SQLiteOpenHelper {

    public static final String dbName = "bookmarks";
    public static final int version = 1;

    public BookmarksHelper(Context context) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Runs only when the database file does not exist yet. These column names must match the
        // Bookmarks query and insertData.
        sqLiteDatabase.execSQL("CREATE TABLE BOOKMARKS (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "NAME TEXT, " +
                "URL TEXT, " +
                "RANDOM TEXT)");

    }

    /**
     * Called only when the constructor's version is higher than the stored one.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Writes through the caller's handle and neither opens nor closes it, so the caller must pass
     * a writable database.
     */
    public void insertData(String name, String url, String random, SQLiteDatabase sqLiteDatabase) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("NAME", name);
        contentValues.put("URL", url);
        contentValues.put("RANDOM", random);
        sqLiteDatabase.insert("BOOKMARKS", null, contentValues);

    }
}
