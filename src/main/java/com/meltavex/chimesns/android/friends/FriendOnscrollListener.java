/*
 * Drives a pinned section header over a contact list. On each scroll it finds which section the
 * first visible data row belongs to, shows or hides the header layout, and fills that header's
 * title text and first-name grid from the adapter's section tables. It then tells the list view
 * where the next on-screen section title row is. The adapter (cast to CommonFriendListAdapter),
 * the layout holder and the data holder's headerType and searching flags are shared with the
 * calling screen. Starting a touch scroll or fling also hides the keyboard.
 * setUserSuperScrollListener(true) replaces all of this with the base class's scroll handling.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.LoadMoreViewItem;
import com.meltavex.chimesns.android.view.ScrollListView;
import com.meltavex.chimesns.android.view.ScrollOverListView;

import java.util.List;
import java.util.Map;

//listview 滑动监听事件
public class FriendOnscrollListener extends ListViewScrollListener {
    BaseAdapter adapter;
    CommonFriendListLayoutHolder baseFriendListLayout;
    /**
     * Expanded state of the header's first-name grid; it is replaced by the adapter's return value
     * on each header click.
     */
    boolean isExpend = false;
    /**
     * Section start of the header last styled; -1 makes the first styling call always run.
     */
    private int currentTitlePosition = -1;
    int top = 0;
    private ScrollOverListView mListView;
    private boolean isUserSuperScrollListener = false;
    private CommonFriendListDataHolder mChatContactData;

    public FriendOnscrollListener(ScrollOverListView listView, BaseAdapter adpater,
                                  LoadMoreViewItem loadmorelistviewitem, CommonFriendListDataHolder data,
                                  Context context, CommonFriendListLayoutHolder baseListLayout) {
        super(adpater);
        this.adapter = adpater;
        this.baseFriendListLayout = baseListLayout;
        this.mChatContactData = data;
        this.mListView = listView;

    }

    /**
     * keylist holds section start indexes as numeric strings in ascending order, and the loop
     * finds the section i with keylist[i] <= firstVisibleItem < keylist[i+1], the last section
     * taking everything past its start; e.g. keys "0","5","12" with row 7 give position 5 and
     * currentPosition 1. Empty entries are skipped, and non-numeric entries make Integer.parseInt
     * throw.
     */
    public void generateTitle(int firstVisibleItem, int visibleItemCount, int totalItemCount, int preFirstItem) {
        int currentPosition = 0;
        List<String> keylist = ((CommonFriendListAdapter) adapter).keylist;
        int position = -1;
        for (int i = 0; i < keylist.size(); i++) {
            if (i < keylist.size() - 1) {
                int index = Math.min(i + 1, keylist.size());
                String leftString = keylist.get(i);
                String rightString = keylist.get(index);

                if (!TextUtils.isEmpty(leftString) && firstVisibleItem >= Integer.parseInt(leftString)) {
                    if (!TextUtils.isEmpty(rightString) && firstVisibleItem < Integer.parseInt(rightString)) {
                        position = Integer.parseInt(keylist.get(i));
                        currentPosition = i;
                        break;
                    }
                }

            } else {
                String leftString = keylist.get(i);
                if (!TextUtils.isEmpty(leftString) && firstVisibleItem >= Integer.parseInt(leftString)) {
                    position = Integer.parseInt(keylist.get(i));
                    currentPosition = i;
                }
            }
        }
        if (keylist.size() == 0) {
            return;
        }
        // A row before the first section start has no header to show.
        if (position == -1) {
            return;
        }
        Map<Integer, Map<Integer, String>> map = ((CommonFriendListAdapter) adapter).getTitlePositionMap();

        if (map == null || map.size() == 0) {
            return;
        }
        // The title map is keyed by section start index, and each inner map feeds the first-name
        // grid for that section.
        final Map<Integer, String> realMap = map.get(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        baseFriendListLayout.gridView.setLayoutParams(params);
        final View title = baseFriendListLayout.childTitleLayout;
        final CommonFirstNameAdapter firsAdapter = baseFriendListLayout.firstNameAdapter;
        baseFriendListLayout.firstNameAdapter.setMap(realMap);

        // With headerType 0 the title comes from the entry after the section's index; e.g. section
        // 1 shows firstCharlist entry 2.
        if (mChatContactData.headerType == 0) {
            baseFriendListLayout.titleText.setText(((CommonFriendListAdapter) adapter).firstCharlist.get(currentPosition + 1));
        } else {
            baseFriendListLayout.titleText.setText(((CommonFriendListAdapter) adapter).firstCharlist.get(currentPosition));
        }
        // The click listener captures this section's start, so a header tap always expands the
        // section currently pinned.
        final int index = position;
        baseFriendListLayout.titleRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isExpend = ((CommonFriendListAdapter) adapter).setFirstCharOnClickListener(index, v, title, firsAdapter, isExpend);

            }
        });

        // Title text, grid data and click listener are already set above, so an empty section
        // still updates those before this return.
        if (realMap == null || realMap.size() == 0) {
            return;
        }

        // The expand icon appears only when the section has more than four names; e.g. five names
        // shows it.
        if (realMap.size() <= 4) {
            baseFriendListLayout.openIcon.setVisibility(View.INVISIBLE);
        } else {
            baseFriendListLayout.openIcon.setVisibility(View.VISIBLE);
            baseFriendListLayout.openIcon.postInvalidate();
        }

        // Header styling is reapplied only when the pinned section changes, not on every scroll
        // frame.
        if (position != currentTitlePosition) {
            currentTitlePosition = position;
            ((CommonFriendListAdapter) adapter).titleStyle(true, baseFriendListLayout.titleRightLayout, title, 0);
        }
        baseFriendListLayout.firstNameAdapter.notifyDataSetChanged();

    }

    //手动隐藏输入法
    public void hideKeyboard() {
        Methods.logDebug("", "---execute all friends hidekeyboard");
        if (baseFriendListLayout.searchEditText != null) {
            Methods.hideKeyboard(baseFriendListLayout.searchEditText);
        } else if (baseFriendListLayout.selectedEditText != null) {
            Methods.hideKeyboard(baseFriendListLayout.selectedEditText);
        }
    }

    public boolean isUserSuperScrollListener() {
        return isUserSuperScrollListener;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        int preFirstItem = 0;

        // In base mode none of the header logic runs.
        if (isUserSuperScrollListener()) {
            super.onScroll(absListView, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        } else {
            if(absListView instanceof ScrollListView)
                ((ScrollListView)absListView).setFirstItemIndex(firstVisibleItem);
            // With no rows there is no section to pin, and returning here skips the header-count
            // arithmetic below.
            if (adapter.getCount() == 0) {
                (baseFriendListLayout).childTitleLayout.setVisibility(View.GONE);
                return;
            }

            // Converts the list position to a one-based data row by removing header views; e.g.
            // one header and firstVisibleItem 1 give 1, while firstVisibleItem 0 gives 0, meaning
            // the header itself is on top.
            preFirstItem = (firstVisibleItem - mListView.getListView().getHeaderViewsCount()) + 1;

            if (preFirstItem > 0) {  //头部titel显示隐藏
                // Showing is skipped during pull-to-refresh so the header does not cover the
                // refresh view.
                if ((baseFriendListLayout).childTitleLayout.getVisibility() == View.GONE && !mListView.getIsRefreshing()) {//不显示且未刷新时设为显示
                    (baseFriendListLayout).childTitleLayout.setVisibility(View.VISIBLE);
                    (baseFriendListLayout).childTitleLayout.invalidate();
                }
            } else {
                if (visibleItemCount != 0) { //隐藏titel
                    (baseFriendListLayout).childTitleLayout.setVisibility(View.GONE);
                }
            }

            // Runs after the show step, so searching or dragging hides the header for this frame
            // even if it was just shown.
            if (mChatContactData.searching || mListView.getIsBeingDragged()) { //正在搜索或者拖动时，隐藏
                (baseFriendListLayout).childTitleLayout.setVisibility(View.GONE);
            }

            if (preFirstItem <= 0) { //隐藏
                (baseFriendListLayout).childTitleLayout.setVisibility(View.GONE);
                return;
            }

            if (visibleItemCount != 0 && (preFirstItem - 1) >= 0) {
                // Passes the zero-based data row, matching the indexes stored in keylist.
                generateTitle(preFirstItem - 1, visibleItemCount, totalItemCount, firstVisibleItem);

                // Scans the visible rows for the first view of type 1, which is handled as a
                // section title row, and records its list position. When none is visible the
                // position is -1; the labelled break skips that reset once a row is found.
                innerloop:
                {
                    for (int i = 0; i < visibleItemCount; i++) {
                        ListAdapter listAdapter = mListView.getListView().getAdapter();
                        if (listAdapter.getItemViewType(firstVisibleItem + i) == 1) {
                            ((CommonFriendListView) mListView).positionTitleInScreem = firstVisibleItem + i;
                            break innerloop;
                        }
                    }
                    ((CommonFriendListView) mListView).positionTitleInScreem = -1;
                }
                ((CommonFriendListView) mListView).changeTitle((CommonFriendListView) mListView);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The base handling runs first, then the keyboard hides only for touch scrolls and flings,
        // not when scrolling stops.
        super.onScrollStateChanged(view, scrollState);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideKeyboard();
        }
    }

    public void setUserSuperScrollListener(boolean isSetting) {
        this.isUserSuperScrollListener = isSetting;
    }
}
