/*
 * Lets the ORM store java.sql.Date fields as long values: serialize takes the epoch milliseconds
 * from getTime, and deserialize rebuilds the date with new Date(long). A null value passes through
 * unchanged in both directions.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;

import java.sql.Date;

public final class SqlDateSerializer extends TypeSerializer {

    @Override
    public final Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public final Class<?> getSerializedType() {
        return long.class;
    }

    @Override
    public final Long serialize(Object data) {
        return (data == null) ? null : ((Date) data).getTime();
    }

    @Override
    public final Date deserialize(Object data) {
        return (data == null) ? null : new Date((Long) data);
    }
}
