/*
 * Friend list built on an expandable list that keeps floating title views, held in a separate
 * layout holder, in step with scrolling. Callers pass flat positions to changeGroupTitle and
 * changeChildTitle. These read the packed positions of the rows below, show or hide the holder's
 * header and content layouts, and push the header up with a negative top margin when the next
 * group row reaches it. The layout holder, and for child titles the data holder, must be set
 * first, because those fields are dereferenced without null checks. updateGroupTitle fills in the
 * header text and makes a tap on the header toggle that group.
 */
package com.meltavex.chimesns.android.friends.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.data.ExpandableFriendsDataHolder;
import com.meltavex.chimesns.android.chat.model.ExpandableFriendGroupModel;
import com.meltavex.chimesns.android.friends.CommonFriendListLayoutHolder;
import com.meltavex.chimesns.android.friends.ExpandableFriendOnscrollListener;
import com.meltavex.chimesns.android.friends.ExpandableFriendsListAdapter;
import com.meltavex.chimesns.android.friends.ExpandableFriendsListLayoutHolder;

public class ExpandableFriendListView extends ScrollOverExpandableListView {

	private ExpandableFriendsListAdapter mAdapter;

	ExpandableFriendsListLayoutHolder mFriendListLayout;
	private ExpandableFriendsDataHolder mFriendsData;
	private ExpandableFriendOnscrollListener mScrollListener;

	Context context;

	public ExpandableFriendListView(Context context) {
		super(context);
		init(context);
	}

	public ExpandableFriendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExpandableFriendListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Turns off fading edges, the scrolling cache, dividers, the cache color hint and the built-in
	 * group arrow.
	 */
	private void init(Context context) {
		this.context = context;

		setVerticalFadingEdgeEnabled(false);
		setScrollingCacheEnabled(false);
		setDividerHeight(0);
		setCacheColorHint(0);
		setGroupIndicator(null);
	}

	/**
	 * Inspects the rows at firstPosition+1 and firstPosition+2 to decide whether the holder's
	 * content layout is shown, and always ends by zeroing the grid layout's margins.
	 */
	public void changeChildTitle(int firstPosition){

		// Flat position of the first attached child view; subtracting it from a flat position
		// gives a child index.
		int currentPosition = getPositionForView(getChildAt(0));
		long nextPosition = getExpandableListPosition(firstPosition + 1);
		long nextNextPosition = getExpandableListPosition(firstPosition + 2);

		int styleType = ExpandableListView.getPackedPositionType(nextPosition);
		switch (styleType) {
		// Group rows, and positions past the end of the list, hide the content layout.
		default:
			mFriendListLayout.contentLayout.setVisibility(View.GONE);
			break;
		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			int nGroupPosition = ExpandableListView
					.getPackedPositionGroup(nextPosition);
			int nChildPosition = ExpandableListView
					.getPackedPositionChild(nextPosition);

			// Guards against a group index beyond the groups in the data holder.
			if (nGroupPosition != -1 && nGroupPosition < mFriendsData.getGroupCount()) {

				if (mScrollListener != null) {
					mScrollListener.generateTitle(nChildPosition, 0, 0, 0);
				}

				// Only items whose itemType is 1 go on to a position check; any other valid child,
				// or an out-of-range child index, shows the content layout straight away.
				if (nChildPosition != -1
						&& nChildPosition < mFriendsData
								.getGroupModel(nGroupPosition).friendItems.size()
						&& mFriendsData.getGroupModel(nGroupPosition).friendItems
								.get(nChildPosition).itemType == 1) {

					// Keeps the getChildAt index within 1..childCount-1; for example,
					// firstPosition 12 with the first child at flat position 12 gives child index
					// 1.
					if (firstPosition + 1 > currentPosition
							&& firstPosition + 1 - currentPosition < getChildCount()) {
						View curView = getChildAt(firstPosition + 1
								- currentPosition);
						int totalTitleHeight = CommonFriendListLayoutHolder.totalTitleHeight;
						int groupTitleHeight = CommonFriendListLayoutHolder.groupTitleHeight;
						// The content layout appears once that row's top reaches the group title
						// height.
						if (curView.getTop() <= groupTitleHeight) {
							mFriendListLayout.contentLayout
									.setVisibility(View.VISIBLE);
							if (mScrollListener != null) {
								mScrollListener.generateTitle(nChildPosition,
										0, 0, 0);
							}
						} else if (curView.getTop() < totalTitleHeight) {
							int nextSectionOffset = Math.max(curView.getTop()
									- totalTitleHeight, -totalTitleHeight);
						}
					}
				} else {
					mFriendListLayout.contentLayout.setVisibility(View.VISIBLE);
				}

				int nNextChildPosition = ExpandableListView
						.getPackedPositionChild(nextNextPosition);

				if (nNextChildPosition != -1
						&& nNextChildPosition < mFriendsData
								.getGroupModel(nGroupPosition).friendItems.size()
						&& mFriendsData.getGroupModel(nGroupPosition).friendItems
								.get(nNextChildPosition).itemType == 1) {

					if (firstPosition + 2 > currentPosition
							&& firstPosition + 2 - currentPosition < getChildCount()) {
						View nextSectionView = getChildAt(firstPosition + 2
								- currentPosition);
						int totalTitleHeight = CommonFriendListLayoutHolder.totalTitleHeight;
						if (nextSectionView.getTop() < totalTitleHeight) {
							int nextSectionOffset = Math.max(nextSectionView
									.getTop() - totalTitleHeight,
									-totalTitleHeight);

						}
					}
				}
			} else {
				mFriendListLayout.contentLayout.setVisibility(View.GONE);
			}
			break;
		}
		mFriendListLayout.gridLayoutParams.setMargins(0, 0, 0, 0);
	}

