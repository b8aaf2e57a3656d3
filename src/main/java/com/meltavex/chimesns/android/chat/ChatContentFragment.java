package com.meltavex.chimesns.android.chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.ActivityDataWapper;
import com.meltavex.chimesns.android.chat.data.FeedShareDialogDataModel;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ChatPublisherComponent;
import com.meltavex.chimesns.android.chat.utils.UploadImagesManager;
import com.meltavex.chimesns.android.chat.view.ChatListView;
import com.meltavex.chimesns.android.chat.view.ChatVoicePublisherView;
import com.meltavex.chimesns.android.chat.view.Feed2TalkShareDialog;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.talk.db.orm.Feed2TalkType;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.ScrollListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatContentFragment extends BaseFragment implements SensorEventListener, IGetHistoryMessage,
        ScrollListView.OnPullDownListener {
    protected static final String TAG = "ChatContentFragment";

    private Dialog mConfirmDialog;
    private ChatPublisherComponent mPublisherComponent;

    private EmotionsPanelView mEmotionsPanelView;

    private TextView mVoiceArrow;

    private LinearLayout middleView;
    protected View leftView;
    protected TextView backBtnView;
    private IconTextView rightIconTextBtn;
    private TextView titleText;

    private PopupWindow pop;
    /**
     * This map and the others declared static final are shared by every instance and outlive any
     * one fragment.
     */
    public static final HashMap<String, String> inputCache = new HashMap<String, String>();

    private ChatAtType atType;

    protected static final HashMap<String, Boolean> inputStyle = new HashMap<String, Boolean>();

    protected BaseActivity mActivity;

    private SharedPreferences preference;

    public static final String VIDEO_PATH_FILTER = "com.meltavex.chimesns.android.video.getpath";

    public static boolean mIsSpeakerPhoneState = true;

    private ChatSpeakerEarcapSwitcher CSESwitcher;

    /**
     * This key is built from Variables.userId once, when the class is first loaded. A later change
     * of user in the same process does not update it.
     */
    public static final String SHARE_SHOW_NEWEST_ACTIVITIES = "newestactivities" + Variables.userId;
    public static final String UID_SPLIT = ";";
    // 消息显示的类型
    public static final int NORMAL = 0; // 普通显示
    public static final int SECRET = 1; // 密聊显示
    public static final int PAGE_SIZE = 15;
    public static final int REQUEST_CODE_SELECT_PHOTOS = 2;

    private static final int SHOW_CONFIRM_DIALOG = 0x100;
    public static final String CHAT_MESSAGE_FORWARD_ONESELF = "com.meltavex.chimesns.chat_message_forward_oneself";

    protected boolean notToDestroyVariables = false;

    public static final String BIRTHDAY_BLESS = "birthday_bless";

    // 进入房间默认为单聊
    MessageSource mChatType = MessageSource.SINGLE;

    public static final String CHAT_VIDEO_FROM_TAG = "chat_video";
    public static final String UPDATE_CHAT_BACKGROUND_ACTION = "com.meltavex.chimesns.chat.ChatContentFragment.update_chat_background";
    public static final String UPDATE_FLASH_CHAT = "com.meltavex.chimesns.chat.ChatContentFragment.update_flash_chat_icon";
    public static final String GROUP_CARD_SEND_TO_CURRENT_GROUP_ACTION = "com.meltavex.chimesns.ChatContentFragment.gourp_card_send_to_current_group";
    public static final String MESSAGE_LIST_RELOAD_ACTION = "com.meltavex.chimesns.chat.ChatContentFragment.message_list_reload";
    public static final String GROUP_CARD_ACTION = "com.meltavex.chimesns.android.chat.ChatContentFragment.group.card.dialog.action";
    public static final String CHAT_BUSINESS_CARD_ACTION = "com.meltavex.chimesns.chat_business_card_action";
    public static final String CHAT_POI_ACTION = "com.meltavex.chimesns.chat_poi_action";
    public static final String CHAT_PRESENCE_MESSAGE_ACTION = "com.meltavex.chimesns.chat_soft_message_action";
    private static final int REQUEST_CODE_TAKE_DOODLE = 1001;
    public static final int REQUEST_CODE_TAKE_PHOTO = 1002;
    private static final int VIDEO_CAPTURE_REQUEST_CODE = 200;
    private static final int VIDEO_GALLERY_REQUEST_CODE = 300;

    public final static int SELECTE_VIDEO_FROM_CHAT = 1;
    ChatListView mChatListView;
    /**
     * Upload requests and responses live in static maps so they survive this fragment. Both are
     * keyed by String.
     */
    public static final HashMap<String, INetRequest> mUploadVideoRequest = new HashMap<String, INetRequest>();
    public static final HashMap<String, VideoUploadResponse> mUploadVideoResponse = new HashMap<String, VideoUploadResponse>();

    public static boolean isQuickReply = false;

    private Handler mCancelActionBtnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshTitleModeOnConnectionSuccess();
                    break;
                case 2:
                    mTextInputLayout.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Code 3 restores the text input only while the expanded layout is showing.
                    // Code 2 restores it unconditionally.
                    if (isShowExpandLayout()) {
                        mTextInputLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    KeyboardLinearLayout mRoot = null;
    boolean isHintActivityText = false;
    EditText mEditText = null;
    Button mSendButton = null;
    IconTextView mPlusIconTextButton = null;
    IconTextView mTalkIconTextButton = null;
    IconTextView mEmotionIconTextButton = null;
    InputMethodManager mInputMethodManager = null;
    boolean isCanSend = false;
    // 当用户在发送时的输入字符数
    int mCharNum = 0;
    // User ID
    long mUserId = 0L;
    String mUserName = "";
    String mUserHeadUrl;

    // Lock Object
    final byte[] lock = new byte[0];

    RelativeLayout mTextInputLayout;
    RelativeLayout emotionLayout;
    boolean isFinished = false;
    int memberCount;
    int unReadCount;
    private int groupFeedCount = 0;
    public static int MAX_GROUP_FEED_COUNT = 99;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The trailing l keeps the product a long.
     */
    public static Long sOneDayInMillisecondes = 24 * 60 * 60 * 1000l;

    public View mPublisherLayout = null;
    public ChatListAdapter mAdapter = null;
    public ChatEvent mEvent = new ChatEvent();
    public InputEvent mInputEvent = new InputEvent();
    private ChatVoicePublisherView voicePublisherView = null;
    private boolean flag = false;
    MotionEvent mMotionEvent = null;
    View.OnTouchListener mOnTouchListener = null;
    private int mRecordOrientation = -1;
    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;
    private MessageHistory toSendMessage;
    AutoAttachRecyclingImageView imageViewGift;
    ProgressBar imageViewBox;
    private boolean isStranger = true;
    RelativeLayout activityRemindLayout;
    private boolean mHasMoreMessage = true;
    // whether display the newst activity message in current first_show.
    private boolean mFirstRemind = true;

    private String receiverType = null;
    private Session mSession = new Session();
    private ArrayList<Contact> mContactList;
    private Room mSendRoom;

    private String extraComment;
    int mChatContentNewestActivitiesNum;
    private Contact mContact;
    private ArrayList<Contact> mContactList4DiscussGroup = new ArrayList<Contact>();
    private Room mRoom;
    private Contact mLocalContact;
    /**
     * 录音文件是否需要在缓存中
     */
    private boolean mAudioNeedSave;
    private String mFromType;
    GroupInfo mGroupInfo;
    // 缓存消息
    private List<ChatMessageModel> lastMessages = new ArrayList<ChatMessageModel>();
    public static String AT_GROUP_MEMBER = "com.meltavex.chimesns.android.at_group_member_back";
    private StringBuffer atIds = new StringBuffer();
    private static boolean IS_GET_MY_INFO = false;
    public static boolean isPublicAccount = false;
    /**
     * This is the sentinel for "no notification action recorded". It must differ from every action
     * code compared against it (10001 to 10003).
     */
    private int mNotifyState = 10000;

    private Bundle contentArgs;
    private View cover;
    private View mBottomContainer;
    private String mSavedPath;
    private UploadImagesManager uploadManager;
    private boolean hasTextChanged = false;
    boolean fromGreet = false;
    Handler mHandler = new Handler();

    /**
     * for hint newest activities of group
     */
    TextView mChatContentNewestActivities;
    ImageView mChatContentNewestActivitiesHintIcon;
    /**
     * These offsets are fixed at class load. For example, at density 2.0 they are -232 px and -300
     * px.
     */
    private static final int NEW_ACTIVITY_ANIMATION_HIDE_POSITION = -Methods.dipToPx(116);
    private static final int NEW_ACTIVITY_ANIMATION_SHOW_POSITION = -Methods.dipToPx(150);
    public static final String GROUP_FILL_NOTIFICATION_UPLOADPHOTO =
            "com.meltavex.chimesns.group_fill_notification_uploadphoto";
    public static final String GROUP_FILL_NOTIFICATION_SHARE = "com.meltavex.chimesns.group_fill_notification_share";
    public static final String GROUP_FILL_NOTIFICATION_MEMBER = "com.meltavex.chimesns.group_fill_notification_member";
    public static final String GROUPACTIVITY_NOTIFI_EVENT = "com.meltavex.chimesns.lbsgroup.activity";

    /**
     * The map is keyed by group id. The activity receiver uses an entry's size as the count shown
     * in its banner.
     */
    public static final HashMap<Long, ArrayList<ActivityDataWapper>> NewestActivityList1 =
            new HashMap<Long, ArrayList<ActivityDataWapper>>();

    public RelativeLayout mVoipMakeCallLayout;

    AutoAttachRecyclingImageView mChatBackground;

    View mOpenGiftAniView;
    String recordId = "";
    String secretGiftState = "";
    String secretGiftPostscript = "";
    String secretGiftImg = "";
    String secretGiftActurl = "";
    String secretGiftActurlForIos = "";
    String secretGiftName = "";
    String secretGiftLevel = "";

    private boolean isFromFlashChat = false;
    public static final String FINISH_SELF_ACTION = "chatcontentfragment_finish_self_action";

    private INetResponse mIsFriendResponse = new INetResponse() {
        @Override
        public final void onValue(final INetRequest req, final JsonValue response) {
            JsonObject result = (JsonObject) response;
            if (Methods.isResponseSuccessDefault(result)) {
                JsonArray infoArray = result.getJsonArray("friend_info_list");
                // An empty or missing list leaves the stranger tip unchanged. Only the first entry
                // is read.
                if (infoArray != null && infoArray.values.size() > 0) {
                    long areFriends = ((JsonObject) infoArray.get(0)).getNum("are_friends");
                    showStrangerTip(areFriends);
                }
            }
        }
    };

    // 接收到通知关闭聊天窗口
    private BroadcastReceiver finishSelfReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Methods.logDebugWithTag(null, "receiver finishself ChatContent");
            if (mActivity != null) {
                Methods.logDebugWithTag(null, "receiver finishself set notToDestroy");
                // The flag is set before finish(), so it is already true when this fragment's
                // destroy path runs.
                notToDestroyVariables = true;
                mActivity.finish();
            }
        }
    };
    private int photoType = 0;

    public long mStartTime = 0;

    private BroadcastReceiver chatMessageReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.reloadHistory();
            }
        }
    };

    private BroadcastReceiver chatNewsOverloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sessionIdStr = intent.getStringExtra("session_id");
            // MessageSource.valueOf throws on a missing or unknown "session_source".
            // Long.parseLong throws on a missing or non-numeric "session_id".
            MessageSource source = MessageSource.valueOf(intent.getStringExtra("session_source"));
            // 如果消息来源为群，并且session_id为当前的用户id，说明消息堆积过多
            if (source == MessageSource.GROUP && Long.parseLong(sessionIdStr) == mUserId) {
                // check if setting "接收从此聊天对象以及群组的通知"
                if (mRoot != null && mRoom != null && mRoom.isSendNotification) {
                    // The overload banner appears only for the open group and only when the room
                    // has notifications enabled.
                    NoticeLayoutMode.INSTANCE.init(mRoot).title(R.string.chat_news_overload_notice_txt)
                            .titleOnClickListener(titleRightBtnClick).isLeftIconShow(true)
                            .leftIcon(R.drawable.v6_0_chat_news_overload_notification_icon).show(mRoot);
                }
            }
        }
    };

    private BroadcastReceiver activityEventReceiver = new BroadcastReceiver() {// 活动通知广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            long mUserId1;
            Bundle bundles = intent.getExtras();
            if (bundles != null) {
                mUserId1 = Long.parseLong(bundles.getString("groupid"));
            } else {
                mUserId1 = -1;
            }
            // A missing bundle maps to key -1. A bundle without "groupid" makes Long.parseLong
            // throw NumberFormatException. When this group has pending activities, only the count
            // banner is shown and the notification-action path below is skipped.
            if (NewestActivityList1.get(mUserId1) != null && NewestActivityList1.get(mUserId1).size() > 0) {
                mChatContentNewestActivitiesNum = NewestActivityList1.get(mUserId1).size();
                NoticeLayoutMode.INSTANCE
                        .init(mRoot)
                        .title("群里正在组织"
                                + NewestActivityList1.get(mUserId1).size() + "个新活动")
                        .titleOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setOnClose(new NoticeLayoutMode.onCloseCallBack() {
                }).isLeftIconShow(true).leftIcon(R.drawable.v6_0_chat_news_overload_notification_icon).show(mRoot);

                return;
            } else {
                NotificationEvent.reset();
                if (NotificationEvent.hasAction(intent)) {
                    new StringBuilder("receve modify === ").append(NotificationEvent.getAction(intent));
                    NotificationEvent.reset();
                    // 10000 is the "nothing recorded yet" value, so only the first action code
                    // seen by this fragment is kept. Later broadcasts are ranked against that
                    // first code.
                    if (mNotifyState == 10000) {
                        mNotifyState = NotificationEvent.getAction(intent);
                    }
                    switch (NotificationEvent.getAction(intent)) {
                        case 10001:
                            // The avatar banner is shown when the room is unknown, or when the
                            // current user's id, as a string, equals the group owner id.
                            if (mRoom == null || String.valueOf(Variables.userId).equals(mRoom.groupOwnerId)) {
                                NoticeLayoutMode.INSTANCE.init(mRoot).title("上传你的群头像，吸引更多帅哥美女加入")
                                        .titleOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).setOnClose(new NoticeLayoutMode.onCloseCallBack() {
                                }).isLeftIconShow(true)
                                        .leftIcon(R.drawable.v6_0_chat_news_overload_notification_icon).show(mRoot);
                            }
                            break;
                        // The member-invite banner is held back when the first recorded action was
                        // 10001, so the avatar banner is never replaced by it.
                        case 10002:
                            if (mNotifyState == 10001) {
                                return;
                            }
                            NoticeLayoutMode.INSTANCE.init(mRoot).title("群里太冷清啦，快去邀请你的好友加入吧")
                                    .titleOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).setOnClose(new NoticeLayoutMode.onCloseCallBack() {
                            }).isLeftIconShow(true)
                                    .leftIcon(R.drawable.v6_0_chat_news_overload_notification_icon).show(mRoot);
                            return;

                        // 10003 shows nothing and is suppressed after 10001 or 10002. Either way
                        // the method returns, so the banner already on screen stays.
                        case 10003:
                            if (mNotifyState == 10001 || mNotifyState == 10002) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    // Every broadcast that carries an action returns here. The hide-and-dismiss
                    // steps below run only when there is neither an activity count nor an action.
                    return;
                }
            }
            // cancel the dialog that contain the numebr of new group activities.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The null check is on activityRemindLayout, but the two views hidden are
                    // different fields. Those views must exist whenever the layout does.
                    if (activityRemindLayout != null) {
                        mChatContentNewestActivities.setVisibility(View.GONE);
                        mChatContentNewestActivitiesHintIcon.setVisibility(View.GONE);
                    }
                }
            });
            // The dismiss runs on the receiver's thread right away. The view hiding above is
            // posted to the UI thread and may run after it.
            NoticeLayoutMode.INSTANCE.dismiss(mRoot);
        }
    };

    private BroadcastReceiver mGroupCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            receiverType = intent.getStringExtra("receiver_type");
            mGroupInfo = (GroupInfo) intent.getSerializableExtra("group_info");
            // A broadcast without "receiver_type" throws NullPointerException on this equals call.
            // Any value other than the four names still opens the dialog, but confirming sends
            // nothing.
            if (receiverType.equals("session")) {
                mSession = (Session) intent.getSerializableExtra("session");
            }
            if (receiverType.equals("friends")) {
                mContactList = (ArrayList<Contact>) intent.getSerializableExtra("contact");
            }
            if (receiverType.equals("chatGroup") || receiverType.equals("lbsGroup")) {
                mSendRoom = (Room) intent.getSerializableExtra("room");
            }
            // The confirm handler reads the instance fields when it is clicked, not when the
            // dialog is built. A second broadcast before the click makes this dialog send with the
            // newer values.
            new DialogBuilder(mActivity).setTitle(R.string.lbsgroup_groupprofile_recommend_group_card_info)
                    .setPositiveButton(R.string.chatcontact_forward_message_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Connectivity is checked at confirm time. With no network, nothing is
                            // sent and the dialog closes.
                            if (!Utils.isNetworkConnected()) {
                                Methods.showNetworkExceptionToast();
                                return;
                            }
                            if (receiverType.equals("session")) {
                                sendGroupCard2Session(mGroupInfo, mSession);
                            }
                            if (receiverType.equals("lbsGroup") || receiverType.equals("chatGroup")) {
                                sendGroupCard2Group(mGroupInfo, mSendRoom);
                            }
                            // One contact gets the card directly. Two or more get it through a
                            // created room. An empty or null list sends nothing.
                            if (receiverType.equals("friends")) {
                                if (mContactList != null) {
                                    if (mContactList.size() == 1) {
                                        if (mContactList.get(0) != null) {
                                            sendGroupCard2Friend(mGroupInfo, mContactList.get(0));
                                        }
                                    }
                                    if (mContactList.size() > 1) {
                                        sendGroupCard2CreatedRoom();
                                    }
                                }
                            }
                        }
                    }).setNegativeButton(R.string.chatcontact_forward_message_dialog_no, null).build().show();

        }
    };

    private BroadcastReceiver messageForwardOneself = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // These values overwrite the current chat's user id, name and counts before the
            // forward dialog is shown. Later matching against mUserId then uses the forwarded
            // target.
            mUserId = intent.getLongExtra("user_id", 0L);
            mUserName = intent.getStringExtra("user_name");
            // The member count defaults to 1 and the unread count to 0 when the extras are absent.
            memberCount = intent.getIntExtra("member_count", 1);
            unReadCount = intent.getIntExtra("unread_count", 0);
            // ChatAction.valueOf throws when "actionType" is missing or names no constant.
            mActionType = ChatAction.valueOf(intent.getStringExtra("actionType"));
            // 获取到转发的消息
            toSendMessage = (MessageHistory) intent.getSerializableExtra("forward_message");
            // 显示转发消息的对话框
            showForwardMessageDialog();
        }
    };

    private BroadcastReceiver businessCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long orgin_userid = intent.getLongExtra("orgin_userid", 0);
            // Only cards meant for the open chat are handled, so a chat with id 0 also matches
            // broadcasts that lack "orgin_userid".
            if (orgin_userid == mUserId) {
                // For an ordered broadcast, this stops lower-priority receivers from handling the
                // same card after this chat has taken it.
                abortBroadcast();

                final long cardUid = intent.getLongExtra("card_uid", 0);
                final String cardName = intent.getStringExtra("card_name");
                final String cardHeadUrl = intent.getStringExtra("card_headurl");
                final String cardDesc = intent.getStringExtra("card_desc");

                // Type and subtype are sent as strings, and both are "0" when the extras are
                // absent.
                final String cardType = String.valueOf(intent.getIntExtra("card_type", 0));
                final String cardSubtype = String.valueOf(intent.getIntExtra("card_subtype", 0));

                Feed2TalkShareDialog dialog = new Feed2TalkShareDialog(context);
                // The dialog closes only through its own buttons, so a stray tap outside cannot
                // drop the card.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.setIsSet(true);
                FeedShareDialogDataModel dataModel = new FeedShareDialogDataModel();
                dataModel.dialogTitle = "Send to " + mUserName;
                dataModel.mainUrl = cardHeadUrl;
                dataModel.content = cardName;
                dataModel.nameCardDes = cardDesc;
                dataModel.nameCardGender = null;
                dataModel.feedType = Feed2TalkType.NAME_CARD;

                dialog.setExternalDataModel(dataModel);
                dialog.setOkOnclickListener(new Feed2TalkShareDialog.Feed2TalkShareDailogListener() {

                    @Override
                    public void onConfirm(String content) {
                        new GTMEventSender.EventBuilder().setCategory("Chat-Send").setAction("Contact Card").send();
                        sendBusinessCardMessage(cardUid, cardName, cardHeadUrl, cardDesc, cardType, cardSubtype, content);

                    }

                });

                dialog.show();
            }
        }
    };

}
