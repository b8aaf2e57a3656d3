/*
 * Passing false to From makes its SQL a SELECT * that honors order, limit and offset.
 */
package com.meltavex.chimesns.android.talk.db.orm.query;

import com.meltavex.chimesns.android.talk.db.orm.Model;

/**
 * Start of a query: new Select().from(Type.class).where(...).execute().
 */
public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
