/*
 * Abstract list adapter for a friend list that mixes friend rows with letter separator rows;
 * subclasses build the row views. setDataAndNotify copies the rows, the separator keys, the
 * letters and the per-separator initials map out of a CommonFriendListDataHolder, then refreshes
 * the list. Each separator row shows its letter and a grid of the distinct name initials in its
 * section. titleStyle switches that grid between a collapsed and an expanded height, and tapping
 * an initial scrolls the list to that friend, working with the pinned title held by
 * CommonFriendListLayoutHolder.
 */
package com.meltavex.chimesns.android.friends;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class CommonFriendListAdapter extends
		BaseCommonFriendsListAdapter implements SectionIndexer {
	/**
	 * Initials per grid line; a section with more initials than this gets a visible open icon and
	 * can expand to several lines.
	 */
	public static final int DISPLAY_NAME_COUNT = 4;
	public static final int TYPE_FOLLOW = 2;
	public static final int TYPE_GROUP = 3;
	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SEPARATOR = 1;
	protected ViewHolderSeprator holderSeprator;
	/**
	 * Positions of separator rows, held as decimal strings, copied from the data holder.
	 */
	public List<String> keylist = new ArrayList();
	public CommonFriendListDataHolder mDataHolder;
	protected List<FriendItem> mFriendList = new ArrayList();
	protected CommonFriendListLayoutHolder mFriendListLayoutHolder;
	private FriendOnscrollListener mFriendOnscrollListener;
	protected CommonFriendListView mListView;
	public List<String> firstCharlist = new ArrayList<String>();
	/**
	 * Maps a separator row's position to a map of row position to the initial shown for that row
	 * in the separator's grid.
	 */
	private Map<Integer, Map<Integer, String>> titlePositionMap = new TreeMap<Integer, Map<Integer, String>>();
	int indexName = -1;

	/**
	 * When setScrollListener is false no scroll listener is created, so setListViewScollLisener
	 * must not be called on that instance.
	 */
	public CommonFriendListAdapter(Activity context,
			CommonFriendListDataHolder dataHolder,
			CommonFriendListView listView,
			CommonFriendListLayoutHolder layoutHolder, boolean setScrollListener) {
		super(context);
		mDataHolder = dataHolder;
		mFriendListLayoutHolder = layoutHolder;
		mListView = listView;
		if (setScrollListener) {
			mFriendOnscrollListener = new FriendOnscrollListener(mListView,
					this, null, dataHolder, mContext, layoutHolder);
			mListView.getListView().setOnScrollListener(mFriendOnscrollListener);
		}
	}

	public int getCount() {
		return mFriendList.size();
	}

	public Map<Integer, String> getFirstNameMapByPosition(int index) {
		return titlePositionMap.get(Integer.valueOf(index));
	}

	public FriendItem getItem(int position) {
		return mFriendList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null row counts as a plain friend row; otherwise the row's own itemType (0 friend, 1
	 * separator) picks the view type.
	 */
	public int getItemViewType(int position) {
		if (getItem(position) != null) {
			return getItem(position).itemType;
		}
		return TYPE_ITEM;
	}

	/**
	 * Ceiling division by DISPLAY_NAME_COUNT: 9 initials give 9/4 = 2 with remainder 1, so 3
	 * lines; 8 initials give exactly 2.
	 */
	public int getLineNumber(int m) {
		int line = m / DISPLAY_NAME_COUNT;
		if (m % DISPLAY_NAME_COUNT != 0) {
			line = line + 1;
		}
		return line;
	}

	/**
	 * Linear scan for the first row whose firstChar equals the section index read as a character
	 * code, so 66 finds the first 'B' row; returns -1 when no row matches.
	 */
	public int getPositionForSection(int sectionIndex) {
		for (int index = TYPE_ITEM; index < getCount(); index++)
			if (getItem(index).firstChar == sectionIndex) {
				return index;
			}
		return -1;
	}

	public int getSectionForPosition(int arg0) {
		return TYPE_ITEM;
	}

	public Object[] getSections() {
		return null;
	}

	public Map<Integer, Map<Integer, String>> getTitlePositionMap() {
		return titlePositionMap;
	}

	/**
	 * Four view types, one for each type constant from 0 to 3.
	 */
	public int getViewTypeCount() {
		return TYPE_GROUP + TYPE_SEPARATOR;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public synchronized void setClearDataAndNotify() {
		mFriendList.clear();
		keylist.clear();
		firstCharlist.clear();
		titlePositionMap.clear();
		notifyDataSetChanged();
	}

	/**
	 * The holder's contents are copied into the adapter's own lists, but the inner initials maps
	 * are shared. While the holder is searching, its filtered list is what gets copied.
	 */
	public synchronized void setDataAndNotify() {
		mFriendList.clear();
		keylist.clear();
		firstCharlist.clear();
		titlePositionMap.clear();
		mFriendList.addAll(mDataHolder.getFriendItems());
		keylist.addAll(mDataHolder.getKeyList());
		firstCharlist.addAll(mDataHolder.getFirstCharList());
		titlePositionMap.putAll(mDataHolder.getTitlePositionMap());
		notifyDataSetChanged();
	}

	/**
	 * Toggles a separator's grid only when it has more than four initials, sized by getLineNumber,
	 * so 6 initials give 2 lines. Returns the new expanded state for the caller to keep.
	 */
	public boolean setFirstCharOnClickListener(int index, View v, View convertView,
			CommonFirstNameAdapter tempAdapter, boolean isExpend) {
		Map<Integer, String> nameMap = getFirstNameMapByPosition(index);
		if ((nameMap != null) && (nameMap.size() > DISPLAY_NAME_COUNT)) {
			isExpend = titleStyle(isExpend, v, convertView,
					getLineNumber(nameMap.size()));
			tempAdapter.notifyDataSetChanged();
		}
		return isExpend;
	}

	/**
	 * Valid only when the constructor was given setScrollListener true.
	 */
	public void setListViewScollLisener(boolean enable) {
		mFriendOnscrollListener.setUserSuperScrollListener(enable);
	}

	/**
	 * position is a row position taken from an initials map. If the row before it is a separator,
	 * the list selects that separator and the pinned title is collapsed. Otherwise the friend row
	 * is placed just under the pinned title, using the title's measured height, or titleLineHeight
	 * before it has been laid out. With one header view y starts at 0, so the friend at position 5
	 * goes to list position 6, which is adapter row 5.
	 */
	public void setNameOnClick(CommonFirstNameAdapter.NameViewHolder holder,
			final int position) {
		holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Methods.logDebug("", "--on click name " + position);
				int y = CommonFriendListAdapter.this.mListView.getListView()
						.getHeaderViewsCount() - 1;
				int tempPosition = position + y;
				if (CommonFriendListAdapter.this.keylist.contains("" + (position - 1))) {
					CommonFriendListAdapter.this.mListView.setSelection(position + y);
					CommonFriendListAdapter.this.titleStyle(
							true,
							CommonFriendListAdapter.this.mFriendListLayoutHolder.titleRightLayout,
							CommonFriendListAdapter.this.mFriendListLayoutHolder.childTitleLayout,
							0);
				} else {
					y = CommonFriendListAdapter.this.mFriendListLayoutHolder.childTitleLayout
							.getHeight();
					if (y == 0) {
						y = CommonFriendListLayoutHolder.titleLineHeight;
					}
					CommonFriendListAdapter.this.mListView.getListView()
							.setSelectionFromTop(tempPosition + 1, y);
					Methods.logDebug("", "--from top y==" + y);
				}
				CommonFriendListAdapter.this.mListView.getListView().smoothScrollBy(1, 0);
				CommonFriendListAdapter.this.mFriendListLayoutHolder.childTitleParams
						.setMargins(0, 0, 0, 0);
			}
		});
	}

	/**
	 * Binds a separator row and requires holderSeprator to already hold convertView's views, since
	 * this class never assigns it. Each bind resets the grid to its collapsed style and builds a
	 * fresh CommonFirstNameAdapter over the section's initials. The tap area gets its own expanded
	 * flag starting at false, so the first tap expands.
	 */
	protected void setSepratorConvertView(final View convertView, final int index) {
		char firstNameTitle = getItem(index).firstChar;
		this.holderSeprator.titleText.setText(String.valueOf(firstNameTitle));
		Map<Integer, String> nameMap = getFirstNameMapByPosition(index);
		// A separator with no recorded initials shows only its letter and gets no grid adapter or
		// click handler.
		if ((nameMap == null) || (nameMap.size() == 0)) {
			return;
		}
		titleStyle(true, this.holderSeprator.titleRightLayout, convertView,
				nameMap.size());
		LinearLayout.LayoutParams lp;
		if (nameMap.size() <= DISPLAY_NAME_COUNT) {
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, -1);
			lp.weight = 1.0F;
			this.holderSeprator.gridView.setLayoutParams(lp);
			this.holderSeprator.openIcon.setVisibility(View.INVISIBLE);
		} else {
			this.holderSeprator.openIcon.setVisibility(View.VISIBLE);
		}
		final CommonFirstNameAdapter newAdapter = new CommonFirstNameAdapter(mContext, this);
		newAdapter.setMap(nameMap);
		this.holderSeprator.gridView.setAdapter(newAdapter);
		this.holderSeprator.titleRightLayout
				.setOnClickListener(new View.OnClickListener() {
					boolean isExpend = false;

					public void onClick(View v) {
						this.isExpend = CommonFriendListAdapter.this.setFirstCharOnClickListener(
								index, v, convertView, newAdapter, this.isExpend);
					}
				});
	}

	/**
	 * isExpend is the current state. True collapses the grid to match-parent height, clears
	 * target's background, shows the open icon and returns false. False sets the height to
	 * titleLineHeight × total, shows the close icon and returns true, so total 3 makes the grid
	 * three lines tall.
	 */
	public boolean titleStyle(boolean isExpend, View target, View convertView,
			int total) {
		boolean expend = false;
		LinearLayout.LayoutParams lp;
		if (isExpend) {
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, -1);
			lp.weight = 1.0F;
			convertView.findViewById(R.id.grid).setLayoutParams(lp);
			target.setBackgroundResource(0);
			((ImageView) convertView.findViewById(R.id.friend_item_open_icon))
					.setImageResource(R.drawable.v5_0_1_friend_item_open_icon);
		} else {
			expend = true;
			int height = CommonFriendListLayoutHolder.titleLineHeight * total;
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, height);
			lp.weight = 1.0F;
			convertView.findViewById(R.id.grid).setLayoutParams(lp);
			((ImageView) convertView.findViewById(R.id.friend_item_open_icon))
					.setImageResource(R.drawable.v5_0_1_friend_item_close_icon);
		}
		return expend;
	}

	/**
	 * Views of one separator row, filled by findViews from that row's inflated layout.
	 */
	public class ViewHolderSeprator {
		ImageView openIcon;
		LinearLayout titleRightLayout;
		TextView titleText;
		GridView gridView;

		public ViewHolderSeprator() {
		}

		public final void findViews(View v) {
			this.titleText = ((TextView) v.findViewById(R.id.textSeparator));
			this.openIcon = ((ImageView) v.findViewById(R.id.friend_item_open_icon));
			this.gridView = ((GridView) v.findViewById(R.id.grid));
			this.titleRightLayout = ((LinearLayout) v.findViewById(R.id.title_right_layout));
		}
	}
}