	/**
	 * Header visibility follows the type of the row at currentPosition: hidden for no row, shown
	 * for a child, and for a group row shown only while that group is expanded.
	 */
	public void changeGroupTitle(int currentPosition) {
		int nextPosition = 0;
		long pos = getExpandableListPosition(currentPosition);
		int styleType = ExpandableListView.getPackedPositionType(pos);

		int nGroupPosition;
		switch (styleType) {
		case ExpandableListView.PACKED_POSITION_TYPE_NULL:
			mFriendListLayout.headerLayout.setVisibility(View.GONE);
			break;
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
			nGroupPosition = ExpandableListView.getPackedPositionGroup(pos);
			if (isGroupExpanded(nGroupPosition))
				mFriendListLayout.headerLayout.setVisibility(View.VISIBLE);
			else
				mFriendListLayout.headerLayout.setVisibility(View.GONE);
			updateGroupTitle(nGroupPosition);
			break;
		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
			mFriendListLayout.headerLayout.setVisibility(View.VISIBLE);
			nGroupPosition = ExpandableListView.getPackedPositionGroup(pos);
			updateGroupTitle(nGroupPosition);
			break;
		default:
			break;
		}

		int firstPosition = getPositionForView(getChildAt(0));
		long nextSectionPosition = getExpandableListPosition(currentPosition + 1);
		switch (ExpandableListView.getPackedPositionType(nextSectionPosition)) {
		// Only a group row directly below pushes the header up; every other type leaves the margin
		// at 0.
		case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
			if (currentPosition + 1 > firstPosition
					&& currentPosition + 1 - firstPosition < getChildCount()) {
				View nextSectionView = getChildAt(currentPosition + 1
						- firstPosition);
				int nTotalTitleHeight = mFriendListLayout.headerLayout.getHeight();
				// The offset is the row's top minus the header height, clamped at minus the header
				// height: with a 60-pixel header, a next group top of 20 gives -40, and a top of
				// -10 gives -70, which is clamped to -60 so the header moves fully off.
				if (nextSectionView.getTop() < nTotalTitleHeight) {
					int nextSectionOffset = Math.max(nextSectionView.getTop()
							- nTotalTitleHeight, -nTotalTitleHeight);
					nextPosition = nextSectionOffset;
				}
			}
			break;
		case ExpandableListView.PACKED_POSITION_TYPE_NULL:
		case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
		default:
			break;
		}
		// The margin is set on every call, so it returns to 0 once the next group row moves away.
		mFriendListLayout.headerLayoutParams.setMargins(0, nextPosition, 0, 0);

		// Without this request the new margin would not take effect.
		mFriendListLayout.rootLayout.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Each touch restyles the titles through the adapter before the list handles the event
		// normally.
		if (null != mAdapter) {
			mAdapter.titleStyle(true, mFriendListLayout.footerLayout,
					mFriendListLayout.contentLayout, 0);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter that is not an ExpandableFriendsListAdapter throws ClassCastException here;
		// null passes the cast.
		this.mAdapter = (ExpandableFriendsListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void setAllFriendsListLayoutHolder(
			ExpandableFriendsListLayoutHolder layout) {
		this.mFriendListLayout = layout;
	}

	public void setFriendsData(ExpandableFriendsDataHolder friendsData) {
		this.mFriendsData = friendsData;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		super.setOnScrollListener(l);
		// Listeners of other types are still registered with the list but leave mScrollListener
		// unchanged.
		if (l instanceof ExpandableFriendOnscrollListener) {
			mScrollListener = (ExpandableFriendOnscrollListener) l;
		}
	}

	/**
	 * Does nothing when no data holder is set or when the group has no model.
	 */
	public void updateGroupTitle(final int groupPosition) {
		int flag = -1;
		String groupName = "";
		if (mFriendsData != null) {
			ExpandableFriendGroupModel expandableFriendGroupModel = mFriendsData
					.getGroupModel(groupPosition);
			if (expandableFriendGroupModel != null) {

				flag = expandableFriendGroupModel.type;
				// Types 0 to 3 each select a label, with type 2 prefixed by the holder's group
				// name; any other type leaves the title empty.
				switch (flag) {
				case 0:
					groupName = context.getResources().getString(
							R.string.friend_list_dis_group_tag);
					break;
				case 1:
					groupName = context.getResources().getString(
							R.string.friend_list_lbs_group_tag);
					break;
				case 2:
					groupName = mFriendsData.getGroupName()
							+ context.getResources().getString(
									R.string.friend_list_friend_group_tag);
					break;
				case 3:
					groupName = context.getResources().getString(
							R.string.friend_list_public_account_group_tag);
					break;
				}
				((TextView) mFriendListLayout.headerLayout.findViewById(R.id.group_title)).setText(groupName);

				// The listener is replaced on each call, so the header toggles the group that was
				// titled most recently, whose position the listener captures.
				mFriendListLayout.headerLayout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (isGroupExpanded(groupPosition)) {
									collapseGroup(groupPosition);
								} else {
									expandGroup(groupPosition);
								}

							}
						});
			}
		}
	}
}
