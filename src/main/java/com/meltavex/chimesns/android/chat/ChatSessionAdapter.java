/*
 * Backs the chat session list in a RecyclerView with swipe-to-delete rows. setDataAndNotify
 * replaces the held rows with a copy of the caller's list and refreshes the view. Each bound row
 * opens the chat on tap and offers delete through a confirm dialog, while SwipeItemMangerImpl
 * tracks swipe rows by position. Deleting queues a database request and then passes the removed
 * session to the SessionListCallback.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.SingleDao;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.swipelayout.implments.SwipeItemMangerImpl;
import com.meltavex.chimesns.android.view.swipelayout.interfaces.SwipeAdapterInterface;
import com.meltavex.pulltorefresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatSessionAdapter extends LoadMoreAdapter<ChatSessionViewHolder>
		implements SwipeAdapterInterface {

	private Context mContext;
	private ArrayList<Session> mSessionList = new ArrayList<>();
	private SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);
	private SessionListCallback mCallback;
	
	public ChatSessionAdapter(Context context,SessionListCallback mCallback) {
		super(context);
		mContext = context;
		this.mCallback = mCallback;
	}

	/**
	 * A null list is ignored and the current rows stay. The caller's list is copied, so later
	 * changes to it do not show until the next call.
	 */
	public void setDataAndNotify(List<Session> sessionList) {
		if (sessionList != null) {
			mSessionList.clear();
			mSessionList.addAll(sessionList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mSessionList.size();
	}
	
	private void deleteSession(final Session session){
		DBEvent.sendDbRequest(new SampleDBUIRequest() {
			
			@Override
			public final void runDbOperation() {
				// Removes the session entry through the DAO for its source, sends a read report
				// with false, saves the session, then deletes every MessageHistory row whose to_id
				// equals the session id. Other sources skip only the DAO step.
				switch (session.source) {
				case SINGLE:
					SingleDao.removeItemFromSession(session.sid);
					break;
				case GROUP:
					GroupDao.removeItemFromSession(session.sid);
					break;
				default:
					break;
				}
				ChatMessageModel.sendReadReport(session.source, session.sid, false);
				session.save();
				// 删除该会话的全部聊天记录
				Cache.openDatabase().delete(Cache.getTableInfo(MessageHistory.class).getTableName(), "to_id=?",
						new String[]{session.sid});
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
			int viewType) {
		ChatSessionViewHolder viewHolder = new ChatSessionViewHolder(mContext,
				LayoutInflater.from(parent.getContext()).inflate(
						R.layout.chat_session_list_item, parent, false));
		mItemManger.bindSwipeLayout(viewHolder.itemView, 0);
		return viewHolder;
	}

	@Override
	protected void onBindItemViewHolder(final ChatSessionViewHolder holder,
			final int position) {
		// The position is captured at bind time, and the click handlers read mSessionList at that
		// position when clicked.
		mItemManger.updatePosition(holder.itemView, position);
		final Session session = mSessionList.get(position);
		holder.bindViews(session);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap that ends a swipe only clears the move flag and does not open the chat.
				if (holder.swipeLayout.getMove()) {
					holder.swipeLayout.setMove(false);
					return;
				}
				closeAllItems();
				Session session = mSessionList.get(position);
				// Fresh-man groups open as GROUP_CHAT and all others as NORMAL_MESSAGE. The unread
				// count passed on is the global count minus this session's own unread count when
				// the session sends notifications: 10 in total and 3 here gives 7, otherwise 10.
				ChatAction    action = session.roomType==RoomType.FRESH_MAN_GROUP?ChatAction.GROUP_CHAT:ChatAction.NORMAL_MESSAGE;
				ChatContentFragment.show(mContext,Long.parseLong(session.sid),session.name,session.roomPeopleNum,
				        Session.sUnReadNotificationSingleAndDiscussCount-(session.isSendNotification?session.unreadCount:0), session.source, action);
			}
		});

		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeAllItems();
				final Session sessionItem = mSessionList.get(position);
				DialogBuilder dialog = new DialogBuilder(mContext)
						.setTitle(R.string.ChatContentFragment_java_3)
						.setPositiveButton(R.string.delete,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// onSessionUpdate runs right after deleteSession returns,
										// with the same session object the dialog captured.
										deleteSession(sessionItem);
										if (mCallback != null) {
											mCallback.onSessionUpdate(sessionItem);
										}
									}
								}).setNegativeButton(R.string.dialog_cancel, null);
				dialog.show();
			}
		});
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_layout;
	}
	
	public void closeAllItems(){
		mItemManger.closeAll();
	}
}
