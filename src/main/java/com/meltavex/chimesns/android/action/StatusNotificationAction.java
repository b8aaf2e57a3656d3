/*
 * Handles presence stanzas that carry unread counts, and turns a session's newest valid stored
 * message into a chat event posted on the default EventBus. showNotification queues a database
 * request: its dbOperation fetches the last valid message for the source and name, and its
 * onDbResultInUi callback builds a "speaker: text" preview with the session name as the title.
 * handlePresence first runs the base handling, then sends a desktop chat broadcast when both the
 * stanza count and the inherited unreadCount are positive. It also sends a session-list refresh
 * while the chat list flag is set.
 */
package com.meltavex.chimesns.android.action;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.ChatSessionListFragment;
import com.meltavex.chimesns.android.emotions.view.EmotionSpanParser;
import com.meltavex.chimesns.android.fcmnotification.ChatNotificationManager;
import com.meltavex.chimesns.android.home.notification.NewMessageType;
import com.meltavex.chimesns.android.talk.actions.action.BaseStatusNotification;
import com.meltavex.chimesns.android.talk.db.BaseTalkDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Presence;
import com.meltavex.chimesns.android.utils.Variables;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理SN及新消息通知
 */
public class StatusNotificationAction extends BaseStatusNotification {

	public StatusNotificationAction() {
		super(Presence.class);
	}


	/**
	 * 清除新消息的通知
	 */
	@Override
	public final void clearNotification() {
		ChatNotificationManager.clearNotification(null);
	}

