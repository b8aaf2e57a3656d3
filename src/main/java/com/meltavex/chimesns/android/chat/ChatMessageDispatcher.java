/*
 * Routes each incoming MessageHistory to the chat UI and the database through one shared instance.
 * Messages for one fixed session id are only rebroadcast as an intent. Read-secret and
 * screen-capture-secret types update an open chat's secret items. Every other type may update
 * secret-gift items, sends a session-list broadcast while that list is showing, and queues a DB
 * request whose UI callback posts the message to the room's ChatListAdapter on the main handler.
 * Adapters are looked up in Variables.chatListAdapters by the numeric session id, so a chat with
 * no registered adapter gets no UI update.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Intent;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Variables;

public class ChatMessageDispatcher {

	private ChatMessageDispatcher(){
		
	}
	
	/**
	 * The instance is created eagerly, so getInstance returns it without creating another.
	 */
	private static ChatMessageDispatcher instance=new ChatMessageDispatcher();
	public static ChatMessageDispatcher getInstance(){
		if (instance==null) {
			instance=new ChatMessageDispatcher();
		}
		return instance;
	}
	
	
	public final void dispatch(final MessageHistory history) {
		// This one session id is handled apart from the rest: data0 is broadcast under its action
		// name, and nothing is stored or shown.
		if (history.sessionId.equals("322400185")) {
			Intent intent=new Intent("xiao_huang_ji_give_a_answer");
			intent.putExtra("xiao_huang_ji_answer", history.data0);
			RenrenApplication.getContext().sendBroadcast(intent);
		} else {
			boolean isThisSessionInUi = false;
			// The session counts as shown only when the chat state holder's user id matches the
			// session id and the holder is active. Long.parseLong throws NumberFormatException for
			// a non-numeric session id.
			if (Variables.chatStateHolder != null
					&& Variables.chatStateHolder.userId == Long
							.parseLong(history.sessionId)) {
				isThisSessionInUi = Variables.chatStateHolder.active;
			}
			final boolean isCurrentSessionInUi = isThisSessionInUi;
			if (!MessageType.READ_SECRET.equals(history.type)&&!MessageType.CAPTURE_SREEN_SECRET.equals(history.type)) {
				// A secret-gift reset returns right after posting its update, so it skips the
				// session-list broadcast and the database step. With a null secretGiftState
				// nothing happens at all.
				if (MessageType.SECRET_GIFT_RESET.equals(history.type)) {
					if(history.secretGiftState != null) {
						final String recordId = history.recordId;
						RenrenApplication.getHandler().post(new Runnable() {
							
							@Override
							public void run() {
								long roomId=Long.parseLong(history.sessionId);
								ChatListAdapter adapter = Variables.chatListAdapters.get(roomId);
								if(adapter != null) {
									adapter.processReadSecretGiftMessage(recordId);
								}
								
							}
						});
						
						
					}
					return;
				} else if (MessageType.SECRET_GIFT.equals(history.type)) {
					
				} else if (MessageType.OPEN_SECRET_GIFT.equals(history.type)) {
					final String recordId = history.recordId;
					RenrenApplication.getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							long roomId=Long.parseLong(history.sessionId);
							ChatListAdapter adapter = Variables.chatListAdapters.get(roomId);
							if(adapter != null) {
								adapter.processReadSecretGiftMessage(recordId);
							}
							
						}
					});
				}

				// The refresh broadcast is sent only while the session list is showing.
				if (ChatSessionListFragment.isChatListOn) {
					Intent intent = new Intent(
							"update_chat_session_list");
					RenrenApplication.getContext().sendBroadcast(intent);
				}
				final ChatMessageModel model = new ChatMessageModel(history);
				DBEvent.sendDbRequest(new DBInUiRequest(isThisSessionInUi) {

					@Override
					public final void onDbResultInUi(Object arg1, Object args) {
						RenrenApplication.getHandler().post(new Runnable() {

							@Override
							public void run() {
								long roomId = Long
										.parseLong(history.sessionId);
								ChatListAdapter adapter = Variables.chatListAdapters
										.get(roomId);
								if (adapter != null) {
									adapter.addMessageToListView(model, false);
								}
								// 秘密礼物消息需要获取礼物状态
								if (history.type == MessageType.SECRET_GIFT) {
									TalkManager
											.sendGetSecretGiftStateBroadcase(
													history.speaker.userId,
													history.recordId);
								}
							}
						});
					}

					@Override
					public Object dbOperation(Object arg1) {
						// arg1 is cast to Boolean. Only when it is true is the room's or contact's
						// unread count zeroed and saved and a read report sent.
						Boolean isReadReport = (Boolean) arg1;
						if (isReadReport) {
							if (MessageSource.GROUP.equals(history.source)) {
								Room room = Model.load(Room.class,
										"room_id=?",
										history.sessionId);
								room.unreadCount = 0;
								room.save();
							} else if (MessageSource.SINGLE
									.equals(history.source)) {
								Contact fd = Model
										.load(Contact.class,
												"userid=?",
												history.sessionId);
								fd.unreadCount = 0;
								fd.save();
							}
							ChatMessageModel.sendReadReport(
									history.source,
									history.sessionId,
									isReadReport);
						}
						return null;
					}
				});

			} else {
				// 阅后即焚消息
				if (history.data1 != null) {
					// The read report goes out only when this chat is open. The secret payload in
					// data1 is handed to the adapter either way, if an adapter is registered.
					if(isCurrentSessionInUi) {
						ChatMessageModel.sendReadReport(history.source,
								history.sessionId, isCurrentSessionInUi);
					}
					final String secretData = history.data1;
					RenrenApplication.getHandler().post(new Runnable() {

						@Override
						public void run() {
							long roomId=Long.parseLong(history.sessionId);
							ChatListAdapter adapter = Variables.chatListAdapters.get(roomId);
							if(adapter != null) {
								adapter.processReadSecretMessage(secretData);
							}

						}
					});
				}
			}

		}
	}
	
}
