/*
 * Holds one lazily built Room database stored in the file "common.db". It is created with the
 * application context, allows main-thread queries and applies the migrations from CommonDBSchema.
 */
package com.meltavex.chimesns.android.database.common;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.meltavex.chimesns.android.base.RenrenApplication;

public class CommonDbUtil {
    private static CommonDataBase database;

    public static CommonDataBase getDatabase() {
        if (database == null) {
            database = createDatabase("common.db");
        }
        return database;
    }

    private static synchronized CommonDataBase createDatabase(String str) {
        RoomDatabase.Builder builder = Room.databaseBuilder(RenrenApplication.getContext(), CommonDataBase.class, str);
        // Lets callers query on the main thread without Room's thread check throwing.
        builder.allowMainThreadQueries();
        return (CommonDataBase) builder.addMigrations(CommonDBSchema.MIGRATIONS).build();
    }
}
