package com.meltavex.chimesns.android.news;

import android.provider.BaseColumns;

import com.meltavex.chimesns.android.chat.model.BaseModel;

/**
 * The table of pushed news, served by BaseProvider.
 */
public class NewPushModel extends BaseModel {

    private static NewPushModel instance = null;

    private NewPushModel(String tableName) {
        super();
        this.tableName = tableName;
    }

    public static NewPushModel getInstance() {
        if (instance == null) {
            instance = new NewPushModel("new_push");
        }
        return instance;
    }

    @Override
    public final String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (" + BaseColumns._ID
                + " INTEGER PRIMARY KEY);";
    }
}
