/*
 * Reads a Model class once by reflection and keeps its table name and an ordered map from each
 * persisted field to its column name. The constructor walks the class chain up to, but not
 * including, Model, so inherited columns come before the subclass's own.
 * SQLiteUtils.createTableDefinition then writes the columns in this order, after the Id key.
 */
package com.meltavex.chimesns.android.talk.db.orm;

import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The table of one Model class: its name and its @Column fields (of the class and its
 * superclasses). Every table also has the row id column "Id".
 */
public final class TableInfo {
    public static final String ID_NAME = "Id";

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final LinkedHashMap<Field, String> mColumnNames = new LinkedHashMap<Field, String>();

    public TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.value() : type.getSimpleName();
        ArrayList<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            // Inserting at index 0 reverses the upward walk: for C extends B extends Model the
            // list becomes [B, C].
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !Modifier.isStatic(field.getModifiers())) {
                    // Opened so the fields can be read and written by reflection even when they
                    // are private.
                    field.setAccessible(true);
                    mColumnNames.put(field, column.value());
                }
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public Collection<Field> getFields() {
        return mColumnNames.keySet();
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }
}
