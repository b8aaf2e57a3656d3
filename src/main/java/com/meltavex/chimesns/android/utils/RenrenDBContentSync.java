/*
 * Opens the local SQLite database at schema version 300 through one shared helper. onCreate runs
 * no statements, and onUpgrade only stores the version being upgraded from in oldVersion.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RenrenDBContentSync extends SQLiteOpenHelper {

    private static int databaseVersion = 300;
    private static RenrenDBContentSync dbHelper = null;

    private static final String databaseName = "renren.db";

    private int oldVersion = 0;

    public RenrenDBContentSync(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * Synchronized so that concurrent first calls build a single helper; the context passed on any
     * later call is ignored.
     */
    public synchronized static RenrenDBContentSync getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new RenrenDBContentSync(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        this.oldVersion = oldVersion;

    }
}
