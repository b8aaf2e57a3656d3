/*
 * Keeps one static, tag-keyed registry of relation-change listeners and passes each change to
 * every listener still reachable. Listeners are held through weak references, so a collected
 * listener stops receiving calls even without removeListener; its entry stays in the map and is
 * skipped. All state is static, so the singleton only serves as a handle for calls like
 * getInstance().notifyRelationChanged.
 */
package com.meltavex.chimesns.android.relation;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 好友关系变化的监听，多个部分修改好友关系时需要实现变化通知，
 * 该类可用于同一个用户在不同业务模块中操作好友关系操作的信息同步
 * 用于监听界面
 */
public class RelationSynchManager {
    /**
     * Keyed by tag, so adding a second listener under an existing tag replaces the first.
     */
    private static ConcurrentMap<String, WeakReference<IRelationChangedListener>> listeners = 
        new ConcurrentHashMap<String, WeakReference<IRelationChangedListener>>();
    private static RelationSynchManager instance = null;

    private RelationSynchManager(){
        
    }
    
    public static RelationSynchManager getInstance(){
        if(instance == null){
            synchronized (RelationSynchManager.class) {
                if (instance == null) {
                    instance = new RelationSynchManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 发出关注方式变更的通知，以奇通知谁的关系变更
     * @param id
     * @param oldStatus
     * @param newStatus
     */
    public static void notifyRelationChanged(final long id, final RelationStatus oldStatus, final RelationStatus newStatus){
        for (WeakReference<IRelationChangedListener> listener : listeners.values()) {
            // Skips entries whose listener has already been garbage-collected.
            if(listener.get() != null){
                listener.get().onRelationChanged(id, oldStatus, newStatus);   
            }
        }
    };
    
    public static void removeListener(String tag){
       listeners.remove(tag);
    };
    
    /**
     * 
     * @param tag  监听tag，用于唯一确定监听对象，不可重复
     * @param listener
     */
    public static void addListener(String tag, IRelationChangedListener listener){
        // Empty or null tags and null listeners are silently ignored rather than stored.
        if(!TextUtils.isEmpty(tag) && listener != null){
            listeners.put(tag, new WeakReference<RelationSynchManager.IRelationChangedListener>(listener));
        }
    };
    
    public interface IRelationChangedListener{
        void onRelationChanged(long id, RelationStatus oldStatus, RelationStatus newStatus);
    }
}
