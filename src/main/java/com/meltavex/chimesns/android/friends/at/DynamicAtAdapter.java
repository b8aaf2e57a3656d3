/*
 * Shows friends to pick for a mention, each row using the freq_friend layout for a head image and
 * a name. setItems copies up to MAX_COUNT friends from the caller's list into the adapter's own
 * list and refreshes the view. Later changes to the caller's list therefore show only after the
 * next setItems call.
 */
package com.meltavex.chimesns.android.friends.at;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;

import java.util.ArrayList;

/**
 * 新鲜事At列表适配器
 */
public class DynamicAtAdapter extends BaseAdapter {

	public interface OnAtItemSelectedListener {
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<FriendItem> mItems = new ArrayList<FriendItem>();
	/**
	 * Cap on the items kept by setItems; extra items are dropped from the end.
	 */
	protected final int MAX_COUNT= 100;
	
	public DynamicAtAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		} else {
			return mItems.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (mItems == null) {
			return 0;
		} else {
			return mItems.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 复用对象
		ViewHolder holder = null;
		// Only new rows are inflated; recycled ones carry their holder as tag. The selection mark
		// in this layout is never looked up here.
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.freq_friend, null);
			// 头像
			holder.headImage = (AutoAttachRecyclingImageView) view.findViewById(R.id.head_img_id);
			// 名字
			holder.nameText = (TextView) view.findViewById(R.id.name_id);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		FriendItem item = mItems.get(position);

		String userName = item.name;
		String headUrl = item.headUrl;
		// Head images load with the default head as both stub and error image.
		final LoadOptions options = new LoadOptions();
		options.stubImage = R.drawable.common_default_head;
		options.errorImage = R.drawable.common_default_head;
		if (headUrl != null) {
			holder.headImage.loadImage(headUrl, options, null);
		} else {
			holder.headImage.loadImage("", options, null);
		}
		holder.nameText.setText(userName);
		return view;
	}

	class ViewHolder {
		AutoAttachRecyclingImageView headImage;
		TextView nameText;
	}

	/**
	 * 设置列表数据，最多保留MAX_COUNT个
	 * @param items
	 */
	public void setItems(ArrayList<FriendItem> items){
		// A null list keeps the current items and skips the refresh.
		if(items==null){
			return;
		}
		mItems.clear();
		//最多装载MAX_COUNT个
		if(items.size() > MAX_COUNT){
			// Keeps the first 100 in order, so a 150-item list shows items 0 to 99.
			for(int i=0;i<MAX_COUNT;i++){
				mItems.add(items.get(i));
			}
		}else{
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}
	
	public static void main(String[] args) {
		
	}

}