	/**
	 * 发送新消息事件
	 */
	@Override
	public final void showNotification(final MessageSource source, final String name) {
		final Context context = RenrenApplication.getContext();
		final Context appContext = context;
		
		DBEvent.sendDbRequest(new DBInUiRequest(context) {

			@Override
			public Object dbOperation(Object dbHelper) {
				return BaseTalkDao.getLastValidMessage(source,
						name);
			}

			@Override
			public final void onDbResultInUi(Object requester, Object history) {
				
				// Nothing is posted when no message is found or while Variables.userId is 0.
				if (history == null || Variables.userId==0) {
					return;
				}
				final MessageHistory lastMsg = (MessageHistory) history;
				final String titleText;
				final CharSequence contentText ;
				CharSequence richText = "";
				// true: 发送者名字后接冒号
				boolean isIndexLiveGift = false;
				// Live-gift messages never produce an event.
				if (lastMsg == null||lastMsg.type==MessageType.LIVE_GIFT_MSG) {
					return;
				}

				// In groups whose room has notifications turned off, the event is suppressed
				// unless the message has a non-null atType.
				if (source == MessageSource.GROUP&&lastMsg != null && lastMsg.room != null) {
					// 看看开关有没有打开
					if (!lastMsg.room.isSendNotification&&lastMsg.atType==null) {
						return;
					}
				}

				// Each case picks the preview text. Templates that already embed a name leave the
				// colon flag false, so "Ann" plus a photo hint is joined by a single space; cases
				// that show the raw message content set the flag.
				switch (lastMsg.type) {
				case FEED_TO_TALK:
					richText = source == MessageSource.GROUP ? appContext
							.getString(
									R.string.group_notification_action_feed_notify_content,
									lastMsg.feedTalk.userName)
							: appContext
									.getString(
											R.string.single_notification_action_feed_notify_content,
											lastMsg.feedTalk.userName);
					break;
				case BIG_EMJ:
					// A non-empty data0 is shown as-is after a colon; otherwise the generic
					// emotion text is used.
					if (!TextUtils.isEmpty(lastMsg.data0)) {
						richText = lastMsg.data0;
						isIndexLiveGift = true;
					} else
						richText = appContext
								.getString(R.string.notification_action_emotion_notify_content);
					break;
				case IMAGE:
					// An image whose data6 is "1" is previewed as an emotion rather than a photo.
					if (!TextUtils.isEmpty(lastMsg.data6)
							&& lastMsg.data6.equals("1")) {
						richText = appContext
								.getString(R.string.notification_action_emotion_notify_content);
					} else {
						richText = source == MessageSource.GROUP ? appContext
								.getString(R.string.group_notification_action_photo_notify_content)
								: appContext
										.getString(R.string.single_notification_action_photo_notify_content);
					}
					break;
				case AUDIO:
				case MUSIC_AUDIO:
					richText = source == MessageSource.GROUP ? appContext
							.getString(R.string.group_notification_action_voice_notify_content)
							: appContext
									.getString(R.string.single_notification_action_voice_notify_content);
					break;
				case BUSINESS_CARD:
					richText = source == MessageSource.GROUP ? appContext
							.getString(
									R.string.group_notification_action_contact_card_notify_content,
									lastMsg.businessCard.username)
							: appContext
									.getString(
											R.string.single_notification_action_contact_card_notify_content,
											lastMsg.businessCard.username);
					break;
				case APPMSG:
					// The app-message type value is parsed as an int, and non-numeric text throws.
					// Types 1, 2, 3, 7 and 8 share one hint; 4 shows the first news item's title,
					// so that list must be non-empty; 5, 6, 9 and 11 post nothing; 10 uses the
					// feed template with an empty name; any other value keeps richText as "".
					switch (Integer.parseInt(lastMsg.appMsg.type.getValue())) {
					case 1:
						richText = appContext
								.getString(R.string.notification_action_app_msg_notify_hint);
						break;
					case 2:
						richText = appContext
								.getString(R.string.notification_action_app_msg_notify_hint);
						break;
					case 3:
						richText = appContext
								.getString(R.string.notification_action_app_msg_notify_hint);
						break;
					case 7:
						richText = appContext
								.getString(R.string.notification_action_app_msg_notify_hint);
						break;
					case 8:
						richText = appContext
								.getString(R.string.notification_action_app_msg_notify_hint);
						break;
					case 4:
						richText = lastMsg.appMsg.newsItems.newsItems
								.get(0).title.getValue();
						isIndexLiveGift = true;
						break;
					case 5:
					case 6:
					case 9:
					case 11:
						// 这些类型不发送新消息事件
						lastMsg.appMsg.description
								.getValue();
						return;
					case 10:
						richText = source == MessageSource.GROUP ? appContext
								.getString(
										R.string.group_notification_action_feed_notify_content,
										"")
								: appContext
										.getString(
												R.string.single_notification_action_feed_notify_content,
												"");
						break;
					default:
						break;
					}
					break;
				case POI:
					richText = appContext.getString(R.string.poi_recv,
							lastMsg.speaker.userName);
					break;
				case GROUP_VOTE:
					richText = lastMsg.groupVote.userMessage;
					isIndexLiveGift = true;
					break;
				default:
					// Emotion codes in data0 are parsed into spans for the preview.
					richText = EmotionSpanParser.parseEmotions(appContext,
							lastMsg.data0);
					isIndexLiveGift = true;
					break;
				}

				String speakerName;
				// A message without a speaker uses a placeholder name from resources.
				if (lastMsg.speaker == null) {
					speakerName = appContext
							.getString(R.string.notification_action_notify_no_name);
				} else {
					speakerName = lastMsg.speaker.userName;
				}

				// Names longer than 15 characters are cut to 15 and given "...", so a 20-character
				// name becomes 18 characters.
				if (speakerName.length() > 15) {
					speakerName = speakerName.substring(0, 15) + "...";
				}


				// For example, speaker "Ann" with default text "hi" becomes "Ann: hi".
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		        spannableStringBuilder.append(speakerName);
		        spannableStringBuilder.append(isIndexLiveGift ? ": " : " ");
		        spannableStringBuilder.append(richText);

		        // The title is the session name passed in, not the speaker.
		        titleText = name;
		        contentText = spannableStringBuilder;
		        
		        com.meltavex.chimesns.android.home.notification.NewChatData data = new com.meltavex.chimesns.android.home.notification.NewChatData(titleText, contentText, lastMsg.timeStamp);
		        EventBus.getDefault().post(new com.meltavex.chimesns.android.home.notification.NewMessageEvent(NewMessageType.CHAT, data));
			}
		});		
	}


	/**
	 * 处理SN操作
	 * 
	 * @param presence
	 */
	@Override
	public final void handlePresence(Presence presence) {
		super.handlePresence(presence);
		Log.d("RR", "收到SN: "+presence.toXMLString());
		Context applicationContext = RenrenApplication.getContext();
		// presence.count must be a numeric string, or parseInt throws before either broadcast is
		// sent.
		if (Integer.parseInt(presence.count) > 0) {
			if (unreadCount > 0) {
				applicationContext.sendBroadcast(new Intent(
						"com.meltavex.mobile.android.desktop.chat"));
			}
		}
		// The session-list refresh depends only on this static flag, not on the counts.
		if (ChatSessionListFragment.isChatListOn) {
			applicationContext.sendBroadcast(new Intent(
					"update_chat_session_list"));
		}

	}

	@Override
	public final boolean isSessionActive(long sessionId) {
		// A session is active only when a holder exists, its userId equals sessionId and its
		// active flag is set.
		return Variables.chatStateHolder != null&&Variables.chatStateHolder.userId==sessionId && Variables.chatStateHolder.active;
	}

	@Override
	public final void handle(XMPPNode node) {
		// The cast throws ClassCastException for any node that is not a Presence.
		handlePresence((Presence) node);
	}

}
