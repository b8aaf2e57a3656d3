/*
 * Opens the per-user Room database named after the signed-in account's user id and caches it in a
 * static field. Each call compares the cached database's file name with the current account's and
 * builds a new instance when they differ, so switching accounts switches files.
 */
package com.meltavex.chimesns.android.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;

public class DbUtils {
    private static UserDataBase userDataBase;

    /**
     * Returns the database of the current account, reopening it when the account has changed.
     */
    public static UserDataBase getUserDataBase() {
        if (AccountManager.INSTANCE.getAccount() == null) {
            // Throws when no account is signed in, so callers must check login first.
            throw new IllegalStateException("user_id == 0");
        }

        // For example, userId 42 gives the file name "42.db".
        String dbName = AccountManager.INSTANCE.getAccount().userId + ".db";
        if (userDataBase == null || !dbName.equals(userDataBase.getOpenHelper().getDatabaseName())) {
            userDataBase = buildDatabase(dbName);
        }
        return userDataBase;
    }


    private synchronized static UserDataBase buildDatabase(String dbName) {
        RoomDatabase.Builder<UserDataBase> databaseBuilder =
                Room.databaseBuilder(RenrenApplication.getContext(),
                        UserDataBase.class, dbName);
        // Without this, Room throws IllegalStateException when a query runs on the main thread.
        databaseBuilder.allowMainThreadQueries();
        return databaseBuilder
                .addMigrations(UserDBSchema.migrations)
                .build();
    }
}
