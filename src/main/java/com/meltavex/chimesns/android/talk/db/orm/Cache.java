/*
 * Process-wide static state for the ORM, guarded by synchronized methods on the class. initialize
 * must run first: it builds each model's TableInfo, registers the serializers by the type they
 * deserialize, opens the writable database and calls onCreate on a fresh instance of each model.
 * dispose clears the row cache and closes the helper so that a later initialize starts over. Model
 * uses the table lookups to build its SQL and the entity map to keep one object per row.
 */
package com.meltavex.chimesns.android.talk.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.LruCache;

import com.meltavex.chimesns.android.talk.db.module.CalendarSerializer;
import com.meltavex.chimesns.android.talk.db.module.ChatBackground;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.GroupSysMsg;
import com.meltavex.chimesns.android.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.NearbyGroup;
import com.meltavex.chimesns.android.talk.db.module.NearbyPoi;
import com.meltavex.chimesns.android.talk.db.module.NearbyPoiGroupRelation;
import com.meltavex.chimesns.android.talk.db.module.PublicAccount;
import com.meltavex.chimesns.android.talk.db.module.RecommendChatBackground;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.RoomContactRelation;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.module.SqlDateSerializer;
import com.meltavex.chimesns.android.talk.db.module.UtilDateSerializer;
import com.meltavex.chimesns.android.talk.db.module.XMPPNodeSerializer;
import com.meltavex.chimesns.android.talk.db.orm.serializer.TypeSerializer;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds the open talk database of the logged-in user, the table of every Model class, the type
 * serializers, and the rows already loaded (so one row is one object).
 */
public final class Cache {
    /**
     * This order is the order of getTableInfos(), since sTableInfos is a LinkedHashMap filled from
     * this array.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Model>[] MODELS = new Class[] {
            Contact.class, Room.class, RoomContactRelation.class, MessageHistory.class,
            Session.class, PublicAccount.class, GroupSysMsg.class, LBSGroupSystemMessageDao.class,
            NearbyGroup.class, NearbyPoi.class, NearbyPoiGroupRelation.class,
            ChatBackground.class, RecommendChatBackground.class };

    /**
     * initialize keys these by getDeserializedType(), so of two serializers for the same type only
     * the later would remain.
     */
    private static final TypeSerializer<?, ?>[] SERIALIZERS = new TypeSerializer<?, ?>[] {
            new XMPPNodeSerializer(), new CalendarSerializer(), new SqlDateSerializer(),
            new UtilDateSerializer() };

    private static Context sContext;
    private static DatabaseHelper sDatabaseHelper;
    private static final LinkedHashMap<Class<?>, TableInfo> sTableInfos = new LinkedHashMap<Class<?>, TableInfo>();
    private static final HashMap<Class<?>, TypeSerializer<?, ?>> sSerializers = new HashMap<Class<?>, TypeSerializer<?, ?>>();
    /**
     * At most 1000 rows are kept; past that the least recently used drop out, and the next read of
     * such a row builds a new object.
     */
    private static final LruCache<String, Model> sEntities = new LruCache<String, Model>(1000);

    private Cache() {
    }

    public static synchronized void initialize(Context context) {
        // A second call while the database is open is ignored, even with another context; dispose
        // must come first.
        if (sDatabaseHelper != null) {
            Log.i("Cache already initialized.");
            return;
        }
        sContext = context;
        updateModelInfo();
        for (TypeSerializer<?, ?> serializer : SERIALIZERS) {
            // Serializers are registered before any model is loaded, since reads look them up by
            // field type.
            sSerializers.put(serializer.getDeserializedType(), serializer);
        }
        sDatabaseHelper = new DatabaseHelper(context);
        openDatabase();
        for (Class<? extends Model> type : MODELS) {
            try {
                // Each model class needs an accessible no-arg constructor for newInstance; a
                // failure is logged and the remaining models still run.
                type.newInstance().onCreate();
            } catch (Exception e) {
                Log.e("Failed to create " + type.getName(), e);
            }
        }
        Log.i("Cache initialized.");
    }

    public static synchronized void dispose() {
        // Cached rows are evicted first, so no object from this database survives into the next
        // initialize.
        sEntities.evictAll();
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        // Nulling the helper makes isInitialized false and makes openDatabase throw until
        // initialize runs again; sTableInfos and sSerializers are kept.
        sDatabaseHelper = null;
        Log.i("Cache disposed.");
    }

    public static boolean isInitialized() {
        return sDatabaseHelper != null;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabaseHelper == null) {
            throw new IllegalStateException("The talk database is not initialized.");
        }
        // Callers do not close this database; dispose closes it through the helper.
        return sDatabaseHelper.getWritableDatabase();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Rebuilds the table of every Model class from its annotations.
     */
    public static synchronized void updateModelInfo() {
        sTableInfos.clear();
        for (Class<? extends Model> type : MODELS) {
            sTableInfos.put(type, new TableInfo(type));
        }
    }

    public static synchronized Collection<TableInfo> getTableInfos() {
        return sTableInfos.values();
    }

    /**
     * A class missing from MODELS gets its TableInfo built here on first use, and it is kept from
     * then on.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        return info;
    }

    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }

    public static TypeSerializer<?, ?> getParserForType(Class<?> type) {
        return sSerializers.get(type);
    }

    static String getIdentifier(Class<? extends Model> type, Long id) {
        // Row 7 gives the table name followed by @7; a null id gives the table name followed by
        // @null.
        return getTableName(type) + "@" + id;
    }

    static synchronized void addEntity(Model entity) {
        // The key comes from the entity's current id, so the entity must already be saved or
        // loaded.
        sEntities.put(getIdentifier(entity.getClass(), entity.getId()), entity);
    }

    static synchronized Model getEntity(Class<? extends Model> type, long id) {
        return sEntities.get(getIdentifier(type, id));
    }

    static synchronized void removeEntity(Model entity) {
        sEntities.remove(getIdentifier(entity.getClass(), entity.getId()));
    }
}
