/*
 * Handles the broadcast sent after a friend request is accepted or ignored. It reads the request
 * type and user id, and for a positive id deletes that user's stored friend news on an AsyncTask.
 * When the delete returns a positive id, it broadcasts a notification cancel for that id and then
 * a list-update broadcast carrying the type and user id.
 */
package com.meltavex.chimesns.android.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.dao.FriendNewsDaoManager;

/**
 * 某人对好友请求进行处理（添加或者忽略）的广播接收器
 */
public class FriendRequestHandledReceiver extends BroadcastReceiver {

	public static final String ACTION_FRIEND_REQUEST_HANDLED = "com.meltavex.mobile.android.action.friendRequestHandled";
	
	public static final String PARAMS_TYPE = "type";
	public static final String PARAMS_UID = "user_id";
	
	public static final int TYPE_IGNORE = 0;//忽略
	public static final int TYPE_ACCEPT = 1;//添加
	
	/**
	 * Sent as the type extra of the notification-cancel broadcast.
	 */
	public static final int FRIEND_NEWS_HAS_READ = 0x11;//已经读取未读
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			int type = intent.getIntExtra(PARAMS_TYPE, TYPE_IGNORE);
			// A missing user id reads as 0 and is ignored by the check below.
			long uid = intent.getLongExtra(PARAMS_UID, 0);
			
			new StringBuilder("FriendRequestHandledReceiver intent != null type = ").append(type).append(" uid = ").append(uid);
			if(uid > 0){
				new DeleteRequestTask(type, uid).execute((Void)null);
			}
		}
	}
	
	class DeleteRequestTask extends AsyncTask<Void, Void, Long> {
		
		int type;
		long uid;
		
		public DeleteRequestTask(int type,long uid){
			this.type = type;
			this.uid = uid;
		}
		
		@Override
		protected Long doInBackground(Void... params) {
			new StringBuilder("DeleteRequestTask doInBackground uid = ").append(uid);
			try {
				FriendNewsDaoManager.getInstance();
				return FriendNewsDaoManager.deleteNews(uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return -1L;
		}
		
		@Override
		protected void onPostExecute(Long result) {
			new StringBuilder("DeleteRequestTask onPostExecute uid = ").append(uid).append(" msgId = ").append(result);
			// Only a positive result is treated as a notification id; 0 or -1 sends neither
			// broadcast.
			if(result > 0){
				Intent intent = new Intent();   
		        intent.setAction("com.meltavex.mobile.android.desktop.newspush");   
		        intent.putExtra("from", "news_notification_cancel");       
		        intent.putExtra("cancel_notification_id",result);   
		        intent.putExtra("type", FRIEND_NEWS_HAS_READ);
				RenrenApplication.getContext().sendBroadcast(intent);
				
				//发广播通知UI删除
				Intent intentFriend = new Intent();   
		        intentFriend.setAction("com.meltavex.mobile.android.action.notifyFriendRequestList");   
		        intentFriend.putExtra("type", type);   
		        intentFriend.putExtra("user_id", uid);     
				RenrenApplication.getContext().sendBroadcast(intentFriend);
			}
		}
	}
}
