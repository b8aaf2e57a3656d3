/*
 * Supplies a RecyclerView with FeedModel items through the LoadMoreAdapter base. Each item's view
 * type is the ordinal of its FeedViewTemplate, and onCreateItemViewHolder turns that number back
 * into the template to make the matching holder, so the two must stay in step. The adapter keeps
 * its own list, and every public method that changes it or its items calls notifyDataSetChanged.
 */
package com.meltavex.chimesns.android.feed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.feed.model.FeedModel;
import com.meltavex.chimesns.android.feed.view.FeedRecyclerViewHolder;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecyclerFeedAdapter extends LoadMoreAdapter<FeedRecyclerViewHolder> {
    private Activity mActivity;
    private List<FeedModel> mFeedItemList = new ArrayList<>();

    public RecyclerFeedAdapter(Activity ctx) {
        super(ctx);
        mActivity = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // values()[viewType] reverses the ordinal from getViewType; for example type 2 maps to the
        // third declared template.
        return new FeedRecyclerViewHolder(mActivity, FeedViewTemplate.values()[viewType].createInListViewHolder(mActivity, parent));
    }

    @Override
    protected void onBindItemViewHolder(FeedRecyclerViewHolder feedViewHolder, int i) {
        feedViewHolder.bindViews(mFeedItemList.get(i));
    }

    @Override
    public int getViewType(int pos) {
        return mFeedItemList.get(pos).getViewTemplate().ordinal();
    }

    @Override
    public int getCount() {
        return mFeedItemList.size();
    }

    /**
     * A null list is ignored and keeps the current items. Otherwise the items are copied into the
     * adapter's own list, so later adds or removes on the caller's list do not show here.
     */
    public void setData(List<? extends FeedModel> list) {
        if (list != null) {
            mFeedItemList.clear();
            mFeedItemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first item with this id and refreshes even when nothing matched.
     */
    public void deleteFeedById(long id) {
        for (int i = 0; i < mFeedItemList.size(); i++) {
            FeedModel feedItem = mFeedItemList.get(i);
            if (feedItem.getFeedId() == id) {
                mFeedItemList.remove(feedItem);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void deleteFeedByUserId(long userId) {
        // Removing through the iterator drops every item of the user during the walk without a
        // ConcurrentModificationException.
        Iterator<FeedModel> iterator = mFeedItemList.iterator();
        while (iterator.hasNext()) {
            FeedModel feedItem = iterator.next();
            if (feedItem.getUserId() == userId) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void updateRelationStatus(long userId, PrivacyRelationInfo relationInfo) {
        for(int i =0; i < mFeedItemList.size(); ++i) {
            FeedModel feedItem = mFeedItemList.get(i);
            if (feedItem.getUserId() == userId) {
                // Changes the FeedModel objects in place, so anyone else holding them sees the new
                // relation too.
                feedItem.setRelation(relationInfo);
            }
        }
        notifyDataSetChanged();
    }

    public int getFeedItemListSize() {
        return mFeedItemList.size();
    }
}
