/*
 * Contexts from which a chat screen is opened; stored by name.
 */
package com.meltavex.chimesns.android.chat;

public enum ChatAction {
	
	NORMAL_MESSAGE,
	FORWARD_MESSAGE,
	FEED_TO_TALK,
	LBS_ACTIVITY_MESSAGE,//活动状态（集合，吃饭等）
	GROUP_CARD,//收到名片进入聊天界面
	GROUP_CHAT,//创建群谈
	PUBLIC_ACCOUNT,
	APPSHARE_TO_TALK,
	WHISPER_TO_TALK;
	
}
