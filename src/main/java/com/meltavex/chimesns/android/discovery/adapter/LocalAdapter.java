/*
 * Backs a list of topic rows whose controls depend on the type passed in: type 1 shows a remove
 * button, type 2 an add button and type 3 a selection icon. A remove or add click takes the item
 * out of this adapter and hands it to one of the fragment's two adapters. Remove puts it at the
 * front of getAddAdapter, and add puts it at the end of getMyAdapter. Each insert or removal makes
 * the fragment resize its list views and toggle the empty view for this adapter's type. A tap on
 * the selection icon sends an addLocalTag request, and a successful reply handled on the UI thread
 * marks the tag selected and sets the flag that localHasChange reports.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.LocalManageFragment;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

public class LocalAdapter extends BaseAdapter {

	private ArrayList<TopicsInfo> localList = new ArrayList<TopicsInfo>();
	/**
	 * Scratch buffer that getMyLocalId clears and rebuilds on every call.
	 */
	private ArrayList<Integer> myLocalIdList = new ArrayList<Integer>();
	private LocalManageFragment fragment;
	private BaseActivity mActivity;
	/**
	 * Chooses which row control is visible; a value other than 1, 2 or 3 hides all three.
	 */
	private int type = 0;
	/**
	 * Set to true after a successful subscribe and never cleared in this class.
	 */
	private boolean hasNewLocal = false;
	
	public LocalAdapter(Context context, LocalManageFragment fragment, int type) {
		// The context must be a BaseActivity or this cast throws ClassCastException; the activity
		// is used to inflate rows and to post reply handling to the UI thread.
		this.mActivity = (BaseActivity) context;
		this.fragment = fragment;
		this.type = type;
	}
	
	class ViewHolder {
		ImageView removeButton;
		ImageView addButton;
		ImageView selectIcon;
		TextView nameView;
	}
	
	private void setDataToView(final ViewHolder viewHolder, final TopicsInfo info) {
		viewHolder.addButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		viewHolder.removeButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		viewHolder.selectIcon.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		viewHolder.selectIcon.setImageResource(info.isTagSelected() ? R.drawable.topic_select : R.drawable.topic_add);
		viewHolder.nameView.setText(info.getTagName());
		// Listeners are attached again on every bind, so a recycled row always acts on the info it
		// currently shows.
		viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Methods.isRapidTap()) return;
				
				// Removing here first and then inserting into the other adapter moves the item
				// between the two lists rather than copying it.
				removeData(info);
				
				fragment.getAddAdapter().insertStart(info);
			}
		});
		
		viewHolder.addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Methods.isRapidTap()) return;
				
				removeData(info);
				
				fragment.getMyAdapter().insertEnd(info);
			}
		});
		
		viewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An already selected tag ignores the tap and sends no request.
				if (info.isTagSelected()) {
					return;
				} 
				
				if (Methods.isRapidTap()) return;
				
				int localId = info.getTagId();
				DiscoveryHttpService.addLocalTag(localId, new INetResponse() {
					
					@Override
					public void onValue(INetRequest req, final JsonValue jsonValue) {
						// The reply callback may run off the main thread, so the view and toast
						// updates are posted with runOnUiThread; a reply that is not a JsonObject
						// is ignored.
						mActivity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								if (jsonValue instanceof JsonObject) {
									if(Methods.isResponseSuccessDefault((JsonObject)jsonValue)){
										hasNewLocal = true;
										info.setTagSelected(true);
										// Updates the holder captured when the icon was tapped.
										viewHolder.selectIcon.setImageResource(R.drawable.topic_select);
										Methods.showToast("You have been successfully subscribed!");
									} else {
										Methods.showToastById(R.string.error_my_tags);
									}
								}
							}
							
						});
						
					}
				});
			}
		});
		
	}

	@Override
	public int getCount() {
		return localList.size();
	}

	@Override
	public Object getItem(int i) {
		return localList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is just the position, so ids are not stable across inserts and removals.
		return i;
	}

	/**
	 * Builds a comma-separated string of distinct tag ids in list order: ids 5, 3, 5 give the list
	 * [5, 3], toString gives "[5, 3]", and stripping the brackets and spaces gives "5,3".
	 */
	public String getMyLocalId() {
		myLocalIdList.clear();
		for (int i=0; i<localList.size(); i++) {
			// The lookup scans the list linearly, so the loop is quadratic in the item count.
			if (myLocalIdList.contains(localList.get(i).getTagId())) {
				continue;
			}
			myLocalIdList.add(localList.get(i).getTagId());
		}
		String localId = myLocalIdList.toString();
		localId=localId.substring( 1, localId.length()-1).replace(" ", "");
		return localId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final TopicsInfo info = (TopicsInfo) getItem(position);
		View view = null;
		// A new row is inflated only when no recycled view is offered; its holder is stored in the
		// view tag so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(mActivity, R.layout.local_manage_item_layout, null);
			viewHolder.removeButton = (ImageView)view.findViewById(R.id.local_remove);
			viewHolder.addButton = (ImageView)view.findViewById(R.id.local_add);
			viewHolder.selectIcon = (ImageView) view.findViewById(R.id.local_select);
			viewHolder.nameView = (TextView)view.findViewById(R.id.local_name);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		setDataToView(viewHolder, info);
		return view;
	}

	/**
	 * Appends the item, resizes the fragment's "my" list view and hides this type's empty view.
	 */
	public void insertEnd(TopicsInfo info) {
		this.localList.add(info);
		fragment.setListViewHeight(fragment.getMyListView());
		if (localList.size() != 0) {
			fragment.showLocalEmptyView(type, false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Prepends the item and resizes the fragment's add list view.
	 */
	public void insertStart(TopicsInfo info) {
		this.localList.add(0, info);
		fragment.setListViewHeight(fragment.getAddListView());
		if (localList.size() != 0) {
			fragment.showLocalEmptyView(type, false);
		}
		notifyDataSetChanged();
	}

	public Boolean localHasChange() {
		return hasNewLocal;
	}
	
	/**
	 * remove(Object) drops the first element that is equal to info and does nothing if there is
	 * none. Both list views are resized because the item is moving from one list to the other.
	 */
	public void removeData(TopicsInfo info) {
		this.localList.remove(info);
		fragment.setListViewHeight(fragment.getMyListView());
		fragment.setListViewHeight(fragment.getAddListView());
		if (localList.size() == 0) {
			fragment.showLocalEmptyView(type, true);
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list do
	 * not show here; heights and empty views are not updated.
	 */
	public void setData(ArrayList<TopicsInfo> localList) {
		this.localList.clear();
		this.localList.addAll(localList);
		notifyDataSetChanged();
	}
}
