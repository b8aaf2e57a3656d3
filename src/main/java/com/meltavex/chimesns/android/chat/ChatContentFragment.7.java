package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.data.PhotoInfoModel;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.utils.UploadImagesManager;
import com.meltavex.chimesns.android.chat.view.ChatListView;
import com.meltavex.chimesns.android.chat.view.ChatVoicePublisherView;
import com.meltavex.chimesns.android.chat.voice.RenrenAudioManager;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.actions.SessionRecevier;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.SingleDao;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.utils.L;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.ScrollListView;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatContentFragment extends BaseFragment implements SensorEventListener,
        ScrollListView.OnPullDownListener, IGetHistoryMessage {
    /**
     * Left offset, 116 dp converted to pixels, used to move the activity hint out of view.
     */
    private static final int NEW_ACTIVITY_ANIMATION_HIDE_POSITION = -Methods.dipToPx(116);

    /**
     * 软件内部存取最近输入的内容的集合
     */
    public static final HashMap<String, String> inputCache = new HashMap<String, String>();
    /**
     * Keyed like inputCache. Stores true when the voice publisher was not visible on destroy.
     */
    protected final static HashMap<String, Boolean> inputStyle = new HashMap<String, Boolean>();
    int unReadCount, memberCount;
    private SharedPreferences preference;
    protected BaseActivity mActivity;
    private String mSavedPath;
    RelativeLayout activityRemindLayout;
    ImageView mChatContentNewestActivitiesHintIcon;
    TextView mChatContentNewestActivities;
    RelativeLayout emotionLayout;
    protected View leftView;
    MessageSource mChatType = MessageSource.SINGLE;
    /*私聊和群聊的Room信息*/
    private Room mRoom;
    private Contact mContact;
    //判断聊天输入框中的文字是否发生改变
    private boolean hasTextChanged = false;
    private List<ChatMessageModel> lastMessages = new ArrayList<ChatMessageModel>();

    GroupInfo mGroupInfo;
    /**
     * 讨论组的成员列表
     */
    private ArrayList<Contact> mContactList4DiscussGroup = new ArrayList<Contact>();
    protected TextView backBtnView;
    private Dialog mConfirmDialog;
    private UploadImagesManager uploadManager;

    boolean isHintActivityText = false;
    /**
     * 输入栏
     */
    EditText mEditText = null;
    InputMethodManager mInputMethodManager = null;
    /**
     * 当前说话的对象
     */
    long mUserId = 0;


    /**
     * 当前聊天的用户名
     */
    String mUserName = "";
    public View mPublisherLayout = null;
    /**
     * 聊天内容显示的列表
     */
    ChatListView mChatListView;
    public ChatListAdapter mAdapter = null;
    /**
     * 长按说话按钮
     */
    private ChatVoicePublisherView voicePublisherView = null;
    private boolean flag = false;
    MotionEvent mMotionEvent = null;
    View.OnTouchListener mOnTouchListener = null;
    private int mRecordOrientation = -1;
    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;

    /**
     * 是否还有更早的历史消息
     * 默认:还有
     */
    private boolean mHasMoreMessage = true;
    /**
     * 是否第一次提示到底，是的话提示，不是的话仅显示完成
     */
    private boolean mFirstRemind = true;

    /**
     * 是否从闪聊进入
     */
    private boolean isFromFlashChat = false;

    /**
     * 是否不需要移除正在使用中的对象
     */
    protected boolean notToDestroyVariables = false;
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

    /**
     * 修改聊天背景
     */
    private BroadcastReceiver updateChatBackgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setChatBackground();
        }
    };

    /**
     * 展示键盘
     */
    private boolean showInputWhenAt = false;

    /**
     * 记录当前聊天对象、聊天类型以及页面是否处于活动状态
     */
    public static class ChatStateHolder {
        public long userId;
        public MessageSource chatType;
        public boolean active;

        public ChatStateHolder(long userId, MessageSource chatType, boolean active) {
            this.userId = userId;
            this.chatType = chatType;
            this.active = active;
        }
    }

    /**
     * Loads up to the 15 latest messages for a single or group chat. Any other chat type returns
     * an empty list.
     */
    public List<ChatMessageModel> getLatestMessage() {
        List<ChatMessageModel> currentPageList = new ArrayList<>();
        List<MessageHistory> messageList = null;
        switch (mChatType) {
            case SINGLE:
                messageList = SingleDao.getLastMessageByUid(mUserId, 15);
                break;
            case GROUP:
                messageList = GroupDao.getLastMessageByUid(mRoom, 15);
                break;
            default:
        }
        List<String> mSendingMessageLocalIdList = ActionEvent.getChatLocalIds();
        if (messageList != null && !messageList.isEmpty()) {
            // Any loaded message whose localId is still in the sending list is saved as
            // SEND_FAILED before being wrapped.
            for (MessageHistory messageHistory : messageList) {
                // 仍在发送中的消息标记为发送失败
                if (mSendingMessageLocalIdList.contains(messageHistory.localId)) {
                    messageHistory.status = MessageStatus.SEND_FAILED;
                    messageHistory.save();
                }
                currentPageList.add(new ChatMessageModel(messageHistory));
            }
        }
        return currentPageList;
    }

    protected void initMinistate() {

    }

    /**
     * 是否显示扩展布局
     */
    protected boolean isShowExpandLayout() {
        // && binds tighter than ||, so this is true when either the publisher or emotion layout is
        // visible.
        if (mPublisherLayout != null && mPublisherLayout.getVisibility() == View.VISIBLE || (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = (BaseActivity) getActivity();
        uploadManager = new UploadImagesManager();
        CSESwitcher = new ChatSpeakerEarcapSwitcher(mActivity);
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        preference = mActivity.getSharedPreferences("speaker_phone_state", Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter("com.meltavex.mobile.android.update_message_count");
        // Registered here and unregistered at the end of onDestroy.
        mActivity.registerReceiver(updateMessageCountReceiver, filter);
    }

    @Override
    public void onResume() {

        super.onResume();
        Methods.logDebug("ChatContentFragment", "onResume ");
        L.log("ChatContentFragment: onResume, to_id:%d, type:%s, room:%s, contact:%s", mUserId, mChatType, mRoom, mContact);

        // Sent with true here and with false in onPause, bracketing the time this chat is in the
        // foreground.
        SessionRecevier.send(String.valueOf(mUserId), mChatType, true);
        CSESwitcher.register();
        GroupInfo groupInfo = GroupManager.INSTANCE.getLocalGroupInfo(mUserId);
        mGroupInfo = groupInfo != null ? groupInfo : new GroupInfo();
        //按下@后返回，展示键盘
        if (showInputWhenAt) {
            mEditText.requestFocus();
            mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            showInputWhenAt = false;
        } else {
            if (mEditText != null) {
                Methods.hideKeyboard(mEditText);
            }
        }

        if (mBottomContainer != null) {
            mBottomContainer.setBackgroundResource(R.drawable.mini_publisher_edit_layout_bg);
        }

        // Record the orientation before forcing portrait. Reading it after the next line would
        // always record portrait, and onStop restores this value.
        mRecordOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Volume keys adjust the music stream while this screen is resumed.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        DBEvent.sendDbRequest(new DBInUiRequest<Object, Object>(null) {

            @Override
            public final void onDbResultInUi(Object param, Object result) {
                // The title is refreshed here only when ChatUtil.isVoicePlayingFor(mUserId) is
                // true.
                if (ChatUtil.isVoicePlayingFor(mUserId)) {
                    processTitleMode();
                    titleText.setText(memberCount > 1 ? mUserName + " (" + memberCount + ")" : mUserName);
                }

            }

            @Override
            public Object dbOperation(Object param) {
                HandleRRThread handleRRThread;
                // Runs as the DB operation. mUserName is written here and read by the title code.
                if (mChatType == MessageSource.GROUP && mRoom != null) {
                    mRoom.reload();
                    // isReset is true when the reloaded room still has a nonzero unread count.
                    boolean isReset = mRoom.unreadCount != 0;
                    mUserName = mRoom.roomName;
                    handleRRThread = new HandleRRThread(isReset, false);
                    handleRRThread.start();
                } else if (mChatType == MessageSource.SINGLE && mContact != null) {
                    mContact.reload();
                    boolean isReset = mContact.unreadCount != 0;
                    mUserName = mContact.userName;
                    handleRRThread = new HandleRRThread(isReset, false);
                    handleRRThread.start();
                }
                // Only discussion groups refresh the member list and count. The title is set back
                // on the UI thread.
                if (mRoom != null && mRoom.roomType == RoomType.DISCUESSION_GROUP) {
                    mContactList4DiscussGroup.clear();
                    mContactList4DiscussGroup.addAll(GroupDao.getContactFromRoom(mRoom));
                    memberCount = mContactList4DiscussGroup.size();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (titleText != null) {
                                // A count suffix appears only above one member, e.g. 3 members
                                // gives "Name (3)" and 1 gives "Name".
                                titleText.setText(memberCount > 1 ? mUserName + " (" + memberCount + ")" : mUserName);
                            }
                        }
                    });
                }
                return null;
            }
        });

        initVariablesTable();

    }


    @Override
    public void onPause() {
        Methods.logDebugWithTag(null, " chatcontent onPause");
        super.onPause();

        RenrenAudioManager localRenrenAudioManager = RenrenAudioManager.getInstance(RenrenApplication.getContext());
        localRenrenAudioManager.stop();
        ChatListAdapter.resetAudioPlay();

        SessionRecevier.send(String.valueOf(mUserId), mChatType, false);

        ChatUtil.hideKeyboard(mEditText, mInputMethodManager);

        // While flag is set, the stored touch event is replayed to the stored listener as
        // ACTION_UP, so that listener sees the touch end. Otherwise queued and playing voice is
        // cleared instead.
        if (flag) {
            mMotionEvent.setAction(MotionEvent.ACTION_UP);
            mOnTouchListener.onTouch(null, mMotionEvent);
        } else {//吧正在播放的音频停掉。重置队列和当前播放。
            mAdapter.nextVoiceModel = null;
            VoiceManager.clearQueue();
            VoiceManager.stopPlaying();
        }

        // Marks the chat inactive, or creates an inactive holder for this user and type if none
        // exists.
        if (Variables.chatStateHolder != null) {
            Variables.chatStateHolder.active = false;
        } else {
            Variables.chatStateHolder = new ChatStateHolder(mUserId, mChatType, false);
        }

        resetExpandLayout();
        CSESwitcher.unregister();

        // The layout must exist before the hint's visibility is read below.
        if (activityRemindLayout == null) {
            inflateActivityRemindLayout();
        }


        if (mChatContentNewestActivities.getVisibility() == View.VISIBLE) {
            // Any pending hint removal is cancelled. After 800 ms the hint is moved to the hide
            // offset, its icon shown and its text blanked.
            RenrenApplication.getHandler().removeCallbacks(delayRemoveBackActivityHint);
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatContentNewestActivities.clearAnimation();
                    // setX is used only from HONEYCOMB on.
                    if (Methods.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                        mChatContentNewestActivities.setX(NEW_ACTIVITY_ANIMATION_HIDE_POSITION);
                    }
                    if (mChatContentNewestActivities.getVisibility() == View.VISIBLE) {
                        mChatContentNewestActivitiesHintIcon.setVisibility(View.VISIBLE);
                    }
                    mChatContentNewestActivities.setText("           ");
                    isHintActivityText = true;
                }
            }, 800);
        }

    }



    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    @Override
    public void onSensorChanged(SensorEvent arg0) {
    }

    public String getNewFileName() {
        // The parts are joined with no separator, e.g. user 12, peer 345 and time 1000 give
        // "123451000.spx".
        return "" + Variables.userId + mUserId + System.currentTimeMillis() + ".spx";
    }

    @Override
    public void onGetFailed(int how) {
        if (mChatListView != null) {
            mChatListView.refreshComplete();
        }
    }

    @Override
    public void onGetMessageHistory(List<MessageHistory> mMessageHistory) {
        // A null or empty page means no older history. onRefresh then stops asking for more.
        if (mMessageHistory == null || mMessageHistory.size() == 0) {
            mHasMoreMessage = false;
        }
        final List<ChatMessageModel> onUIDeliver = new ArrayList<>();
        if (mMessageHistory == null
                || mMessageHistory.isEmpty()) {
        } else {
            for (MessageHistory msgHistory : mMessageHistory) {
                onUIDeliver.add(new ChatMessageModel(msgHistory));
            }
        }

        // With no activity, adapter or list, this returns before refreshComplete, so the pull-down
        // indicator is not reset here.
        if (mActivity == null
                || mAdapter == null
                || mChatListView == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (onUIDeliver.isEmpty()) {
                } else {
                    mAdapter.addMessageListFromHead(onUIDeliver);
                    // Selecting index n after prepending n messages keeps the previously top
                    // message in view. For example, 15 added messages selects position 15.
                    mChatListView.setSelection(onUIDeliver.size());
                }
                mChatListView.refreshComplete();
            }
        });
    }

    @Override
    public void onMore() {
    }

    @Override
    public void onRefresh() {
        // Once history is exhausted, auto refresh is turned off. The no-more hint is shown on the
        // first pull only; later pulls just complete.
        if (!mHasMoreMessage) {
            mChatListView.setAutoRefresh(false);
            if (mFirstRemind) {
                mChatListView.refreshError(R.string.no_more_chat_message_hint);
                mFirstRemind = false;
            } else {
                mChatListView.refreshComplete();
            }
        } else {
            getHistoryMessage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Chat and action types are saved as strings through String.valueOf.
        bundle.putLong("sessionId", mUserId);
        bundle.putString("sessionName", mUserName);
        bundle.putString("sessionType", String.valueOf(mChatType));
        bundle.putString("actionType", String.valueOf(mActionType));
        bundle.putInt("unReadCount", unReadCount);
        bundle.putInt("memberCount", memberCount);
        bundle.putBoolean("isFromFlashChat", isFromFlashChat);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "Chat Details";
    }

    @Override
    public void onStart() {
        // defaultFalse is true only between onStart and onStop of this fragment.
        Variables.defaultFalse = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        Variables.defaultFalse = false;
        // Restores the orientation recorded in onResume. The field stays -1 if onResume never ran.
        mActivity.setRequestedOrientation(mRecordOrientation);
        CSESwitcher.unregister();
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // The first unregisterReceiver that throws ends this block, so every receiver listed after
        // it is left registered.
        try {

            mActivity.unregisterReceiver(presenceMessageReceiver);

            mActivity.unregisterReceiver(finishSelfReceiver);
            mActivity.unregisterReceiver(chatNewsOverloadReceiver);
            mActivity.unregisterReceiver(activityEventReceiver);
            mActivity.unregisterReceiver(chatPoiReceiver);
            mActivity.unregisterReceiver(businessCardReceiver);
            mActivity.unregisterReceiver(messageForwardOneself);
            mActivity.unregisterReceiver(groupCardDisplayReceiver);
            mActivity.unregisterReceiver(chatVideoReceiver);
            mActivity.unregisterReceiver(chatMessageReloadReceiver);
            mActivity.unregisterReceiver(updateChatBackgroundReceiver);
            mActivity.unregisterReceiver(atFriendReceiver);
            mActivity.unregisterReceiver(mGroupCardReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter.nextVoiceModel = null;
        VoiceManager.clearQueue();
        VoiceManager.release();
        RenrenAudioManager localRenrenAudioManager = RenrenAudioManager.getInstance(RenrenApplication.getContext());
        localRenrenAudioManager.stop();
        ChatListAdapter.resetAudioPlay();
        // 保存输入框中未发送的文字作为草稿
        String text = mEditText.getText().toString();
        boolean isVoicePublisher = voicePublisherView != null && voicePublisherView.getVisibility() == View.VISIBLE;

        if (hasTextChanged) {
            inputCache.put(mUserId + mActionType.name(), text);
            DBEvent.sendDbRequest(new SampleDBUIRequest() {
                @Override
                public final void runDbOperation() {
                    Session.updateSession(mUserId, text);
                }
            });
        }

        // Written on every destroy, whether or not the text changed.
        inputStyle.put(mUserId + mActionType.name(), !isVoicePublisher);
        new HandleRRThread().start();

        // The adapter entry and state holder are cleared only when this fragment is allowed to.
        // The holder is dropped only if it still names this user and chat type, so a holder
        // written by another chat is kept.
        if (!notToDestroyVariables) {
            Methods.logDebugWithTag(null, "chatContent onDestory notToDestroyVariables");
            Variables.chatListAdapters.remove(Long.valueOf(mUserId));
            if (Variables.chatStateHolder != null && Variables.chatStateHolder.userId == mUserId
                    && Variables.chatStateHolder.chatType == mChatType) {
                Variables.chatStateHolder = null;
            }
        }

        if (mAdapter != null) {
            mAdapter.clearTimeStamp();
            mAdapter.destroy();
        }
        lastMessages.clear();

        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // Pairs with the registration in onCreate.
        if (updateMessageCountReceiver != null) {
            mActivity.unregisterReceiver(updateMessageCountReceiver);
        }

        super.onDestroy();

    }

    @Override
    public View getRightView(Context c, ViewGroup parent) {
        // The button is created once and reused; the title mode is reapplied on every call.
        if (rightIconTextBtn == null) {
            rightIconTextBtn = TitleBarUtils.createEmptyIconView(c);
        }
        processTitleMode();
        return rightIconTextBtn;
    }

    protected View.OnClickListener getTitleRightBtnClick() {
        return titleRightBtnClick;
    }

    @Override
    public View getMiddleView(Context context, ViewGroup parent) {
        // The title view is created once and its text refreshed on every call.
        if (titleText == null) {
            titleText = TitleBarUtils.createTitleView(context);
        }
        titleText.setText(memberCount > 1 ? mUserName + " (" + memberCount + ")" : mUserName);
        titleText.setMaxWidth(Methods.dipToPx(200));
        return titleText;
    }

    private TextView titleText;
    private IconTextView rightIconTextBtn;

    @Override
    public View getLeftView(final Context context, final ViewGroup parent) {
        // The left view is inflated once, keyed on backBtnView being null.
        if (backBtnView == null) {

            leftView = AppUtils.inflate2(R.layout.chat_left_view);

            backBtnView = (TextView) leftView.findViewById(R.id.unread_count);

            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

        }
        return leftView;
    }

    /**
     * 查询当前聊天对象是否为好友
     */
    public void isFriends() {
        FriendHttpService.areFriends(mIsFriendResponse, Variables.userId, mUserId);
    }

    private ChatSpeakerEarcapSwitcher CSESwitcher;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 涂鸦图片
        if (requestCode == 1001) {
            if (data != null) {
                uploadSecretPhotoToChat(data.getIntExtra("doodle_livetime", 10), data.getStringExtra("doodle_path"));
                return;
            }
        } else if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getBooleanExtra("finishMeAndParent", false)) {
                    mActivity.finish();
                }

                return;
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String url = data.getData().toString();
                Methods.showToastWithFlag(url, true);
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                sendChatVideoMessage(data.getStringExtra("video_path"), "");
                return;
            }
        } else if (requestCode == 2) {
            // Each picked path becomes a PhotoInfoModel whose index is its position in the result.
            if (resultCode == Activity.RESULT_OK && data != null) {

                List<String> paths = Matisse.obtainPathResult(data);
                if (paths != null && paths.size() > 0) {
                    ArrayList<PhotoInfoModel> photos = new ArrayList<PhotoInfoModel>();

                    for (int i = 0; i < paths.size(); i++) {
                        PhotoInfoModel photoInfoModel = new PhotoInfoModel(i,paths.get(i));
                        photos.add(photoInfoModel);
                    }
                    uploadPhoto(photos);

                    //发送相册照片Google Analytics统计事件
                    new GTMEventSender.EventBuilder()
                            .setCategory("Chat-Send")
                            .setAction("Album")
                            .send();
                }

                return;
            }
        } else if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                processPhotoTaken(mSavedPath);
                return;
            }
        }
    }

    private View mBottomContainer;
}
