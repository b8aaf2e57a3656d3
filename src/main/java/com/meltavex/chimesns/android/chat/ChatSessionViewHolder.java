/*
 * Fills one row of the chat session list from a Session: the avatar, the title, the time, an
 * unread badge or mute icon, and a preview line. The row's views are bound once in the
 * constructor, and bindViews then runs for every Session shown, so each call must reset every view
 * that an earlier Session may have changed. setSendingIcon puts a sending or failed icon to the
 * left of the preview and keeps any icon on its right.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.view.ChatDiscussGroupHeadView;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.view.swipelayout.SwipeLayout;

public class ChatSessionViewHolder extends RecyclerView.ViewHolder
{
	private Context mContext;

	SwipeLayout swipeLayout;
	View deleteView;

	RoundedImageView singleHeadView;
	ChatDiscussGroupHeadView groupHeadView;
	TextView userName;
	TextView time;
	TextView content;
	TextView unread;
	ImageView muteIcon;

	public ChatSessionViewHolder(Context base, View itemView)
	{
		super(itemView);
		mContext = base;
		// Fills the package-private view fields from itemView; every other method reads them, so
		// nothing may touch them before this call.
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Picks the left-hand icon from the last message status: a sending icon, a failed icon, or
	 * none when session is null or the status is neither.
	 */
	private void setSendingIcon(Session session, TextView content)
	{
		Drawable drawable = null;
		if (session != null)
		{
			if (session.lastMsgStatus.equals(MessageStatus.SEND_ING))
			{
				drawable = RenrenApplication.getContext().getResources().getDrawable(R.drawable.v6_0_1_chat_sending_icon);
				// setCompoundDrawables draws with the bounds already on the drawable, so they must
				// be set here: 16 dp wide, from 3 sp down to 19 dp.
				drawable .setBounds(0, Methods.spToPx(3), Methods.dipToPx(16), Methods.dipToPx(19));
			}
			else if (session.lastMsgStatus.equals(MessageStatus.SEND_FAILED))
			{
				drawable = RenrenApplication.getContext().getResources().getDrawable(R.drawable.v6_0_1_chat_sendfailed_icon);
				drawable .setBounds(0, Methods.spToPx(3), Methods.dipToPx(16), Methods.dipToPx(19));
			}
		}
		Drawable[] drawables = content.getCompoundDrawables();
		// getCompoundDrawables returns left, top, right and bottom, so index 2 keeps the current
		// right-hand icon while the left one is replaced and top and bottom are cleared.
		content.setCompoundDrawables(drawable, null, drawables != null && drawables.length > 2 ? drawables[2] : null, null);
		content.setCompoundDrawablePadding(Methods.dipToPx(6));
	}

	public void bindViews(Session session)
	{
		String name = "";
		String url = null;
		// Both avatar views start hidden because the holder is reused; each branch below shows
		// only the one it fills, and a Session of any other source shows neither.
		singleHeadView.setVisibility(View.GONE);
		groupHeadView.setVisibility(View.GONE);
		if (session.source == MessageSource.SINGLE)
		{
			name = session.name;
			session.isSendNotification.booleanValue();
			if (session.headUrls.size() > 0)
				url = session.headUrls.get(0);

			int defaultIconId = R.drawable.common_default_head;
			if (url != null)
			{
				LoadOptions options = new LoadOptions();
				options.stubImage = R.drawable.common_default_head;
				options.imageOnFail = R.drawable.common_default_head;
				options = options.build();
				ImageLoader.loadUrlWithOptions(singleHeadView, url, options);
			}
			else
			{
				singleHeadView.setImageResource(defaultIconId);
			}
			singleHeadView.setVisibility(View.VISIBLE);
		}
		else if (session.source == MessageSource.GROUP && session.roomType == RoomType.DISCUESSION_GROUP)
		{	// 多人对话

			name = session.name;
			session.isSendNotification.booleanValue();
			// A discussion with two or more head URLs gets the composite head; with one or none it
			// falls back to a fixed single image.
			if (session.headUrls.size() > 1)
			{
				groupHeadView.setUrls(session.headUrls);
				groupHeadView.setVisibility(View.VISIBLE);
			}
			else
			{
				singleHeadView.setImageResource(R.drawable.discuss_group_single_default);
				singleHeadView.setVisibility(View.VISIBLE);
			}
		}
		// An empty or null name, which includes every source outside the two branches above, shows
		// a fallback string resource.
		if (TextUtils.isEmpty(name)) 
			name = RenrenApplication.getContext().getResources().getString(R.string.FriendFactory_java_1);
		
		//----显示群聊的人数
		if (session.source == MessageSource.GROUP && session.roomType == RoomType.DISCUESSION_GROUP)
			userName.setText(session.roomPeopleNum > 0 ? name+ " ("+ session.roomPeopleNum +")": name);
		else 
			userName.setText(name);
		// With no unread messages the badge hides and the mute icon shows only when notifications
		// are off; otherwise the badge shows the count, so 150 reads "99+", on a grey bubble when
		// muted and a red one when not.
		int unreadNotificationCount = session.unreadCount;
		if (unreadNotificationCount == 0)
		{
			unread.setVisibility(View.GONE);
			muteIcon.setVisibility(session.isSendNotification ? View.GONE :View.VISIBLE);
		}
		else
		{
			muteIcon.setVisibility(View.GONE);
			unread.setVisibility(View.VISIBLE);
			if (unreadNotificationCount > 99)
				unread.setText("99+");
			else
				unread.setText(Long.toString(unreadNotificationCount));

			if (!session.isSendNotification){
				unread.setBackgroundResource(R.drawable.common_msg_grey_bubble_whit_num);
			}
			else
				unread.setBackgroundResource(R.drawable.common_msg_red_bubble_whit_num);
		}
		time.setText(new ChatTimeFotmat(RenrenApplication.getContext(), session.lastMsgTime).formatTime());

		// The first matching rule sets the preview color: red for an unplayed audio or music-audio
		// message; the unread color when there are unread messages, notifications are on, there is
		// no draft and the last send did not fail; the normal color otherwise.
		int textColor;
		if("voice_unplayed".equals(session.lastMsgExtra) &&
				(MessageType.AUDIO == session.lastMsgType || MessageType.MUSIC_AUDIO == session.lastMsgType)) {
			textColor = Color.RED;
		} else if (session.unreadCount.intValue() > 0 && session.isSendNotification && TextUtils.isEmpty(session.draft) && session.lastMsgStatus != MessageStatus.SEND_FAILED) {
			textColor = RenrenApplication.getContext().getResources().getColor(R.color.session_last_content_unread_color);
		} else {
			textColor = RenrenApplication.getContext().getResources().getColor(R.color.session_last_content_color);
		}
		content.setTextColor(textColor);
		setSendingIcon(session, content);

		// A draft takes over the preview unless the last send failed, in which case the failed
		// message and its icon stay visible.
		if (!TextUtils.isEmpty(session.draft) && session.lastMsgStatus != MessageStatus.SEND_FAILED)
		{
			SpannableStringBuilder draftPrefix = new SpannableStringBuilder(AppUtils.getString2(R.string.session_chat_draft));
			draftPrefix.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.chat_draft_color)), 0, draftPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			//对文本进行富化
			content.setText(draftPrefix.append(RichTextParser.getInstance().parseRichText(RenrenApplication.getContext(), session.draft)));

			// A draft preview shows no sending or failed icon, only the right-hand icon that
			// setSendingIcon keeps.
			setSendingIcon(null, content);
		}
		else
		{
			if (TextUtils.isEmpty(session.lastMsgText))
			{
				content.setText("");
			}
			else
			{
				// The at prefix is built only when sid is non-empty; AT_PART and AT_ALL each add
				// their own highlighted label, and only when isShowAt is true.
				if (!TextUtils.isEmpty(session.sid))
				{
					SpannableStringBuilder atPrefix = new SpannableStringBuilder();
					if (session.atType != null && session.isShowAt != null && session.isShowAt)
					{
						if (session.atType == ChatAtType.AT_PART)
						{
							atPrefix.append(AppUtils.getString2(R.string.session_chat_at));
						}
						else if (session.atType == ChatAtType.AT_ALL)
						{
							atPrefix.append(AppUtils.getString2(R.string.session_notification_at_all));
						}
						atPrefix.setSpan(new ForegroundColorSpan(AppUtils.getColor2(R.color.group_chat_at_high_light)), 0, atPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					content.setText(atPrefix.append(RichTextParser.getInstance().parseRichText(RenrenApplication.getContext(), session.lastMsgText)));
				}
				else
					content.setText(RichTextParser.getInstance().parseRichText(RenrenApplication.getContext(), session.lastMsgText));
			}
		}
	}
}
