/*
 * Backs a grid of recommended people that the user can tick before connecting, and keeps the
 * selection as a set of row positions rather than items. Tapping a row toggles its position in
 * that set, and each change reports the new size through the listener so the host can update its
 * buttons. The getters for follow, friend-request and invite ids split the selected items into
 * three disjoint groups by invite flag and privacy flag, and return each group as a
 * comma-separated string. Positions stay valid because setItems replaces the list and clears the
 * selection together.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.network.NetworkUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendFriendsPlanBAdapter extends BaseAdapter {

    private List<RecommendFriendsItem> mItems = new ArrayList<>();

    /**
     * Holds positions into mItems, not item references, so an index only means something against
     * the list it was added for.
     */
    private Set<Integer> mSelectedItems = new HashSet<>();

    private Context mContext;

    /**
     * May be null, in which case selection changes are not reported.
     */
    private OnSelectCountChangeListener mOnSelectCountChangeListener;

    RecommendFriendsPlanBAdapter(Context context, OnSelectCountChangeListener listener) {
        mContext = context;
        mOnSelectCountChangeListener = listener;
    }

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
     * Returns the selected non-invite users whose privacy flag is off, as ids joined by commas
     * with no spaces. For ids 12 and 7, List.toString gives "[12, 7]", the substring drops the
     * brackets and the replace yields "12,7". With no match, "[]" becomes an empty string. The
     * order follows the HashSet iteration over positions, not the order of tapping.
     */
    String getFollowIds() {
        List<Integer> integers = new ArrayList<>();
        List<RecommendFriendsItem> friendsItemList = getSelectedItems();
        for (RecommendFriendsItem item : friendsItemList) {
            if (item.getIsInvite() == 0 && !item.getPrivacyOn()) {
                integers.add(item.getUserId());
            }
        }
        String value = integers.toString();
        value = value.substring(1, value.length() - 1);
        value = value.replace(" ", "");
        return value;
    }

    /**
     * Uses the same formatting as getFollowIds, but for non-invite users whose privacy flag is on.
     */
    String getFriendRequestIds() {
        List<Integer> integers = new ArrayList<>();
        List<RecommendFriendsItem> friendsItemList = getSelectedItems();
        for (RecommendFriendsItem item : friendsItemList) {
            if (item.getIsInvite() == 0 && item.getPrivacyOn()) {
                integers.add(item.getUserId());
            }
        }
        String value = integers.toString();
        value = value.substring(1, value.length() - 1);
        value = value.replace(" ", "");
        return value;
    }

    /**
     * Collects the invite id, a long rather than the user id, for items flagged as invites,
     * formatted the same way as the other two getters.
     */
    String getInviteIds() {
        List<Long> longs = new ArrayList<>();
        List<RecommendFriendsItem> friendsItemList = getSelectedItems();
        for (RecommendFriendsItem item : friendsItemList) {
            if (item.getIsInvite() == 1) {
                longs.add(item.getInviteId());
            }
        }
        String value = longs.toString();
        value = value.substring(1, value.length() - 1);
        value = value.replace(" ", "");
        return value;
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a fresh list on each call by mapping each selected position back to its item in
     * mItems.
     */
    public List<RecommendFriendsItem> getSelectedItems() {
        List<RecommendFriendsItem> result = new ArrayList<>();
        for (int index : mSelectedItems) {
            result.add(mItems.get(index));
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecommendFriendsItem item = (RecommendFriendsItem) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.recommend_friends_plan_b_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            holder.headImage = (RoundedImageView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.reasonText = (TextView) convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Fits three square avatars per row after 75dp of spacing. If screenShortSide is 1080 and
        // dipToPx(75) returns 225, each side is (1080 - 225) / 3 = 285 px. The name and reason
        // text are capped to the same width.
        int width = (Variables.screenShortSide - Methods.dipToPx(75)) / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.headImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        holder.headImage.setLayoutParams(layoutParams);
        LoadOptions options = new LoadOptions();
        options.stubImage = R.drawable.network_head_defult;
        options.imageOnFail = R.drawable.network_head_defult;
        holder.headImage.loadImage(item.getHeadUrl(), options);
        holder.nameText.setText(item.getName());
        holder.nameText.setMaxWidth(width);
        holder.reasonText.setMaxWidth(width);
        NetworkUtil.setRecommendReason(item, holder.reasonText);
        // The click handler reads its position from this tag, which is reset on every bind, so a
        // recycled view always reports the row it now shows.
        holder.itemLayout.setTag(position);
        boolean selected = mSelectedItems.contains(position);
        holder.itemLayout.setSelected(selected);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // Tapping flips membership: a position not in the set becomes selected, and one
                // already in it is removed. The analytics events go out before the set changes and
                // are labelled with the new state.
                boolean selected = !mSelectedItems.contains(position);

                RecommendFriendsItem item = mItems.get(position);
                new GTMEventSender.EventBuilder()
                        .setCategory("Sign up connect network Select")
                        .setAction(selected ? "Select One" : "Cancel Select One")
                        .setLabel(CommentUtils.friendKey(item))
                        .send();
                FirebaseProvider.sendEvent("sign up connect network"
                        , "sign up connect network"
                        , selected ? "select one" : "unselect one", null, "1", null);

                if (selected) {
                    mSelectedItems.add(position);
                } else {
                    mSelectedItems.remove(position);
                }
                // Sets the row's state directly instead of redrawing the whole list, then passes
                // the new count to the listener.
                view.setSelected(selected);
                notifySelectCountChanged();
            }
        });

        return convertView;
    }

    /**
     * Drops every old position before applying selectAll, because setSelectAll(true) only adds
     * indices and would otherwise keep ones beyond the new list's size.
     */
    void setItems(List<RecommendFriendsItem> items, boolean selectAll) {
        mItems.clear();
        mItems.addAll(items);
        mSelectedItems.clear();
        setSelectAll(selectAll);
    }

    /**
     * Selects positions 0 to size-1 or clears them all, then redraws the rows and reports the
     * count, which is either the item count or zero.
     */
    void setSelectAll(boolean selectAll) {
        if (selectAll) {
            for (int i = 0; i < mItems.size(); i++) {
                mSelectedItems.add(i);
            }
        } else {
            mSelectedItems.clear();
        }
        notifyDataSetChanged();
        notifySelectCountChanged();
    }

    /**
     * Receives the size of the selection after every change made through this adapter.
     */
    interface OnSelectCountChangeListener {
        void onSelectCountChanged(int selectCount);
    }

    class ViewHolder {
        RelativeLayout itemLayout;
        RoundedImageView headImage;
        TextView nameText;
        TextView reasonText;
    }
}
