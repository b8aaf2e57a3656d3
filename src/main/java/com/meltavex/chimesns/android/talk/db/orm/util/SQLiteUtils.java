/*
 * Sits between the query builders and the database that Cache opens: statements go through
 * execSql, and queries go through rawQuery, which binds the arguments, reads the cursor and closes
 * it. Every argument first passes through toSqlValue, so only null, Long, Double, String and
 * byte[] reach querySql's binder. getSqlType and toSqlValue must agree; for example, a Model
 * reference is an INTEGER column holding the row id.
 */
package com.meltavex.chimesns.android.talk.db.orm.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.TableInfo;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL helpers of the talk database: table definitions from TableInfo, statements and queries
 * with their values bound as parameters, and rows turned into Model objects.
 */
public final class SQLiteUtils {
    /**
     * True on API level 8 (Froyo) or later; decided once, when the class loads.
     */
    public static final boolean FOREIGN_KEYS_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;

    private SQLiteUtils() {
    }

    public static String createTableDefinition(TableInfo tableInfo) {
        // Example: a Note class with @Column("Text") String text and @Column(value = "Ts", notNull
        // = true) long ts gives CREATE TABLE IF NOT EXISTS Note (Id INTEGER PRIMARY KEY
        // AUTOINCREMENT, Text TEXT, Ts INTEGER NOT NULL);
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableInfo.getTableName()).append(" (")
                .append(TableInfo.ID_NAME).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : tableInfo.getFields()) {
            // Never null here, because TableInfo keeps only fields that carry @Column.
            Column column = field.getAnnotation(Column.class);
            sb.append(", ").append(tableInfo.getColumnName(field)).append(' ')
                    .append(getSqlType(field.getType()));
            if (column.notNull()) {
                sb.append(" NOT NULL");
            }
            if (column.unique()) {
                sb.append(" UNIQUE");
            }
        }
        return sb.append(");").toString();
    }

    /**
     * The column type a field of this type is stored as: INTEGER, REAL or TEXT.
     */
    public static String getSqlType(Class<?> type) {
        // A registered serializer decides the storage type, so a field type that it turns into a
        // Long becomes INTEGER.
        TypeSerializer<?, ?> serializer = Cache.getParserForType(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class
                || type == Byte.class || type == boolean.class || type == Boolean.class
                || ReflectionUtils.isModel(type)) {
            // Booleans and Model references are stored as integers, matching the 1 or 0 and the
            // row id that toSqlValue produces.
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * The value an argument is bound as: a Model by its row id, an enum by its name, a boolean as
     * 1 or 0; numbers, strings and null as they are, anything else as its text.
     */
    public static Object toSqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof Long
                || value instanceof Double || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // Widened so the binder only ever sees Long; for example, Integer 7 becomes 7L.
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Boolean) {
            // Example: true binds as 1L and false as 0L.
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Any other object, such as a Character, is bound as its toString text.
        return value.toString();
    }

    public static Object[] toSqlValues(Object... args) {
        // A null array gives an empty one, so callers may pass no arguments.
        Object[] values = new Object[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = toSqlValue(args[i]);
        }
        return values;
    }

    public static void execSql(String sql) {
        Cache.openDatabase().execSQL(sql);
    }

    public static void execSql(String sql, Object[] bindArgs) {
        // Values are converted before execSQL, so statements and queries follow the same rules.
        Cache.openDatabase().execSQL(sql, toSqlValues(bindArgs));
    }

    public static Cursor querySql(String sql, Object... args) {
        final Object[] values = toSqlValues(args);
        // Binding happens in the cursor factory because rawQuery's selection arguments are String
        // only; binding here keeps numbers and blobs typed, and the null selectionArgs adds no
        // string bindings on top.
        return Cache.openDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                    SQLiteQuery query) {
                for (int i = 0; i < values.length; i++) {
                    Object value = values[i];
                    if (value == null) {
                        // SQLite parameters are 1-based, so argument i goes to slot i + 1.
                        query.bindNull(i + 1);
                    } else if (value instanceof Long) {
                        query.bindLong(i + 1, (Long) value);
                    } else if (value instanceof Double) {
                        query.bindDouble(i + 1, (Double) value);
                    } else if (value instanceof byte[]) {
                        query.bindBlob(i + 1, (byte[]) value);
                    } else {
                        query.bindString(i + 1, (String) value);
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    public static <T extends Model> List<T> rawQuery(Class<T> type, String sql, Object[] args,
            boolean loadReferences) {
        Cursor cursor = querySql(sql, args);
        try {
            return processCursor(type, cursor, loadReferences);
        } finally {
            // Closed even when building the objects throws, so no cursor outlives the call.
            cursor.close();
        }
    }

    /**
     * One object per row, the one already loaded for that row id when there is one, refreshed
     * from the row.
     */
    public static <T extends Model> List<T> processCursor(Class<T> type, Cursor cursor,
            boolean loadReferences) {
        List<T> entities = new ArrayList<T>();
        // Looked up once; it is -1 when the result has no Id column, and Model.fromCursor receives
        // that value as it is.
        int idIndex = cursor.getColumnIndex(TableInfo.ID_NAME);
        while (cursor.moveToNext()) {
            T entity = Model.fromCursor(type, cursor, idIndex, loadReferences);
            // Rows that fromCursor turns into null are dropped, so the list can be shorter than
            // the cursor.
            if (entity != null) {
                entities.add(entity);
            }
        }
        for (T entity : entities) {
            // Called only after every row is loaded, in result order.
            entity.onQueryFinish();
        }
        return entities;
    }
}
