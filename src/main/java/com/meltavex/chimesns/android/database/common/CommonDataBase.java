/*
 * Abstract Room database that gives access to the account table's DAO.
 */
package com.meltavex.chimesns.android.database.common;

import android.arch.persistence.room.RoomDatabase;

public abstract class CommonDataBase extends RoomDatabase {

    public abstract AccountDao getAccountDao();

}
