/*
 * Converts java.util.Date to and from epoch-millisecond longs for storage; null passes through
 * unchanged both ways, and the two getters tell the ORM which types are involved.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;

import java.util.Date;

public final class UtilDateSerializer extends TypeSerializer {
    @Override
    public final Long serialize(Object data) {
        return data == null ? null : ((Date) data).getTime();
    }

    @Override
    public final Date deserialize(Object data) {
        return data == null ? null : new Date((Long) data);
    }

    @Override
    public final Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public final Class<?> getSerializedType() {
        // Reports the primitive long class, while serialize hands back a boxed Long.
        return long.class;
    }
}
