/*
 * Keeps a pinned section header in step with the friends list as it scrolls. onScroll reports the
 * first visible row to the list view, resets the header grid margins, shows or hides the floating
 * content layout, and asks the list view to refresh its group and child titles. generateTitle maps
 * a row position to a section through the adapter's numeric start keys. It then loads that
 * section's names into the first-name adapter and rebinds the footer's expand toggle.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.meltavex.chimesns.android.chat.data.ExpandableFriendsDataHolder;
import com.meltavex.chimesns.android.friends.view.ExpandableFriendListView;
import com.meltavex.chimesns.android.friends.view.ScrollOverExpandableListView;
import com.meltavex.chimesns.android.view.LoadMoreViewItem;

import java.util.List;
import java.util.Map;

public class ExpandableFriendOnscrollListener extends ExpandableListViewScrollListener {

    /**
     * Expansion state that the adapter returns on each footer click; it is passed back into the
     * next call so the toggle can flip.
     */
    boolean isExpend = false;

    /**
     * Section start position last styled; -1 means none yet, so the first resolved section always
     * gets styled.
     */
    private int currentTitlePosition = -1;

    int top = 0;

    ExpandableFriendsListAdapter adapter;

    private ExpandableFriendsDataHolder mFriendsData;

    ExpandableFriendsListLayoutHolder mFriendListLayout;

    private ScrollOverExpandableListView mListView;

    public ExpandableFriendOnscrollListener(ScrollOverExpandableListView listview, ExpandableFriendsListAdapter adapter,
                                            LoadMoreViewItem loadmoreview, ExpandableFriendsDataHolder data,
                                            Context mContext, ExpandableFriendsListLayoutHolder holder) {
        super(adapter);
        this.adapter = adapter;
        mFriendListLayout = holder;
        mFriendsData = data;
        mListView = listview;
    }

    /**
     * Keys are section start positions as decimal strings. Entry i matches when its key is at most
     * firstVisibleItem and the next key is greater; the last entry matches any later row. Example:
     * keys 0, 5, 12 with row 7 give j=1 and position 5; row 15 gives j=2 and position 12. A
     * non-empty, non-numeric key makes parseInt throw NumberFormatException.
     */
    public void generateTitle(int firstVisibleItem, int invisibleIndex, int invisibleGroupIndex, int invisibleChildIndex) {
        int title_position = -1;
        List<String> keylist = adapter.keylist;
        int j = 0;
        for (int i = 0; i < keylist.size(); i++) {
            if (i < keylist.size() - 1) {
                // Since i is below size-1 here, p is always i+1.
                int p = Math.min(i + 1, keylist.size());
                String key = keylist.get(i);
                String key1 = keylist.get(p);
                if (!TextUtils.isEmpty(key) && firstVisibleItem >= Integer.parseInt(key) && !TextUtils.isEmpty(key1) && firstVisibleItem < Integer.parseInt(key1)) {
                    j = i;
                    title_position = Integer.parseInt(keylist.get(i));
                    break;
                }
            } else {
                String key = keylist.get(i);
                if (!TextUtils.isEmpty(key) && firstVisibleItem >= Integer.parseInt(key)) {
                    title_position = Integer.parseInt(keylist.get(i));
                    j = i;
                }
            }
        }
        if (keylist.size() == 0) {
            return;
        }
        if (title_position == -1) {
            return;
        }
        Map<Integer, Map<Integer, String>> section = mFriendsData.getSectionMap();
        if (section == null || section.size() == 0) {
            return;
        }
        final Map<Integer, String> map = section.get(title_position);
        mFriendListLayout.firstNameAdapter.setMap(map);
        // The title text changes even when the section map is empty, because this runs before the
        // empty check.
        mFriendListLayout.titleView.setText(adapter.firstCharlist.get(j));
        if (map == null || map.size() == 0) {
            return;
        }
        // Four or fewer names fit in a weighted grid, so the avatar is hidden but still holds its
        // space.
        if (map.size() <= 4) {
            LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
            gridLayoutParams.weight = 1;
            mFriendListLayout.gridView.setLayoutParams(gridLayoutParams);
            mFriendListLayout.avatarView.setVisibility(View.INVISIBLE);
        } else {
            mFriendListLayout.avatarView.setVisibility(View.VISIBLE);
            mFriendListLayout.avatarView.postInvalidate();
        }
        final View contentLayout = mFriendListLayout.contentLayout;
        final ExpandableFirstNameAdapter adapter1 = mFriendListLayout.firstNameAdapter;
        final int indexValue = title_position;
        // Replaces the previous listener on every call, so a click always expands the section
        // resolved most recently.
        mFriendListLayout.footerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isExpend = adapter.setFirstCharOnClickListener(indexValue, v, contentLayout, adapter1, isExpend);
            }
        });
        // Styling runs only when the section changes, not on every scroll frame.
        if (title_position != currentTitlePosition) {
            currentTitlePosition = title_position;
            adapter.titleStyle(true, mFriendListLayout.footerLayout, contentLayout, 0);
        }
        mFriendListLayout.firstNameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view instanceof ScrollOverExpandableListView) {
            ((ScrollOverExpandableListView) view).setFirstItemIndex(firstVisibleItem);
        }

        // Margins reset on every scroll except one where the adapter has cleared marginFlag;
        // re-arming the flag afterwards limits that skip to a single event.
        if (adapter.marginFlag) {
            mFriendListLayout.gridLayoutParams.setMargins(0, 0, 0, 0);
            adapter.indexName = 0;
        }
        adapter.marginFlag = true;

        // The checks below run after this one and win: the layout stays visible only past row 1
        // while the list state is not 1.
        if (firstVisibleItem > 1 && mFriendListLayout.contentLayout.getVisibility() == View.GONE) {
            mFriendListLayout.contentLayout.setVisibility(View.VISIBLE);
            mFriendListLayout.contentLayout.invalidate();
        }

        if (mListView.getCurState() == 1) {
            mFriendListLayout.contentLayout.setVisibility(View.GONE);
        }
        if (firstVisibleItem <= 1) {
            mFriendListLayout.contentLayout.setVisibility(View.GONE);
        }


        ((ExpandableFriendListView) mListView).changeGroupTitle(firstVisibleItem);
        ((ExpandableFriendListView) mListView).changeChildTitle(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Adds nothing to the superclass handling.
        super.onScrollStateChanged(view, scrollState);
    }
}
