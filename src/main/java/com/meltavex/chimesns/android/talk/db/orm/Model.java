/*
 * Row-mapping base class over Cache. save turns each mapped field into a ContentValues entry and
 * inserts or updates depending on whether the row id is set. Reads go through fromCursor, which
 * reuses the cached object for an id and fills it through loadFromCursor, following references to
 * other models by id. The lifecycle hooks run around these steps, and load, all and getMany build
 * Select queries for callers.
 */
package com.meltavex.chimesns.android.talk.db.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.talk.db.orm.util.ReflectionUtils;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A row of a talk table: the @Column fields of a subclass, stored under the row id "Id". A field
 * that holds another Model is stored as that row's id, an enum as its name, a boolean as 1 or 0,
 * and a type with a TypeSerializer (Cache) in its serialized form.
 */
public abstract class Model implements Cloneable, Serializable {

    /**
     * Null until the row is inserted or read; save uses null to choose insert over update.
     */
    private Long mId = null;

    public final Long getId() {
        return mId;
    }

    public final void setId(Long id) {
        mId = id;
    }

    /**
     * Called once per table when the database of a user is opened.
     */
    public void onCreate() {
    }

    /**
     * Asked before a row without id is inserted; false skips the insert.
     */
    public boolean needInsert() {
        return true;
    }

    public void onBeginSave(boolean wasInsert) {
    }

    public void onAfterSave(boolean wasInsert) {
    }

    /**
     * Called after the row's values were read into this object.
     */
    public void onQueryFinish() {
    }

    public final Long save() {
        final boolean isInsert = mId == null;
        // A new row whose needInsert is false returns null without touching the database or
        // calling any hook.
        if (isInsert && !needInsert()) {
            return mId;
        }
        onBeginSave(isInsert);
        final SQLiteDatabase db = Cache.openDatabase();
        final TableInfo tableInfo = Cache.getTableInfo(getClass());
        final ContentValues values = new ContentValues();
        // Every mapped field is written, nulls included, so an update replaces the whole row
        // rather than merging into it.
        for (Field field : tableInfo.getFields()) {
            putValue(values, tableInfo.getColumnName(field), get(field));
        }
        if (isInsert) {
            long id = db.insert(tableInfo.getTableName(), null, values);
            // insert returns -1 on failure. The id then stays null and onAfterSave is not called,
            // so a later save tries to insert again.
            if (id == -1) {
                Log.e("Failed to insert into " + tableInfo.getTableName());
                return null;
            }
            mId = id;
        } else {
            db.update(tableInfo.getTableName(), values, TableInfo.ID_NAME + "=?",
                    new String[] { String.valueOf(mId) });
        }
        // Caching after the write makes later reads of this id return this same object.
        Cache.addEntity(this);
        onAfterSave(isInsert);
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        Cache.openDatabase().delete(Cache.getTableName(getClass()), TableInfo.ID_NAME + "=?",
                new String[] { String.valueOf(mId) });
        // The id is left set after the row is gone; only the cached entry is dropped.
        Cache.removeEntity(this);
    }

