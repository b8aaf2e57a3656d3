/*
 * Selectable list of recommended friends built on LoadMoreAdapter. Each row view carries its
 * position as a tag, and a click toggles that position in a set of selected positions. Every
 * selection change reports the new count to an optional listener. The selected items can be read
 * back as comma-separated id strings, split into follows, friend requests and invites. setItems
 * replaces the list and resets the selection, so stored positions stay indexes into the current
 * mItems.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendFriendsAdapter extends LoadMoreAdapter<RecommendFriendsViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<RecommendFriendsItem> mItems = new ArrayList<>();
    /**
     * Holds indexes into mItems, not the items themselves.
     */
    private Set<Integer> mSelectedItems = new HashSet<>();
    private OnSelectCountChangeListener mOnSelectCountChangeListener;

    RecommendFriendsAdapter(Context context, OnSelectCountChangeListener listener) {
        super(context);
        mContext = context;
        mOnSelectCountChangeListener = listener;
    }

    /**
     * The listener is optional, and a null listener is skipped.
     */
    private void notifySelectCountChanged() {
        if (mOnSelectCountChangeListener != null) {
            mOnSelectCountChangeListener.onSelectCountChanged(mSelectedItems.size());
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Takes selected non-invite items with privacy off. For example, ids 12 and 34 print as "[12,
     * 34]"; cutting the brackets and removing spaces gives "12,34". An empty selection gives "[]",
     * which becomes an empty string.
     */
    String getFollowIds() {
        List<Integer> idList = new ArrayList<>();
        for (RecommendFriendsItem item : getSelectedItems()) {
            if (item.getIsInvite() == 0 && !item.getPrivacyOn()) {
                idList.add(item.getUserId());
            }
        }

        String ids = idList.toString();
        return ids.substring(1, ids.length() - 1).replace(" ", "");
    }

    /**
     * Same format, for the non-invite items that getFollowIds skips because privacy is on.
     */
    String getFriendRequestIds() {
        List<Integer> idList = new ArrayList<>();
        for (RecommendFriendsItem item :  getSelectedItems()) {
            if (item.getIsInvite() == 0 && item.getPrivacyOn()) {
                idList.add(item.getUserId());
            }
        }

        String ids = idList.toString();
        return ids.substring(1, ids.length() - 1).replace(" ", "");
    }

    /**
     * Invite items contribute their long invite id instead of the user id; an item whose invite
     * flag is neither 0 nor 1 appears in none of the three strings.
     */
    String getInviteIds() {
        List<Long> idList = new ArrayList<>();
        for (RecommendFriendsItem item :  getSelectedItems()) {
            if (item.getIsInvite() == 1) {
                idList.add(item.getInviteId());
            }
        }

        String ids = idList.toString();
        return ids.substring(1, ids.length() - 1).replace(" ", "");
    }

    /**
     * Follows HashSet iteration order rather than list order, so the id strings need not match the
     * display order.
     */
    public List<RecommendFriendsItem> getSelectedItems() {
        List<RecommendFriendsItem> items = new ArrayList<>();
        for (Integer pos :  mSelectedItems) {
            items.add(mItems.get(pos));
        }
        return items;
    }

    @Override
    protected void onBindItemViewHolder(RecommendFriendsViewHolder holder, int position) {
        holder.bind(mItems.get(position), position, getCount());
        // onClick reads this tag to find the row's position.
        holder.itemView.setTag(position);
        boolean selected = mSelectedItems.contains(position);
        holder.itemView.setSelected(selected);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // A click selects an unselected row and deselects a selected one.
        boolean selected = !mSelectedItems.contains(position);
        // GTM统计
        RecommendFriendsItem item = mItems.get(position);
        // Both analytics events record the new state, and they are sent before the set is updated.
        new GTMEventSender.EventBuilder()
                .setCategory("Sign up connect network Select")
                .setAction(selected ? "Select One" : "Cancel Select One")
                .setLabel(CommentUtils.friendKey(item))
                .send();
        FirebaseProvider.sendEvent("sign up connect network",
                "sign up connect network",
                selected ? "select one" : "unselect one",
                null, "0", null);

        if (selected) {
            mSelectedItems.add(position);
        } else {
            // Set.remove takes an Object, so position is boxed and removed by value, not by index.
            mSelectedItems.remove(position);
        }

        // Only the clicked view is updated; the row is not bound again.
        v.setSelected(selected);

        notifySelectCountChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecommendFriendsViewHolder holder = new RecommendFriendsViewHolder(mContext, parent);
        // The adapter itself is the click listener for every row.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    void setItems(List<RecommendFriendsItem> items, boolean selectAll) {
        mItems.clear();
        mItems.addAll(items);
        // The old positions are cleared first, because they indexed the previous list.
        mSelectedItems.clear();
        setSelectAll(selectAll);
    }

    void setSelectAll(boolean selectAll) {
        if (selectAll) {
            // Adds every index from 0 to size - 1.
            for (int i = 0; i < mItems.size(); i++) {
                mSelectedItems.add(i);
            }
        } else {
            mSelectedItems.clear();
        }

        // Rows are redrawn so their selected state matches the set, and then the listener gets the
        // new count.
        notifyDataSetChanged();
        notifySelectCountChanged();
    }

    /**
     * Receives the number of selected rows after each click, setItems and setSelectAll.
     */
    interface OnSelectCountChangeListener {
        void onSelectCountChanged(int count);
    }
}
