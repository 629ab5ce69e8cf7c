/*
 * Creates download.db at schema version 1. The columns mirror FileInfo's fields, and id, the
 * download URL, is the primary key, so each URL has at most one row.
 */
package com.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download task database: one table, download_info, with a row per FileInfo (see DbHolder).
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table download_info (id text primary key, name text, downloadUrl text, filePath text,"
                + " size integer, downloadLocation integer, downloadStatus integer, packageVersion integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
