/*
 * Builds a SQL string and a matching argument list for one Model table, and runs it through
 * SQLiteUtils. Each setter returns this, so calls chain in any order, and the text is built only
 * when toSql or execute runs. The arguments must follow the order of the placeholders across all
 * where calls. executeSingle works on a clone, so limiting to one row never changes this builder.
 */
package com.meltavex.chimesns.android.talk.db.orm.query;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The table part of a select or delete. Each where adds a condition (joined by AND) with its
 * arguments, which are bound as parameters.
 */
public final class From implements Cloneable {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private ArrayList<String> mWhere = new ArrayList<String>();
    private ArrayList<Object> mArguments = new ArrayList<Object>();
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause) {
        // The cast passes a null array rather than an array holding null, so no argument is added.
        return where(clause, (Object[]) null);
    }

    public From where(String clause, Object... args) {
        mWhere.add(clause);
        if (args != null) {
            Collections.addAll(mArguments, args);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public From offset(int offset) {
        mOffset = String.valueOf(offset);
        return this;
    }

    public String toSql() {
        StringBuilder sb = new StringBuilder(mDelete ? "DELETE FROM " : "SELECT * FROM ")
                .append(Cache.getTableName(mType));
        if (!mWhere.isEmpty()) {
            sb.append(" WHERE ");
            for (int i = 0; i < mWhere.size(); i++) {
                // Example: where("a = ?", 1).where("b = ?", 2) gives WHERE (a = ?) AND (b = ?)
                // with arguments [1, 2]; the parentheses keep an OR inside one clause from
                // spreading across the AND.
                sb.append(i == 0 ? "(" : " AND (").append(mWhere.get(i)).append(')');
            }
        }
        if (!mDelete) {
            if (!TextUtils.isEmpty(mOrderBy)) {
                sb.append(" ORDER BY ").append(mOrderBy);
            }
            if (mLimit != null) {
                sb.append(" LIMIT ").append(mLimit);
            }
            if (mOffset != null) {
                // SQLite needs a LIMIT before an OFFSET, so offset(20) alone gives LIMIT -1 OFFSET
                // 20, where a negative limit means no bound.
                sb.append(mLimit == null ? " LIMIT -1" : "").append(" OFFSET ").append(mOffset);
            }
        }
        return sb.toString();
    }

    public Object[] getArguments() {
        return mArguments.toArray();
    }

    /**
     * The matching rows (a delete removes them and gives null).
     */
    public <T extends Model> List<T> execute() {
        return execute(true);
    }

    /**
     * With loadReferences false, the fields that hold another row are not loaded.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute(boolean loadReferences) {
        if (mDelete) {
            // A delete ignores loadReferences and always returns null.
            SQLiteUtils.execSql(toSql(), getArguments());
            return null;
        }
        return SQLiteUtils.rawQuery((Class<T>) mType, toSql(), getArguments(), loadReferences);
    }

    public <T extends Model> T executeSingle() {
        // The clone has its own where and argument lists, so limit(1) and any later change to
        // either builder stay apart.
        From single = clone();
        if (!mDelete) {
            single.limit(1);
        }
        List<T> result = single.execute();
        // A null from a delete and an empty result both become null.
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public From clone() {
        try {
            From from = (From) super.clone();
            from.mWhere = (ArrayList<String>) mWhere.clone();
            from.mArguments = (ArrayList<Object>) mArguments.clone();
            return from;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
