/*
 * A scroll and touch listener for list views. On each scroll it passes the first visible row to a
 * ScrollOverExpandableListView, and when the last row is visible it calls that view's bottom hook
 * with 0. Changes of scroll state are ignored, and touches are never consumed.
 */
package com.meltavex.chimesns.android.friends;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.meltavex.chimesns.android.friends.view.ScrollOverExpandableListView;

public class ExpandableListViewScrollListener implements AbsListView.OnScrollListener, View.OnTouchListener {
	BaseExpandableListAdapter adapter;
	Handler handler = new Handler(Looper.getMainLooper());
	public ExpandableListViewScrollListener(BaseExpandableListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Other AbsListView types get no callbacks at all.
		if (view instanceof ScrollOverExpandableListView) {
			((ScrollOverExpandableListView) view).setFirstItemIndex(firstVisibleItem);
			// The bottom is reached when first plus visible equals total, for example 20 + 10 ==
			// 30. An empty list (0 + 0 == 0) also counts as the bottom.
			if(firstVisibleItem+visibleItemCount==totalItemCount)//滚动到底部
				((ScrollOverExpandableListView) view).onListViewBottomAndPullUp(0);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to the view's own handling, so normal scrolling still
		// works.
		return false;
	}

}
