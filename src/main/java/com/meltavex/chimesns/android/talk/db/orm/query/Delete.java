/*
 * Passing true to From makes its SQL a DELETE, which ignores order, limit and offset.
 */
package com.meltavex.chimesns.android.talk.db.orm.query;

import com.meltavex.chimesns.android.talk.db.orm.Model;

/**
 * Start of a delete: new Delete().from(Type.class).where(...).execute().
 */
public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