    /**
     * Reads this object's row again, in place.
     */
    public final void reload() {
        if (mId == null) {
            return;
        }
        Cursor cursor = SQLiteUtils.querySql("SELECT * FROM " + Cache.getTableName(getClass())
                + " WHERE " + TableInfo.ID_NAME + "=?", mId);
        try {
            if (cursor.moveToFirst()) {
                // Passing true reloads referenced models too; if the row no longer exists, the
                // object is left unchanged.
                loadFromCursor(cursor, true);
                onQueryFinish();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The first row that matches the where clause, or null.
     */
    public static <T extends Model> T load(Class<T> type, String where, Object... args) {
        return new Select().from(type).where(where, args).executeSingle();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return load(type, TableInfo.ID_NAME + "=?", id);
    }

    public static <T extends Model> List<T> all(Class<T> type) {
        return new Select().from(type).execute();
    }

    /**
     * Saves every model in one transaction.
     */
    public static void transactionSave(List<? extends Model> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        ActiveAndroid.beginTransaction();
        try {
            for (Model model : models) {
                model.save();
            }
            // Marked successful only after every save; if a save throws, endTransaction in the
            // finally block rolls back all the writes.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * The rows of another table whose column foreignKey refers to this row.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        // The foreign key column holds the referenced row's id, just as save writes Model fields.
        return new Select().from(type).where(foreignKey + "=?", mId).execute();
    }

    @Override
    protected Model clone() throws CloneNotSupportedException {
        return (Model) super.clone();
    }

    /**
     * The object of the row under the cursor: the one already loaded for its id, or a new one.
     * With loadReferences false, fields that hold another Model are left as they are.
     */
    public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor, int idIndex,
            boolean loadReferences) {
        long id = cursor.getLong(idIndex);
        // The cache is checked first so that one row maps to one object; an object found there has
        // its fields overwritten in place from the cursor.
        T entity = type.cast(Cache.getEntity(type, id));
        try {
            if (entity == null) {
                entity = type.newInstance();
                ((Model) entity).mId = id;
                // The new object is cached before its fields are read, so a chain of references
                // that leads back to this row finds it instead of loading it again.
                Cache.addEntity(entity);
            }
            ((Model) entity).loadFromCursor(cursor, loadReferences);
        } catch (Exception e) {
            // Any failure, such as a missing no-arg constructor, is logged and returns null.
            Log.e("Failed to load " + type.getName(), e);
            return null;
        }
        return entity;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void loadFromCursor(Cursor cursor, boolean loadReferences) {
        final TableInfo tableInfo = Cache.getTableInfo(getClass());
        for (Field field : tableInfo.getFields()) {
            final int index = cursor.getColumnIndex(tableInfo.getColumnName(field));
            // Fields whose column is not in the result set keep their value, so a partial select
            // leaves the other fields untouched.
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                // SQL NULL sets object fields to null; primitive fields keep their current value,
                // because null cannot be stored in them.
                if (!type.isPrimitive()) {
                    set(field, null);
                }
                continue;
            }
            final TypeSerializer serializer = Cache.getParserForType(type);
            if (serializer != null) {
                // With a serializer the column is read as the serialized type, and deserialize at
                // the end turns it into the field's type.
                type = serializer.getSerializedType();
            }
            Object value;
            if (ReflectionUtils.isModel(type)) {
                if (!loadReferences) {
                    continue;
                }
                long refId = cursor.getLong(index);
                Class<? extends Model> refType = (Class<? extends Model>) type;
                value = Cache.getEntity(refType, refId);
                if (value == null) {
                    // A reference not in the cache is loaded by id, which can follow further
                    // references in turn; a missing row gives null.
                    value = load(refType, refId);
                }
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                // Any nonzero integer reads as true, so 2 does as well as 1.
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type.isEnum()) {
                try {
                    value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
                } catch (IllegalArgumentException e) {
                    // A stored name that is no longer among the constants reads as null instead of
                    // failing the row.
                    value = null;
                }
            } else {
                value = cursor.getString(index);
            }
            if (serializer != null) {
                value = serializer.deserialize(value);
            }
            // A null value, for example one returned by a serializer, is not set on a primitive
            // field, which keeps its value.
            if (value != null || !field.getType().isPrimitive()) {
                set(field, value);
            }
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void putValue(ContentValues values, String column, Object value) {
        if (value != null) {
            // The exact class is tried first, then each superclass up to Object, so a subclass of
            // a registered type is found through its parent.
            TypeSerializer serializer = Cache.getParserForType(value.getClass());
            if (serializer == null) {
                for (Class<?> c = value.getClass(); c != null && serializer == null; c = c.getSuperclass()) {
                    serializer = Cache.getParserForType(c);
                }
            }
            if (serializer != null) {
                value = serializer.serialize(value);
            }
        }
        // The branches below accept null, Long, Double and byte[], and cast anything else to
        // String.
        Object sqlValue = SQLiteUtils.toSqlValue(value);
        if (sqlValue == null) {
            values.putNull(column);
        } else if (sqlValue instanceof Long) {
            values.put(column, (Long) sqlValue);
        } else if (sqlValue instanceof Double) {
            values.put(column, (Double) sqlValue);
        } else if (sqlValue instanceof byte[]) {
            values.put(column, (byte[]) sqlValue);
        } else {
            values.put(column, (String) sqlValue);
        }
    }

    private Object get(Field field) {
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            // Reflection access errors become an unchecked IllegalStateException that fails the
            // save or load.
            throw new IllegalStateException(e);
        }
    }

    private void set(Field field, Object value) {
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
