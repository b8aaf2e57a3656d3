package com.meltavex.chimesns.android.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.data.PhotoInfoModel;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.chat.utils.VideoSendImpl;
import com.meltavex.chimesns.android.chat.view.ChatListView;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.actions.action.message.ObtainMessageImpl;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.LbsGroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatContentFragment extends BaseFragment implements SensorEventListener, IGetHistoryMessage, ScrollListView.OnPullDownListener {
    /**
     * Shared by every instance of this fragment, so uploads still running survive leaving and
     * reopening a chat. Keyed by a string; loadData later rebinds each entry's model and callback
     * to the rows it reloads.
     */
    public static final HashMap<String, VideoUploadResponse> mUploadVideoResponse = new HashMap<>();

    ChatListView mChatListView;

    GroupInfo mGroupInfo;
    int unReadCount;
    String mUserHeadUrl;

    /**
     * Static, so the broadcast for the local user's own info goes out at most once per process.
     * Nothing in this class sets it back to false.
     */
    private static boolean IS_GET_MY_INFO = false;

    MessageSource mChatType = MessageSource.SINGLE;

    protected TextView backBtnView;

    private String extraComment;

    private List<ChatMessageModel> lastMessages = new ArrayList<>();

    private IconTextView rightIconTextBtn;

    /**
     * Loads the chat in two phases. runDbOperation fills mRoom or mContact, mLocalContact and
     * lastMessages. onResultReady then reads them, for example mContact.headUrl in single chat, so
     * it must not run first.
     */
    private void loadData() {
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void runDbOperation() {
                if (mChatType == MessageSource.GROUP) {
                    mRoom = Room.getRoom(String.valueOf(mUserId), mUserName);
                } else if (mChatType == MessageSource.SINGLE) {
                    mContact = Contact.getContact(String.valueOf(mUserId), mUserName, "");
                    // A contact whose id equals its name is treated as unknown, and a broadcast is
                    // sent for that id.
                    if (mContact.userId.equals(mContact.userName)) {
                        TalkManager.sendUnknownUserBroadcase(mContact.userId);
                    }
                }
                mLocalContact = Contact.getContact(String.valueOf(Variables.userId), Variables.lastFeedId, Variables.lastShareId);
                if (!IS_GET_MY_INFO) {
                    TalkManager.sendUnknownUserBroadcase(String.valueOf(Variables.userId));
                    IS_GET_MY_INFO = true;
                }
                if (mRoom != null && mRoom.roomType == RoomType.DISCUESSION_GROUP) {
                    // Cleared before the refill so that loading again does not duplicate members.
                    mContactList4DiscussGroup.clear();
                    mContactList4DiscussGroup.addAll(GroupDao.getContactFromRoom(mRoom));
                }
                lastMessages = getLatestMessage();
                // Saved during the database phase so the message is stored before onResultReady
                // sends it below.
                if (mActionType == ChatAction.LBS_ACTIVITY_MESSAGE && toSendMessage != null) {
                    toSendMessage.save();
                }
            }

            @Override
            public void onResultReady() {
                if (mChatType == MessageSource.SINGLE) {
                    mUserHeadUrl = mContact.headUrl;
                }

                if (mChatType == MessageSource.GROUP && mRoom.isTooManyUnreadcount() && mRoom.isSendNotification) {
                    NoticeLayoutMode.INSTANCE.init(mRoot).title(R.string.chat_news_overload_notice_txt).titleOnClickListener(titleRightBtnClick).isLeftIconShow(true).leftIcon(R.drawable.v6_0_chat_news_overload_notification_icon).show(mRoot);
                }

                if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP) {
                    if (!(TextUtils.isEmpty(mRoom.groupId))) {

                        // Notification flags are read per group, keyed by mRoom.groupId.
                        SharedPreferences sharedPreferences = RenrenApplication.getContext().getSharedPreferences("MY_PREF", 0);
                        ServiceProvider.getGroupProfile(new INetResponse() {
                            @Override
                            public void onValue(final INetRequest request, final JsonValue result) {
                                JsonObject json = (JsonObject) result;
                                if (Methods.isResponseSuccessDefault(json)) {
                                    if (json != null) {
                                        mGroupInfo = new GroupInfo();
                                        mGroupInfo.fillFromJson(json);
                                        GroupManager.INSTANCE.storeGroupInfo(mGroupInfo);
                                        // Only notifyType 1 turns notifications on for the room.
                                        // The database row below stores notifyType != 2
                                        // separately.
                                        mRoom.isSendNotification = mGroupInfo.notifyType == 1;
                                        if (mGroupInfo.identity == 4) {
                                            mRoom.lbsgroupHasJoined = false;
                                        }
                                        // processTitleMode changes title views, so it is posted to
                                        // the UI thread from this network callback.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                processTitleMode();
                                            }
                                        });
                                        DBEvent.sendDbRequest(new SampleDBUIRequest() {
                                            @Override
                                            public void runDbOperation() {
                                                LbsGroupDao.insertOrUpdateGroupById(
                                                        Long.toString(mGroupInfo.groupId),
                                                        mGroupInfo.groupName,
                                                        mGroupInfo.imgUrl,
                                                        mGroupInfo.description,
                                                        mGroupInfo.memberCount,
                                                        mGroupInfo.maxMemberCount,
                                                        mGroupInfo.notifyType,
                                                        mGroupInfo.visibleState,
                                                        mGroupInfo.groupNumber,
                                                        Long.toString(mGroupInfo.ownerId),
                                                        mGroupInfo.notifyType != 2,
                                                        mGroupInfo.ownerName,
                                                        mGroupInfo.identity,
                                                        mGroupInfo.hasJoined == 1,
                                                        mGroupInfo.latitude,
                                                        mGroupInfo.longitude,
                                                        mGroupInfo.poiName,
                                                        mGroupInfo.groupType,
                                                        mGroupInfo.level,
                                                        mGroupInfo.groupScore,
                                                        mGroupInfo.vipType,
                                                        mGroupInfo.levelIcon);
                                            }

                                            @Override
                                            public void onResultReady() {

                                            }
                                        });
                                        // Defaults make both prompts pending for a group with no
                                        // saved flags.
                                        Map<String, Boolean> notifiedMap = new HashMap<>();
                                        notifiedMap.put("IS_MEMBER_NOTIFICATION", true);
                                        notifiedMap.put("IS_SHARE_NOTIFICATION", true);
                                        Map<String, Boolean> returnedMap = SharedPrefHelper.readMap(sharedPreferences, mRoom.groupId, notifiedMap);
                                        Intent intent = null;
                                        // Group type 3 returns here, after the group info is
                                        // stored and persisted, but before any notification action
                                        // or broadcast.
                                        if ((int) json.getNum("group_type") == 3) {
                                            return;
                                        }
                                        // At most one prompt intent is chosen, in this order:
                                        // upload photo, then invite members, then share. The
                                        // member and share prompts each write their flag as false,
                                        // so each is offered only until that write takes effect.
                                        if (mGroupInfo.ownerId == Variables.userId && mChatType == MessageSource.GROUP &&
                                                (strMatch(json.getString("group_img_url"), "lbsgroup") ||
                                                        json.getString("group_img_url").equals("http://images.example/group/default_head.jpg"))) {
                                            NotificationEvent.dispatchAction(10001, mRoom.groupId, (int) Variables.userId);
                                            intent = new Intent("com.meltavex.chimesns.group_fill_notification_uploadphoto");
                                        } else if (mGroupInfo.ownerId == Variables.userId && mChatType == MessageSource.GROUP &&
                                                json.getNum("group_members_count") < 5 && returnedMap.get("IS_MEMBER_NOTIFICATION")) {
                                            returnedMap.put("IS_MEMBER_NOTIFICATION", false);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            SharedPrefHelper.writeMap(editor, String.valueOf(json.getNum("group_id")), returnedMap);
                                            intent = new Intent("com.meltavex.chimesns.group_fill_notification_member");
                                        } else if (mChatType == MessageSource.GROUP &&
                                                json.getNum("group_members_count") < 5 && returnedMap.get("IS_SHARE_NOTIFICATION")) {
                                            returnedMap.put("IS_SHARE_NOTIFICATION", false);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            SharedPrefHelper.writeMap(editor, String.valueOf(json.getNum("group_id")), returnedMap);
                                            intent = new Intent("com.meltavex.chimesns.group_fill_notification_share");
                                        }

                                        // State 10001 is marked on every pass that reaches this
                                        // line, whether or not it was dispatched above.
                                        NotificationEvent.markState(mRoom.groupId, (int) Variables.userId, 10001);
                                        // Owners of groups under 5 members get action 10002.
                                        // Everyone else has it marked as a state instead.
                                        if (mGroupInfo.ownerId == Variables.userId && mGroupInfo.memberCount < 5) {
                                            NotificationEvent.dispatchAction(10002, mRoom.groupId, (int) Variables.userId);
                                        } else {
                                            NotificationEvent.markState(mRoom.groupId, (int) Variables.userId, 10002);
                                        }
                                        if (mGroupInfo.memberCount < 5) {
                                            NotificationEvent.dispatchAction(10003, mRoom.groupId, (int) Variables.userId);
                                        }
                                        // intent stays null when no branch above matched, so no
                                        // broadcast is sent.
                                        if (intent != null) {
                                            intent.putExtra("group_notification_userid", mUserId);
                                            intent.putExtra("is_group", true);
                                            RenrenApplication.getContext().sendBroadcast(intent);
                                        }
                                    }
                                } else {
                                    // When the profile request fails and the owner is unknown, the
                                    // room is given owner "-1" and userType 4, then saved. Because
                                    // groupOwnerId is no longer null afterwards, this fallback
                                    // runs only once per room.
                                    if (mRoom.groupOwnerId == null) {
                                        mRoom.groupOwnerId = "-1";
                                        mRoom.userType = 4;
                                        DBEvent.sendDbRequest(new SampleDBUIRequest() {
                                            @Override
                                            public void runDbOperation() {
                                                mRoom.save();
                                            }

                                            @Override
                                            public void onResultReady() {

                                            }
                                        });
                                    }
                                }
                            }
                        }, Long.valueOf(mRoom.groupId));
                    }
                }

                // With no unread messages, only the latest messages after lastMessageId are
                // requested. Otherwise the flag passed to HandleRRThread carries the pull.
                boolean needToPullHistoryMessage = false;
                long lastMessageId = 0;
                if (mChatType == MessageSource.GROUP) {
                    needToPullHistoryMessage = mRoom != null && mRoom.unreadCount != 0;
                    if (mRoom != null) {
                        lastMessageId = mRoom.maxMsgId;
                    }
                } else if (mChatType == MessageSource.SINGLE) {
                    needToPullHistoryMessage = mContact.unreadCount != 0;
                    lastMessageId = mContact.maxMsgId;
                }
                if (!needToPullHistoryMessage) {
                    Iq request = ObtainMessage.buildLatestRequest(mChatType, mUserId, lastMessageId);
                    new IqNodeMessage(request, new ObtainMessageImpl(mUserId, mChatType, false) {
                    }) {
                    }.send();
                }
                new HandleRRThread(needToPullHistoryMessage, false).start();
                processTitleMode();
                // The adapter list is replaced only when the database returned messages. It is
                // cleared first so a reload does not show duplicates.
                if (lastMessages != null && !lastMessages.isEmpty()) {
                    mAdapter.mChatMessages.clear();
                    mAdapter.addMessageListFromHead(lastMessages);
                    mChatListView.setSelection(mChatListView.getBottom());
                }

                //为上传上来的视频绑定处理事件
                for (Map.Entry<String, VideoUploadResponse> entry : mUploadVideoResponse.entrySet()) {
                    for (ChatMessageModel model : mAdapter.mChatMessages) {
                        if (model.history.localId.equals(entry.getValue().chatModel.history.localId)) {
                            VideoSendImpl callBack = new VideoSendImpl(model, mAdapter);
                            model.sendCallBack = callBack;
                            entry.getValue().callBack = callBack;
                            entry.getValue().chatModel = model;
                        }
                    }
                }
                if (mActionType == ChatAction.FORWARD_MESSAGE) {
                    showForwardMessageDialog();
                }
                if (mActionType == ChatAction.WHISPER_TO_TALK) {
                    sendWhisperToTalkMessage(mUserId, toSendMessage, extraComment);
                }
                if (mActionType == ChatAction.LBS_ACTIVITY_MESSAGE && toSendMessage != null) {
                    ChatMessageModel model = new ChatMessageModel(toSendMessage);
                    model.sendCallBack = new TextSendImpl(model);
                    model.send2(false);
                    mAdapter.addMessageToListView(model, true);
                    mChatListView.setSelection(mChatListView.getBottom());
                }
                if (backBtnView != null) {
                    // The unread badge is hidden at zero rather than showing "0".
                    backBtnView.setText(unReadCount == 0 ? "" : String.valueOf(unReadCount));
                    backBtnView.setVisibility(unReadCount == 0 ? View.GONE : View.VISIBLE);
                }
            }

        });
    }

    KeyboardLinearLayout mRoot = null;

    EditText mEditText = null;
    Button mSendButton = null;
    IconTextView mPlusIconTextButton = null;
    IconTextView mTalkIconTextButton = null;
    IconTextView mEmotionIconTextButton = null;

    InputMethodManager mInputMethodManager = null;

    int mCharNum = 0;
    long mUserId = 0;
    String mUserName = "";

    /**
     * Toggles between the voice panel and text input. The voice branch runs only when the voice
     * panel is hidden and the text field is visible.
     */
    private void onTalkBtnClick() {
        GTMEventSender.EventBuilder builder1 = new GTMEventSender.EventBuilder();
        builder1.setCategory("Chat-Input").setAction("VM").setLabel("Switch").send();

        mEmotionIconTextButton.setText(R.string.icon_chat_3);
        if (!isShowVoicePublisher() && mEditText.getVisibility() == View.VISIBLE) {
            if (isShowExpandLayout()) {
                hideExpandLayout();
            }
            ChatUtil.hideKeyboard(mEditText, mInputMethodManager);
            // The voice views are shown 50 ms after the keyboard hide is requested, so the
            // keyboard starts closing before the panel appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVoicePublisherViews();

                }
            }, 50);
            mTalkIconTextButton.setText(R.string.icon_chat_2);
            mSendButton.setVisibility(View.GONE);
            mPlusIconTextButton.setVisibility(View.VISIBLE);
        } else {
            Methods.showKeyboard(mEditText);
            hideVoicePublisherViews();
            mEditText.requestFocus();
            // Restores the cursor to mCharNum. This must not exceed the current text length, or
            // setSelection throws.
            mEditText.setSelection(mCharNum);
            // Non-empty text shows Send. Empty text shows the plus button instead.
            if (mEditText.getText().length() > 0) {
                mPlusIconTextButton.setVisibility(View.GONE);
                mSendButton.setVisibility(View.VISIBLE);
            } else {
                mSendButton.setVisibility(View.GONE);
                mPlusIconTextButton.setVisibility(View.VISIBLE);
            }

            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public ChatListAdapter mAdapter = null;

    /**
     * Sets the title's right button and mute icon for the current chat type. A missing contact or
     * room counts as notifications on.
     */
    private void processTitleMode() {
        boolean isSendNotification = true;
        if (mChatType == MessageSource.SINGLE) {
            isSendNotification = (mContact == null) ? true : mContact.isSendNotification;
            // Single chats with an id passing either check get the title-right listener. Any other
            // single chat goes to the single-chat settings.
            if (Methods.isLegacyUserId(mUserId) || Utils.isValidUserId(mUserId)) {
                rightIconTextBtn.setOnClickListener(getTitleRightBtnClick());
                rightIconTextBtn.setText(R.string.icon_navigation_1);
            } else {
                rightIconTextBtn.setText(R.string.icon_navigation_2);
                rightIconTextBtn.setOnClickListener(go2SingleSettingListener);
            }
        } else if (mChatType == MessageSource.GROUP && mRoom != null && mRoom.roomType == RoomType.DISCUESSION_GROUP) {
            isSendNotification = mRoom.isSendNotification;
            rightIconTextBtn.setText(R.string.icon_navigation_2);
            rightIconTextBtn.setOnClickListener(getTitleRightBtnClick());
        } else if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP || mActionType == ChatAction.GROUP_CHAT) {
            isSendNotification = (mRoom == null) ? true : mRoom.isSendNotification;
            rightIconTextBtn.setOnClickListener(getTitleRightBtnClick());
            rightIconTextBtn.setText(R.string.icon_navigation_2);
        }
        // The title shows the muted icon only when notifications are off.
        if (!isSendNotification) {
            titleNotifyIconSwitch(true);
        } else {
            titleNotifyIconSwitch(false);
        }
    }

    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;

    private Contact mContact;
    private Room mRoom;
    private Contact mLocalContact;

    /**
     * Does nothing if no app can handle image capture. mSavedPath keeps the target file path for
     * when result 1002 comes back.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            File photoFile = createImageFile();
            mSavedPath = photoFile.getAbsolutePath();
            Uri photoURI;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                photoURI = FileProvider.getUriForFile(mContext,
                            "com.meltavex.chimesns.android.fileprovider",
                            photoFile);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 1002);
        }
    }

    /**
     * Uploads only if saving the photo yields at least one entry. The camera send event is
     * recorded only in that case.
     */
    private void processPhotoTaken(String photoPath) {
        savePhoto(photoPath);
        ArrayList<PhotoInfoModel> photoAfterSaved = getPhotoAfterSaved(photoPath);
        if (photoAfterSaved != null && !photoAfterSaved.isEmpty()) {
            uploadPhoto(photoAfterSaved);
            new GTMEventSender.EventBuilder().setCategory("Chat-Send").setAction("Camera").send();
        }
    }

    private String mSavedPath;

    private MessageHistory toSendMessage;

    private ArrayList<Contact> mContactList4DiscussGroup = new ArrayList<Contact>();
}
