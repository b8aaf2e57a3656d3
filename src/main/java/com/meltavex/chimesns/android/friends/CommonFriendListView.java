/*
 * List view for the friend list that keeps a pinned section title in step with scrolling.
 * changeTitle pushes the pinned title up as the next separator row reaches it. It works through
 * the layout holder given by setFriendsListLayoutHolder, which must be set before the first call.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.meltavex.chimesns.android.view.ScrollOverListView;

public class CommonFriendListView extends ScrollOverListView {
	Context context;
	public static View mHeadView;
	CommonFriendListLayoutHolder baseFriendListLayout;
	int titledy;
	/**
	 * Position of the separator row that the pinned title gives way to, compared against the first
	 * visible position.
	 */
	public int positionTitleInScreem = 0;

	public CommonFriendListView(Context context) {
		super(context);
		init(context);
	}

	public CommonFriendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		positionTitleInScreem = 0;
		getListView().setVerticalFadingEdgeEnabled(false);
		getListView().setScrollingCacheEnabled(false);
		getListView().setDividerHeight(0);
		getListView().setCacheColorHint(0);
	}

	protected void changeTitle(CommonFriendListView view) {
		View firstView = view.getListView().getChildAt(0);
		if (firstView != null) {
			int lastVisiblePosition = view.getListView().getPositionForView(
					getListView().getChildAt(0));
			// Only a separator on screen below the first visible row can push the title. The
			// offset is its top minus the title height, kept at or above minus the height. With a
			// height of 40, a top of 25 gives -15, a top of -10 gives -40, and a top of 40 or more
			// leaves 0.
			if (positionTitleInScreem > lastVisiblePosition
					&& positionTitleInScreem - lastVisiblePosition < getListView()
							.getChildCount()) {
				View nextList = getListView().getChildAt(
						positionTitleInScreem - lastVisiblePosition);
				int height = baseFriendListLayout.childTitleLayout.getHeight();
				if (nextList.getTop() < height) {
					titledy = nextList.getTop() - height;
					titledy = Math.max(titledy, -height);
				} else
					titledy = 0;
			} else {
				titledy = 0;
			}
			baseFriendListLayout.childTitleParams.setMargins(0, titledy, 0, 0);
		}

	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public void reset() {
		// mHeadView is static, so clearing it affects every instance.
		mHeadView = null;
		positionTitleInScreem = 0;
	}

	public void setFriendsListLayoutHolder(
			CommonFriendListLayoutHolder friendsListLayoutHolder) {
		baseFriendListLayout = friendsListLayoutHolder;
	}

}
