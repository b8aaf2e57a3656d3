/*
 * Abstract Room database for one account's data, with one getter per DAO, including TaskDao.
 * DbUtils builds it per user-id file and applies the UserDBSchema migrations, and Room supplies
 * the concrete implementation of these getters.
 */
package com.meltavex.chimesns.android.database;

import android.arch.persistence.room.RoomDatabase;

import com.meltavex.chimesns.android.chat.dao.AtFreqFriendDao;
import com.meltavex.chimesns.android.chat.dao.FriendDao;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDao;
import com.meltavex.chimesns.android.chat.dao.FriendUnReadNewsDao;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDao;
import com.meltavex.chimesns.android.utils.DraftUtil;

public abstract class UserDataBase extends RoomDatabase {
    public abstract DraftUtil.DraftDao getDraftDao();

    public abstract FriendUnReadNewsDao getFriendUnReadNewsDao();

    public abstract AtFreqFriendDao getAtFreqFriendDao();

    public abstract FriendDao getFriendDao();

    public abstract FriendNewsDao getFriendNewsDao();

    public abstract SocialAccountDao getSocialAccountDao();

    public abstract TaskDao getTaskDao();
}
