/*
 * Scroll listener for a NewsFriendsListView. After the base listener's handling, it updates the
 * list's pinned header from the first visible item, then shows or hides a separate header view.
 * The header is hidden when the list's firstItemIndex is 0 and mCurrentState is 0, 1, 2, 4, 5 or
 * 6; it is shown otherwise, including for state 3.
 */
package com.meltavex.chimesns.android.friends;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltavex.chimesns.android.friends.view.NewsFriendsListView;
import com.meltavex.chimesns.android.view.ListViewScrollListener;

public class NewsFriendListViewLisenter extends ListViewScrollListener {

    private View mHeaderView;
    NewsFriendsListView mListView;

    public NewsFriendListViewLisenter(BaseAdapter adapter, NewsFriendsListView listView, View headerView) {
        super(adapter);
        this.mHeaderView = headerView;
        this.mListView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (view instanceof NewsFriendsListView) {
            ((NewsFriendsListView) view).controlPinnedHeader(firstVisibleItem);
        }
        // With no header view, only the pinned header is updated.
        if (mHeaderView == null) {
            return;
        }
        if (mListView.firstItemIndex == 0 && (mListView.mCurrentState == 0 ||
                mListView.mCurrentState == 1 || mListView.mCurrentState == 2
                || mListView.mCurrentState == 4 || mListView.mCurrentState == 5 ||
                mListView.mCurrentState == 6)) {
            mHeaderView.setVisibility(View.GONE);
        } else {
            mHeaderView.setVisibility(View.VISIBLE);
        }
    }
}
