/*
 * Opens the chat screen by packing session details into a Bundle and passing it, with
 * ChatContentFragment, to the inherited show helper. Each overload writes a different subset of
 * keys; sessionId, sessionName, sessionType and actionType are the only ones every overload
 * writes. Enum arguments are stored as their name() strings, so readers must convert them back
 * with valueOf. A null enum argument throws before anything is shown.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Context;
import android.os.Bundle;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.utils.Variables;

/**
 * 聊天界面启动类
 * 
 */
public class ChatContentActivity extends TerminalIAcitvity {

	/**
	 * 
	 * @param context
	 * @param sessionId
	 *        会话id，对于群聊而言是groud id， 私聊是uid
	 * @param sessionName
	 *        会话名称
	 * @param memberCount
	 *        成员数量 单人聊天传1
	 * @param unReadCount
	 *        未读消息数量
	 * @param sessionType
	 *        会话类型 ，聊天类型
	 * @param actionType
	 *        发起聊天窗口的类型
	 * @param toSendMessage
	 *        要转发的消息，如果不是转发传null
	 * @param isFromFlashChat
	 *        是够是从闪聊消息发起的聊天
	 */
	public static void show(Context context, long sessionId, String sessionName,
			int memberCount, int unReadCount, MessageSource sessionType,
			ChatAction actionType, MessageHistory toSendMessage, boolean isFromFlashChat) {
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putInt("memberCount", memberCount);
		bundle.putInt("unReadCount", unReadCount);
		// name() throws NullPointerException when sessionType or actionType is null, so the screen
		// is never opened in that case.
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		// toSendMessage is null for launches that are not forwards; putSerializable accepts null,
		// so the key is written either way.
		bundle.putSerializable("toSendMessage", toSendMessage);
		bundle.putBoolean("isFromFlashChat", isFromFlashChat);
		// show(Context, Class, Bundle) comes from the parent class and is what actually opens the
		// screen.
		show(context, ChatContentFragment.class, bundle);
	}
	
	/**
	 * 
	 * @param context
	 * @param sessionId
	 *        会话id，对于群聊而言是groud id， 私聊是uid
	 * @param sessionName
	 *        会话名称
	 * @param memberCount
	 *        成员数量 单人聊天传1
	 * @param unReadCount
	 *        未读消息数量
	 * @param sessionType
	 *        会话类型 ，聊天类型
	 * @param actionType
	 *        发起聊天窗口的类型
	 * @param isFromFlashChat
	 *        是够是从闪聊消息发起的聊天
	 */
	public static void show(Context context, long sessionId, String sessionName,
			int memberCount, int unReadCount, MessageSource sessionType,
			ChatAction actionType, boolean isFromFlashChat) {
		// Same keys as the forwarding overload except toSendMessage, which is left out entirely.
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putInt("memberCount", memberCount);
		bundle.putInt("unReadCount", unReadCount);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		bundle.putBoolean("isFromFlashChat", isFromFlashChat);
		show(context, ChatContentFragment.class, bundle);
	}

	public static void show(Context context, long sessionId, String sessionName,
			MessageSource sessionType, ChatAction actionType, MessageHistory toSendMessage,
			String extraComment) {
		// No memberCount, unReadCount or isFromFlashChat is written; extraComment travels
		// alongside the forwarded message.
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		bundle.putSerializable("toSendMessage", toSendMessage);
		bundle.putString("extraComment", extraComment);
		show(context, ChatContentFragment.class, bundle);
	}

	/**
	 * 红包专用
	 */
	public static void show(Context context, long sessionId, String sessionName,
			MessageSource sessionType, ChatAction actionType, String recordId, String giftState, String comment, String bgImg, String url, String urlForIos, String sName, String level) {
		// Writes the four common keys plus the gift fields; recordId is the only gift key without
		// the secretGift prefix.
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());

		// 红包相关
		bundle.putString("recordId", recordId);
		// Keys differ from parameter names, for example comment goes under secretGiftPostscript
		// and bgImg under secretGiftImg, so readers must match on these key strings.
		bundle.putString("secretGiftState", giftState);
		bundle.putString("secretGiftPostscript", comment);
		bundle.putString("secretGiftImg", bgImg);
		bundle.putString("secretGiftActurl", url);
		bundle.putString("secretGiftActurlForIos", urlForIos);
		bundle.putString("secretGiftName", sName);
		bundle.putString("secretGiftLevel", level);

		show(context, ChatContentFragment.class, bundle);
	}

	/**
	 * 
	 * @param context
	 * @param sessionId
	 *        会话id，对于群聊而言是groud id， 私聊是uid
	 * @param sessionName
	 *        会话名称
	 * @param sessionType
	 *        会话类型
	 * @param fromType
	 *        发起人（用户）类型
	 * @param actionType
	 *        发起聊天窗口的类型
	 * @param isFromFlashChat
	 *        是够是从闪聊消息发起的聊天
	 */
	public static void show(Context context, long sessionId, String sessionName,
			 MessageSource sessionType, String fromType,
			ChatAction actionType, boolean isFromFlashChat) {
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		// fromType is stored as given, unlike the enum arguments, which are stored by name.
		bundle.putString("fromType", fromType);
		bundle.putBoolean("isFromFlashChat", isFromFlashChat);
		show(context, ChatContentFragment.class, bundle);
	}
	
	
	/***
	 *聊天界面启动类 
	 */
	public static void show(Context context, long sessionId, String sessionName,
			MessageSource sessionType, boolean isFromGreet,
			ChatAction actionType){
		Bundle bundle = new Bundle();
		bundle.putLong("sessionId", sessionId);
		bundle.putString("sessionName", sessionName);
		bundle.putString("sessionType", sessionType.name());
		bundle.putString("actionType", actionType.name());
		// The flag is stored under fromGreet, not isFromGreet, and this overload writes no
		// isFromFlashChat key.
		bundle.putBoolean("fromGreet", isFromGreet);
		show(context,ChatContentFragment.class, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, passing this class and this instance.
		Variables.finishOtherActivities(ChatContentActivity.this.getClass(), ChatContentActivity.this);
		super.onCreate(savedInstanceState);
	}

}
