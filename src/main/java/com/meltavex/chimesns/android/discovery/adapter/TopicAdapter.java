/*
 * Backs the rows of one ArticleManagePageFragment page. On page 1, rows with a positive tag id get
 * a remove button and a drag handle, and on other pages rows get an add button. A remove or add
 * click logs an analytics event, takes the item out of this adapter and passes it to the parent
 * ArticleManageFragment's insertInfo with target 1 or 0. Touching a drag handle turns on dragging
 * mode and records that row's position; while the mode is on, every other handle stays hidden
 * until setDraggingMode(false). getMyTopicsId joins the distinct positive tag ids, and insertEnd
 * keeps a trailing entry with id -2 in last place.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.ArticleManageFragment;
import com.meltavex.chimesns.android.discovery.ArticleManagePageFragment;
import com.meltavex.chimesns.android.discovery.model.TopicsInfo;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter {

	private ArrayList<TopicsInfo> topicList = new ArrayList<TopicsInfo>();
	private ArrayList<Integer> myTopicsIdList = new ArrayList<Integer>();
	private ArticleManagePageFragment fragment;
	/**
	 * Only page 1 shows remove and drag controls; only page 2 drives the fragment's empty view.
	 */
	private int page;
	private boolean isDraggingMode = false;
	/**
	 * Read only while isDraggingMode is true.
	 */
	private int dragPosition;
	
	public TopicAdapter(ArticleManagePageFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}
	
	class ViewHolder {
		RelativeLayout layout;
		ImageView removeButton;
		ImageView addButton;
		TextView nameView;
		ImageView dragHandle;
	}
	
	private void setDataToView(final ViewHolder viewHolder, final TopicsInfo info, final int position) {
		// Even and odd positions get different background colors so that neighbouring rows are
		// easy to tell apart.
		if (position % 2 == 0) {
			viewHolder.layout.setBackgroundColor(Color.parseColor("#4DF1F3F7"));
		} else {
			viewHolder.layout.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
		}
		if (page == 1) {
			// Entries whose tag id is not positive, such as the -2 entry, get no remove button or
			// drag handle.
			viewHolder.removeButton.setVisibility(info.getTagId() > 0 ? View.VISIBLE : View.GONE);
			viewHolder.addButton.setVisibility(View.GONE);
			if (!isDraggingMode) {
				viewHolder.dragHandle.setVisibility(info.getTagId() > 0 ? View.VISIBLE : View.GONE);
			} else {
				// While dragging, only the row at dragPosition keeps its handle.
				viewHolder.dragHandle.setVisibility(position == dragPosition ? View.VISIBLE : View.GONE);
			}
		} else {
			viewHolder.removeButton.setVisibility(View.GONE);
			viewHolder.dragHandle.setVisibility(View.GONE);
			viewHolder.addButton.setVisibility(View.VISIBLE);
		}
		viewHolder.nameView.setText(info.getTagName());
		// Reattached on each bind so a recycled row acts on its current item.
		viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Methods.isRapidTap()) {
					return;
				}
				GTMEventSender.EventBuilder builder = new GTMEventSender.EventBuilder();
				builder .setCategory("Manage Topics")
						.setAction("Unsubscribe Topics")
						.send();
				
				// The item is removed here before the parent reinserts it elsewhere, so it never
				// sits in two lists through this path.
				TopicAdapter.this.removeData(info);
				
				((ArticleManageFragment) fragment.getParentFragment()).insertInfo(info, 1);
			}
		});
		
		viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (Methods.isRapidTap()) {
					return;
				}
				GTMEventSender.EventBuilder builder = new GTMEventSender.EventBuilder();
				builder .setCategory("Manage Topics")
						.setAction("Subscribe Topics - Non Regional")
						.send();
				
				
				TopicAdapter.this.removeData(info);
				
				((ArticleManageFragment) fragment.getParentFragment()).insertInfo(info, 0);
			}
		});
		
		// onTouch fires for every touch event on the handle, so the event is logged and the mode
		// is set again on each one. Returning false leaves the event unconsumed, so it still
		// reaches other touch handling.
		viewHolder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				GTMEventSender.EventBuilder builder = new GTMEventSender.EventBuilder();
				builder .setCategory("Manage Topics")
						.setAction("Order Topics")
						.send();
				setDraggingMode(true);
				dragPosition = position;
				return false;
			}
		});
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int i) {
		return topicList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Skips non-positive ids and repeats and then strips the list's brackets and spaces: ids 4,
	 * -2, 7, 4 give [4, 7], which becomes "4,7".
	 */
	public String getMyTopicsId() {
		myTopicsIdList.clear();
		for (int i=0; i<topicList.size(); i++) {
			if (topicList.get(i).getTagId() <= 0) {
				continue;
			}
			if (myTopicsIdList.contains(topicList.get(i).getTagId())) {
				continue;
			}
			myTopicsIdList.add(topicList.get(i).getTagId());
		}
		String topicsId = myTopicsIdList.toString();
		topicsId = topicsId.substring( 1, topicsId.length()-1).replace(" ", "");
		return topicsId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final TopicsInfo info = (TopicsInfo) getItem(position);
		View view = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(fragment.getActivity(), R.layout.article_manage_item_layout, null);
			viewHolder.layout = (RelativeLayout)view.findViewById(R.id.topic_layout);
			viewHolder.removeButton = (ImageView)view.findViewById(R.id.topic_remove);
			viewHolder.addButton = (ImageView)view.findViewById(R.id.topic_add);
			viewHolder.nameView = (TextView)view.findViewById(R.id.topic_name);
			viewHolder.dragHandle = (ImageView) view.findViewById(R.id.drag_handle);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		setDataToView(viewHolder, info, position);
		return view;
	}

	/**
	 * position must lie between 0 and the current size, or add throws IndexOutOfBoundsException.
	 */
	public void insert(TopicsInfo info, int position) {
		this.topicList.add(position, info);
		notifyDataSetChanged();
	}
	
	/**
	 * The list must be non-empty, or get(-1) throws. If the last entry has id -2, the new item
	 * goes just before it: with [A, B, X(-2)] it is added at index 2, giving [A, B, new, X].
	 */
	public void insertEnd(TopicsInfo info) {
		if (this.topicList.get(this.topicList.size() - 1).getTagId() == -2) {
			this.topicList.add(this.topicList.size() - 1 , info);
		} else {
			this.topicList.add(info);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Prepends the item; on page 2 it also hides the add-topic empty view.
	 */
	public void insertStart(TopicsInfo info) {
		this.topicList.add(0, info);
		if (page == 2 && topicList.size() != 0) {
			fragment.showAddTopicEmptyView(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes by index; an out-of-range index throws.
	 */
	public void remove(int position) {
		topicList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * remove(Object) drops the first equal element; on page 2, emptying the list shows the
	 * add-topic empty view.
	 */
	public void removeData(TopicsInfo info) {
		this.topicList.remove(info);
		if (page == 2 && topicList.size() == 0) {
			fragment.showAddTopicEmptyView(true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Copies the caller's elements into the adapter's own list.
	 */
	public void setData(ArrayList<TopicsInfo> topicList) {
		this.topicList.clear();
		this.topicList.addAll(topicList);
		notifyDataSetChanged();
	}
	
	/**
	 * Every call rebinds all rows so that the handle visibility follows the new mode.
	 */
	public void setDraggingMode (boolean isDraggingMode) {
		this.isDraggingMode = isDraggingMode;
		notifyDataSetChanged();
	}
}
