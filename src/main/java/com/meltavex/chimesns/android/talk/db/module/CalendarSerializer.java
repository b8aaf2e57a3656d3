/*
 * Stores Calendar values as a Long of epoch milliseconds. Calendar.getInstance rebuilds them, so
 * the restored Calendar uses the device's default time zone and locale rather than the ones it was
 * saved with.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;

import java.util.Calendar;

public final class CalendarSerializer extends TypeSerializer<Long, Calendar> {

    @Override
    public final Calendar deserialize(final Long aLong) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(aLong);
        return calendar;
    }

    @Override
    public final Class<Calendar> getDeserializedType() {
        return Calendar.class;
    }

    @Override
    public final Class<Long> getSerializedType() {
        return Long.class;
    }

    @Override
    public final Long serialize(final Calendar calendar) {
        // Only the instant survives the round trip; time zone and other Calendar settings are not
        // stored.
        return calendar.getTimeInMillis();
    }
}
