/*
 * Describes the pullUpdateTime table, with its column names and CREATE TABLE statement, shared
 * through one lazily created instance. It also overrides the content URI to use the base provider
 * authority.
 */
package com.meltavex.chimesns.android.chat.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 存储在每一次pullUpdate时，所有页面的更新时间
 */
public class PullUpdateTimeModel extends BaseModel {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PullUpdateTimeModel instance;

    public static final class PullUpdateTime implements BaseColumns {

        public static final String PAGE_NAME = "pageName";

        public static final String TYPE = "type";

        public static final String UPDATE_TIME = "updateTime";
    }


    private PullUpdateTimeModel(String tableName) {
        this.tableName = tableName;
    }

    public static PullUpdateTimeModel getInstance() {
        if (instance == null) {
            instance = new PullUpdateTimeModel("pullUpdateTime");
        }
        return instance;
    }

    @Override
    public final String createTableSql() {
        // PAGE_NAME is UNIQUE ON CONFLICT REPLACE, so writing a page again replaces its row and
        // leaves one update time per page. Type and update time are stored as TEXT.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " "
                + "(" + PullUpdateTime._ID + " INTEGER PRIMARY KEY,"
                + PullUpdateTime.PAGE_NAME + " TEXT UNIQUE ON CONFLICT REPLACE,"
                + PullUpdateTime.TYPE + " TEXT,"
                + PullUpdateTime.UPDATE_TIME + " TEXT "
                + ");";
    }

    @Override
    public final Uri getContentUri() {
        return Uri.parse("content://com.meltavex.chimesns.base/" + tableName);
    }

}
