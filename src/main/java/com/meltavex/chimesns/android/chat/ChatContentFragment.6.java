package com.meltavex.chimesns.android.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.jzvd.PlayerStateEvent;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.PhotoInfoModel;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.PoiSendImpl;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.chat.utils.UploadImagesManager;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkSendCallBack;
import com.meltavex.chimesns.android.chat.view.ChatListView;
import com.meltavex.chimesns.android.chat.view.ChatVoicePublisherView;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.actions.IObtainHistory;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.ChatBackground;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeedComment;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.ScrollListView;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatContentFragment extends BaseFragment implements SensorEventListener, IGetHistoryMessage, ScrollListView.OnPullDownListener {
    // 当前聊天对象的ID
    long mUserId = 0;
    // 消息来源类型
    MessageSource mChatType = MessageSource.SINGLE;
    String mUserName = "";
    int memberCount;
    // 会话未读消息提醒数量，默认为Session.sUnReadNotificationSingleAndDiscussCount
    int unReadCount;
    boolean fromGreet = false;
    private boolean isFromFlashChat = false;
    private SharedPreferences preference;
    private Contact mLocalContact;
    private Room mRoom;
    //被转发消息的信息
    private MessageHistory toSendMessage;
    private String extraComment;
    KeyboardLinearLayout mRoot = null;
    ChatListView mChatListView;
    EditText mEditText = null;
    IconTextView mTalkIconTextButton = null;
    public View mPublisherLayout = null;
    private Bundle contentArgs;
    public ChatListAdapter mAdapter = null;
    // 录音隐藏input view，显示录制音频的view
    private ChatVoicePublisherView voicePublisherView = null;
    private String mFromType;
    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;//消息入口
    private TextView titleText;
    /**
     * This is static, so the speaker mode is shared by every instance and survives this fragment.
     */
    public static boolean mIsSpeakerPhoneState = true;// 免提模式
    /**
     * 音频按钮箭头
     */
    private TextView mVoiceArrow;
    // 表情页面
    RelativeLayout emotionLayout;
    protected BaseActivity mActivity;
    private boolean isStranger = true;//默认是陌生人
    Handler mHandler = new Handler();
    AutoAttachRecyclingImageView mChatBackground;
    TextView mChatContentNewestActivities;//最新活动提示
    //@相关
    private ChatAtType atType;
    /**
     * Mention ids accumulate here until the next group message is built.
     */
    private StringBuffer atIds = new StringBuffer();
    private UploadImagesManager uploadManager;
    private Dialog mConfirmDialog;

    @Override
    public void getArgs(Bundle args) {
        if (args != null) {
            mUserId = args.getLong("sessionId", 0);
        }
        if (mUserId == 0) {
            args = contentArgs;
            if (args != null) {
                mUserId = args.getLong("sessionId", 0);
            }
        }
        mUserName = args.getString("sessionName");
        memberCount = args.getInt("memberCount", 1);
        unReadCount = args.getInt("unReadCount", Session.sUnReadNotificationSingleAndDiscussCount);
        toSendMessage = (MessageHistory) args.getSerializable("toSendMessage");
        extraComment = args.getString("extraComment");
        mFromType = args.getString("fromType");
        // Only non-empty values are parsed. The text must equal an enum constant name exactly, or
        // valueOf throws IllegalArgumentException.
        if (!TextUtils.isEmpty(args.getString("sessionType"))) {
            mChatType = MessageSource.valueOf(args.getString("sessionType"));
        }
        if (!TextUtils.isEmpty(args.getString("actionType"))) {
            mActionType = ChatAction.valueOf(args.getString("actionType"));
        }
        // An empty or absent name falls back to a string resource so the title is never blank.
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = RenrenApplication.getContext().getResources().getString(R.string.FriendFactory_java_1);
        }
        fromGreet = args.getBoolean("fromGreet");
        isFromFlashChat = args.getBoolean("isFromFlashChat");

        //密语进来的参数
        recordId = args.getString("recordId");
        secretGiftState = args.getString("secretGiftState");
        secretGiftPostscript = args.getString("secretGiftPostscript");
        secretGiftImg = args.getString("secretGiftImg");
        secretGiftActurl = args.getString("secretGiftActurl");
        secretGiftActurlForIos = args.getString("secretGiftActurlForIos");
        secretGiftName = args.getString("secretGiftName");
        secretGiftLevel = args.getString("secretGiftLevel");

        // The gift message is sent during argument parsing, only when a recordId is present.
        if (!TextUtils.isEmpty(recordId)) {
            uploadSecretGiftToChat(recordId, secretGiftState, secretGiftPostscript, secretGiftImg, secretGiftActurl,
                    secretGiftActurlForIos, secretGiftName, secretGiftLevel);
        }
    }

    public static void show(final Context ctx, final long sessionId, final String sessionName,
                            final int memberCount,final int unReadCount, final MessageSource sessionType, final ChatAction actionType) {
        Bundle args = new Bundle();
        args.putLong("toUserId", sessionId);
        args.putString("userName", sessionName);
        args.putInt("memberCount", memberCount);
        args.putInt("unReadCount", unReadCount);
        args.putSerializable("chatAction", actionType);
        args.putSerializable("messageSource", sessionType);
        // The bundle built above is not handed on. The session data goes to the activity through
        // the arguments of this call.
        ChatContentActivity.show(ctx, sessionId, sessionName, memberCount, unReadCount, sessionType, actionType,
                false);
    }

    public static void show(final Context ctx, final long sessionId, final String sessionName,
                            final int memberCount, int unReadCount, final MessageSource sessionType,
                            ChatAction action, MessageHistory messageHistory) {
        ChatContentActivity.show(ctx, sessionId, sessionName, memberCount, unReadCount, sessionType,
                action, messageHistory, false);
    }

    public static void show(final Context ctx, final long sessionId, final String sessionName,
                            final MessageSource sessionType, String isVip, ChatAction action) {
        ChatContentActivity.show(ctx, sessionId, sessionName, sessionType, isVip, action, false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.c_chat_activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptPlayState(PlayerStateEvent event) {
        VarComponent.getInstance().updateButton();
    }

    public void getHistoryMessage() {
        if (!mAdapter.mChatMessages.isEmpty()) {
            // Older pages are fetched 15 at a time, anchored on the oldest loaded message (index
            // 0), with the loaded count passed as the offset.
            MessageUtils.INSTANCE.getHistoryMessage(mAdapter.mChatMessages.get(0).history, 15, this, mAdapter.mChatMessages.size());
        } else {
            // With an empty list there is no anchor, so a placeholder source for this session is
            // used with offset 0.
            MessageUtils.INSTANCE.getHistoryMessage(new IObtainHistory() {
                @Override
                public boolean isValid() {
                    return false;
                }

                @Override
                public MessageSource getSource() {
                    return mChatType;
                }

                @Override
                public String getSessionId() {
                    return String.valueOf(mUserId);
                }

                @Override
                public String getMsgkey() {
                    // This is Long.MAX_VALUE, the largest possible key, used as the starting point
                    // when no message is loaded yet.
                    return String.valueOf(9223372036854775807L);
                }
            }, 15, this, 0);
        }
    }

    private void showEmotionView() {
        // The 200 ms delay gives the previous panel time to hide before the emotion view appears.
        // The layout is inflated on first use.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 隐藏图片、表情控键，防止表情、图片框闪烁
                if (mPublisherLayout != null) {
                    mPublisherLayout.setVisibility(View.GONE);
                }
                if (emotionLayout == null) {
                    inflateEmotionLayout();
                }
                emotionLayout.setVisibility(View.VISIBLE);
            }
        }, 200);

    }

    private void setDefaultPhoneState(){
        // The stored preference overrides the static default each time this runs.
        mIsSpeakerPhoneState = preference.getBoolean("phone_state", true);//默认开启免提
    }

    private void showVoicePublisherViews() {
        if (voicePublisherView == null) {
            inflateVoicePublisher();
        }
        voicePublisherView.setVisibility(View.VISIBLE);
        voicePublisherView.mWaveLine.setVisibility(View.VISIBLE);
        // 设置箭头的显示
        mVoiceArrow.setVisibility(View.VISIBLE);
        // 隐藏文字输入框
        mEditText.setVisibility(View.INVISIBLE);
        mTalkIconTextButton.setText(R.string.icon_chat_2);
    }

    private void uploadPhoto(final ArrayList<PhotoInfoModel> photos) {
        // All photos are uploaded on one background thread, in list order, one after another. A
        // null or empty list starts a thread that sends nothing.
        boolean isMultiPhoto = photos != null && photos.size() > 1;
        Thread uploadThread;
        if (isMultiPhoto) {
            uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (PhotoInfoModel photo : photos) {
                        String path = uploadManager.compressAndSaveImage(photo.mPhotoId, photo.mPhotoPath);
                        uploadPhotoToChat(path, "", "");
                    }
                }
            });

        } else {
            uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PhotoInfoModel photo = photos == null || photos.isEmpty() ? null : photos.get(0);
                    if (photo != null) {
                        String path = uploadManager.compressAndSaveImage(photo.mPhotoId, photo.mPhotoPath);
                        uploadPhotoToChat(path, "", "");
                    }
                }
            });
        }
        uploadThread.start();
    }

    private void showConfirmDialog(final String videoPath,final String firstImagePath) {
        // The size shown in the title is measured when the dialog opens, not when the user
        // confirms.
        String sizeStr  = Methods.formatFileSize(Methods.getFileOrFolderSize(videoPath));

        // Only one confirm dialog is kept. An open one is dismissed before the new one is built.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.title = getActivity().getResources().getString(R.string.video_gallery_selected_tip1, sizeStr);
        mConfirmDialog = builder.setPositiveButton(R.string.video_gallery_dialog_btn_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button has no listener and only closes the dialog.
                        sendChatVideoMessage(videoPath, firstImagePath);
                    }
                }).setNegativeButton(R.string.video_gallery_dialog_btn_negative, null).build();
        mConfirmDialog.show();

    }

    /**
     * 转发消息的提示框
     */
    private void showForwardMessageDialog() {
        DialogBuilder toSendDialogBuilder = new DialogBuilder(mActivity);
        toSendDialogBuilder.setTitle(R.string.chatcontact_forward_message_dialog_info);
        toSendDialogBuilder.setPositiveButton(R.string.chatcontact_forward_message_dialog_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read at click time, so a later change to toSendMessage changes what
                // is forwarded.
                processForwardMessage(toSendMessage);
            }
        });

        toSendDialogBuilder.setNegativeButton(R.string.chatcontact_forward_message_dialog_no, null);
        Dialog forwardDialog = toSendDialogBuilder.build();
        forwardDialog.show();
    }

    /**
     * 构建发送的message历史消息
     *
     * @param sessionId 会话ID
     * @param filename 消息内容，存入data0
     * @param type 消息类型
     * @param audioLength 语音播放时长
     * @param msgSource 消息来源
     * @return 构建好的消息
     */
    public MessageHistory buildMessageHistory(final long sessionId, String filename, final MessageType type, int audioLength, MessageSource msgSource) {
        MessageHistory history;
        history = new MessageHistory();
        history.type = type;
        // Sources other than SINGLE and GROUP leave source, room and @ fields unset.
        if (msgSource == MessageSource.SINGLE) {
            history.source = MessageSource.SINGLE;
        } else if (msgSource == MessageSource.GROUP) {
            history.source = MessageSource.GROUP;
            history.room = mRoom;
            history.atType = atType;
            history.atIds = atIds.toString();
            // The @ state is consumed by the group message it is copied into, so the next message
            // does not inherit the mentions. Single chats leave it untouched.
            atType = null;//@类型置空
            atIds.setLength(0);//@列表清空
        }
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = String.valueOf(sessionId);
        history.data0 = filename;
        history.fname = Variables.lastFeedId;
        // Without a local contact, the speaker is looked up from the current user's id.
        history.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.lastFeedId, Variables.lastShareId) : mLocalContact;
        // Audio messages start marked as played and carry their duration in seconds of playback.
        if (type == MessageType.AUDIO || type == MessageType.MUSIC_AUDIO) {
            history.data1 = "voice_played";
            history.playTime = audioLength;// 语音播放时长
        }
        return history;
    }

    private void titleNotifyIconSwitch(boolean hasNewNotify) {
        if (hasNewNotify) {
            Drawable iconDrawabale = getResources().getDrawable(R.drawable.chat_pushonicon);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds must be
            // set first or nothing is visible.
            iconDrawabale.setBounds(0, 0, iconDrawabale.getMinimumWidth(), iconDrawabale.getMinimumHeight());
            if (null != titleText) {
                titleText.setCompoundDrawables(null, null, iconDrawabale, null);
            }
        } else {
            if (null != titleText) {
                titleText.setCompoundDrawables(null, null, null, null);
            }
        }
    }


    private void setChatBackground() {
        DBEvent.sendDbRequest(new DBInUiRequest(null){

            @Override
            public void onDbResultInUi(Object dbOperation, Object dbResult) {
                String path = (String) dbResult;
                if (!TextUtils.isEmpty(path) && FileUtils.isFileExists(path)) {
                    // After inflate() the ViewStub is removed from the hierarchy and findViewById
                    // would return null. The null check makes sure the stub is inflated only once.
                    if (mChatBackground == null) {
                        ViewStub stub = (ViewStub) mRoot.findViewById(R.id.chat_background_viewstub);
                        mChatBackground = (AutoAttachRecyclingImageView) stub.inflate();
                    }
                    mChatBackground.loadImage(Scheme.FILE.wrap(path), LoadOptions.defaultOptions());
                } else {
                    // With no stored or existing background file, the list gets the plain
                    // background color instead.
                    mChatListView.setBackgroundColor(getResources().getColor(R.color.chatlist_view_background));
                }
            }

            @Override
            public Object dbOperation(Object parameter) {
                return ChatBackground.querySessionBackgroundPath(mUserId);
            }
        });
    }

    public MessageHistory buildFeedMessageHistory(MessageHistory appMsgHistory, final long sessionId, MessageSource msgSource) {
        if (appMsgHistory.type != MessageType.FEED_TO_TALK) {
            return appMsgHistory;
        }
        // A message that already belongs to a session is not re-targeted in place. A new record is
        // built that shares the same feedTalk object, so the stored original keeps its own session
        // and status.
        if (appMsgHistory.sessionId != null) {
            MessageHistory newoMh = new MessageHistory();
            newoMh.type = MessageType.FEED_TO_TALK;
            // The new FeedTalk is immediately replaced by the shared reference below.
            newoMh.feedTalk = new FeedTalk();
            newoMh.feedTalk = appMsgHistory.feedTalk;
            appMsgHistory = newoMh;
        }

        if (msgSource == MessageSource.SINGLE) {
            appMsgHistory.source = MessageSource.SINGLE;
        } else if (msgSource == MessageSource.GROUP) {
            appMsgHistory.source = MessageSource.GROUP;
            appMsgHistory.room = mRoom;
        }

        appMsgHistory.status = MessageStatus.SEND_ING;

        appMsgHistory.direction = MessageDirection.SEND_TO_SERVER;

        appMsgHistory.sessionId = String.valueOf(sessionId);
        appMsgHistory.fname = Variables.lastFeedId;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.lastFeedId, Variables.lastShareId) : mLocalContact;

        return appMsgHistory;
    }

    private void showStrangerTip(long sessionId) {
        // A zero session id is treated as a stranger. Any other id is not.
        if (sessionId == 0) {
            isStranger = true;
        } else {
            isStranger = false;
        }
    }

    private void sendWhisperToTalkMessage(long sessionId, MessageHistory whisperHistory, String filename) {
        if (whisperHistory != null) {
            // The whisper is rebuilt for this session and saved before sending, so the send
            // callback works on a stored row.
            MessageHistory yestalk = ChatMessageModel.rebuildForSession(whisperHistory, sessionId);
            yestalk.save();
            ChatMessageModel cmm = new ChatMessageModel(yestalk);
            cmm.sendCallBack = new Feed2TalkSendCallBack(cmm);
            cmm.send(false);
            mAdapter.addMessageToListView(cmm, true);
            mChatListView.setSelection(mChatListView.getBottom());
        }
        if(!TextUtils.isEmpty(filename)) {
            // Only spaces, CR and LF are stripped for the emptiness check. The unstripped filename
            // is what gets sent.
            String _filename = filename.replace(" ", "").replace("\r", "").replace("\n", "");
            if (!TextUtils.isEmpty(_filename)) {
                MessageHistory messageHistory = ChatMessageModel.createMessage(sessionId, filename, MessageType.TEXT);
                messageHistory.save();
                ChatMessageModel chatMessage = new ChatMessageModel(messageHistory);
                chatMessage.sendCallBack = new TextSendImpl(chatMessage);
                chatMessage.send(false);
                mAdapter.addMessageToListView(chatMessage, true);
                mChatListView.setSelection(mChatListView.getBottom());
            }
        }
    }


    private void sendPoiMessage(double lat, double lng, String poiName, String poiAddr) {
        // For POI messages data0 holds the longitude and data1 the latitude, followed by the name
        // and then the address.
        final MessageHistory messageHistory = buildMessageHistory(mUserId, String.valueOf(lng), MessageType.POI, 0, mChatType);
        messageHistory.data1 = String.valueOf(lat);
        messageHistory.data2 = poiName;
        messageHistory.data3 = poiAddr;
        final ChatMessageModel message = new ChatMessageModel(messageHistory);
        mAdapter.addMessageToListView(message, true);
        DBEvent.sendDbRequest(new DBInUiRequest(null){

            @Override
            public void onDbResultInUi(Object dbOperation, Object dbResult) {
            }

            // Saving and sending run in the DB request, off the UI thread. The send callback must
            // be set before send(). The row is already shown in the list before it is saved.
            @Override
            public Object dbOperation(Object parameter) {
                messageHistory.save();
                message.sendCallBack = new PoiSendImpl(message);
                message.send(false);
                return message;
            }
        });
    }

    private void setNewestActivitiesText(int count){
        SpannableString spanText = new SpannableString(getResources().getString(R.string.lbs_new_activity));
        int countLength = String.valueOf(count).length();
        spanText.setSpan(new AbsoluteSizeSpan(Methods.spToPx(12)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets assume the resource text has a five-char prefix at 0–5, one separator at 5,
        // and the count's digits starting at index 6; count itself is never inserted. For count
        // 23, countLength is 2: index 6–8 gets 15sp and index 9 to the end gets 12sp. Indices 5
        // and 8 keep the default size. A text shorter than countLength + 7 makes setSpan throw
        // IndexOutOfBoundsException.
        spanText.setSpan(new AbsoluteSizeSpan(Methods.spToPx(15)), 6, countLength + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(Methods.spToPx(12)), countLength + 7, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mChatContentNewestActivities.setText(spanText);
    }


    public MessageHistory buildAppMsgMessageHistory(MessageHistory appMsgHistory, final long sessionId, MessageSource msgSource) {

        if (appMsgHistory.type != MessageType.APPMSG) {
            return appMsgHistory;
        }
        // Unlike the feed and group feed variants, the copy also carries data1 and data2.
        if (appMsgHistory.sessionId != null) {
            MessageHistory newoMh = new MessageHistory();
            newoMh.type = MessageType.APPMSG;
            newoMh.appMsg = new AppMsg();
            newoMh.appMsg = appMsgHistory.appMsg;
            newoMh.data1 = appMsgHistory.data1;
            newoMh.data2 = appMsgHistory.data2;
            appMsgHistory = newoMh;
        }

        if (msgSource == MessageSource.SINGLE) {
            appMsgHistory.source = MessageSource.SINGLE;
        } else if (msgSource == MessageSource.GROUP) {
            appMsgHistory.source = MessageSource.GROUP;
            appMsgHistory.room = mRoom;
        }
        appMsgHistory.status = MessageStatus.SEND_ING;

        appMsgHistory.direction = MessageDirection.SEND_TO_SERVER;

        appMsgHistory.sessionId = String.valueOf(sessionId);
        appMsgHistory.fname = Variables.lastFeedId;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.lastFeedId, Variables.lastShareId) : mLocalContact;

        return appMsgHistory;
    }

    //GroupFeed
    public MessageHistory buildGroupFeedMessageHistory(MessageHistory _toSendMessage, final long sessionId,
                                                       MessageSource msgSource) {
        if (_toSendMessage.type != MessageType.GROUP_FEED) {
            return _toSendMessage;
        }
        MessageHistory appMsgHistory = null;
        // Both variables then point to the fresh record. When sessionId is null, the passed object
        // itself is modified and returned.
        if (_toSendMessage.sessionId != null) {
            MessageHistory newoMh = new MessageHistory();
            newoMh.type = MessageType.GROUP_FEED;
            newoMh.groupFeed = new GroupFeed();
            newoMh.groupFeed = _toSendMessage.groupFeed;
            appMsgHistory = _toSendMessage = newoMh;
        }

        if (appMsgHistory == null) {
            appMsgHistory = _toSendMessage;
        }

        if (msgSource == MessageSource.SINGLE) {
            appMsgHistory.source = MessageSource.SINGLE;
        } else if (msgSource == MessageSource.GROUP) {
            appMsgHistory.source = MessageSource.GROUP;
            appMsgHistory.room = mRoom;
        }
        appMsgHistory.status = MessageStatus.SEND_ING;

        appMsgHistory.direction = MessageDirection.SEND_TO_SERVER;

        appMsgHistory.sessionId = String.valueOf(sessionId);
        appMsgHistory.fname = Variables.lastFeedId;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.lastFeedId, Variables.lastShareId) : mLocalContact;

        return appMsgHistory;
    }

    //GroupFeedComment
    public MessageHistory buildGroupFeedCommentMessageHistory(MessageHistory _toSendMessage, final long sessionId,
                                                              MessageSource msgSource) {
        if (_toSendMessage.type != MessageType.GROUP_FEED_COMMENT) {
            return _toSendMessage;
        }
        MessageHistory appMsgHistory = null;
        if (_toSendMessage.sessionId != null) {
            MessageHistory newoMh = new MessageHistory();
            newoMh.type = MessageType.GROUP_FEED_COMMENT;
            newoMh.groupFeedComment = new GroupFeedComment();
            newoMh.groupFeedComment = _toSendMessage.groupFeedComment;
            appMsgHistory = _toSendMessage = newoMh;
        }

        if (appMsgHistory == null) {
            appMsgHistory = _toSendMessage;
        }

        if (msgSource == MessageSource.SINGLE) {
            appMsgHistory.source = MessageSource.SINGLE;
        } else if (msgSource == MessageSource.GROUP) {
            appMsgHistory.source = MessageSource.GROUP;
            appMsgHistory.room = mRoom;
        }
        appMsgHistory.status = MessageStatus.SEND_ING;

        appMsgHistory.direction = MessageDirection.SEND_TO_SERVER;

        appMsgHistory.sessionId = String.valueOf(sessionId);
        appMsgHistory.fname = Variables.lastFeedId;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.lastFeedId, Variables.lastShareId) : mLocalContact;

        return appMsgHistory;
    }

    /**
     * 密语相关参数
     */
    String recordId = "";
    String secretGiftState = ""; //密语礼物状态
    String secretGiftPostscript = ""; //附言
    String secretGiftImg = "";
    String secretGiftActurl = "";
    String secretGiftActurlForIos = "";
    String secretGiftName = "";
    String secretGiftLevel = "";

    public static void showSecretGiftToChat(
            final Context ctx,
            final long sessionId, final String sessionName,
            final MessageSource sessionType,
            ChatAction actionType,
            final String recordId,
            String secretGiftState,
            String secretGiftPostscript,
            String secretGiftImg,
            String secretGiftActurl,
            String secretGiftActurlForIos,
            String secretGiftName,
            String secretGiftLevel) {
    }
}
