/*
 * Converts FriendItem lists into AtFreqFriendEntity rows and writes them through the user
 * database's AtFreqFriendDao, or clears that table, logging each call's duration. Both operations
 * are static and run synchronously; getInstance offers a lazily created singleton whose state
 * neither uses.
 */
package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.entity.AtFreqFriendEntity;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.List;
import java.util.Vector;

public class AtFreqFriendDaoManager {
    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    public volatile static AtFreqFriendDaoManager instance = null;
    private AtFreqFriendDaoManager(){}
    public static AtFreqFriendDaoManager getInstance(){
        if(instance == null){
            synchronized (AtFreqFriendDaoManager.class){
                if(instance == null){
                    instance = new AtFreqFriendDaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null list is ignored; an empty list still reaches insertAll with a zero-length array.
     */
    public static void saveFriends(List<FriendItem> list){
        if(list == null){
            return;
        }
        long startTime = System.currentTimeMillis();
        Vector<AtFreqFriendEntity> v=new Vector<AtFreqFriendEntity>();
        for(FriendItem item : list){
            AtFreqFriendEntity entity = new AtFreqFriendEntity(item.userId,item.name,item.headUrl,item.flexHeadUrl,item.network,item.latestAtTime);
            v.add(entity);
        }
        // The Vector is copied into an array because insertAll takes varargs.
        AtFreqFriendEntity[] atFreqFriendEntities=new AtFreqFriendEntity[v.size()];
        v.copyInto(atFreqFriendEntities);
        // The insert uses INSERT OR REPLACE, so a row conflicting on a unique key is replaced
        // rather than failing the batch.
        DbUtils.getUserDataBase().getAtFreqFriendDao().insertAll(atFreqFriendEntities);
        Methods.logDebug("","----bulkInsert time=="+(System.currentTimeMillis()-startTime));

    }

    public static void clearFriends() {
        long startTime=System.currentTimeMillis();
        DbUtils.getUserDataBase().getAtFreqFriendDao().deleteAll();
        Methods.logDebug("","----delete friend executeTime=="+(System.currentTimeMillis()-startTime));
    }
}
