package com.meltavex.chimesns.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.CommonShareDialogType;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.model.UploadVoiceModel;
import com.meltavex.chimesns.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.chimesns.android.chat.utils.ImageSendImpl;
import com.meltavex.chimesns.android.chat.utils.SecretGiftSendImpl;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.chat.utils.VideoSendImpl;
import com.meltavex.chimesns.android.chat.utils.VoiceSendImpl;
import com.meltavex.chimesns.android.chat.view.MessageHeadView;
import com.meltavex.chimesns.android.friends.at.AtFreqFriendsTools;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.node.BusinessCard;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.ScrollListView;
import java.util.ArrayList;

public class ChatContentFragment extends BaseFragment implements
		SensorEventListener, IGetHistoryMessage, ScrollListView.OnPullDownListener {

	protected BaseActivity mActivity;

	MessageSource mChatType = MessageSource.SINGLE;
	EditText mEditText = null;

	private Room mRoom;

	private TextView titleText;

	int memberCount;

	long mUserId = 0;
	String mUserName = "";
	public ChatListAdapter mAdapter = null;

	private StringBuffer atIds = new StringBuffer();

	public static String AT_GROUP_MEMBER = "com.meltavex.chimesns.android.at_group_member_back";

	private BroadcastReceiver chatMessageReloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mAdapter != null) {
				mAdapter.reloadHistory();
			}

		}
	};

	private BroadcastReceiver groupCardDisplayReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private BroadcastReceiver updateChatBackgroundReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			setChatBackground();
		}
	};

	private boolean showInputWhenAt = false;

	private boolean noNeedToAt = false;

	/**
	 * Resends a shared app message by building a fresh model from the same history. Nothing
	 * happens when the app message or its type is null or empty. The type value must be a decimal
	 * integer, since parseInt throws otherwise.
	 */
	public static void reSendAppMsgMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.messageHistory;
		if (p.appMsg == null || p.appMsg.type == null
				|| TextUtils.isEmpty(p.appMsg.type.getValue())) {
			return;
		}
		ChatMessageModel model2 = new ChatMessageModel(p);
		CommonShareDialogType type = CommonShareDialogType
				.getShareDialogType(Integer.parseInt(p.appMsg.type.getValue()));
		switch (type) {
		case ONLY_TEXT:
			model2.sendCallBack = new TextSendImpl(model2);
			model2.send2(true);
			adapter.addMessageToListView(model2, true);

			break;
		case ONLY_PHOTO:
			boolean hasSmallPhoto = !TextUtils.isEmpty(p.appMsg.resLowUrl
					.getValue());
			boolean hasBigPhoto = !TextUtils.isEmpty(p.appMsg.resHighUrl
					.getValue());
			if (hasSmallPhoto && hasBigPhoto) {
				model2.sendCallBack = new ImageSendImpl(model2, null);
				model2.send2(true);
			} else if (hasSmallPhoto) {
				model2.sendCallBack = new ImageSendImpl(model2, null);
				// The upload counters are static, so they are zeroed before each new upload batch
				// is started.
				MultiImageUploadResponse.uploadResponseCount = 0;
				MultiImageUploadResponse.uploadSuccessCount = 0;
				ChatHttpService.uploadPhoto(new MultiImageUploadResponse(
						(ImageSendImpl) model2.sendCallBack, model2, 1, 2),
						p.data2, null, false, null);
			} else if (hasBigPhoto) {
				model2.sendCallBack = new ImageSendImpl(model2, null);
				MultiImageUploadResponse.uploadResponseCount = 0;
				MultiImageUploadResponse.uploadSuccessCount = 0;
				ChatHttpService.uploadPhoto(new MultiImageUploadResponse(
						(ImageSendImpl) model2.sendCallBack, model2, 1, 1),
						p.data1, null, false, null);
			} else {
				model2.sendCallBack = new ImageSendImpl(model2, null);
				MultiImageUploadResponse.uploadResponseCount = 0;
				MultiImageUploadResponse.uploadSuccessCount = 0;

				// Both uploads share one ImageSendImpl and one model; each gets its own response
				// object.
				ChatHttpService.uploadPhoto(new MultiImageUploadResponse(
						(ImageSendImpl) model2.sendCallBack, model2, 2, 2),
						p.data2, null, false, null);
				ChatHttpService
						.uploadPhoto(new MultiImageUploadResponse(
								(ImageSendImpl) model2.sendCallBack, model2, 2,
								1), p.data1, null, false, null);
			}
			adapter.addMessageToListView(model2, true);

			break;
		case PHOTO_TEXT:
			// PHOTO_TEXT, VIDEO and VOICE follow the same rule: a non-empty remote low URL means
			// resend directly, else a non-empty local path in data1 is uploaded first, else resend
			// as is.
			if (p.appMsg.resLowUrl != null
					&& !TextUtils.isEmpty(p.appMsg.resLowUrl.getValue())) {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
			} else if (!TextUtils.isEmpty(p.data1)) {
				MultiImageUploadResponse.uploadResponseCount = 0;
				MultiImageUploadResponse.uploadSuccessCount = 0;
				model2.sendCallBack = new ImageSendImpl(model2, null);
				ChatHttpService
						.uploadPhoto(new MultiImageUploadResponse(
								(ImageSendImpl) model2.sendCallBack, model2, 1,
								1), p.data1, null, false, null);
			} else {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
			}

			adapter.addMessageToListView(model2, true);

			break;
		case FEEDTOTALK:
			model2.sendCallBack = new TextSendImpl(model2);
			model2.send2(true);
			adapter.addMessageToListView(model2, true);
			break;

		case APPGAME:
		case NEWAPPGAME:
		case INSETAPPGAME:
		case NEWINSETAPPGAME:
			model2.sendCallBack = new TextSendImpl(model2);
			model2.send2(true);
			adapter.addMessageToListView(model2, true);
			break;
		case VIDEO:
			if (p.appMsg.resLowUrl != null
					&& !TextUtils.isEmpty(p.appMsg.resLowUrl.getValue())) {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
			} else if (!TextUtils.isEmpty(p.data1)) {
				MultiImageUploadResponse.uploadResponseCount = 0;
				MultiImageUploadResponse.uploadSuccessCount = 0;
				model2.sendCallBack = new ImageSendImpl(model2, null);
				ChatHttpService
						.uploadPhoto(new MultiImageUploadResponse(
								(ImageSendImpl) model2.sendCallBack, model2, 1,
								1), p.data1, null, false, null);
			} else {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
			}

			adapter.addMessageToListView(model2, true);

			break;
		case VOICE:
			if (p.appMsg.resLowUrl != null
					&& !TextUtils.isEmpty(p.appMsg.resLowUrl.getValue())) {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
			} else if (!TextUtils.isEmpty(p.data1)) {
				MultiImageUploadResponse.uploadResponseCount = 0;
				MultiImageUploadResponse.uploadSuccessCount = 0;
				model2.sendCallBack = new ImageSendImpl(model2, null);
				ChatHttpService
						.uploadPhoto(new MultiImageUploadResponse(
								(ImageSendImpl) model2.sendCallBack, model2, 1,
								1), p.data1, null, false, null);
			} else {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
			}

			adapter.addMessageToListView(model2, true);

			break;

		default:
			break;
		}
	}

	public static void reSendChatImageMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.messageHistory;
		ChatMessageModel model2 = new ChatMessageModel(p);
		// Only records whose data6 is empty or "0" are resent; any other value leaves the message
		// untouched and adds nothing to the list.
		if (TextUtils.isEmpty(p.data6) || p.data6.equals("0")) {
			if (!TextUtils.isEmpty(p.data0) && !TextUtils.isEmpty(p.data1)) {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
				adapter.addMessageToListView(model2, true);
			} else if (!TextUtils.isEmpty(p.data2)) {

				model2.sendCallBack = new ImageSendImpl(model2, adapter);

				ImageUploadResponse response = new ImageUploadResponse(
						(ImageSendImpl) model2.sendCallBack, model2);

				// parseBoolean yields false for null or for anything other than "true" (case
				// ignored), so a QR code URL is passed only in that case.
				boolean isQrcode = Boolean.parseBoolean(p.data4);
				String qrcodeUrl = null;
				if (isQrcode) {
					qrcodeUrl = p.data5;
				}
				ChatHttpService.uploadPhoto(response, p.data2, p.data3,
						isQrcode, qrcodeUrl);
				adapter.addMessageToListView(model2, true);
			}

		}
	}

	public static void reSendChatMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.messageHistory;
		ChatMessageModel model2 = new ChatMessageModel(p);
		// The new model is added to the list before the type check, so it appears even when it is
		// not resent.
		adapter.addMessageToListView(model2, true);
		TextSendImpl impl = null;
		// message types that are resent as text, by ordinal
		switch (p.type.ordinal()) {
		case 0:
		case 7:
		case 10:
		case 11:
		case 12:
		case 13:
			impl = new TextSendImpl(model2);
			break;
		}
		if (impl == null)
			return;
		model2.sendCallBack = impl;
		model2.send2(true);
	}

	public static void reSendChatSecretGiftMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.messageHistory;
		ChatMessageModel model2 = new ChatMessageModel(p);
		adapter.addMessageToListView(model2, true);
		// The gift appears in the list in every case but is only sent when a record id is present.
		if (!TextUtils.isEmpty(p.recordId)) {
			model2.sendCallBack = new SecretGiftSendImpl(model2);
			model2.send2(true);
		}
	}

	public static void reSendChatSecretImageMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
	}

	public static void reSendChatVideoMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.messageHistory;
		ChatMessageModel model2 = new ChatMessageModel(p);
		// Resent only when both data0 and data1 are set; otherwise no model is added to the list.
		if (!TextUtils.isEmpty(p.data0) && !TextUtils.isEmpty(p.data1)) {
			model2.sendCallBack = new VideoSendImpl(model2, adapter);
			model2.send2(true);
			adapter.addMessageToListView(model2, true);
		} else if (!TextUtils.isEmpty(p.data1)) {
		}

	}

	public static void reSendVoiceMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		UploadVoiceModel mUploadVoiceModel = new UploadVoiceModel();
		final MessageHistory p = model.messageHistory;
		mUploadVoiceModel.remoteUrl = p.data2;

		ChatMessageModel model2;
		model2 = new ChatMessageModel(p);
		// When data0 equals this string resource, the voice data is read again and uploaded before
		// sending; otherwise the message is sent directly.
		if (RenrenApplication.getContext().getString(
				R.string.ChatContentFragment_java_7).equals(p.data0)) {
			mUploadVoiceModel.voiceData = Methods.readVoiceData(mUploadVoiceModel.remoteUrl);

			mUploadVoiceModel.sendState = (int) Variables.userId;
			mUploadVoiceModel.voiceLength = (int) model.toUid;

			mUploadVoiceModel.autoSend = true;
			mUploadVoiceModel.filePath = "0";
			mUploadVoiceModel.errorCode = model.messageHistory.playTime;
			mUploadVoiceModel.progress = 1;
			mUploadVoiceModel.fileName = "end";
			mUploadVoiceModel.message = model2;
			adapter.addMessageToListView(model2, true);
			model2.sendCallBack = new VoiceSendImpl(model2, adapter);
			ChatHttpService.uploadVoice(mUploadVoiceModel,
					new VoiceUploadResponse(
							(VoiceSendImpl) model2.sendCallBack, model2));
		} else {
			adapter.addMessageToListView(model2, true);
			model2.sendCallBack = new VoiceSendImpl(model2, adapter);
			model2.send2(true);
		}
	}

	/**
	 * Walks the view tree depth first. A ViewGroup returns after its children, so a ViewGroup that
	 * is also a MessageHeadView is not cleared itself.
	 */
	public static void recycle(View root) {
		if (root instanceof ViewGroup) {
			final ViewGroup viewGroup = (ViewGroup) root;
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				recycle(viewGroup.getChildAt(i));
			}
			return;
		} else if (root instanceof AutoAttachRecyclingImageView
) {
			((AutoAttachRecyclingImageView ) root)
					.setImageDrawable(null);
			((AutoAttachRecyclingImageView) root).reset();
			new StringBuilder().append(root);
		}
		if (root instanceof MessageHeadView) {
			((MessageHeadView) root).clearImg();
			new StringBuilder().append(root);
		}
	}

	private void refreshTitleModeOnConnectionSuccess() {
		// Posted to the application handler so the TextView is updated from that handler's thread.
		// A count of 3 shows "name (3)"; a count of 1 or less shows the name alone.
		RenrenApplication.getHandler().post(new Runnable() {

			@Override
			public void run() {
				if (titleText != null) {
					titleText.setText(memberCount > 1 ? mUserName + " ("
							+ memberCount + ")" : mUserName);
				}

			}
		});

	}

	private void registerReceivers() {
		IntentFilter filter = new IntentFilter(
				"com.meltavex.chimesns.chat_soft_message_action");
		registerAppReceiver(presenceMessageReceiver, filter);

		filter = new IntentFilter("chatcontentfragment_finish_self_action");
		registerAppReceiver(finishSelfReceiver, filter);

		filter = new IntentFilter("com.meltavex.chimesns.android.toomanyunread");
		registerAppReceiver(chatNewsOverloadReceiver, filter);

		registerAppReceiver(activityEventReceiver, new IntentFilter(
				"com.meltavex.chimesns.lbsgroup.activity"));

		registerAppReceiver(
				chatMessageReloadReceiver,
				new IntentFilter(
						"com.meltavex.chimesns.chat.ChatContentFragment.message_list_reload"));

		filter = new IntentFilter("com.meltavex.chimesns.chat_business_card_action");
		registerAppReceiver(businessCardReceiver, filter);

		filter = new IntentFilter("com.meltavex.chimesns.chat_message_forward_oneself");
		registerAppReceiver(messageForwardOneself, filter);

		filter = new IntentFilter(
				"com.meltavex.chimesns.ChatContentFragment.gourp_card_send_to_current_group");
		registerAppReceiver(groupCardDisplayReceiver, filter);

		filter = new IntentFilter("com.meltavex.chimesns.chat_poi_action");
		registerAppReceiver(chatPoiReceiver, filter);

		registerAppReceiver(mGroupCardReceiver, new IntentFilter(
				"com.meltavex.chimesns.android.chat.ChatContentFragment.group.card.dialog.action"));

		filter = new IntentFilter("com.meltavex.chimesns.android.video.getpath");
		registerAppReceiver(chatVideoReceiver, filter);

		registerAppReceiver(updateChatBackgroundReceiver,
				new IntentFilter(
						"com.meltavex.chimesns.chat.ChatContentFragment.update_chat_background"));

		filter = new IntentFilter(AT_GROUP_MEMBER);
		registerAppReceiver(atFriendReceiver, filter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED exists from API 33; apps targeting API 34 or later must pass an
		// export flag for such receivers or registration throws.
		if (Build.VERSION.SDK_INT >= 33) {
			mActivity.registerReceiver(receiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mActivity.registerReceiver(receiver, filter);
		}
	}

	public static boolean removeFromNewestList(final long roomId,
			final long userId) {
		return false;
	}

	private void sendAtFriendsData(String atData) {

		if (mEditText == null) {
			return;
		}
		if (TextUtils.isEmpty(atData)) {
			int selectionStart = mEditText.getSelectionStart();
			if (selectionStart <= 0) {
				return;
			}
			// The guard above keeps selectionStart - 1 non-negative; the single character just
			// before the cursor is dropped and the text is split around it.
			String beforeStr = mEditText.getText()
					.subSequence(0, selectionStart - 1).toString();
			String afterStr = mEditText
					.getText()
					.subSequence(selectionStart, mEditText.length()).toString();
			ArrayList<Long> parseAtUserIds = AtFreqFriendsTools
					.parseAtUserIds(beforeStr);
			ArrayList<Long> parseAtUserIds2 = AtFreqFriendsTools
					.parseAtUserIds(afterStr);

			if (parseAtUserIds.size() > 0) {
				// A group-id match at index 0 is left alone; otherwise the character just before
				// it is removed as well.
				int indexOfGroup = beforeStr.indexOf(mRoom.groupId);
				if (indexOfGroup > 0) {
					beforeStr = beforeStr.subSequence(0, indexOfGroup - 1)
							+ beforeStr.substring(indexOfGroup);
				}
				for (int i = 0; i < parseAtUserIds.size(); i++) {
					beforeStr = AtFreqFriendsTools.removeAtMention(beforeStr,
							parseAtUserIds.get(i).longValue());
				}
			}

			if (parseAtUserIds2.size() > 0) {
				int indexOfGroup = afterStr.indexOf(mRoom.groupId);
				if (indexOfGroup > 0) {
					afterStr = afterStr.subSequence(0, indexOfGroup - 1)
							+ afterStr.substring(indexOfGroup);
				}
				for (int i = 0; i < parseAtUserIds2.size(); i++) {
					afterStr = AtFreqFriendsTools.removeAtMention(afterStr,
							parseAtUserIds2.get(i).longValue());
				}
			}

			String toStr = beforeStr + afterStr;

			CharSequence tmp3 = AtFreqFriendsTools.buildAtSpans(mActivity,
					toStr);
			// noNeedToAt is true only while setText runs, so anything reading it during this
			// replacement sees true; it is cleared right after.
			noNeedToAt = true;
			mEditText.setText(tmp3);
			noNeedToAt = false;
			int newAtStrLen = beforeStr.length();
			mEditText.setSelection(newAtStrLen);

		} else {

			int selectionStart = mEditText.getSelectionStart();
			if (selectionStart <= 0) {
				return;
			}
			String beforeStr = mEditText.getText()
					.subSequence(0, selectionStart - 1).toString()
					+ mEditText.getText().subSequence(selectionStart,
							mEditText.length());
			ArrayList<Long> oldSave = AtFreqFriendsTools
					.parseAtUserIds(beforeStr);
			ArrayList<Long> oldAt = new ArrayList<Long>();
			oldAt.addAll(oldSave);

			ArrayList<Long> newSave = AtFreqFriendsTools.parseAtUserIds(atData);
			ArrayList<Long> newAt = new ArrayList<Long>();
			newAt.addAll(newSave);

			int newAtPosition = 0;
			newAtPosition = selectionStart - 1;

			for (int i = 0; i < oldAt.size(); i++) {
				long toId = oldAt.get(i).longValue();
				if (newAt.contains(toId)) {
					if (mRoom.groupId.equals(String.valueOf(toId))) {
						int indexOfGroup = beforeStr.indexOf(mRoom.groupId);
						if (indexOfGroup > 0) {
							beforeStr = beforeStr.substring(0,
									indexOfGroup - 1)
									+ beforeStr.substring(indexOfGroup);
							beforeStr = AtFreqFriendsTools.removeAtMention(
									beforeStr, toId);
							if (newAtPosition > beforeStr.length())
							{
								// Subtracts the group id length plus 8 fixed characters; for a
								// 5-digit group id the insertion point moves back 13.
								newAtPosition = newAtPosition
										- (mRoom.groupId.length() + 1 + 1 + 4
												+ 1 + 1);
							}
						}
					}

					// Removes by value (a Long object), not by index, and steps i back so the
					// element that slides into slot i is checked too. After this loop oldAt holds
					// only ids that atData does not mention again.
					oldAt.remove(Long.valueOf(toId));
					i--;
				}
			}

			// Keeps in newAt only ids the old text already mentioned; their mentions are then
			// stripped from atData so they are not inserted twice.
			for (int i = 0; i < newAt.size(); i++) {
				long toId = newAt.get(i).longValue();
				if (!oldSave.contains(toId)) {
					newAt.remove(Long.valueOf(toId));
					i--;
				}
			}

			String realAddData = atData;
			if (newAt.size() != 0) {
				for (int i = 0; i < newAt.size(); i++) {
					long newAtId = newAt.get(i).longValue();
					realAddData = AtFreqFriendsTools.removeAtMention(
							realAddData, newAtId);
				}
			}
			// newAtPosition is the cursor index minus one, i.e. where the removed character was;
			// the new mention text goes in there.
			String middleRet = beforeStr.substring(0, newAtPosition)
					+ realAddData + beforeStr.substring(newAtPosition);

			if (oldAt.size() != 0) {
				for (int i = 0; i < oldAt.size(); i++) {
					long curId = oldAt.get(i).longValue();
					int indexOfGroup = -1;
					boolean isGroup = mRoom.groupId.equals(String
							.valueOf(curId));
					if (isGroup) {
						// For the group id, prefers the first occurrence at or after the insertion
						// point, otherwise the last one before it.
						if (middleRet.indexOf(mRoom.groupId, newAtPosition) == -1) {
							indexOfGroup = middleRet.lastIndexOf(mRoom.groupId,
									newAtPosition);
						} else {
							indexOfGroup = middleRet.indexOf(mRoom.groupId,
									newAtPosition);
						}

						// Index 0 is skipped because there is no preceding character to drop; the
						// character right before the group id is cut before its mention is
						// removed.
						if (indexOfGroup > 0) {
							middleRet = middleRet.substring(0,
									indexOfGroup - 1)
									+ middleRet.substring(indexOfGroup);

						}
					}
					middleRet = AtFreqFriendsTools.removeAtMention(middleRet,
							curId);
				}
			}

			ArrayList<Long> atFriendIds = AtFreqFriendsTools
					.parseAtUserIds(middleRet);
			// atIds is a field that is never cleared before appending here, so ids from earlier
			// calls stay. Ids are joined with commas and the trailing comma is cut: 5 and 9 give
			// "5,9," then "5,9".
			for (int i = 0; i < atFriendIds.size(); i++) {
				atIds.append(atFriendIds.get(i));
				atIds.append(",");
			}
			if (atIds.length() > 1) {
				CharSequence atIdsData = atIds.subSequence(0,
						atIds.length() - 1);
				atIds.setLength(0);
				atIds.append(atIdsData);
			}

			CharSequence tmp3 = AtFreqFriendsTools.buildAtSpans(mActivity,
					middleRet);
			mEditText.setText(tmp3);
			if (realAddData == null || realAddData.length() == 0) {
				mEditText.setSelection(middleRet.length());
			} else {
				// Places the cursor right after the first occurrence of the inserted text in the
				// rebuilt string.
				int newAtStrLen = middleRet.indexOf(realAddData);
				mEditText.setSelection(newAtStrLen + realAddData.length());
			}
			showInputWhenAt = true;
		}

	}

	private void sendBusinessCardMessage(long userId, String userName,
			String headurl, String description, String type, String subtype,
			String text) {
		// The message goes to mUserId, the current chat partner; the userId parameter is the
		// person the card describes.
		final MessageHistory history = buildMessageHistory(mUserId, userName,
				MessageType.BUSINESS_CARD, 0, mChatType);
		BusinessCard businessCard = new BusinessCard();
		businessCard.username = userName;
		businessCard.description = description;
		businessCard.userid = String.valueOf(userId);
		businessCard.headurl = headurl;
		businessCard.type = type;
		businessCard.subtype = subtype;
		history.businessCard = businessCard;
		final ChatMessageModel model = new ChatMessageModel(history);
		// The card is shown in the list at once, before it is saved and sent in the database
		// request.
		mAdapter.addMessageToListView(model, true);

		DBEvent.sendDbRequest(new DBInUiRequest(null) {

			@Override
			public final void onDbResultInUi(Object obj, Object result) {
			}

			@Override
			public Object dbOperation(Object obj) {
				// The history is saved before send2 is called on it.
				history.save();
				model.sendCallBack = new BusinessCardSendImpl(model);
				model.send2(false);
				return model;
			}
		});

		// The extra text is sent as a separate message only when something is left after removing
		// spaces, carriage returns and line feeds. Tabs are not stripped, and this message is not
		// added to the list here.
		if (!TextUtils.isEmpty(text.replace(" ", "").replace("\r", "")
				.replace("\n", ""))) {
			DBEvent.sendDbRequest(new DBInUiRequest(null) {

				@Override
				public void onDbResultInUi(Object obj, Object result) {
				}

				@Override
				public Object dbOperation(Object obj) {
					MessageHistory history = buildMessageHistory(mUserId, text,
							MessageType.TEXT, 0, mChatType);
					ChatMessageModel model = new ChatMessageModel(history);
					history.save();
					model.sendCallBack = new TextSendImpl(model);
					model.send2(false);
					return model;
				}
			});
		}
	}

	private void sendChatVideoMessage(String videoPath, String coverPath) {
		// An empty video path sends nothing; an empty cover path is still stored in data0.
		if (TextUtils.isEmpty(videoPath)) {
			return;
		}

		DBEvent.sendDbRequest(new DBInUiRequest(null) {

			@Override
			public Object dbOperation(Object obj) {
				MessageHistory history = buildMessageHistory(mUserId, "",
						MessageType.VIDEO, 0, mChatType);

				history.data0 = coverPath;
				history.data1 = videoPath;
				ChatMessageModel model = new ChatMessageModel(history);
				history.save();
				model.sendCallBack = new VideoSendImpl(model,
						mAdapter);
				model.send2(false);
				return model;
			}

			@Override
			public void onDbResultInUi(Object obj, Object result) {
			}
		});

	}

}
