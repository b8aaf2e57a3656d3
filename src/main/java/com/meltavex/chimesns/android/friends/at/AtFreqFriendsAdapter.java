/*
 * Feeds a view of frequently mentioned friends. Each row shows a head image loaded with the
 * default head as stub and error image, the name, and a selected or unselected mark looked up in
 * mCheckedMap by user id. From the last position on, a row is drawn instead as a group entry with
 * a selector image, a fixed label and no mark. Head images carry their position as tag and share
 * mListener, so one click handler serves all rows. Rows are inflated from freq_friend and reused
 * through a ViewHolder stored as the view tag.
 */
package com.meltavex.chimesns.android.friends.at;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用@好友适配器
 */
public class AtFreqFriendsAdapter extends BaseAdapter {
	
	private Context mContext;
	private View.OnClickListener mListener;
	/**
	 * Selection state keyed by user id. getView unboxes the looked-up value, so once the map is
	 * non-null every shown friend needs an entry in it.
	 */
	public Map<Long, Boolean> mCheckedMap = new HashMap<Long, Boolean>();
	/**
	 * Holder of the row currently being bound; it is reassigned at the start of each getView call.
	 */
	ViewHolder holder = null;

	private ArrayList<FriendItem> friendItemList;

	public AtFreqFriendsAdapter(Context context,ArrayList<FriendItem> friendItemList) {
		this.mContext = context;
		this.friendItemList=friendItemList;
	}

	@Override
	public int getCount() {

		if (friendItemList == null) {
			return 0;
		} else {
			return friendItemList.size();
		}

	}

	@Override
	public FriendItem getItem(int position) {

		if (friendItemList == null) {
			return null;
		}
		return friendItemList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with a friend when the list changes.
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//复用对象
		 LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		// A recycled view already has its holder in the tag, so inflation and findViewById run
		// only for new rows.
		if(convertView == null)
		{
			convertView = (LinearLayout) mInflater.inflate(R.layout.freq_friend, null);
			
			holder = new ViewHolder();
			// 头像		
			holder.headImage = (AutoAttachRecyclingImageView)convertView.findViewById(R.id.head_img_id);
			// 被选中的标志
			holder.selectImage = (ImageView)convertView.findViewById(R.id.select_img_id);
			// 名字
			holder.nameText = (TextView) convertView.findViewById(R.id.name_id);
			
			convertView.setTag(holder);
			
		}
		else{
			holder =(ViewHolder)convertView.getTag();
		}

		// An empty list binds nothing and hands back the row as it is.
		if ((friendItemList != null) && (friendItemList.size() <= 0)) {
			return convertView;
		}

		// 初始化视图
		FriendItem item = friendItemList.get(position);
		
		// Every position before the last one is a friend row.
		if(position < (friendItemList.size() - 1)){	
			String headUrl = item.headUrl;
			String userName = item.name;
			
			final LoadOptions options = new LoadOptions();
			options.stubImage = R.drawable.common_default_head;
			options.errorImage = R.drawable.common_default_head;
			
			if(headUrl != null){
				holder.headImage.loadImage(headUrl, options, null);
			}
			else{
				holder.headImage.loadImage("", options, null);
			}
			
			holder.nameText.setText(userName);
			// The position tag lets mListener tell which friend's head was tapped.
			holder.headImage.setTag(position);
			holder.headImage.setOnClickListener(mListener);
			
			//选中是显示高亮的图片
			holder.selectImage.setVisibility(View.VISIBLE);
			if( mCheckedMap == null ){
				holder.selectImage.setImageResource(R.drawable.at_freq_friends_unselected);
			}
			else if(mCheckedMap.get(item.userId)){
				holder.selectImage.setImageResource(R.drawable.at_freq_friends_selected);
			}
			else{
				holder.selectImage.setImageResource(R.drawable.at_freq_friends_unselected);
			}
		}
		else{
			// 如果是联系人组名，则选择框为空
			if( position == (friendItemList.size() - 2) ){
				holder.headImage.setImageResource(R.drawable.publisher_all_friends_selector);
			}
			else{
				holder.headImage.setImageResource(R.drawable.v5_10_publisher_all_pages_selector);
			}
			// Group entries hide the selection mark and cap the label width at 48 dp, converted to
			// pixels.
			holder.selectImage.setVisibility(View.GONE);
			holder.nameText.setMaxWidth(Methods.dipToPx(48));
			holder.nameText.setText(mContext.getString(R.string.all_firend));
			holder.headImage.setTag(Integer.valueOf(position));
			holder.headImage.setOnClickListener(mListener);
		}

		return convertView;
	}

	/**
	 * Caches the three child views of one freq_friend row.
	 */
	class ViewHolder {
		AutoAttachRecyclingImageView headImage;
		TextView nameText;
		ImageView selectImage;
	}


}
