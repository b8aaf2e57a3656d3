/*
 * Shows a group's members in a grid, with a button that enters its chat. show loads the Room on
 * the database side into the static sRoom before it opens this fragment, and initView reads sRoom,
 * so show must run first. The members come from GroupDao in a second database request and reach
 * GroupMembersAdapter on the UI thread. A receiver registered in onCreate and removed in onDestroy
 * finishes the host activity on request.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.view.GroupMembersGridView;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;

import java.util.ArrayList;
import java.util.List;

public class GroupChatInfoFragment extends BaseFragment {
	GroupMembersGridView mGridView;
	private Activity mActivity;
	private Button mEnterBtn;
	/**
	 * Shared by every instance: it is set only in show's database step and is read by the enter
	 * button and the member query.
	 */
	static Room sRoom;
	
	/**
	 * Item ids are plain positions. setData swaps the list without notifying the grid, so the
	 * adapter must be attached after setData, as initView does.
	 */
	class GroupMembersAdapter extends BaseAdapter{
		List<GroupMemberItem> membersList = new ArrayList<GroupMemberItem>();
		@Override
		public int getCount() {
			return membersList.size();
		}

		@Override
		public Object getItem(int position) {
			return membersList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private void setContView(View v,final GroupMemberItem item, int position){
			// A view without a ViewHolder tag is left as it is.
			if (!(v.getTag() instanceof ViewHolder))
			{
				return ;
			}
			final ViewHolder holder = (ViewHolder) v.getTag();
			// Only items whose status is 1 get an avatar, a click handler and a name; other items
			// are left untouched.
			if(item.status==1){
				LoadOptions loadOption = new LoadOptions();
                loadOption.stubImage = R.drawable.common_default_head;
                loadOption.imageOnFail = R.drawable.common_default_head;
                // A null avatar URL is passed as an empty string, with the default head as both
                // the stub and the failure image.
                holder.image.loadImage((item.avatarUrl != null) ? item.avatarUrl : "", loadOption, null);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileFragment.show(mActivity, item.userId);
                    }
                });
                holder.name.setText(item.name);
			}
		}
		
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	GroupMemberItem item = (GroupMemberItem) getItem(position);
            View v = convertView;
            // A recycled view keeps its tag, so only new views are inflated and given a
            // ViewHolder; setContView then fills either kind.
            if (v == null) {
               
                v = GroupChatInfoFragment.this.getLayoutInflater().inflate(R.layout.group_select_grid_item_layout, null);
                ViewHolder holder = new ViewHolder();

                holder.image = (AutoAttachRecyclingImageView) v.findViewById(R.id.group_selected_item_image_view);
                holder.name = (TextView) v.findViewById(R.id.group_selected_item_name);
                v.setTag(holder);
            }
            setContView(v, item, position);
            return v;
        }
        
        public void setData(List<GroupMemberItem> membersList) {
			this.membersList = membersList;
		}
        
	}
	public static class ViewHolder
    {
        TextView name;
        AutoAttachRecyclingImageView image;
    }
	/**
	 * sRoom is set in runDbOperation and the screen is opened in onResultReady; a BaseActivity
	 * context gets an empty Bundle and any other context gets null.
	 */
	public static void show(Context ctx, String groupID, String groupName) {
		DBEvent.sendDbRequest(new SampleDBUIRequest() {
			
			@Override
			public final void runDbOperation() {
				sRoom = Room.getRoom(groupID, groupName);
			}
			
			@Override
			public final void onResultReady() {

				if (ctx instanceof BaseActivity) {
				 Bundle data = new Bundle();
					TerminalIAcitvity.show(ctx, GroupChatInfoFragment.class, data);
				} else {
					TerminalIAcitvity.show(ctx, GroupChatInfoFragment.class, null);
				}
			}
		});
	}
	
	@Override
	public int getContentLayout() {
		return R.layout.group_chat_info;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		IntentFilter intentFilter = new IntentFilter("chatcontentfragment_finish_self_action");
		// Registered against mActivity and removed in onDestroy, so one broadcast of this action
		// closes the screen while it exists.
		mActivity.registerReceiver(finishSelfReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(finishSelfReceiver);
	}
	
	private BroadcastReceiver finishSelfReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			if(GroupChatInfoFragment.this.mActivity != null){
				GroupChatInfoFragment.this.mActivity.finish();
			}
		}
		
	};
	
	@Override
	public String onSetTitleString() {
		return "Group Chat Info";
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}
	
	private void initView(View view) {
		mGridView = (GroupMembersGridView) view.findViewById(R.id.groupcaht_info_members_gridview);
		mEnterBtn = (Button) view.findViewById(R.id.groupchat_info_enter_chat_btn);
		mEnterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		    	// 进入群聊
		    	ChatAction action = sRoom.roomType == RoomType.FRESH_MAN_GROUP ? ChatAction.GROUP_CHAT : ChatAction.NORMAL_MESSAGE; 
				// Freshman-group rooms open as GROUP_CHAT and all others as NORMAL_MESSAGE. The
				// unread count passed on leaves out this room's own unread messages when its
				// notifications are on: with 10 in total and 3 here, 7 is passed, while a muted
				// room passes all 10. The info screen then finishes.
				ChatContentFragment.show(
						mActivity,
						Long.parseLong(sRoom.roomId),
						sRoom.roomName,
						sRoom.groupMemberCount,
						Session.sUnReadNotificationSingleAndDiscussCount - (sRoom.isSendNotification ? sRoom.unreadCount : 0),
						MessageSource.GROUP,
						action);
				mActivity.finish();
			}
		});
		mGridView.setVisibility(View.VISIBLE);
		final GroupMembersAdapter adapter = new GroupMembersAdapter();
		final List<GroupMemberItem> list = new ArrayList<GroupMemberItem>();
		DBEvent.sendDbRequest(new DBRequest(null) {
			@Override
			public Object dbOperation(Object params) {
				return GroupDao.getContactFromRoom(sRoom);
			}
			
			@Override
			public void onDbOperationFinish(Object input, Object result) {
				List<Contact> l = (List<Contact>) result;
				for (Contact contact : l) {
					// userId is parsed as a long, so a non-numeric id throws NumberFormatException
					// here.
					GroupMemberItem item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
					list.add(item);
				}
				// The list is built off the UI thread, then filled into the adapter and attached
				// on it, in that order because setData does not notify the grid.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.setData(list);
						mGridView.setAdapter(adapter);
						mGridView.setClickable(false);
					}
				});
			}
		});
	}
}
