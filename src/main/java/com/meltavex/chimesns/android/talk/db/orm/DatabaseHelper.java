/*
 * Opens a per-user SQLite database whose name and version come from manifest metadata. onCreate
 * builds the schema from the cached table definitions. onUpgrade turns on foreign keys where
 * supported, then runs numbered SQL scripts from the assets migrations folder. If those scripts do
 * not reach the new version, it falls back to onCreate, which rebuilds every table. TalkManager
 * must already hold a positive user id before construction, because the file name is formatted
 * with it.
 */
package com.meltavex.chimesns.android.talk.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.talk.db.orm.util.NaturalOrderComparator;
import com.meltavex.chimesns.android.talk.db.orm.util.ReflectionUtils;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public final class DatabaseHelper extends SQLiteOpenHelper {
    //////////////////////////////////////////////////////////////////////////////////////
    // Manifest Keys
    //////////////////////////////////////////////////////////////////////////////////////

    private static final String TALK_DB_NAME = "TALK_DB_NAME";
    /**
     * Both keys are read from application meta-data by getDbName and getDbVersion.
     */
    private static final String TALK_DB_VERSION = "TALK_DB_VERSION";

    //////////////////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    //////////////////////////////////////////////////////////////////////////////////////

    private static final String MIGRATION_PATH = "migrations";

    //////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS
    //////////////////////////////////////////////////////////////////////////////////////

    public DatabaseHelper(Context context) {
        // getDbName throws before the helper exists if no positive user id is available.
        super(context, getDbName(context), null, getDbVersion(context));
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDEN METHODS
    //////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final void onCreate(SQLiteDatabase db) {
        if (SQLiteUtils.FOREIGN_KEYS_SUPPORTED) {
            db.execSQL("PRAGMA foreign_keys=ON;");
            Log.i("Foreign Keys supported. Enabling foreign key features. in onCreate");
        }

        db.beginTransaction();

        Log.i("No migrations found. Calling onCreate.");
        for (TableInfo tableInfo : Cache.getTableInfos()) {
            // All drops run before any create, so no CREATE TABLE collides with an old table of
            // the same name.
            db.execSQL("DROP TABLE IF EXISTS " + tableInfo.getTableName());
            Log.i("execSQL:DROP TABLE IF EXISTS " + tableInfo.getTableName());
        }
        for (TableInfo tableInfo : Cache.getTableInfos()) {
            db.execSQL(SQLiteUtils.createTableDefinition(tableInfo));
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (SQLiteUtils.FOREIGN_KEYS_SUPPORTED) {
            db.execSQL("PRAGMA foreign_keys=ON;");
            Log.i("Foreign Keys supported. Enabling foreign key features." );
        }

        executeMigrations(db, oldVersion, newVersion);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////

    private boolean executeMigrations(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean migrationExecuted = false;
        // version of the last migration that ran; the tables are recreated unless it reaches newVersion
        int lastVersion = oldVersion;
        db.beginTransaction();
        try {
            // Asset file names are expected to look like 3.sql.
            List<String> files = Arrays.asList(Cache.getContext().getAssets().list(MIGRATION_PATH));
            // Natural ordering puts 2.sql before 10.sql, so scripts run in ascending version
            // order. Plain string order would run 10.sql first.
            Collections.sort(files, new NaturalOrderComparator());

            for (String file : files) {
                try {
                    // Strips .sql and parses the rest. Upgrading from 1 to 3 runs 2.sql and 3.sql
                    // but skips 1.sql and 4.sql. A non-numeric name lands in the catch and is
                    // skipped.
                    int version = Integer.valueOf(file.replace(".sql", ""));
                    if (version > oldVersion && version <= newVersion) {
                        executeSqlScript(db, file);
                        migrationExecuted = true;

                        Log.i(file + " executed succesfully." );

                        lastVersion = version;
                    }
                } catch (NumberFormatException e) {
                    Log.w("Skipping invalidly named file: " + file, e);
                }
            }
        } catch (Exception e) {
            // Listing or SQL failures are only logged. The finally block still marks the
            // transaction successful, so any scripts that already ran are committed.
            Log.e("Failed to execute migrations.", e);
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // If no script reached newVersion, the cached model info is refreshed and every table is
        // dropped and recreated. For example, upgrading 1 to 3 with only 2.sql present, or with no
        // scripts at all, rebuilds everything.
        if (lastVersion != newVersion) {
            Cache.updateModelInfo();
            onCreate(db);
        }

        return migrationExecuted;
    }

    /**
     * Runs each line as one statement after removing every semicolon, so each statement must fit
     * on a single line. An IOException is logged and stops the remaining lines.
     */
    private void executeSqlScript(SQLiteDatabase db, String file) {
        InputStream stream = null;
        try {
            stream = Cache.getContext().getAssets().open(MIGRATION_PATH + "/" + file);
            Scanner scanner = new Scanner(stream);
            while (scanner.hasNextLine()) {
                final String line = scanner.nextLine().replace(";", "");
                db.execSQL(line);
            }
        } catch (IOException e) {
            Log.e("Failed to execute " + file, e);
        }
    }

    private static String getDbName(Context context) {
        String talkDbName = (String) ReflectionUtils.getMetaData(context, TALK_DB_NAME);
        // Falls back to Application.db when the metadata is missing or empty.
        if (TextUtils.isEmpty(talkDbName)) {
            talkDbName = "Application.db";
        }

        long uid = TalkManager.INSTANCE.getUserId();
        // A user id of zero or less aborts construction.
        if (uid <= 0) {
            throw new RuntimeException("talk_db_userid is null!");
        }
        // The name is used as a format pattern: talk_%d.db with uid 42 becomes talk_42.db, and a
        // name with no specifier comes back unchanged.
        return String.format(talkDbName, uid);
    }

    private static int getDbVersion(Context context) {
        Integer dbVersion = (Integer) ReflectionUtils.getMetaData(context, TALK_DB_VERSION);
        // Missing or zero metadata means version 1.
        if (dbVersion == null || dbVersion == 0) {
            dbVersion = 1;
        }
        return dbVersion;
    }

}
