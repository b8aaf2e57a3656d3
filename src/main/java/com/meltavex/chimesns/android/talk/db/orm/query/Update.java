/*
 * Holds only the target type; each set call starts a fresh Set, whose SET arguments are bound
 * before any where arguments.
 */
package com.meltavex.chimesns.android.talk.db.orm.query;

import com.meltavex.chimesns.android.talk.db.orm.Model;

/**
 * Start of an update: new Update(Type.class).set("a = ?", v).where("b = ?", w).execute().
 */
public final class Update {
    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    public Set set(String set, Object... args) {
        return new Set(mType, set, args);
    }
}
