/*
 * Builds and runs an UPDATE for one Model table. Update creates it with the SET text and that
 * text's arguments, and each where call then appends a condition joined by AND. All arguments sit
 * in one list in call order, SET ones first, which matches the order of the placeholders in the
 * SQL.
 */
package com.meltavex.chimesns.android.talk.db.orm.query;

import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The SET and WHERE parts of an update, with their arguments bound as parameters.
 */
public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private final ArrayList<String> mWhere = new ArrayList<String>();
    private final ArrayList<Object> mArguments = new ArrayList<Object>();

    Set(Class<? extends Model> type, String set, Object... args) {
        mType = type;
        mSet = set;
        if (args != null) {
            Collections.addAll(mArguments, args);
        }
    }

    public Set where(String clause, Object... args) {
        mWhere.add(clause);
        if (args != null) {
            Collections.addAll(mArguments, args);
        }
        return this;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder("UPDATE ").append(Cache.getTableName(mType))
                .append(" SET ").append(mSet);
        for (int i = 0; i < mWhere.size(); i++) {
            // Example: on table Note, set("a = ?", 1).where("b = ?", 2) gives UPDATE Note SET a =
            // ? WHERE (b = ?) with arguments [1, 2].
            sb.append(i == 0 ? " WHERE (" : " AND (").append(mWhere.get(i)).append(')');
        }
        return sb.toString();
    }

    public void execute() {
        SQLiteUtils.execSql(toSql(), mArguments.toArray());
    }
}
