package com.meltavex.chimesns.android.feed.repository;

import android.arch.lifecycle.LiveData;

import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.service.Resource;

import java.util.List;

/**
 * Results are delivered through the returned LiveData, not return values. The presenter methods
 * match items by source id, while the remove methods match by feed id; an unknown id changes no
 * item.
 */
public interface FeedListRepository {
	/**
	 * Get all the feed items(page)
	 * @return the feed items
	 */
    LiveData<Resource<FeedList>> getFeedList();
    /**
     * get a group of friend items
     * @return the friends
     */
    LiveData<Resource<List<FriendItem>>> getFriendList();
    /**
     * refresh all feed items
     */
    void refresh();
    /**
     * load next page feed items
     */
    void loadMore();
    /**
     * update the presenter of the feed item with the given source id
     * @param feedId 
     */
    void updatePresenter(long feedId);
    /**
     * set the state of a feed item
     * @param feedId
     * @param state
     */
    void setPresenterState(long feedId, int state);
    /**
     * set the flag of a feed item
     * @param feedId
     * @param flag
     */
    void setPresenterFlag(long feedId, boolean flag);
    /**
     * remove a feed item by feed id
     * @param feedId
     */
    void removeFeedItem(long feedId);
    /**
     * remove a feed item by feed id
     * @param feedId
     */
    void removeFeedItemById(long feedId);
}
