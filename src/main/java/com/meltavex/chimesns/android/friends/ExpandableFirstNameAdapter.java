/*
 * Grid adapter listing the name initials of one section in the expandable friend list, one cell
 * per entry of a position-to-initial map. setMap keeps the given map and copies its keys, in the
 * map's iteration order, into nameList, which sets the cell count. Each cell shows its initial and
 * passes its row position to ExpandableFriendsListAdapter.setNameOnClick for the tap behaviour.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpandableFirstNameAdapter extends BaseAdapter {
	ExpandableFriendsListAdapter adapter;
	int layoutColor = R.color.friend_separator_item_bg;
	LayoutInflater mInflater;
	List<Integer> nameList = new ArrayList();
	Map<Integer, String> nameMap = new TreeMap();
	int nameColor = R.color.friend_item_name;
	Context mContext;

	/**
	 * context must be a BaseActivity, since its layout inflater is taken through a cast.
	 */
	public ExpandableFirstNameAdapter(Context context,
			ExpandableFriendsListAdapter adapter) {
		mInflater = ((BaseActivity) context).getLayoutInflater();
		this.mContext = context;
		this.adapter = adapter;
	}

	/**
	 * Zero until setMap has been called with a non-null map.
	 */
	public int getCount() {
		return nameList.size();
	}

	public Object getItem(int arg0) {
		nameList = new ArrayList(nameMap.keySet());
		return nameList.get(arg0);
	}

	public long getItemId(int arg0) {
		return 0L;
	}

	/**
	 * A recycled cell reuses the holder stored in its tag and skips the view lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		NameViewHolder holder;
		if (convertView == null) {
			holder = new NameViewHolder();
			convertView = mInflater.inflate(
					R.layout.v5_0_1_friend_name_grid_item, null);
			holder.itemLayout = ((LinearLayout) convertView
					.findViewById(R.id.name_grid_item_layout));
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.name_grid_item));
			convertView.setTag(holder);
		} else
			holder = (NameViewHolder) convertView.getTag();
		setConvertView(holder, position);
		return convertView;
	}

	public void setConvertView(NameViewHolder holder, int position) {
		holder.nameText.setText(nameMap.get(nameList.get(position)));
		adapter.setNameOnClick(holder, nameList.get(position));
	}

	/**
	 * A null map is ignored and the old entries stay; otherwise the caller's map itself is kept,
	 * not a copy.
	 */
	public void setMap(Map<Integer, String> nameMap) {
		if (nameMap == null)
			return;
		this.nameMap = nameMap;
		Iterator iter = this.nameMap.entrySet().iterator();
		while (iter.hasNext()) {
			iter.next();
		}

		setNameList();
	}

	public void setNameList() {
		nameList.clear();
		nameList.addAll(nameMap.keySet());
	}

	class NameViewHolder {
		LinearLayout itemLayout;
		TextView nameText;

		NameViewHolder() {
		}
	}
}
