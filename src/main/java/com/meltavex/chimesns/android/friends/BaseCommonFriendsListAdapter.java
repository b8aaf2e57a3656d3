/*
 * Base list adapter for friend rows that leaves counting and row views to subclasses and provides
 * shared helpers: loading avatars with a default placeholder, tracking IDs with requests in
 * flight, and opening a chat. The Handler is created on the constructing thread, and the inflater
 * comes from the given context.
 */
package com.meltavex.chimesns.android.friends;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.view.ChatDiscussGroupHeadView;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonFriendsListAdapter extends BaseAdapter{
	public Context mContext;
	protected LayoutInflater mInflater;
	protected Handler mHandler;
	/**
	 * 记录正在请求的ID
	 */
	public List<Long> postRequestList = new ArrayList<Long>();

	public BaseCommonFriendsListAdapter(Context context) {
		this.mContext = context;
		mHandler = new Handler();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public abstract int getCount();

	@Override
	public abstract Object getItem(int position);

	@Override
	public abstract long getItemId(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	/***
	 * 设置头像
	 * 
	 * @param citem
	 * @param url
	 */
	protected void setHead(ChatDiscussGroupHeadView citem, String url) {
		// An empty or null URL returns early, leaving the view's current image untouched.
		if(TextUtils.isEmpty(url)){
			return;
		}
		citem.loadImage(url);
	}
	
	protected void setHead(AutoAttachRecyclingImageView citem, String url) {
		if(TextUtils.isEmpty(url)){
			return;
		}
		LoadOptions options = new LoadOptions();
		options.loadingDrawableId = R.drawable.common_default_head;//正在加载
		options.failDrawableId  = R.drawable.common_default_head;//失败
		citem.loadImage(url, options,null);
	}
	
	public void addPostRequestId(long id) {
		// Duplicates are not checked; notifyDataSetChanged makes visible rows rebind against the
		// updated list.
		postRequestList.add(id);
		notifyDataSetChanged();
	}
	
	public void goToChat(String label, String groupName, long groupId){
		SharedPreferences setting = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The chat opens only when the "bt_switch_chat" setting is true; it counts as true when it
		// has never been saved.
		if (setting.getBoolean("bt_switch_chat", true)) {
			ChatContentFragment.show(mContext, groupId, groupName, 1, Session.sUnReadNotificationSingleAndDiscussCount,
					MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
		}
	}
	
	/**
	 * Empty body: calls do nothing unless a subclass overrides it.
	 */
	protected void goToProfile(long userId, String userName) {
	}
}
