/*
 * Looks up and holds the views of the friend list screen, including the pinned section title over
 * the list, and shares fixed row heights read from dimension resources. findViews must run first:
 * it fills the fields, takes the pinned title's layout params and registers this holder with the
 * list view, which later moves that title. bindAdapters then attaches the friend adapter to the
 * list and a CommonFirstNameAdapter to the pinned title's grid.
 */
package com.meltavex.chimesns.android.friends;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.friends.view.MyLetterListView;
import com.meltavex.chimesns.android.friends.view.SelectedEditText;
import com.meltavex.chimesns.android.view.SearchEditText;

public class CommonFriendListLayoutHolder {
	/**
	 * Pixel height of one line of initials plus 2. It is read once, when the class loads, through
	 * the application context, so that context must exist by then.
	 */
	public static final int titleLineHeight = (int) RenrenApplication
			.getContext().getResources()
			.getDimension(R.dimen.friend_list_title_line_height) + 2;
	public static final int groupTitleHeight = (int) RenrenApplication
			.getContext().getResources()
			.getDimension(R.dimen.friend_list_group_title_height);
	public static final int totalTitleHeight = (int) RenrenApplication
			.getContext().getResources()
			.getDimension(R.dimen.friend_list_total_title__height) + 2;
	public LinearLayout childTitleLayout;
	public RelativeLayout.LayoutParams childTitleParams;
	public MyLetterListView letterListView;
	public RelativeLayout rootLayout;
	public GridView gridView;
	public LinearLayout titleRightLayout;
	public TextView titleText;
	public CommonFriendListView friendListView;
	public ImageView openIcon;
	public CommonFirstNameAdapter firstNameAdapter;
	public SearchEditText searchEditText;
	public SelectedEditText selectedEditText;

	public final void findViews(View rootView) {
		this.rootLayout = ((RelativeLayout) rootView
				.findViewById(R.id.common_friend_list_layout));
		this.friendListView = ((CommonFriendListView) rootView
				.findViewById(R.id.common_friend_list_view));
		this.childTitleLayout = ((LinearLayout) rootView
				.findViewById(R.id.common_friend_child_title_layout));
		this.titleRightLayout = ((LinearLayout) rootView
				.findViewById(R.id.title_right_layout));
		this.openIcon = ((ImageView) rootView
				.findViewById(R.id.friend_item_open_icon));
		this.gridView = ((GridView) rootView.findViewById(R.id.grid));
		this.titleText = ((TextView) rootView.findViewById(R.id.textSeparator));
		this.letterListView = ((MyLetterListView) rootView
				.findViewById(R.id.common_friend_letter_bar));
		// The pinned title's parent must be a RelativeLayout for this cast; the list view later
		// shifts the title by changing these params' top margin.
		this.childTitleParams = ((RelativeLayout.LayoutParams) this.childTitleLayout
				.getLayoutParams());
		this.friendListView.setFriendsListLayoutHolder(this);
	}

	public final void bindAdapters(BaseActivity activity,
			CommonFriendListAdapter friendListAdapter) {
		// Grid adapter for the pinned title's initials, kept apart from the ones each separator
		// row creates.
		this.firstNameAdapter = new CommonFirstNameAdapter(activity,
				friendListAdapter);
		this.gridView.setAdapter(this.firstNameAdapter);
		this.friendListView.setAdapter(friendListAdapter);
	}
}
