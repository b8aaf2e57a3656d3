/*
 * Runs one chat conversation screen. It shows a session's messages in a pull-to-load list and lets
 * the user send text, voice, photos, video, locations, business cards, group cards and forwarded
 * messages. Setup runs from getArgs and onCreate to onViewCreated, which builds the views,
 * attaches the ChatEvent and InputEvent listeners, restores a draft and registers the broadcast
 * receivers. loadData then reads the room or contact and recent messages on the DB thread and
 * fills ChatListAdapter in its result step. Outgoing messages are built by buildMessageHistory or
 * one of its feed and app-message variants, then saved, given a send callback and sent with send2.
 * Static maps and Variables entries are shared between chat screens, so onDestroy stores the draft
 * and, unless notToDestroyVariables is set, removes this session's entries.
 */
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
import android.os.Environment;
import android.os.Looper;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.content.ContentValues;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.Manifest;
import android.graphics.Rect;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import net.afpro.listenner.OnRecordListenner;
import net.afpro.recoder.SpeexRecorder;
import cn.jzvd.PlayerStateEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zhihu.matisse.Matisse;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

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
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.utils.GroupCardSendImpl;
import com.meltavex.chimesns.android.chat.utils.VoiceSendImpl;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.chat.data.PhotoInfoModel;
import com.meltavex.chimesns.android.chat.view.MessageHeadView;
import com.meltavex.chimesns.android.emotions.view.EditTextOnEmotionSelectCallback;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.chat.utils.VideoSendImpl;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.action.message.ObtainMessageImpl;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.chimesns.android.talk.db.LbsGroupDao;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.chat.data.CommonShareDialogType;
import com.meltavex.chimesns.android.chat.model.UploadVoiceModel;
import com.meltavex.chimesns.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.chimesns.android.chat.utils.ImageSendImpl;
import com.meltavex.chimesns.android.chat.utils.SecretGiftSendImpl;
import com.meltavex.chimesns.android.friends.at.AtFreqFriendsTools;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.xmpp.node.BusinessCard;
import com.meltavex.chimesns.android.chat.utils.PoiSendImpl;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkSendCallBack;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.talk.actions.IObtainHistory;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.module.ChatBackground;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeedComment;
import com.meltavex.chimesns.android.utils.FileUtils;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.voice.RenrenAudioManager;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.talk.actions.SessionRecevier;
import com.meltavex.chimesns.android.talk.db.SingleDao;
import com.meltavex.chimesns.android.talk.eventhandler.actions.ActionEvent;
import com.meltavex.chimesns.android.talk.utils.L;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.sensor.SensorRegisterInfo;
import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.view.OnKeyboardChangeListener;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.fcmnotification.ChatNotificationManager;
import com.meltavex.chimesns.android.img.MatisseGlideEngine;
import com.meltavex.chimesns.android.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The proximity sensor is handled by ChatSpeakerEarcapSwitcher's own listener, not by this class's
 * sensor callbacks. IGetHistoryMessage brings history pages to onGetMessageHistory and
 * onGetFailed, and OnPullDownListener drives onRefresh when the list is pulled down.
 */
public class ChatContentFragment extends BaseFragment implements SensorEventListener, IGetHistoryMessage,
        ScrollListView.OnPullDownListener {
    protected static final String TAG = "ChatContentFragment";


    /**
     * The video-send confirmation dialog. It is kept so that showConfirmDialog can dismiss an
     * earlier dialog that is still showing before it builds a new one, and so that onDestroy can
     * close it.
     */
    private Dialog mConfirmDialog;

    /**
     * Created on the first inflatePublisherLayout call with mInputEvent, then bound to mRoot. It
     * stays null until the '+' panel has been opened once.
     */
    private ChatPublisherComponent mPublisherComponent;


    /**
     * Set by inflateEmotionLayout. Its selection callback writes the chosen emotions straight into
     * mEditText.
     */
    private EmotionsPanelView mEmotionsPanelView;


    /**
     * Shown together with the voice publisher and hidden when the screen returns to text input.
     * Clicking it runs the same voiceTalkClickListener as the talk button, so it also works as a
     * way back to the keyboard.
     */
    private TextView mVoiceArrow;


    private LinearLayout middleView;

    protected View leftView;

    protected TextView backBtnView;

    private IconTextView rightIconTextBtn;

    private TextView titleText;


    /**
     * Full-screen black popup shown while voice plays through the earpiece. The proximity listener
     * creates it on first use and reuses it afterwards.
     */
    private PopupWindow pop;

    /**
     * Static drafts kept in memory across chat screens. The key is the session id followed by the
     * ChatAction name, e.g. session 42 in NORMAL_MESSAGE gives "42NORMAL_MESSAGE". onDestroy
     * writes it, and onViewCreated reads it only when Session has no stored draft.
     */
    public static final HashMap<String, String> inputCache = new HashMap<String, String>();


    /**
     * Mention type returned by the @ picker. buildMessageHistory copies it into the next group
     * message and then resets it to null.
     */
    private ChatAtType atType;


    /**
     * Static per-session flag, under the same key as inputCache. It records whether the text
     * field, rather than the voice publisher, was showing when the screen was destroyed.
     */
    protected static final HashMap<String, Boolean> inputStyle = new HashMap<String, Boolean>();


    /**
     * Host activity, captured in onCreate. Receivers register on it and several callbacks post
     * through it, so it must be set before registerReceivers runs in onViewCreated.
     */
    protected BaseActivity mActivity;


    /**
     * Preferences file "speaker_phone_state". setDefaultPhoneState reads its "phone_state" flag
     * into mIsSpeakerPhoneState.
     */
    private SharedPreferences preference;


    /**
     * Action that chatVideoReceiver listens for. registerReceivers writes the same string as a
     * literal, so a change must be made in both places.
     */
    public static final String VIDEO_PATH_FILTER = "com.meltavex.chimesns.android.video.getpath";


    /**
     * Static, so the value read by the most recently created chat screen applies to all of them.
     * Starts as true.
     */
    public static boolean mIsSpeakerPhoneState = true;


    /**
     * Registered in onResume and unregistered in onPause and onStop, so its proximity listener is
     * active only between onResume and onPause.
     */
    private ChatSpeakerEarcapSwitcher CSESwitcher;


    /**
     * Name of the preferences file that stores seen group activities. Because it is static final,
     * it is built from Variables.userId once, when this class is initialised; e.g. user 1234 gives
     * "newestactivities1234".
     */
    public static final String SHARE_SHOW_NEWEST_ACTIVITIES = "newestactivities" + Variables.userId;

    public static final String UID_SPLIT = ";";

    // 消息显示的类型
    public static final int NORMAL = 0;

 // 普通显示
    public static final int SECRET = 1;

 // 密聊显示
    public static final int PAGE_SIZE = 15;

    /**
     * Request code given to Matisse forResult in albumClickListener. onActivityResult reads the
     * chosen paths under it.
     */
    public static final int REQUEST_CODE_SELECT_PHOTOS = 2;


    /**
     * Equals 256, the message code that chatVideoReceiver posts to mUIHandler. Both sides write
     * the literal 256 rather than this constant.
     */
    private static final int SHOW_CONFIRM_DIALOG = 0x100;

    /**
     * Action handled by messageForwardOneself. That receiver replaces this screen's session fields
     * with the intent's and then asks whether to forward a message.
     */
    public static final String CHAT_MESSAGE_FORWARD_ONESELF = "com.meltavex.chimesns.chat_message_forward_oneself";


    /**
     * Set by finishSelfReceiver before it finishes the activity. When true, onDestroy keeps this
     * session's adapter and state holder in Variables.
     */
    protected boolean notToDestroyVariables = false;


    public static final String BIRTHDAY_BLESS = "birthday_bless";


    // 进入房间默认为单聊
    MessageSource mChatType = MessageSource.SINGLE;


    /**
     * Value of the "from" extra that chatVideoReceiver accepts. The receiver compares against the
     * literal "chat_video", not this constant.
     */
    public static final String CHAT_VIDEO_FROM_TAG = "chat_video";

    /**
     * Most of the broadcast actions declared here are registered in registerReceivers as string
     * literals, so changing a constant alone does not change what this screen receives.
     */
    public static final String UPDATE_CHAT_BACKGROUND_ACTION = "com.meltavex.chimesns.chat.ChatContentFragment.update_chat_background";

    public static final String UPDATE_FLASH_CHAT = "com.meltavex.chimesns.chat.ChatContentFragment.update_flash_chat_icon";

    public static final String GROUP_CARD_SEND_TO_CURRENT_GROUP_ACTION = "com.meltavex.chimesns.ChatContentFragment.gourp_card_send_to_current_group";

    public static final String MESSAGE_LIST_RELOAD_ACTION = "com.meltavex.chimesns.chat.ChatContentFragment.message_list_reload";

    /**
     * Delivers a chosen group-card target to mGroupCardReceiver, which asks for confirmation and
     * then sends the card.
     */
    public static final String GROUP_CARD_ACTION = "com.meltavex.chimesns.android.chat.ChatContentFragment.group.card.dialog.action";

    /**
     * Passed as source_filter by contactCardClickListener and used by broadcastBusinessCardInfo.
     * businessCardReceiver handles it.
     */
    public static final String CHAT_BUSINESS_CARD_ACTION = "com.meltavex.chimesns.chat_business_card_action";

    public static final String CHAT_POI_ACTION = "com.meltavex.chimesns.chat_poi_action";

    public static final String CHAT_PRESENCE_MESSAGE_ACTION = "com.meltavex.chimesns.chat_soft_message_action";

    /**
     * onActivityResult compares against the literals 1001, 1002, 200 and 300, which equal these
     * request-code constants. Keep the two in step.
     */
    private static final int REQUEST_CODE_TAKE_DOODLE = 1001;

    public static final int REQUEST_CODE_TAKE_PHOTO = 1002;

    private static final int VIDEO_CAPTURE_REQUEST_CODE = 200;

    private static final int VIDEO_GALLERY_REQUEST_CODE = 300;


    /**
     * chatVideoReceiver accepts a video when select_video_from equals this value (compared as the
     * literal 1). A missing extra reads as 2 and is rejected unless "from" is "chat_video".
     */
    public final static int SELECTE_VIDEO_FROM_CHAT = 1;

    /**
     * The pull-down message list. This fragment is its OnPullDownListener, so onRefresh loads
     * older pages into it.
     */
    ChatListView mChatListView;

    public static final HashMap<String, INetRequest> mUploadVideoRequest = new HashMap<String, INetRequest>();

    /**
     * Static, so video uploads that are still running outlive the fragment that started them.
     * loadData rebinds each entry whose message localId appears in the new list to a fresh
     * VideoSendImpl and model.
     */
    public static final HashMap<String, VideoUploadResponse> mUploadVideoResponse = new HashMap<String, VideoUploadResponse>();


    public static boolean isQuickReply = false;


    /**
     * Handler bound to the looper of the thread that builds the fragment. It serves the keyboard
     * listener: what 1 refreshes the title, 2 shows the text input bar, and 3 shows the bar only
     * while an expand panel is open. Any other code is ignored.
     */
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
                    if (isShowExpandLayout()) {
                        mTextInputLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Root KeyboardLinearLayout. NoticeLayoutMode.dismiss only acts when it is passed this view,
     * because it checks for the chat_root id.
     */
    KeyboardLinearLayout mRoot = null;

    /**
     * True while the activity hint shows only its icon and its text has been replaced by spaces.
     * The hint's click handler slides the text back in only in this state.
     */
    boolean isHintActivityText = false;

    EditText mEditText = null;

    Button mSendButton = null;

    IconTextView mPlusIconTextButton = null;

    IconTextView mTalkIconTextButton = null;

    IconTextView mEmotionIconTextButton = null;

    InputMethodManager mInputMethodManager = null;

    /**
     * Remembers whether the send button was last enabled, so the text watcher calls setEnabled
     * only when that state changes.
     */
    boolean isCanSend = false;

    // 当用户在发送时的输入字符数
    int mCharNum = 0;

    // User ID
    long mUserId = 0L;

    /**
     * Session display name. getArgs falls back to a resource string when it is empty, and the
     * presence receiver and onResume replace it with the room or contact name.
     */
    String mUserName = "";

    String mUserHeadUrl;


    // Lock Object
    final byte[] lock = new byte[0];


    /**
     * Bar that holds the edit field. The keyboard listener shows it again through
     * mCancelActionBtnHandler.
     */
    RelativeLayout mTextInputLayout;

    /**
     * Inflated from a ViewStub by inflateEmotionLayout. It stays null until the emotion panel is
     * first needed, so callers check it before use.
     */
    RelativeLayout emotionLayout;

    boolean isFinished = false;

    /**
     * Shown in the title as "name (n)" when above 1; e.g. 3 members in a room named Team give
     * "Team (3)", while 1 gives just "Team".
     */
    int memberCount;

    /**
     * Unread total shown on the back badge. loadData hides the badge when this is 0.
     */
    int unReadCount;

    private int groupFeedCount = 0;

    public static int MAX_GROUP_FEED_COUNT = 99;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The trailing l makes the last multiplication a long
     * one.
     */
    public static Long sOneDayInMillisecondes = 24 * 60 * 60 * 1000l;


    /**
     * The '+' panel, inflated by inflatePublisherLayout the first time it is needed.
     */
    public View mPublisherLayout = null;

    /**
     * Created in initViews. It is also published in Variables.chatListAdapters under mUserId,
     * where other code can reach it while the screen exists.
     */
    public ChatListAdapter mAdapter = null;

    /**
     * Listener holders. mEvent's listeners are attached to the input bar in initEvent, and
     * mInputEvent is handed to ChatPublisherComponent.
     */
    public ChatEvent mEvent = new ChatEvent();

    public InputEvent mInputEvent = new InputEvent();

    /**
     * Looked up by inflateVoicePublisher, which hands it mVoiceManagerHandler.
     */
    private ChatVoicePublisherView voicePublisherView = null;

    /**
     * While true, back-key presses in the edit field are consumed, and onPause replays an
     * ACTION_UP through mOnTouchListener.
     */
    private boolean flag = false;

    MotionEvent mMotionEvent = null;

    View.OnTouchListener mOnTouchListener = null;

    /**
     * Orientation saved in onResume before portrait is forced, and restored in onStop. It is -1
     * until the first onResume.
     */
    private int mRecordOrientation = -1;

    /**
     * The reason this screen was opened. getArgs and messageForwardOneself parse it from a
     * ChatAction name, and loadData runs the forward, whisper or activity-message step it selects.
     */
    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;

    /**
     * Message to forward or send when the screen opens. It comes from the args or from
     * messageForwardOneself.
     */
    private MessageHistory toSendMessage;

    AutoAttachRecyclingImageView imageViewGift;

    ProgressBar imageViewBox;

    /**
     * Set by showStrangerTip from the are_friends result. Stays true until a friendship response
     * arrives.
     */
    private boolean isStranger = true;

    /**
     * The new-activities hint, inflated from its stub on first need. A non-null value means its
     * two child views have been looked up.
     */
    RelativeLayout activityRemindLayout;

    /**
     * Cleared once a history page comes back empty. After that, onRefresh stops requesting more
     * pages.
     */
    private boolean mHasMoreMessage = true;

    // whether display the newst activity message in current first_show.
    private boolean mFirstRemind = true;


    /**
     * Target kind from mGroupCardReceiver: "session", "friends", "chatGroup" or "lbsGroup". It
     * selects which extras are read and which send path the confirm button takes.
     */
    private String receiverType = null;

    private Session mSession = new Session();

    /**
     * Contacts chosen as group-card targets. A single contact gets the card directly; two or more
     * get a new room created first.
     */
    private ArrayList<Contact> mContactList;

    private Room mSendRoom;


    /**
     * Comment that sendWhisperToTalkMessage sends as a separate text message after the whisper.
     */
    private String extraComment;

    /**
     * Number of unseen group activities. It is shown again when the collapsed hint text slides
     * back in.
     */
    int mChatContentNewestActivitiesNum;

    /**
     * Peer contact for single chats, loaded in loadData's DB step. While it is null,
     * checkRightBtnEnnable reports that data is still loading.
     */
    private Contact mContact;

    /**
     * Members of a discussion group, refilled in loadData and onResume. titleRightBtnClick queries
     * GroupDao only when this list is empty.
     */
    private ArrayList<Contact> mContactList4DiscussGroup = new ArrayList<Contact>();

    /**
     * Room for group chats, loaded in loadData's DB step. Many handlers check it for null because
     * they can run before that step finishes.
     */
    private Room mRoom;

    /**
     * Contact of the signed-in user, used as the speaker of outgoing messages. The builders look
     * it up again when it is still null.
     */
    private Contact mLocalContact;

    /**
     * 录音文件是否需要在缓存中
     */
    private boolean mAudioNeedSave;

    /**
     * When it is "birthday_notice", initViews fills the edit field in advance and enables sending.
     */
    private String mFromType;

    /**
     * Replaced in onResume from GroupManager's cache (or by an empty GroupInfo), in loadData from
     * a group profile response, and by mGroupCardReceiver.
     */
    GroupInfo mGroupInfo;

    // 缓存消息
    private List<ChatMessageModel> lastMessages = new ArrayList<ChatMessageModel>();

    /**
     * Action for atFriendReceiver. Unlike most actions, it is registered through this constant.
     */
    public static String AT_GROUP_MEMBER = "com.meltavex.chimesns.android.at_group_member_back";

    /**
     * Comma-separated mention ids for the next group message. sendAtFriendsData fills it, and
     * buildMessageHistory copies it and then clears it.
     */
    private StringBuffer atIds = new StringBuffer();

    /**
     * Static, so loadData asks for the signed-in user's info only once per process.
     */
    private static boolean IS_GET_MY_INFO = false;

    public static boolean isPublicAccount = false;

    /**
     * First notification action code this screen received; 10000 means none yet. Later 10002 and
     * 10003 actions check it and can return early.
     */
    private int mNotifyState = 10000;


    /**
     * Fallback bundle that getArgs reads when its own args carry no sessionId.
     */
    private Bundle contentArgs;

    /**
     * Black view shown inside pop while audio plays through the earpiece.
     */
    private View cover;

    private View mBottomContainer;

    /**
     * Absolute path of the camera's output file. openCamera sets it, and it is read when request
     * 1002 returns.
     */
    private String mSavedPath;

    /**
     * Compresses each photo before upload. It is called from the threads that uploadPhoto starts.
     */
    private UploadImagesManager uploadManager;

    /**
     * Set by the text watcher on the first edit. onDestroy stores a draft only when it is true.
     */
    private boolean hasTextChanged = false;

    /**
     * When set, onViewCreated checks friendship through the greet request and marks the user as
     * greeted.
     */
    boolean fromGreet = false;

    /**
     * Runs the 200 ms delayed step of showEmotionView.
     */
    Handler mHandler = new Handler();


    /**
     * for hint newest activities of group
     */
    TextView mChatContentNewestActivities;

    ImageView mChatContentNewestActivitiesHintIcon;

    /**
     * X offset the hint text is moved to when it collapses: -116 dp in pixels, computed once when
     * the class is initialised.
     */
    private static final int NEW_ACTIVITY_ANIMATION_HIDE_POSITION = -Methods.dipToPx(116);

    /**
     * Start X of the slide-in animation used when new activities are found (-150 dp in pixels).
     */
    private static final int NEW_ACTIVITY_ANIMATION_SHOW_POSITION = -Methods.dipToPx(150);

    /**
     * These three actions are broadcast by loadData for the owner's upload-photo prompt, the
     * member prompt and the share prompt. Each carries group_notification_userid and is_group
     * extras.
     */
    public static final String GROUP_FILL_NOTIFICATION_UPLOADPHOTO =
            "com.meltavex.chimesns.group_fill_notification_uploadphoto";

    public static final String GROUP_FILL_NOTIFICATION_SHARE = "com.meltavex.chimesns.group_fill_notification_share";

    public static final String GROUP_FILL_NOTIFICATION_MEMBER = "com.meltavex.chimesns.group_fill_notification_member";

    /**
     * Action that activityEventReceiver is registered for.
     */
    public static final String GROUPACTIVITY_NOTIFI_EVENT = "com.meltavex.chimesns.lbsgroup.activity";


    /**
     * Static map from group id to its unseen activities. getNewestActivities fills it, initData
     * clears it, and activityEventReceiver reads the list for the group named in the intent.
     */
    public static final HashMap<Long, ArrayList<ActivityDataWapper>> NewestActivityList1 =
            new HashMap<Long, ArrayList<ActivityDataWapper>>();


    public RelativeLayout mVoipMakeCallLayout;


    /**
     * Background image view. It is inflated from its stub only when a background file exists.
     */
    AutoAttachRecyclingImageView mChatBackground;


    /**
     * Gift overlay added to the window's decor view in onViewCreated. It stays hidden until used.
     */
    View mOpenGiftAniView;

    /**
     * Secret-gift fields from the args. When recordId is non-empty, getArgs passes all of them to
     * a DB request.
     */
    String recordId = "";

    String secretGiftState = "";

    String secretGiftPostscript = "";

    String secretGiftImg = "";

    String secretGiftActurl = "";

    String secretGiftActurlForIos = "";

    String secretGiftName = "";

    String secretGiftLevel = "";


    /**
     * Read in getArgs and kept across recreation by onSaveInstanceState.
     */
    private boolean isFromFlashChat = false;

    /**
     * Action that finishSelfReceiver handles. It is registered as a literal.
     */
    public static final String FINISH_SELF_ACTION = "chatcontentfragment_finish_self_action";


    /**
     * Reads are_friends from the first entry of friend_info_list. An unsuccessful response or an
     * empty list leaves isStranger at its starting value of true.
     */
    private INetResponse mIsFriendResponse = new INetResponse() {
        @Override
        public final void onValue(final INetRequest req, final JsonValue response) {
            JsonObject result = (JsonObject) response;
            if (Methods.isResponseSuccessDefault(result)) {
                JsonArray infoArray = result.getJsonArray("friend_info_list");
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
                // The flag is set before finish(), so the onDestroy that follows leaves
                // Variables.chatListAdapters and chatStateHolder untouched.
                Methods.logDebugWithTag(null, "receiver finishself set notToDestroy");
                notToDestroyVariables = true;
                mActivity.finish();
            }
        }
    };

    private int photoType = 0;


    public long mStartTime = 0;


    /**
     * Reloads the adapter's history when the reload action arrives. Broadcasts that come before
     * initViews has created the adapter are ignored.
     */
    private BroadcastReceiver chatMessageReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAdapter != null) {
                mAdapter.reloadHistory();
            }
        }
    };


    /**
     * Shows the too-many-unread notice when a GROUP overload broadcast names this session and the
     * room has notifications on. Tapping the notice runs titleRightBtnClick.
     */
    private BroadcastReceiver chatNewsOverloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // session_id must parse as a long and session_source must be a MessageSource name;
            // otherwise parseLong or valueOf throws inside onReceive.
            String sessionIdStr = intent.getStringExtra("session_id");
            MessageSource source = MessageSource.valueOf(intent.getStringExtra("session_source"));
            // 如果消息来源为群，并且session_id为当前的用户id，说明消息堆积过多
            if (source == MessageSource.GROUP && Long.parseLong(sessionIdStr) == mUserId) {
                // check if setting "接收从此聊天对象以及群组的通知"
                if (mRoot != null && mRoom != null && mRoom.isSendNotification) {
                    NoticeLayoutMode.INSTANCE.init(mRoot).title(R.string.chat_news_overload_notice_txt)
                            .titleOnClickListener(titleRightBtnClick).isLeftIconShow(true)
                            .leftIcon(R.drawable.v6_0_chat_news_overload_notification_icon).show(mRoot);
                }
            }
        }
    };


    /**
     * Receives group activity and notification-prompt broadcasts and decides which notice, if any,
     * to show.
     */
    private BroadcastReceiver activityEventReceiver = new BroadcastReceiver() {// 活动通知广播接收器
        @Override
        public void onReceive(Context context, Intent intent) {
            // Group named by the intent, or -1 when the intent has no extras. A groupid string
            // that does not parse makes parseLong throw.
            long mUserId1;
            Bundle bundles = intent.getExtras();
            if (bundles != null) {
                mUserId1 = Long.parseLong(bundles.getString("groupid"));
            } else {
                mUserId1 = -1;
            }
            // Pending activities for that group come first: the notice title includes the size of
            // their list, the count is kept for the hint, and the method returns.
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
                // With no pending activities, an intent that carries a notification action is
                // handled by its code and the method returns in every case. Only intents without
                // an action reach the hint-hiding step below.
                NotificationEvent.reset();
                if (NotificationEvent.hasAction(intent)) {
                    new StringBuilder("receve modify === ").append(NotificationEvent.getAction(intent));
                    NotificationEvent.reset();
                    // mNotifyState keeps the first action code this screen receives. Later codes
                    // are checked against it.
                    if (mNotifyState == 10000) {
                        mNotifyState = NotificationEvent.getAction(intent);
                    }
                    switch (NotificationEvent.getAction(intent)) {
                        case 10001:
                            // 10001 shows the upload-photo prompt only to the group owner, or when
                            // the room has not been loaded yet.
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
                        case 10002:
                            // 10002 returns without a notice when 10001 arrived first; otherwise
                            // the invite prompt is shown.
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

                        case 10003:
                            if (mNotifyState == 10001 || mNotifyState == 10002) {
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    return;
                }
            }
            // cancel the dialog that contain the numebr of new group activities.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The hint views exist only after inflateActivityRemindLayout, and the
                    // activityRemindLayout check guards for that.
                    if (activityRemindLayout != null) {
                        mChatContentNewestActivities.setVisibility(View.GONE);
                        mChatContentNewestActivitiesHintIcon.setVisibility(View.GONE);
                    }
                }
            });
            // The notice bar is dismissed right away, outside the posted runnable. dismiss acts
            // here because mRoot has the chat_root id.
            NoticeLayoutMode.INSTANCE.dismiss(mRoot);
        }
    };


    private BroadcastReceiver mGroupCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // receiver_type must be present, since equals() is called on it below. The extras read
            // depend on the type: a session, a contact list, or a room.
            receiverType = intent.getStringExtra("receiver_type");
            mGroupInfo = (GroupInfo) intent.getSerializableExtra("group_info");
            if (receiverType.equals("session")) {
                mSession = (Session) intent.getSerializableExtra("session");
            }
            if (receiverType.equals("friends")) {
                mContactList = (ArrayList<Contact>) intent.getSerializableExtra("contact");
            }
            if (receiverType.equals("chatGroup") || receiverType.equals("lbsGroup")) {
                mSendRoom = (Room) intent.getSerializableExtra("room");
            }
            // Nothing is sent until the user confirms. Without a network connection, the confirm
            // button shows a toast and sends nothing.
            new DialogBuilder(mActivity).setTitle(R.string.lbsgroup_groupprofile_recommend_group_card_info)
                    .setPositiveButton(R.string.chatcontact_forward_message_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
                            // For friends, one contact gets the card directly and two or more get
                            // a new room created first. An empty or null list sends nothing.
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
            // Replaces this screen's session id, name, counts and action with the intent's values,
            // so the forward goes to the session the intent names. actionType must be a ChatAction
            // name, or valueOf throws.
            mUserId = intent.getLongExtra("user_id", 0L);
            mUserName = intent.getStringExtra("user_name");
            memberCount = intent.getIntExtra("member_count", 1);
            unReadCount = intent.getIntExtra("unread_count", 0);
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
            // The receiver accepts only intents whose orgin_userid equals this session's id, the
            // value contactCardClickListener hands to the picker. abortBroadcast stops
            // lower-priority receivers when the broadcast is ordered.
            long orgin_userid = intent.getLongExtra("orgin_userid", 0);
            if (orgin_userid == mUserId) {
                abortBroadcast();

                final long cardUid = intent.getLongExtra("card_uid", 0);
                final String cardName = intent.getStringExtra("card_name");
                final String cardHeadUrl = intent.getStringExtra("card_headurl");
                final String cardDesc = intent.getStringExtra("card_desc");

                // type and subtype arrive as ints and are kept as decimal strings; e.g. 2 becomes
                // "2". A missing extra becomes "0".
                final String cardType = String.valueOf(intent.getIntExtra("card_type", 0));
                final String cardSubtype = String.valueOf(intent.getIntExtra("card_subtype", 0));

                Feed2TalkShareDialog dialog = new Feed2TalkShareDialog(context);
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
                // Confirming sends the card, and then a text message when the dialog's text is not
                // blank.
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


    private BroadcastReceiver groupCardDisplayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    private BroadcastReceiver chatPoiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            double lat = intent.getDoubleExtra("lat", 0);
            double lon = intent.getDoubleExtra("lon", 0);
            String address = intent.getStringExtra("address");
            String mapUrl = intent.getStringExtra("mapurl");

            // The address extra becomes the POI name and mapurl goes into the POI address field of
            // the message.
            sendPoiMessage(lat, lon, address, mapUrl);
        }
    };


    /**
     * Last video path passed on by chatVideoReceiver. The same path arriving again, compared
     * without regard to case, is ignored.
     */
    private String lastVideoPath = "";

    /**
     * Bound to the main looper. Code 256 shows the video confirm dialog with the message's
     * video_path and first_frame_path.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256: {
                    String videoPath = msg.getData().getString("video_path");
                    String pictrePath = msg.getData().getString("first_frame_path");
                    showConfirmDialog(videoPath, pictrePath);
                }
                break;
            }
        }
    };


    private BroadcastReceiver chatVideoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Methods.logDebug("ChatContentFragment", "chatVideoReceiver onReceive()");
            final String videoPath = intent.getStringExtra("video_path");
            final String from = intent.getStringExtra("from");
            final String pictrePath = intent.getStringExtra("first_frame_path");

            int selectVideoFrom = intent.getIntExtra("select_video_from", 2);

            // Example: a broadcast with from "chat_video" and path /a.mp4 posts code 256 and
            // records the path; a following /A.MP4 is dropped, while a different path goes
            // through.
            if (("chat_video".equals(from) || selectVideoFrom == 1) && !TextUtils.isEmpty(videoPath) && !lastVideoPath.equalsIgnoreCase(videoPath)) {
                Message msg = new Message();
                msg.what = 256;
                Bundle bundle = new Bundle();
                bundle.putString("video_path", videoPath);
                bundle.putString("first_frame_path", pictrePath);
                msg.setData(bundle);
                mUIHandler.sendMessage(msg);

                lastVideoPath = videoPath;
            }
        }
    };

    private BroadcastReceiver presenceMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Continues only when ChatUtil.isVoicePlayingFor(mUserId) returns true. The reload
            // then refreshes the name on the DB thread and sets the title in the result step.
            if (!ChatUtil.isVoicePlayingFor(mUserId))
                return;
            DBEvent.sendDbRequest(new SampleDBUIRequest() {//查询状态信息用于显示群人数
                @Override
                public void runDbOperation() {
                    if (mChatType == MessageSource.GROUP && mRoom != null) {
                        mRoom.reload();
                        mUserName = mRoom.roomName;
                    } else if (mChatType == MessageSource.SINGLE && mContact != null) {
                        mContact.reload();
                        mUserName = mContact.userName;
                    }
                }

                @Override
                public void onResultReady() {
                    titleText.setText(memberCount > 1 ? mUserName + " (" + memberCount + ")" : mUserName);
                }
            });
        }
    };


    //更新聊天背景
    private BroadcastReceiver updateChatBackgroundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //更新聊天背景
            setChatBackground();
        }
    };



    //选择@好友后，发送消息
    private BroadcastReceiver atFriendReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The friends extra holds the mentions picked. An empty value makes sendAtFriendsData
            // take its removal branch instead of inserting names.
            if (intent != null) {
                atType = (ChatAtType) intent.getSerializableExtra("at_type");
                String friends = intent.getStringExtra("friends");
                sendAtFriendsData(friends);
            }
        }
    };

    /**
     * Set after mentions are inserted, so that the next onResume focuses the edit field and opens
     * the keyboard once.
     */
    private boolean showInputWhenAt = false;

    /**
     * Raised around setText in sendAtFriendsData so the text watcher skips its @ parsing for the
     * rewritten text.
     */
    private boolean noNeedToAt = false;


    private void addToBlack() {

    }

/**
 * Live mode hides the plus and talk buttons, gives the field a 10 dp left margin and makes the '+'
 * listener return at once.
 */
protected boolean isLive = false;


    /**
     * Driven by the voice publisher view. What 0 starts a Speex recording, and what 1 or 3 stops
     * it, with arg1 deciding whether the result is kept.
     */
    private Handler mVoiceManagerHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    //没有语音播放视频的播放，回退声音的问题
                    if (JZMediaManager.instance().jzMediaInterface != null &&
                            JzvdMgr.getCurrentJzvd() != null) {
                        // A playing Jzvd item whose URL contains mp3 or wav is paused through
                        // goOnPlayOnPause before recording starts. Other URLs are left alone.
                        if (JzvdMgr.getCurrentJzvd().jzDataSource.getCurrentUrl() != null) {
                            if (JzvdMgr.getCurrentJzvd().jzDataSource.getCurrentUrl().toString().toLowerCase().contains("mp3") ||
                                    JzvdMgr.getCurrentJzvd().jzDataSource.getCurrentUrl().toString().toLowerCase().contains("wav")) {
                                Jzvd.goOnPlayOnPause();
                            }
                        }
                    }

                    // Chat voice playback is stopped before recording starts; the call is repeated
                    // inside the storage branch.
                    VoiceManager.getInstance().stopPlay();

                    // Without mounted storage nothing is recorded and a toast is shown instead.
                    if (ChatUtil.isSdCardMounted()) {
                        VoiceManager.getInstance().stopPlay();
                        String textNeedAdd = RenrenApplication.getContext().getString(R.string.ChatContentFragment_java_7);
                        // The message is built before recording starts. data0 holds the
                        // ChatContentFragment_java_7 text, which reSendVoiceMessage and
                        // processForwardMessage later compare against to pick the re-upload path
                        // for recorded voice.
                        final MessageHistory currentMessage = buildMessageHistory(mUserId, textNeedAdd,
                                MessageType.AUDIO, 0, mChatType);
                        String recordFilePath = VarComponent.audioPath + getNewFileName();

                        final ChatMessageModel chatModel = new ChatMessageModel(currentMessage);

                        OnRecordListenner recordListener = new OnRecordListenner() {
                            // startTime is taken when the listener is created, just before the
                            // recorder thread starts, so elapsed time includes the recorder's
                            // start-up.
                            final long startTime = System.currentTimeMillis();
                            // 音量级别到显示值的映射
                            final SparseIntArray volumeLevels = new SparseIntArray(11) {
                                {
                                    put(0, 0);
                                    put(1, 10);
                                    put(2, 20);
                                    put(3, 30);
                                    put(4, 40);
                                    put(5, 50);
                                    put(6, 60);
                                    put(7, 70);
                                    put(8, 80);
                                    put(9, 90);
                                    put(10, 100);
                                }
                            };
                            int recordSeconds = 0;//语音录制时长

                            /**
                             * @return 录音的已录时长
                             */
                            private int getElapsedSeconds() {
                                // Whole seconds since startTime, truncated; e.g. 59,999 ms gives
                                // 59 and 60,400 ms gives 60.
                                return (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
                            }

                            @Override
                            public void onRecordStart() {// 开始录音
                                Methods.logDebug("ChatContentFragment","onRecordStart()");

                                voicePublisherView.startVolumeProgress();//音量波显示
                                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                                        .setAction("VM").setLabel("Input").send();
                            }

                            @Override
                            public boolean shouldContinueRecording() {
                                // Recording continues while fewer than 60 seconds have passed; at
                                // 60 the recorder is told to stop.
                                return getElapsedSeconds() < 60; // 秒
                            }

                            public void onEncodeEnd(String filePath) {//真正的录音回调

                                new GTMEventSender.EventBuilder().setCategory("Chat-Send").setAction("VM").send();//语音录制结束

                                // recordSeconds is 0 for a press shorter than one second, which
                                // fails the check below.
                                this.recordSeconds = this.getElapsedSeconds();
                                Methods.logDebug("ChatContentFragment","onEncodeEnd---recordSeconds---" + recordSeconds + " --mAudioNeedSave : " + mAudioNeedSave);

                                // Sending needs at least one second, a file path and
                                // mAudioNeedSave. A cancelled recording (arg1 not 1) fails the
                                // last test, and the else branch shows no toast for it.
                                if (this.recordSeconds > 0 && !TextUtils.isEmpty(filePath) && mAudioNeedSave) {//成功 发送
                                    Methods.logDebug("ChatContentFragment","[record], onEncoderEnd success");

                                    MessageHistory tempMessage = chatModel.history;   //确定语音model
                                    // Capped at 60 seconds, e.g. an elapsed 63 is stored as 60,
                                    // matching the limit in shouldContinueRecording().
                                    tempMessage.playTime = Math.min(60, this.getElapsedSeconds());
                                    tempMessage.data2 = filePath;

                                    //添加到聊天列表

                                    RenrenApplication.getHandler().post(new Runnable() {//回到主线程

                                        public void run() {
                                            mAdapter.addMessageToListView(chatModel, true); //增加消息到list中
                                        }
                                    });

                                    //上传语音
                                    VoiceSendImpl voiceSendInterface = new VoiceSendImpl(chatModel, mAdapter);
                                    // The same VoiceSendImpl serves as the model's send callback
                                    // and as the upload response's target, so both report to one
                                    // object.
                                    chatModel.sendCallBack = voiceSendInterface;
                                    VoiceUploadResponse mVoiceUploadResponse = new VoiceUploadResponse(voiceSendInterface, chatModel);
                                    // The upload starts before the save request is queued; the two
                                    // run separately.
                                    ChatHttpService.uploadVoiceRecord(tempMessage.sessionId, filePath, tempMessage.playTime, mVoiceUploadResponse);
                                    //存入本地库
                                    DBEvent.sendDbRequest(new DBRequest(null) {
                                        @Override
                                        public Object dbOperation(Object o) {

                                            chatModel.history.save();

                                            return chatModel;
                                        }

                                        @Override
                                        public void onDbOperationFinish(Object result, Object cookie) {
                                        }
                                    });
                                } else {//失败
                                    Methods.logDebug("ChatContentFragment","[record],onEncoderEnd failed");

                                    if (mAudioNeedSave) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Methods.showToastWithFlag("Message too short", false);
                                            }
                                        });

                                    }
                                }
                            }

                            //音量波结束显示
                            @Override
                            public void onRecordStop() {
                                voicePublisherView.stopVolumeProgress();
                            }

                            //音量波显示
                            @Override
                            public void onRecording(int volume) {
                                Methods.logDebug("ChatContentFragment","onRecording---");
                                // Maps levels 0–10 to 0–100; e.g. 7 shows 70. Levels outside 0–10
                                // fall back to 0 through SparseIntArray.get's default.
                                voicePublisherView.setVolume(volumeLevels.get(volume, 0));
                            }
                        };//回调结束
                        VoiceManager voiceManager = VoiceManager.getInstance();
                        String voicePath = VarComponent.audioPath + VoiceManager.getRecordFileName();
                        voiceManager.recorder = new SpeexRecorder(voicePath, recordListener);
                        new Thread(voiceManager.recorder).start();
                        // setRecording(true) is called after the thread starts.
                        // setRecording(false) from what 1 or 3 ends the recording.
                        voiceManager.recorder.setRecording(true);
                    } else {
                        Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatContentFragment_java_5), true);
                    }
                    break;
                case 1:
                case 3:
                    // Only arg1 == 1 keeps the recording. This is assigned before setRecording(false) so the
                    // value is in place for the record callback, which reads it.
                    mAudioNeedSave = msg.arg1 == 1;

                    Methods.logDebug("ChatContentFragment","UP OR CANCEL mAudioNeedSave = " + mAudioNeedSave);

                    VoiceManager manager = VoiceManager.getInstance();
                    // A stop that arrives before any start finds no recorder and does nothing.
                    if (manager.recorder != null) {
                        manager.recorder.setRecording(false);
                    }
            }
        }
    };


    /**
     * 新动态提示文字移出后只显示提示图标
     */
    Runnable delayRemoveBackActivityHint = new Runnable() {
        @Override
        public void run() {
            // Collapses only while the full text is showing. When the animation ends, the view is
            // pinned at the hide position, its text is replaced by spaces, the icon is shown and
            // isHintActivityText is set, so a tap can slide it back.
            if (!isHintActivityText) {
                TranslateAnimation hideAnimation = new TranslateAnimation(0, NEW_ACTIVITY_ANIMATION_HIDE_POSITION, 0, 0);
                hideAnimation.setDuration(1000);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mChatContentNewestActivities.clearAnimation();
                        // setX exists only from API 11, so it is skipped below that level.
                        if (Methods.isSdkAtLeast(11)) {
                            mChatContentNewestActivities.setX(NEW_ACTIVITY_ANIMATION_HIDE_POSITION);
                        }
                        mChatContentNewestActivitiesHintIcon.setVisibility(View.VISIBLE);
                        mChatContentNewestActivities.setText("           ");
                        isHintActivityText = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });
                mChatContentNewestActivities.startAnimation(hideAnimation);
            }
        }
    };


    /**
     * Broadcasts a card with the extras that businessCardReceiver reads. It is sent from the
     * application context, so any chat screen with a registered receiver gets it.
     */
    public static void broadcastBusinessCardInfo(long userId, String userName, String headUrl, String description,
                                                       int type, int subType) {
        Intent intent = new Intent("com.meltavex.chimesns.chat_business_card_action");
        intent.putExtra("card_uid", userId);
        intent.putExtra("card_name", userName);
        intent.putExtra("card_headurl", headUrl);
        intent.putExtra("card_desc", description);
        intent.putExtra("card_type", type);
        intent.putExtra("card_subtype", subType);
        RenrenApplication.getContext().sendBroadcast(intent);
    }



    /**
     * Returns false with a toast when settings cannot be opened: a fresh-man group the user has
     * not joined, or a single chat whose contact is still loading. Every other case, including a
     * group whose room is not loaded yet, returns true.
     */
    private boolean checkRightBtnEnnable(){
        int resId;
        if(mChatType == MessageSource.GROUP){
            // Example: FRESH_MAN_GROUP with lbsgroupHasJoined false shows the not-in-group toast;
            // a joined fresh-man group or any other room type returns true.
            if(mRoom == null || !(mRoom.roomType == RoomType.FRESH_MAN_GROUP && !mRoom.lbsgroupHasJoined)){
                return true;
            }else{
                resId = R.string.chat_quicksetting_not_in_group_notice;
            }
        }else if(mChatType == MessageSource.SINGLE){
            if(mContact == null){
                resId = R.string.chat_quicksetting_data_loading;
            }else{
                return true;
            }
        }else{
            return true;
        }
        Methods.showToastByIdWithFlag(resId, false);
        return false;
    }


    /**
     * 1v1右侧按钮事件：跳转到聊天设置页面
     */
    View.OnClickListener go2SingleSettingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Guarded by checkRightBtnEnnable, so the single-chat settings screen opens only after
            // mContact has loaded.
            if(!checkRightBtnEnnable()) return;

            ArrayList<Contact> contactList = new ArrayList<Contact>();
            contactList.add(mContact);

            ChatSettingFragment.show(mActivity, mContact, contactList);
        }
    };


    /**
     * 右侧按钮事件：单聊和讨论组跳转到聊天设置页面，未加入的暖群给出提示
     */
    protected View.OnClickListener titleRightBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Double taps are ignored. The notice bar and the keyboard are closed before another
            // screen opens.
            if (Methods.isDoubleClick())
                return;
            NoticeLayoutMode.INSTANCE.dismiss(mRoot);
            Methods.hideKeyboard(mEditText);
            ArrayList<Contact> contactList = new ArrayList<Contact>();
            switch (mChatType) {
                case SINGLE:
                    contactList.add(mContact);
                    ChatSettingFragment.show(mActivity, mContact, contactList);
                    return;
                case GROUP:
                    //1.如果是暖群：未加入时提示
                    if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP) {
                        if (mRoom.groupId != null && !mRoom.lbsgroupHasJoined) {
                            Methods.showToastByIdWithFlag(R.string.chat_quicksetting_not_in_group_notice, false);
                            return;
                        }
                        break;
                    }
                    //2.如果是讨论组，显示人员
                    if (mRoom != null && mRoom.roomType == RoomType.DISCUESSION_GROUP) {
                        // The cached members are used when they are loaded; otherwise GroupDao is
                        // queried directly in this click handler.
                        contactList.addAll(mContactList4DiscussGroup.isEmpty()? GroupDao.getContactFromRoom(mRoom) : mContactList4DiscussGroup);
                        ChatSettingFragment.show(mActivity, mRoom, contactList);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private BroadcastReceiver updateMessageCountReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.meltavex.mobile.android.update_message_count".equals(action)) {
                int type = intent.getIntExtra("extra_int_update_message_type", -1);
                // Only type 2 updates are handled. The badge uses the static
                // Session.sUnReadNotificationSingleAndDiscussCount; e.g. 0 hides it and 4 shows
                // "4".
                if (type == 2) {
                    boolean clearNoticetion = intent.getBooleanExtra("clear_chat_notification", false);
                    int chatMessageCount = intent.getIntExtra("chat_message_count", 0);

                    if (backBtnView != null) {
                        backBtnView.setVisibility(Session.sUnReadNotificationSingleAndDiscussCount == 0 ? View.GONE : View.VISIBLE);
                        backBtnView.setText(Session.sUnReadNotificationSingleAndDiscussCount == 0 ? "" : String.valueOf(Session.sUnReadNotificationSingleAndDiscussCount));
                    }
                }
            }

        }
    };

    /**
     * 获取相机照片的路径以及文件名称
     */
    private File createImageFile() {
        // Create an image file name
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A random UUID name in the public Pictures directory, so each capture writes a new file.
        File image = new File(storageDir, UUID.randomUUID().toString() + ".jpg");

        // Returns the file only when its storage is mounted. Otherwise it returns null, and
        // openCamera then gives up.
        String state = EnvironmentCompat.getStorageState(image);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
        } else {
            return image;
        }
        return null;

    }


    /**
     * Fetches the group's activity ids, counts those not yet listed in the seen-id preference,
     * stores them in NewestActivityList1 and shows the hint and the notice. Only a maximum id
     * above the stored newestactivityid replays the slide-in and saves that id; otherwise just the
     * icon is shown.
     */
    private void getNewestActivities() {
        INetResponse response = new INetResponse() {
            @Override
            public final void onValue(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject object = (JsonObject) value;
                    if (Methods.isResponseSuccessWithFlag(object, false)) {
                        SharedPreferences prefs = ChatContentFragment.this.getActivity()
                                .getSharedPreferences(ChatContentFragment.SHARE_SHOW_NEWEST_ACTIVITIES, Context.MODE_PRIVATE);
                        // activities already seen by the user
                        String[] ids = TextUtils.split(prefs.getString("activityids", ""), ";");
                        ArrayList list = new ArrayList<>();
                        for (String id : ids) {
                            list.add(id);
                        }
                        long maxActivityId = 0L;
                        long lastNewestId = prefs.getLong("newestactivityid", 0L);
                        JsonArray array = object.getJsonArray("group_activity_id_list");
                        if (array != null) {
                            int newCount = 0;
                            for (int index = 0; index < array.items.size(); index++) {
                                JsonObject item = (JsonObject) array.get(index);
                                ActivityDataWapper wapper = new ActivityDataWapper();
                                wapper.activityId = item.getNum("activity_id");
                                wapper.groupId = item.getNum("group_id");
                                // Ids are compared as strings with the split preference value;
                                // e.g. stored "5;9" skips ids 5 and 9 and counts everything else.
                                if (!list.contains(Long.toString(wapper.activityId))) {
                                    if (ChatContentFragment.NewestActivityList1.get(wapper.groupId) == null) {
                                        ChatContentFragment.NewestActivityList1.put(wapper.groupId, new ArrayList<>());
                                    }
                                    ChatContentFragment.NewestActivityList1.get(wapper.groupId).add(wapper);
                                    newCount++;
                                    if (wapper.activityId > maxActivityId) {
                                        maxActivityId = wapper.activityId;
                                    }
                                }
                            }
                            ChatContentFragment.this.mChatContentNewestActivitiesNum = newCount;
                            if (newCount > 0) {
                                // Example: new ids 10 and 12 with a stored newest of 11 give 12 >
                                // 11, so the text slides in and 12 is saved. With a stored newest
                                // of 12, only the icon is shown.
                                boolean hasNewer = maxActivityId > lastNewestId;
                                // newCount and maxActivityId change inside the loop, so unchanging
                                // copies are made for the runnables below to capture.
                                long newestId = maxActivityId;
                                int count = newCount;
                                ChatContentFragment.this.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The hint views may not exist yet. Inflating them here
                                        // makes mChatContentNewestActivities usable in the rest of
                                        // this runnable.
                                        if (ChatContentFragment.this.activityRemindLayout == null) {
                                            ChatContentFragment.this.inflateActivityRemindLayout();
                                        }
                                        if (hasNewer) {
                                            TranslateAnimation animation = new TranslateAnimation(ChatContentFragment.NEW_ACTIVITY_ANIMATION_SHOW_POSITION,
                                                    0.0F, 0.0F, 0.0F);
                                            animation.setDuration(1000L);
                                            animation.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    ChatContentFragment.this.mChatContentNewestActivities.clearAnimation();
                                                    // After the slide-in ends,
                                                    // delayRemoveBackActivityHint collapses the hint
                                                    // again 5 s later.
                                                    RenrenApplication.getHandler()
                                                            .postDelayed(ChatContentFragment.this.delayRemoveBackActivityHint, 5000L);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {}

                                                @Override
                                                public void onAnimationStart(Animation animation) {}
                                            });
                                            ChatContentFragment.this.mChatContentNewestActivities.setAnimation(animation);
                                            // commit writes synchronously. The stored id stops the
                                            // same maximum from being animated again.
                                            prefs.edit().putLong("newestactivityid", newestId).commit();
                                            ChatContentFragment.this.setNewestActivitiesText(count);
                                        } else {
                                            // only the hint icon is shown, the text is pushed out of sight
                                            if (Methods.isSdkAtLeast(11)) {
                                                ChatContentFragment.this.mChatContentNewestActivities.setX(ChatContentFragment.NEW_ACTIVITY_ANIMATION_HIDE_POSITION);
                                            }
                                            ChatContentFragment.this.mChatContentNewestActivitiesHintIcon.setVisibility(View.VISIBLE);
                                            ChatContentFragment.this.mChatContentNewestActivities.setText("           ");
                                            ChatContentFragment.this.isHintActivityText = true;
                                        }
                                        ChatContentFragment.this.mChatContentNewestActivities.setVisibility(View.VISIBLE);
                                    }
                                });
                                ChatContentFragment.this.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A second runnable also shows the count in the notice
                                        // bar, without the left icon.
                                        NoticeLayoutMode.INSTANCE.init(ChatContentFragment.this.mRoot)
                                                .title(R.string.lbs_new_activity, Integer.valueOf(count))
                                                .titleOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {}
                                                }).setOnClose(new NoticeLayoutMode.onCloseCallBack() {}).isLeftIconShow(false)
                                                .show(ChatContentFragment.this.mRoot);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };
        // Requested with mUserId, which is the group id for group chats.
        ServiceProvider.getUserActivityIds(mUserId, response);
    }


    /**
     * Wraps one path in a one-item list. The photo id is the MediaStore _id found for the path, or
     * "-1" when there is none; uploadManager receives it along with the path.
     */
    private ArrayList<PhotoInfoModel> getPhotoAfterSaved(String mOriginPhotoPath) {
        int thumbnailIdByPath = getThumbnailIdByPath(RenrenApplication.getContext(), mOriginPhotoPath);
        ArrayList<PhotoInfoModel> list = new ArrayList<>();
        PhotoInfoModel model = new PhotoInfoModel();
        model.mPhotoId = String.valueOf(thumbnailIdByPath);
        model.mOriginPhotoPath = mOriginPhotoPath;
        model.mPhotoPath = model.mOriginPhotoPath;
        list.add(model);
        return list;
    }


    /**
     * Looks up the MediaStore image row whose _data equals the path and returns its _id, or -1
     * when no row matches.
     */
    private int getThumbnailIdByPath(Context context, String path) {
        String[] projection = {"_id"};
        Uri contentUri = MediaStore.Images.Media.getContentUri("external");
        String selection = "_data = ? ";
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), contentUri, projection, selection,
                new String[]{path}, null);
        // moveToNext moves to the first row; the count check that follows handles an empty result
        // before any column is read.
        cursor.moveToNext();
        if (cursor.getCount() == 0) {
            cursor.close();
            return -1;
        }
        int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        cursor.close();
        return id;
    }


    /**
     * Hides both panels if they exist and resets the '+' and emotion icons. The two icon buttons
     * must already be bound, since they are not checked for null.
     */
    private void hideExpandLayout() {
        if (mPublisherLayout != null) {
            mPublisherLayout.setVisibility(View.GONE);
        }
        if (emotionLayout != null) {
            emotionLayout.setVisibility(View.GONE);
        }
        mPlusIconTextButton.setText(R.string.icon_chat_1);
        mEmotionIconTextButton.setText(R.string.icon_chat_3);
    }


    /**
     * Returns to text input: hides the voice view, its wave line and the arrow, shows the edit
     * field again and restores the talk icon.
     */
    private void hideVoicePublisherViews() {
        if (voicePublisherView != null) {
            voicePublisherView.setVisibility(View.GONE);
            if (voicePublisherView.mWaveLine != null) {
                voicePublisherView.mWaveLine.setVisibility(View.GONE);
            }
        }
        mVoiceArrow.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mTalkIconTextButton.setText(R.string.icon_chat_voice);
    }


    /**
     * Inflates the hint from its stub once and sets up the tap that slides collapsed text back in.
     */
    private void inflateActivityRemindLayout() {
        if (activityRemindLayout == null) {
            ViewStub stub = (ViewStub) mRoot.findViewById(R.id.chat_content_newest_activity_remind_viewStub);
            activityRemindLayout = (RelativeLayout) stub.inflate();
            mChatContentNewestActivitiesHintIcon = (ImageView) activityRemindLayout.findViewById(R.id.chat_content_newest_activity_hint_icon);
            mChatContentNewestActivities = (TextView) activityRemindLayout.findViewById(R.id.chat_content_newest_activity_remind);
            mChatContentNewestActivities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap acts only while the hint is collapsed. The slide starts from the hide
                    // position, the count text is refilled when the animation starts, and the hint
                    // collapses again 5 s after it ends.
                    if (ChatContentFragment.this.isHintActivityText) {
                        if (Methods.isSdkAtLeast(11)) {
                            ChatContentFragment.this.mChatContentNewestActivities.setX(0.0F);
                        }
                        int size = ChatContentFragment.this.mChatContentNewestActivitiesNum;
                        TranslateAnimation animation = new TranslateAnimation(ChatContentFragment.NEW_ACTIVITY_ANIMATION_HIDE_POSITION,
                                0.0F, 0.0F, 0.0F);
                        animation.setDuration(1000L);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ChatContentFragment.this.mChatContentNewestActivities.clearAnimation();
                                RenrenApplication.getHandler()
                                        .postDelayed(ChatContentFragment.this.delayRemoveBackActivityHint, 5000L);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {}

                            @Override
                            public void onAnimationStart(Animation anim) {
                                ChatContentFragment.this.mChatContentNewestActivitiesHintIcon.setVisibility(View.GONE);
                                ChatContentFragment.this.setNewestActivitiesText(size);
                                ChatContentFragment.this.isHintActivityText = false;
                            }
                        });
                        ChatContentFragment.this.mChatContentNewestActivities.startAnimation(animation);
                    }
                }
            });
        }
    }


    /**
     * Inflates the panel once. Emotions chosen in it go into mEditText through
     * EditTextOnEmotionSelectCallback.
     */
    private void inflateEmotionLayout() {
        if (emotionLayout == null) {
            ViewStub stub = (ViewStub) mRoot.findViewById(R.id.emotion_publisher_viewstub);
            emotionLayout = (RelativeLayout) stub.inflate();
            // The panel is looked up from mRoot by the emotions_panel id after the stub has been
            // inflated.
            mEmotionsPanelView = (EmotionsPanelView) mRoot.findViewById(R.id.emotions_panel);
            mEmotionsPanelView.setOnEmotionSelectCallback(new EditTextOnEmotionSelectCallback(mEditText));
        }
    }


    /**
     * Inflates the '+' panel once and creates ChatPublisherComponent with mInputEvent. bindView to
     * mRoot runs here, and initLBSViewIfIsLBSGroup runs it again for GROUP_CHAT screens.
     */
    private void inflatePublisherLayout() {
        if (mPublisherLayout == null) {
            ViewStub stub = (ViewStub) mRoot.findViewById(R.id.chat_publisher_viewstub);
            mPublisherLayout = stub.inflate();
            mPublisherComponent = new ChatPublisherComponent(mActivity, mInputEvent);

            if (mActionType == ChatAction.GROUP_CHAT && mRoom != null) {
                RoomType type = RoomType.FRESH_MAN_GROUP;
                mPublisherComponent.bindView(mRoot);
            } else {
                mPublisherComponent.bindView(mRoot);
            }
            if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP && !TextUtils.isEmpty(mRoom.groupId)) {
                RoomType type = RoomType.FRESH_MAN_GROUP;
                mPublisherComponent.bindView(mRoot);
            }
            initLBSViewIfIsLBSGroup();
        }
    }


    /**
     * Looks up the voice view by its id and casts it, then gives it mVoiceManagerHandler so it can
     * start and stop recording.
     */
    private void inflateVoicePublisher() {
        if (voicePublisherView == null) {
            voicePublisherView = (ChatVoicePublisherView) mRoot.findViewById(R.id.chat_voice_publisher_viewstub);
            voicePublisherView.setVoiceManagerHandler(mVoiceManagerHandler);
        }
    }


    /**
     * Loads the session. For a group opened with GROUP_CHAT, it first clears the static
     * NewestActivityList1, removing entries left by earlier screens, and then fetches new
     * activities.
     */
    private void initData() {
        loadData();
        if (mChatType == MessageSource.GROUP && mActionType == ChatAction.GROUP_CHAT) {
            NewestActivityList1.clear();
            getNewestActivities();
        }
    }


    /**
     * Attaches the ChatEvent listeners to the input bar. The talk button and the voice arrow share
     * voiceTalkClickListener.
     */
    private void initEvent() {
        mTalkIconTextButton.setOnClickListener(mEvent.voiceTalkClickListener);
        mPlusIconTextButton.setOnClickListener(mEvent.publisherClickListener);
        mSendButton.setOnClickListener(mEvent.sendClickListener);
        mEditText.addTextChangedListener(mEvent.textWatcher);
        mEditText.setOnFocusChangeListener(mEvent.textAreaFocusListener);
        mEditText.setOnTouchListener(mEvent.editTextTouchListener);
        mEmotionIconTextButton.setOnClickListener(mEvent.emotionToggleClickListener);
        mVoiceArrow.setOnClickListener(mEvent.voiceTalkClickListener);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // back key closes an open emotion or publisher panel first
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // While flag is set, back presses are consumed without closing anything.
                    if (ChatContentFragment.this.flag) {
                        return true;
                    }
                    // Returns false when neither panel is open, so the activity handles back as
                    // usual.
                    if (ChatContentFragment.this.emotionLayout != null
                            && ChatContentFragment.this.emotionLayout.getVisibility() == View.VISIBLE
                            || ChatContentFragment.this.mPublisherLayout != null
                            && ChatContentFragment.this.mPublisherLayout.getVisibility() == View.VISIBLE) {
                        ChatContentFragment.this.hideExpandLayout();
                        return true;
                    }
                }
                return false;
            }
        });
    }


    /**
     * Binds the publisher component again when the screen was opened with GROUP_CHAT.
     */
    private void initLBSViewIfIsLBSGroup() {
        if (mActionType == ChatAction.GROUP_CHAT) {
            RoomType type = RoomType.FRESH_MAN_GROUP;
            mPublisherComponent.bindView(mRoot);
        }
    }


    /**
     * Shows an enabled send button in place of '+'. It is used when the field starts with text,
     * from a draft or the birthday prefill.
     */
    private void initSendBtn() {
        isCanSend = true;
        mSendButton.setEnabled(true);
        mPlusIconTextButton.setVisibility(View.GONE);
        mSendButton.setVisibility(View.VISIBLE);
    }


    /**
     * Publishes this screen's adapter and marks this session active in Variables. onResume calls
     * it again, so the session is active once more after onPause set active to false.
     */
    private void initVariablesTable() {
        if (Variables.chatListAdapters != null) {
            // chatListAdapters is written only when it already exists; this method does not create
            // it.
            Variables.chatListAdapters.put(mUserId, mAdapter);
        }
        if (Variables.chatStateHolder != null) {
            Methods.logDebugWithTag((Object) null, "initVariablesTable ChatContent-----" + mUserId);
            Variables.chatStateHolder.userId = mUserId;
            Variables.chatStateHolder.chatType = mChatType;
            Variables.chatStateHolder.active = true;
            return;
        }
        Methods.logDebugWithTag((Object) null, "initVariablesTable ChatContent---NULL--" + mUserId);
        Variables.chatStateHolder = new ChatStateHolder(mUserId, mChatType, true);
    }


    /**
     * Binds the views, creates the adapter and list listeners, and then starts loading data and
     * the background. mActivity, mUserId and mChatType must already be set.
     */
    private void initViews(LayoutInflater inflater, View view) {
        mRoot = (KeyboardLinearLayout) view.findViewById(R.id.chat_root);
        mChatListView = (ChatListView) mRoot.findViewById(R.id.chat_message_list);
        mChatListView.setBackgroundColor(getResources().getColor(R.color.chatlist_view_background));
        mChatListView.setVerticalFadingEdgeEnabled(false);
        mChatListView.setItemsCanFocus(true);
        mChatListView.setUseSimpleProgress(true);
        mTextInputLayout = (RelativeLayout) mRoot.findViewById(R.id.chatbar_text_input_layout);
        mSendButton = (Button) mRoot.findViewById(R.id.send_button);
        mEmotionIconTextButton = (IconTextView) mRoot.findViewById(R.id.emotion_button);
        mEditText = (EditText) mRoot.findViewById(R.id.message_edit);
        mEditText.requestFocus();
        mEditText.setSelection(0);
        mPlusIconTextButton = (IconTextView) mRoot.findViewById(R.id.plus_button);
        mTalkIconTextButton = (IconTextView) mRoot.findViewById(R.id.talk_button);
        RelativeLayout.LayoutParams layoutParams;
        if (isLive) {
            mPlusIconTextButton.setVisibility(View.GONE);
            mTalkIconTextButton.setVisibility(View.GONE);
            layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
            layoutParams.setMargins(Methods.dipToPx(10), 0, 0, 0);
        } else {
            mPlusIconTextButton.setVisibility(View.VISIBLE);
            mTalkIconTextButton.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mEditText.setLayoutParams(layoutParams);
        // The birthday prefill comes from mFromType "birthday_notice", and sending is enabled
        // straight away.
        if (mFromType != null && mFromType.equals("birthday_notice")) {
            mEditText.setText("\u751f\u65e5\u5feb\u4e50~");
            initSendBtn();
        } else {
            mEditText.setHint(R.string.c_chat_activity_layout_1);
        }
        mAdapter = new ChatListAdapter(mActivity, mUserId, mChatType, mChatListView, new ChatListAdapter.IApngAni() {});
        mAdapter.setEditText(mEditText);
        mAdapter.setIsLive(isLive);
        mChatListView.setAdapter(mAdapter);
        mChatListView.setOnPullDownListener(this);
        mChatListView.setVerticalFadingEdgeEnabled(false);
        mChatListView.setFooterDividersEnabled(false);
        mChatListView.setHideFooter();
        mBottomContainer = mRoot.findViewById(R.id.chat_bottom_bar_enable);
        mBottomContainer.setVisibility(View.VISIBLE);
        mChatListView.setVisibility(View.VISIBLE);
        // One ChatListViewScrollListener serves as both the scroll listener and the touch
        // listener.
        ChatListViewScrollListener listener = new ChatListViewScrollListener(mAdapter, this);
        mChatListView.setOnScrollListener(listener);
        mChatListView.setOnTouchListener(listener);
        // When a row is scrapped, its children are handed to recycle, which clears their images
        // down the whole tree.
        mChatListView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) view;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        ChatContentFragment.recycle(group.getChildAt(i));
                    }
                    return;
                }
                if (view instanceof AutoAttachRecyclingImageView) {
                    AutoAttachRecyclingImageView imageView = (AutoAttachRecyclingImageView) view;
                    imageView.setImageDrawable(null);
                    imageView.reset();
                    new StringBuilder().append(view);
                }
                if (view instanceof MessageHeadView) {
                    ((MessageHeadView) view).clearImg();
                    new StringBuilder().append(view);
                }
            }
        });
        mVoiceArrow = (TextView) mRoot.findViewById(R.id.chat_voice_publisher_arrow);
        // initData runs after the adapter is set, because loadData's result step fills mAdapter.
        initData();
        setChatBackground();
    }


    private boolean isShowVoicePublisher() {
        return voicePublisherView != null
                && voicePublisherView.getVisibility() == View.VISIBLE;
    }


    private void loadAPngAnim(AutoAttachRecyclingImageView imageView, View anchorView, String label) {}


    /**
     * The DB step reads the room or contact, the local contact and up to 15 recent messages. The
     * result step then updates the title, fetches fresh-man group info, pulls or reports unread
     * messages, fills the adapter and runs the action the screen was opened for.
     */
    private void loadData() {
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void runDbOperation() {
                if (mChatType == MessageSource.GROUP) {
                    mRoom = Room.getRoom(String.valueOf(mUserId), mUserName);
                } else if (mChatType == MessageSource.SINGLE) {
                    mContact = Contact.getContact(String.valueOf(mUserId), mUserName, "");
                    // A contact whose userId equals its userName triggers an unknown-user
                    // broadcast for that id.
                    if (mContact.userId.equals(mContact.userName)) {
                        TalkManager.sendUnknownUserBroadcase(mContact.userId);
                    }
                }
                mLocalContact = Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl);
                // IS_GET_MY_INFO is static, so this broadcast goes out once per process.
                if (!IS_GET_MY_INFO) {
                    TalkManager.sendUnknownUserBroadcase(String.valueOf(Variables.userId));
                    IS_GET_MY_INFO = true;
                }
                if (mRoom != null && mRoom.roomType == RoomType.DISCUESSION_GROUP) {
                    mContactList4DiscussGroup.clear();
                    mContactList4DiscussGroup.addAll(GroupDao.getContactFromRoom(mRoom));
                }
                lastMessages = getLatestMessage();
                // The activity message is saved here on the DB thread and sent in the result step
                // below.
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

                        // MY_PREF holds flags per group, so each member or share prompt is
                        // broadcast once per group.
                        SharedPreferences sharedPreferences = RenrenApplication.getContext().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
                        ServiceProvider.getGroupProfile(new INetResponse() {
                            @Override
                            public void onValue(final INetRequest request, final JsonValue result) {
                                JsonObject json = (JsonObject) result;
                                if (Methods.isResponseSuccessDefault(json)) {
                                    if (json != null) {
                                        mGroupInfo = new GroupInfo();
                                        mGroupInfo.fillFromJson(json);
                                        GroupManager.INSTANCE.storeGroupInfo(mGroupInfo);
                                        // Notifications count as on only when notifyType is 1.
                                        // Identity 4 marks the group as not joined.
                                        mRoom.isSendNotification = mGroupInfo.notifyType == 1;
                                        if (mGroupInfo.identity == 4) {
                                            mRoom.lbsgroupHasJoined = false;
                                        }
                                        // processTitleMode touches views, so it is posted to the
                                        // UI thread.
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
                                        Map<String, Boolean> notifiedMap = new HashMap<>();
                                        notifiedMap.put("IS_MEMBER_NOTIFICATION", true);
                                        notifiedMap.put("IS_SHARE_NOTIFICATION", true);
                                        Map<String, Boolean> returnedMap = SharedPrefHelper.readMap(sharedPreferences, mRoom.groupId, notifiedMap);
                                        Intent intent = null;
                                        // Group type 3 stops here, before any prompt is chosen or
                                        // dispatched.
                                        if ((int) json.getNum("group_type") == 3) {
                                            return;
                                        }
                                        // Prompt order: an owner whose image URL contains
                                        // "lbsgroup" or equals the fixed default URL gets the
                                        // upload-photo prompt; otherwise an owner with under 5
                                        // members gets the member prompt once; otherwise any
                                        // member of such a group gets the share prompt once.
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

                                        // After the prompt intent is chosen, NotificationEvent
                                        // states are marked and actions 10002 and 10003 are
                                        // dispatched based on ownership and member count. The
                                        // chosen intent is broadcast last.
                                        NotificationEvent.markState(mRoom.groupId, (int) Variables.userId, 10001);
                                        if (mGroupInfo.ownerId == Variables.userId && mGroupInfo.memberCount < 5) {
                                            NotificationEvent.dispatchAction(10002, mRoom.groupId, (int) Variables.userId);
                                        } else {
                                            NotificationEvent.markState(mRoom.groupId, (int) Variables.userId, 10002);
                                        }
                                        if (mGroupInfo.memberCount < 5) {
                                            NotificationEvent.dispatchAction(10003, mRoom.groupId, (int) Variables.userId);
                                        }
                                        if (intent != null) {
                                            intent.putExtra("group_notification_userid", mUserId);
                                            intent.putExtra("is_group", true);
                                            RenrenApplication.getContext().sendBroadcast(intent);
                                        }
                                    }
                                } else {
                                    // After a failed profile request, a room that has no owner is
                                    // saved with owner "-1" and userType 4.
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

                // Example: a group with unreadCount 3 skips the latest-message request, and
                // HandleRRThread(true, false) sets the count to zero and sends a read report. With
                // 0 unread, a latest-message request from maxMsgId goes out and the thread returns
                // at once.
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
                // The cached page replaces the adapter's list, and the view scrolls to the bottom.
                if (lastMessages != null && !lastMessages.isEmpty()) {
                    mAdapter.mChatMessages.clear();
                    mAdapter.addMessageListFromHead(lastMessages);
                    mChatListView.setSelection(mChatListView.getBottom());
                }

                //为上传上来的视频绑定处理事件
                for (Map.Entry<String, VideoUploadResponse> entry : mUploadVideoResponse.entrySet()) {
                    // Matching by localId lets an upload started on an earlier screen report into
                    // the model held by this adapter.
                    for (ChatMessageModel model : mAdapter.mChatMessages) {
                        if (model.history.localId.equals(entry.getValue().chatModel.history.localId)) {
                            VideoSendImpl callBack = new VideoSendImpl(model, mAdapter);
                            model.sendCallBack = callBack;
                            entry.getValue().callBack = callBack;
                            entry.getValue().chatModel = model;
                        }
                    }
                }
                // The entry action runs after the history is shown. A forward asks for
                // confirmation first; whisper and activity messages are sent at once.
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
                // The back badge shows unReadCount from the args, and 0 hides it.
                if (backBtnView != null) {
                    backBtnView.setText(unReadCount == 0 ? "" : String.valueOf(unReadCount));
                    backBtnView.setVisibility(unReadCount == 0 ? View.GONE : View.VISIBLE);
                }
            }

        });
    }


    /**
     * Switches between voice and keyboard input. Going to voice closes the panels and keyboard and
     * shows the voice views after 50 ms; going back opens the keyboard, restores the caret and
     * picks send or '+' from the text length.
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
            // mCharNum is the last recorded text length; e.g. 5 puts the caret after the fifth
            // character.
            mEditText.setSelection(mCharNum);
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


    /**
     * Chooses the right title button and its listener by chat type. The notification icon shows
     * next to the title when isSendNotification is false.
     */
    private void processTitleMode() {
        boolean isSendNotification = true;
        if (mChatType == MessageSource.SINGLE) {
            isSendNotification = (mContact == null) ? true : mContact.isSendNotification;
            // Legacy or valid ids get titleRightBtnClick with navigation icon 1. Other single-chat
            // ids get go2SingleSettingListener with icon 2.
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
        if (!isSendNotification) {
            titleNotifyIconSwitch(true);
        } else {
            titleNotifyIconSwitch(false);
        }
    }


    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            File photoFile = createImageFile();
            if (photoFile == null) {
                return;
            }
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
            // 1002 equals REQUEST_CODE_TAKE_PHOTO. onActivityResult reads mSavedPath under this
            // code.
            startActivityForResult(takePictureIntent, 1002);
        }
    }


    /**
     * The photo is registered in MediaStore before getPhotoAfterSaved queries for it, so the
     * lookup can find its _id. It is then uploaded and the event is logged.
     */
    private void processPhotoTaken(String photoPath) {
        savePhoto(photoPath);
        ArrayList<PhotoInfoModel> photoAfterSaved = getPhotoAfterSaved(photoPath);
        if (photoAfterSaved != null && !photoAfterSaved.isEmpty()) {
            uploadPhoto(photoAfterSaved);
            new GTMEventSender.EventBuilder().setCategory("Chat-Send").setAction("Camera").send();
        }
    }


	/**
	 * Resends a failed app message as a new model, choosing the path by the share type parsed from
	 * appMsg.type. Text-like types are resent directly; photo types first upload whichever image
	 * has no remote URL yet.
	 */
	public static void reSendAppMsgMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.history;
		// A missing appMsg or type stops here. A type value that is not numeric makes parseInt
		// throw.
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
			// ONLY_PHOTO: with both URLs known it is resent as is. With only the low URL, data2 is
			// uploaded; with only the high URL, data1 is uploaded; with neither, both files are
			// uploaded.
			boolean hasSmallPhoto = !TextUtils.isEmpty(p.appMsg.resLowUrl
					.getValue());
			boolean hasBigPhoto = !TextUtils.isEmpty(p.appMsg.resHighUrl
					.getValue());
			if (hasSmallPhoto && hasBigPhoto) {
				model2.sendCallBack = new ImageSendImpl(model2, null);
				model2.send2(true);
			} else if (hasSmallPhoto) {
				model2.sendCallBack = new ImageSendImpl(model2, null);
				// The upload counters are static on MultiImageUploadResponse and shared by every
				// instance, so they are set to zero before each new batch.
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
			// PHOTO_TEXT, VIDEO and VOICE follow one rule: a known low-resolution URL is resent, a
			// local data1 is uploaded first, and anything else is resent as is.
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


	/**
	 * Resends only images whose data6 is empty or "0". With both data0 and data1 set, the image is
	 * sent at once; otherwise a local data2 file is uploaded first. Anything else is neither sent
	 * nor added again.
	 */
	public static void reSendChatImageMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.history;
		ChatMessageModel model2 = new ChatMessageModel(p);
		if (TextUtils.isEmpty(p.data6) || p.data6.equals("0")) {
			if (!TextUtils.isEmpty(p.data0) && !TextUtils.isEmpty(p.data1)) {
				model2.sendCallBack = new ImageSendImpl(model2, adapter);
				model2.send2(true);
				adapter.addMessageToListView(model2, true);
			} else if (!TextUtils.isEmpty(p.data2)) {

				model2.sendCallBack = new ImageSendImpl(model2, adapter);

				ImageUploadResponse response = new ImageUploadResponse(
						(ImageSendImpl) model2.sendCallBack, model2);

				// data4 is parsed as a boolean ("true" in any case); only when it is true is data5
				// passed as the QR-code URL.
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


	/**
	 * Adds the message to the list again, then resends it as text only for the listed MessageType
	 * ordinals. Any other type stays in the list without being sent.
	 */
	public static void reSendChatMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.history;
		ChatMessageModel model2 = new ChatMessageModel(p);
		adapter.addMessageToListView(model2, true);
		TextSendImpl impl = null;
		// message types that are resent as text, by ordinal
		switch (p.type.ordinal()) {
		// The switch uses ordinals, so reordering MessageType changes which types are resent here.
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


	/**
	 * Adds the gift message to the list again and resends it only when it has a recordId.
	 */
	public static void reSendChatSecretGiftMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.history;
		ChatMessageModel model2 = new ChatMessageModel(p);
		adapter.addMessageToListView(model2, true);
		if (!TextUtils.isEmpty(p.recordId)) {
			model2.sendCallBack = new SecretGiftSendImpl(model2);
			model2.send2(true);
		}
	}


	public static void reSendChatSecretImageMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
	}


	/**
	 * Resends only when both data0 and data1 are set; otherwise nothing is sent or added.
	 */
	public static void reSendChatVideoMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		final MessageHistory p = model.history;
		ChatMessageModel model2 = new ChatMessageModel(p);
		if (!TextUtils.isEmpty(p.data0) && !TextUtils.isEmpty(p.data1)) {
			model2.sendCallBack = new VideoSendImpl(model2, adapter);
			model2.send2(true);
			adapter.addMessageToListView(model2, true);
		} else if (!TextUtils.isEmpty(p.data1)) {
		}

	}


	/**
	 * Recorded voice, whose data0 equals the recording text, is uploaded again from the local file
	 * named in data2. Other voice messages are resent directly.
	 */
	public static void reSendVoiceMessage(ChatMessageModel model,
			ChatListAdapter adapter) {
		UploadVoiceModel mUploadVoiceModel = new UploadVoiceModel();
		final MessageHistory p = model.history;
		mUploadVoiceModel.remoteUrl = p.data2;

		ChatMessageModel model2;
		model2 = new ChatMessageModel(p);
		if (RenrenApplication.getContext().getString(
				R.string.ChatContentFragment_java_7).equals(p.data0)) {
			mUploadVoiceModel.voiceData = Methods.readFileBytes(mUploadVoiceModel.remoteUrl);

			mUploadVoiceModel.sendState = (int) Variables.userId;
			mUploadVoiceModel.voiceLength = (int) model.toUid;

			mUploadVoiceModel.autoSend = true;
			mUploadVoiceModel.filePath = "0";
			mUploadVoiceModel.errorCode = model.history.playTime;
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
	 * Walks a view tree depth-first and clears image drawables and head images in its leaves, so
	 * scrapped rows stop holding references to their images.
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


	/**
	 * Posts a title refresh to the application handler. Nothing happens if the title view has not
	 * been created yet.
	 */
	private void refreshTitleModeOnConnectionSuccess() {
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


	/**
	 * Registers the receivers that belong to this session. Each one is unregistered in onDestroy,
	 * so a receiver added here needs a matching call there.
	 */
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


	/**
	 * On API 33 and above, receivers are registered as not exported, so only broadcasts from this
	 * app reach them. Older API levels take no flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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


	/**
	 * Rewrites the edit text after the @ picker returns. In both branches, the character just
	 * before the caret, where @ was typed, is dropped first.
	 */
	private void sendAtFriendsData(String atData) {

		if (mEditText == null) {
			return;
		}
		// Empty result: every mention parsed from the text is removed and the text rebuilt, with
		// the caret at the end of the former before-part. Example: "hi @" with the caret at 4
		// becomes "hi " with the caret at 3.
		if (TextUtils.isEmpty(atData)) {
			int selectionStart = mEditText.getSelectionStart();
			if (selectionStart <= 0) {
				return;
			}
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
				// mRoom must be loaded whenever mentions are present. A mention of the group
				// itself also loses the character before the group id.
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
			noNeedToAt = true;
			mEditText.setText(tmp3);
			noNeedToAt = false;
			int newAtStrLen = beforeStr.length();
			mEditText.setSelection(newAtStrLen);

		} else {

			// Non-empty result: ids already in the text and chosen again stay once, ids in the
			// text but not chosen again are removed, and only new ids from atData are inserted
			// where the @ was. Example: text mentioning 11, picker returns 11 and 22, so only 22
			// is inserted and atIds lists both.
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

			// After this loop, oldAt holds the ids that were not chosen again. Stepping i back
			// after a removal keeps the next element from being skipped.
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
								newAtPosition = newAtPosition
										- (mRoom.groupId.length() + 1 + 1 + 4
												+ 1 + 1);
							}
						}
					}

					oldAt.remove(Long.valueOf(toId));
					i--;
				}
			}

			// newAt is narrowed to ids that are already in the text. Those are then cut from
			// atData so they are not inserted twice.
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
			// newAtPosition is the caret minus one, the place where the dropped @ was.
			String middleRet = beforeStr.substring(0, newAtPosition)
					+ realAddData + beforeStr.substring(newAtPosition);

			if (oldAt.size() != 0) {
				for (int i = 0; i < oldAt.size(); i++) {
					long curId = oldAt.get(i).longValue();
					int indexOfGroup = -1;
					boolean isGroup = mRoom.groupId.equals(String
							.valueOf(curId));
					if (isGroup) {
						if (middleRet.indexOf(mRoom.groupId, newAtPosition) == -1) {
							indexOfGroup = middleRet.lastIndexOf(mRoom.groupId,
									newAtPosition);
						} else {
							indexOfGroup = middleRet.indexOf(mRoom.groupId,
									newAtPosition);
						}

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
			for (int i = 0; i < atFriendIds.size(); i++) {
				atIds.append(atFriendIds.get(i));
				atIds.append(",");
			}
			// Drops the trailing comma; e.g. "11,22," becomes "11,22".
			if (atIds.length() > 1) {
				CharSequence atIdsData = atIds.subSequence(0,
						atIds.length() - 1);
				atIds.setLength(0);
				atIds.append(atIdsData);
			}

			CharSequence tmp3 = AtFreqFriendsTools.buildAtSpans(mActivity,
					middleRet);
			mEditText.setText(tmp3);
			// The caret goes after the inserted text, or to the end when nothing new was inserted.
			if (realAddData == null || realAddData.length() == 0) {
				mEditText.setSelection(middleRet.length());
			} else {
				int newAtStrLen = middleRet.indexOf(realAddData);
				mEditText.setSelection(newAtStrLen + realAddData.length());
			}
			showInputWhenAt = true;
		}

	}


	/**
	 * Adds the card to the list at once, then saves and sends it on the DB thread. A non-blank
	 * comment follows as a separate text message, which is saved and sent but not added to this
	 * list.
	 */
	private void sendBusinessCardMessage(long userId, String userName,
			String headurl, String description, String type, String subtype,
			String text) {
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
		mAdapter.addMessageToListView(model, true);

		DBEvent.sendDbRequest(new DBInUiRequest(null) {

			@Override
			public final void onDbResultInUi(Object obj, Object result) {
			}

			@Override
			public Object dbOperation(Object obj) {
				history.save();
				model.sendCallBack = new BusinessCardSendImpl(model);
				model.send2(false);
				return model;
			}
		});

		// Blank means only spaces, CR and LF; a tab counts as text.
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
		// An empty video path sends nothing. The cover is uploaded first, then the video.
		if (TextUtils.isEmpty(videoPath)) {
			return;
		}

		DBEvent.sendDbRequest(new ChatContentFragment$33(this, videoPath, coverPath));

	}


    /**
     * Reads the session from args, falling back to contentArgs when args has no sessionId. The
     * fallback bundle then supplies every other field as well.
     */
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
        // unReadCount defaults to the static Session unread total when the key is absent.
        unReadCount = args.getInt("unReadCount", Session.sUnReadNotificationSingleAndDiscussCount);
        toSendMessage = (MessageHistory) args.getSerializable("toSendMessage");
        extraComment = args.getString("extraComment");
        mFromType = args.getString("fromType");
        // sessionType and actionType are enum names. When they are absent, SINGLE and
        // NORMAL_MESSAGE stay in place.
        if (!TextUtils.isEmpty(args.getString("sessionType"))) {
            mChatType = MessageSource.valueOf(args.getString("sessionType"));
        }
        if (!TextUtils.isEmpty(args.getString("actionType"))) {
            mActionType = ChatAction.valueOf(args.getString("actionType"));
        }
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

        // The secret-gift fields are used only when recordId is non-empty.
        if (!TextUtils.isEmpty(recordId)) {
            DBEvent.sendDbRequest(new ChatContentFragment$37(this, recordId, secretGiftState, secretGiftPostscript,
                    secretGiftImg, secretGiftActurl, secretGiftActurlForIos, secretGiftName, secretGiftLevel));
        }
    }


    /**
     * Each show overload forwards to ChatContentActivity.show with its final flag set to false.
     */
    public static void show(final Context ctx, final long sessionId, final String sessionName,
                            final int memberCount,final int unReadCount, final MessageSource sessionType, final ChatAction actionType) {
        Bundle args = new Bundle();
        args.putLong("toUserId", sessionId);
        args.putString("userName", sessionName);
        args.putInt("memberCount", memberCount);
        args.putInt("unReadCount", unReadCount);
        args.putSerializable("chatAction", actionType);
        args.putSerializable("messageSource", sessionType);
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


    /**
     * Runs on the main thread, as ThreadMode.MAIN requires, and updates the button of
     * VarComponent's activity on each PlayerStateEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptPlayState(PlayerStateEvent event) {
        VarComponent.getActivity().updateButton();
    }


    /**
     * Asks for 15 messages older than the first one in the list, passing the current count. With
     * an empty list it uses a key of Long.MAX_VALUE, so the page starts from the newest message.
     * Results come back through onGetMessageHistory.
     */
    public void getHistoryMessage() {
        if (!mAdapter.mChatMessages.isEmpty()) {
            MessageUtils.INSTANCE.getHistoryMessage(mAdapter.mChatMessages.get(0).history, 15, this, mAdapter.mChatMessages.size());
        } else {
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
                    return String.valueOf(9223372036854775807L);
                }
            }, 15, this, 0);
        }
    }


    private void showEmotionView() {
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
        mIsSpeakerPhoneState = preference.getBoolean("phone_state", true);//默认开启免提
    }


    /**
     * The edit field becomes INVISIBLE rather than GONE, so it keeps its place in the bar.
     */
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


    /**
     * Compresses and uploads the photos off the UI thread. Several photos run one after another on
     * one thread, in list order.
     */
    private void uploadPhoto(final ArrayList<PhotoInfoModel> photos) {
        boolean isMultiPhoto = photos != null && photos.size() > 1;
        Thread uploadThread;
        if (isMultiPhoto) {
            uploadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (PhotoInfoModel photo : photos) {
                        String path = uploadManager.resolveImageIdAndCompress(photo.mPhotoId, photo.mPhotoPath);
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
                        String path = uploadManager.resolveImageIdAndCompress(photo.mPhotoId, photo.mPhotoPath);
                        uploadPhotoToChat(path, "", "");
                    }
                }
            });
        }
        uploadThread.start();
    }


    /**
     * Puts the video's formatted size in the title; confirming calls sendChatVideoMessage. An
     * earlier dialog that is still showing is dismissed first.
     */
    private void showConfirmDialog(final String videoPath,final String firstImagePath) {
        String sizeStr  = Methods.formatFileSize(Methods.getFileSize(videoPath));

        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.title = getActivity().getResources().getString(R.string.video_gallery_selected_tip1, sizeStr);
        mConfirmDialog = builder.setPositiveButton(R.string.video_gallery_dialog_btn_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                // processForwardMessage sends only while mActionType is FORWARD_MESSAGE.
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
        // Example: a GROUP text message sent after picking mentions 11 and 22 carries atIds
        // "11,22" and the picked atType, and both are then cleared so the next message has none.
        // SINGLE messages leave any pending mentions in place.
        MessageHistory history;
        history = new MessageHistory();
        history.type = type;
        if (msgSource == MessageSource.SINGLE) {
            history.source = MessageSource.SINGLE;
        } else if (msgSource == MessageSource.GROUP) {
            history.source = MessageSource.GROUP;
            history.room = mRoom;
            history.atType = atType;
            history.atIds = atIds.toString();
            atType = null;//@类型置空
            atIds.setLength(0);//@列表清空
        }
        history.status = MessageStatus.SEND_ING;
        history.direction = MessageDirection.SEND_TO_SERVER;
        history.sessionId = String.valueOf(sessionId);
        history.data0 = filename;
        history.fname = Variables.userName;
        history.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl) : mLocalContact;
        // AUDIO and MUSIC_AUDIO get data1 "voice_played" and the play time. Other types leave both
        // at their defaults.
        if (type == MessageType.AUDIO || type == MessageType.MUSIC_AUDIO) {
            history.data1 = "voice_played";
            history.playTime = audioLength;// 语音播放时长
        }
        return history;
    }


    /**
     * setCompoundDrawables draws nothing without bounds, so the icon's bounds are set to its
     * minimum size first.
     */
    private void titleNotifyIconSwitch(boolean hasNewNotify) {
        if (hasNewNotify) {
            Drawable iconDrawabale = getResources().getDrawable(R.drawable.chat_pushonicon);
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
                    if (mChatBackground == null) {
                        ViewStub stub = (ViewStub) mRoot.findViewById(R.id.chat_background_viewstub);
                        mChatBackground = (AutoAttachRecyclingImageView) stub.inflate();
                    }
                    mChatBackground.loadImage(Scheme.FILE.wrap(path), LoadOptions.defaultOptions());
                } else {
                    mChatListView.setBackgroundColor(getResources().getColor(R.color.chatlist_view_background));
                }
            }

            @Override
            public Object dbOperation(Object parameter) {
                return ChatBackground.querySessionBackgroundPath(mUserId);
            }
        });
    }


    /**
     * Only FEED_TO_TALK messages are prepared; other types come back unchanged. A message already
     * bound to a session is replaced by a new one that shares its feedTalk, so the original object
     * is not retargeted; an unbound one is filled in place.
     */
    public MessageHistory buildFeedMessageHistory(MessageHistory appMsgHistory, final long sessionId, MessageSource msgSource) {
        if (appMsgHistory.type != MessageType.FEED_TO_TALK) {
            return appMsgHistory;
        }
        if (appMsgHistory.sessionId != null) {
            MessageHistory newoMh = new MessageHistory();
            newoMh.type = MessageType.FEED_TO_TALK;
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
        appMsgHistory.fname = Variables.userName;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl) : mLocalContact;

        return appMsgHistory;
    }


    /**
     * Receives the are_friends value: 0 marks a stranger and any other value a friend.
     */
    private void showStrangerTip(long sessionId) {
        if (sessionId == 0) {
            isStranger = true;
        } else {
            isStranger = false;
        }
    }


    /**
     * Called from loadData's result step. It saves and sends a rebuilt whisper message, then sends
     * the comment as text if it has characters other than spaces, CR and LF; the text sent is the
     * original comment, with its spaces kept.
     */
    private void sendWhisperToTalkMessage(long sessionId, MessageHistory whisperHistory, String filename) {
        if (whisperHistory != null) {
            MessageHistory yestalk = ChatMessageModel.rebuildForSession(whisperHistory, sessionId);
            yestalk.save();
            ChatMessageModel cmm = new ChatMessageModel(yestalk);
            cmm.sendCallBack = new Feed2TalkSendCallBack(cmm);
            cmm.send2(false);
            mAdapter.addMessageToListView(cmm, true);
            mChatListView.setSelection(mChatListView.getBottom());
        }
        if(!TextUtils.isEmpty(filename)) {
            String _filename = filename.replace(" ", "").replace("\r", "").replace("\n", "");
            if (!TextUtils.isEmpty(_filename)) {
                MessageHistory messageHistory = ChatMessageModel.createMessage(sessionId, filename, MessageType.TEXT);
                messageHistory.save();
                ChatMessageModel chatMessage = new ChatMessageModel(messageHistory);
                chatMessage.sendCallBack = new TextSendImpl(chatMessage);
                chatMessage.send2(false);
                mAdapter.addMessageToListView(chatMessage, true);
                mChatListView.setSelection(mChatListView.getBottom());
            }
        }
    }



    /**
     * Field layout: data0 longitude, data1 latitude, data2 name, data3 address. The message shows
     * at once and is saved and sent on the DB thread.
     */
    private void sendPoiMessage(double lat, double lng, String poiName, String poiAddr) {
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

            @Override
            public Object dbOperation(Object parameter) {
                messageHistory.save();
                message.sendCallBack = new PoiSendImpl(message);
                message.send2(false);
                return message;
            }
        });
    }


    private void setNewestActivitiesText(int count){
        SpannableString spanText = new SpannableString(getResources().getString(R.string.lbs_new_activity, count));
        int countLength = String.valueOf(count).length();
        spanText.setSpan(new AbsoluteSizeSpan(Methods.spToPx(12)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The offsets assume the resource text has a five-char prefix at 0–5, one separator at 5,
        // and the count's digits starting at index 6, filled in as the format argument. For count
        // 23, countLength is 2: index 6–8 gets 15sp and index 9 to the end gets 12sp. Indices 5
        // and 8 keep the default size. A text shorter than countLength + 7 makes setSpan throw
        // IndexOutOfBoundsException.
        spanText.setSpan(new AbsoluteSizeSpan(Methods.spToPx(15)), 6, countLength + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(Methods.spToPx(12)), countLength + 7, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mChatContentNewestActivities.setText(spanText);
    }



    /**
     * Same pattern as the feed builder, for APPMSG. The copy also keeps data1 and data2, which
     * reSendAppMsgMessage uploads as photo files.
     */
    public MessageHistory buildAppMsgMessageHistory(MessageHistory appMsgHistory, final long sessionId, MessageSource msgSource) {

        if (appMsgHistory.type != MessageType.APPMSG) {
            return appMsgHistory;
        }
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
        appMsgHistory.fname = Variables.userName;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl) : mLocalContact;

        return appMsgHistory;
    }


    //GroupFeed
    public MessageHistory buildGroupFeedMessageHistory(MessageHistory _toSendMessage, final long sessionId,
                                                       MessageSource msgSource) {
        // Only GROUP_FEED messages are prepared. A message already bound to a session gets a new
        // history that shares its groupFeed; an unbound one is filled in place.
        if (_toSendMessage.type != MessageType.GROUP_FEED) {
            return _toSendMessage;
        }
        MessageHistory appMsgHistory = null;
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
        appMsgHistory.fname = Variables.userName;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl) : mLocalContact;

        return appMsgHistory;
    }


    //GroupFeedComment
    public MessageHistory buildGroupFeedCommentMessageHistory(MessageHistory _toSendMessage, final long sessionId,
                                                              MessageSource msgSource) {
        // Same rule for GROUP_FEED_COMMENT: a bound message is replaced by a copy that shares its
        // groupFeedComment, and an unbound one is filled in place.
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
        appMsgHistory.fname = Variables.userName;
        appMsgHistory.speaker = (null == mLocalContact) ? Contact.getContact(String.valueOf(Variables.userId), Variables.userName, Variables.headUrl) : mLocalContact;

        return appMsgHistory;
    }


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


    /**
     * Called from loadData's DB step. Returns up to 15 newest messages for single or group chats,
     * and an empty list for any other source.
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
        if (mPublisherLayout != null && mPublisherLayout.getVisibility() == View.VISIBLE || (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return false;
    }


    /**
     * Runs before the view exists. It captures mActivity and builds the helpers the view code
     * uses. updateMessageCountReceiver is registered here without flags and removed at the end of
     * onDestroy; the other receivers wait for onViewCreated.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = (BaseActivity) getActivity();
        uploadManager = new UploadImagesManager();
        CSESwitcher = new ChatSpeakerEarcapSwitcher(mActivity);
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        preference = mActivity.getSharedPreferences("speaker_phone_state", Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter("com.meltavex.mobile.android.update_message_count");
        mActivity.registerReceiver(updateMessageCountReceiver, filter);
    }


    /**
     * Reports the session as open (SessionRecevier true, matched by false in onPause), registers
     * the proximity switch again, refreshes group info, forces portrait and reloads the room or
     * contact on the DB thread to clear unread counts.
     */
    @Override
    public void onResume() {

        super.onResume();
        Methods.logDebug("ChatContentFragment", "onResume ");
        L.log("ChatContentFragment: onResume, to_id:%d, type:%s, room:%s, contact:%s", mUserId, mChatType, mRoom, mContact);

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

        // The current orientation is saved so that onStop can restore it.
        mRecordOrientation = mActivity.getRequestedOrientation();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        DBEvent.sendDbRequest(new DBInUiRequest<Object, Object>(null) {

            @Override
            public final void onDbResultInUi(Object param, Object result) {
                if (ChatUtil.isVoicePlayingFor(mUserId)) {
                    processTitleMode();
                    titleText.setText(memberCount > 1 ? mUserName + " (" + memberCount + ")" : mUserName);
                }

            }

            @Override
            public Object dbOperation(Object param) {
                // HandleRRThread(isReset, false) sends a read report only when there were unread
                // messages.
                HandleRRThread handleRRThread;
                if (mChatType == MessageSource.GROUP && mRoom != null) {
                    mRoom.reload();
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
                // Discussion groups recount their members from the DB and update the title on the
                // UI thread.
                if (mRoom != null && mRoom.roomType == RoomType.DISCUESSION_GROUP) {
                    mContactList4DiscussGroup.clear();
                    mContactList4DiscussGroup.addAll(GroupDao.getContactFromRoom(mRoom));
                    memberCount = mContactList4DiscussGroup.size();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (titleText != null) {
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

        // When flag is set, a synthetic ACTION_UP goes through mOnTouchListener. Otherwise the
        // voice queue is cleared and playback stops.
        if (flag) {
            mMotionEvent.setAction(MotionEvent.ACTION_UP);
            mOnTouchListener.onTouch(null, mMotionEvent);
        } else {//吧正在播放的音频停掉。重置队列和当前播放。
            mAdapter.nextVoiceModel = null;
            VoiceManager.clearQueue();
            VoiceManager.stopPlaying();
        }

        // Marks this session inactive, creating the holder if none exists.
        if (Variables.chatStateHolder != null) {
            Variables.chatStateHolder.active = false;
        } else {
            Variables.chatStateHolder = new ChatStateHolder(mUserId, mChatType, false);
        }

        resetExpandLayout();
        CSESwitcher.unregister();

        // Inflates the hint if needed so the visibility check below has a view to read.
        if (activityRemindLayout == null) {
            inflateActivityRemindLayout();
        }


        // A visible hint is collapsed 800 ms later, and the pending 5 s collapse is cancelled.
        if (mChatContentNewestActivities.getVisibility() == View.VISIBLE) {
            RenrenApplication.getHandler().removeCallbacks(delayRemoveBackActivityHint);
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mChatContentNewestActivities.clearAnimation();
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


    /**
     * Joined as strings, not added, because the expression starts with "": user 12, session 34 and
     * time 1000 give "12341000.spx".
     */
    public String getNewFileName() {
        return "" + Variables.userId + mUserId + System.currentTimeMillis() + ".spx";
    }


    /**
     * Ends the pull-down spinner when a history request fails.
     */
    @Override
    public void onGetFailed(int how) {
        if (mChatListView != null) {
            mChatListView.refreshComplete();
        }
    }


    /**
     * A null or empty page clears mHasMoreMessage. A non-empty page is put in front, and selecting
     * its size keeps the view on the first older row; e.g. 15 new rows select index 15. Without an
     * activity, adapter or list the page is dropped.
     */
    @Override
    public void onGetMessageHistory(List<MessageHistory> mMessageHistory) {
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
                    mChatListView.setSelection(onUIDeliver.size());
                }
                mChatListView.refreshComplete();
            }
        });
    }


    @Override
    public void onMore() {
    }


    /**
     * With no more history, the first pull shows the no-more hint and later pulls just end.
     * Otherwise the next page is requested.
     */
    @Override
    public void onRefresh() {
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


    /**
     * Keys and formats match getArgs: enums are saved by name and parsed back with valueOf.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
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


    /**
     * Variables.defaultFalse is true between onStart and onStop.
     */
    @Override
    public void onStart() {
        Variables.defaultFalse = true;
        super.onStart();
    }


    /**
     * Restores the orientation saved in onResume and unregisters the proximity switch again. That
     * second call does nothing after onPause, because unregister checks for an existing
     * registration.
     */
    @Override
    public void onStop() {
        Variables.defaultFalse = false;
        mActivity.setRequestedOrientation(mRecordOrientation);
        CSESwitcher.unregister();
        super.onStop();
    }


    @Override
    public void onDestroy() {

        // The receivers from registerReceivers are removed in one try block. An exception skips
        // the calls after it and is only printed.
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

        // A draft is stored in inputCache and Session only if the user edited the text. Restoring
        // a draft does not count, because its insert runs with the watcher removed.
        if (hasTextChanged) {
            inputCache.put(mUserId + mActionType.name(), text);
            DBEvent.sendDbRequest(new SampleDBUIRequest() {
                @Override
                public final void runDbOperation() {
                    Session.updateSession(mUserId, text);
                }
            });
        }

        // inputStyle records true for text mode and false when the voice publisher was showing.
        inputStyle.put(mUserId + mActionType.name(), !isVoicePublisher);
        // The default HandleRRThread (logEnabled false, notifyEnabled true) sets any unread count
        // to zero but sends no read report.
        new HandleRRThread().start();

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
        // updateMessageCountReceiver was registered in onCreate, so it is removed here rather than
        // inside the try block.
        if (updateMessageCountReceiver != null) {
            mActivity.unregisterReceiver(updateMessageCountReceiver);
        }

        super.onDestroy();

    }


    /**
     * Creates the right button once. processTitleMode runs on every call to set its icon and
     * listener.
     */
    @Override
    public View getRightView(Context c, ViewGroup parent) {
        if (rightIconTextBtn == null) {
            rightIconTextBtn = TitleBarUtils.createEmptyIconView(c);
        }
        processTitleMode();
        return rightIconTextBtn;
    }


    protected View.OnClickListener getTitleRightBtnClick() {
        return titleRightBtnClick;
    }


    /**
     * The title shows the name, with the member count in parentheses when above 1. Its width is
     * capped at 200 dp.
     */
    @Override
    public View getMiddleView(Context context, ViewGroup parent) {
        if (titleText == null) {
            titleText = TitleBarUtils.createTitleView(context);
        }
        titleText.setText(memberCount > 1 ? mUserName + " (" + memberCount + ")" : mUserName);
        titleText.setMaxWidth(Methods.dipToPx(200));
        return titleText;
    }


    /**
     * Back area with an unread badge. A null backBtnView tells this method to create the views;
     * the click calls onBackPressed.
     */
    @Override
    public View getLeftView(final Context context, final ViewGroup parent) {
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
        // The result goes to mIsFriendResponse, which updates isStranger.
        FriendHttpService.areFriends(mIsFriendResponse, Variables.userId, mUserId);
    }


    /**
     * Dispatches by literal request code: 1001 doodle result, 7 finishes when finishMeAndParent is
     * set, 200 toasts the returned URI, 300 sends the chosen video, REQUEST_CODE_SELECT_PHOTOS
     * uploads Matisse picks, and 1002 processes the camera file at mSavedPath.
     */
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
        } else if (requestCode == REQUEST_CODE_SELECT_PHOTOS) {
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
            // The camera writes to EXTRA_OUTPUT, so data is not needed here; only RESULT_OK is
            // checked.
            if (resultCode == Activity.RESULT_OK) {
                processPhotoTaken(mSavedPath);
                return;
            }
        }
    }


    public void returnTop() {
    }


    protected void resetEditText() {
        mEditText.setText("");
    }


    /**
     * Like hideExpandLayout but null-safe, so it can run from onPause even when the views are
     * missing.
     */
    public void resetExpandLayout() {
        if (mPlusIconTextButton != null) {
            mPlusIconTextButton.setText(R.string.icon_chat_1);
        }
        if (mPublisherLayout != null) {
            mPublisherLayout.setVisibility(View.GONE);
        }
        if (emotionLayout != null) {
            emotionLayout.setVisibility(View.GONE);
        }

        if (mEmotionIconTextButton != null) {
            mEmotionIconTextButton.setText(R.string.icon_chat_3);
        }

    }


    /**
     * Switches voice playback between earpiece and speaker according to the proximity sensor.
     * register and unregister are synchronized, and register drops any earlier registration first,
     * so at most one listener is active.
     */
    class ChatSpeakerEarcapSwitcher {

        private SensorManager sensorManager;
        private SensorRegisterInfo registerInfo;
        Context context;
        final ChatContentFragment this$0 = ChatContentFragment.this;

        public ChatSpeakerEarcapSwitcher(Context context) {
            this.context = context;
        }

        public synchronized SensorRegisterInfo register() {

            unregister();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            /* 具体的Sensor */
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            SensorEventListener listener = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Example: 0.0 (near) routes playback to the voice-call stream and, while
                    // audio plays, covers the screen in black; 5.0 routes it to the music stream,
                    // removes the cover and shows the speaker notice. Negative readings are
                    // ignored.
                    float distance = event.values[0];
                    if (distance < 0) {
                        return;
                    }
                    if (distance < 1) {

                        /* 切换听筒播放模式 */
                        VoiceManager.getInstance().setStreamType(AudioManager.STREAM_VOICE_CALL);
                        VoiceManager.getInstance().restartPlaying();
                        if (VoiceManager.getInstance().isPlaying()) {
                            if (pop == null) {
                                cover = new View(context);
                                cover.setBackgroundColor(Color.BLACK);
                                pop = new PopupWindow(cover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
                            }
                            pop.showAtLocation(cover, Gravity.CENTER, 0, 0);
                        }
                    } else {

                        /* 切换扬声器播放模式 */
                        VoiceManager.getInstance().setStreamType(AudioManager.STREAM_MUSIC);
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                        }
                        if (VoiceManager.getInstance().isPlaying()) {
                            NoticeLayoutMode.INSTANCE.init(mRoot)
                                    .title(R.string.chat_audio_switch_to_speaker)
                                    .isLeftIconShow(false).isCloseLayoutShow(false)
                                    .show(mRoot);

                            RenrenApplication.getHandler().postDelayed(
                                    new ChatContentFragment$ChatSpeakerEarcapSwitcher$2(ChatSpeakerEarcapSwitcher.this), 1000);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            // A device without a proximity sensor gets no listener, and register returns null.
            if (sensor != null) {

                boolean success =
                        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                if (success) {
                    registerInfo = new SensorRegisterInfo(sensor, listener);
                }
            }
            return registerInfo;
        }

        /**
         * The registration's fields are cleared after unregistering, and registerInfo becomes
         * null, so a second call does nothing.
         */
        public synchronized void unregister() {
            if (registerInfo != null) {
                sensorManager.unregisterListener(registerInfo.listener, registerInfo.sensor);
                registerInfo.delay = -1;
                registerInfo.sensor = null;
                registerInfo.listener = null;
                registerInfo.handler = null;
                registerInfo = null;
            }
        }
    }


    /**
     * Setup order: views and adapter, Variables entries, listeners, keyboard callbacks, draft
     * restore, and the receivers last. The listeners need the views that initViews binds.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        LayoutInflater mInflater = getLayoutInflater();
        initViews(mInflater, v);
        initMinistate();
        initVariablesTable();
        initEvent();
        mRoot.addOnKeyboardChangeListener(new OnKeyboardChangeListener() {

            @Override
            public void onKeyboardShow(int h) {
                // Keyboard shown with the input bar hidden sends message 2, which shows the bar.
                // Keyboard hidden sends message 3, which shows the bar only while a panel is open.
                if (mTextInputLayout.getVisibility() != View.VISIBLE) {
                    mCancelActionBtnHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onKeyboardHide(int h) {
                mCancelActionBtnHandler.sendEmptyMessage(3);
            }
        });
        // 读取草稿，没有草稿时使用输入缓存
        DBEvent.sendDbRequest(new DBInUiRequest(null) {
            @Override
            public Object dbOperation(Object arg0) {
                return Session.getDraft(mUserId);
            }

            @Override
            public void onDbResultInUi(Object arg0, Object result) {
                String value = (String) result;
                if (TextUtils.isEmpty(value)) {
                    String key = mUserId + mActionType.name();
                    value = inputCache.get(key);
                }
                if (!TextUtils.isEmpty(value)) {
                    mCharNum = value.length();
                    int currentIndex = mEditText.getSelectionStart();
                    CharSequence spannable = AtFreqFriendsTools.buildAtSpans(mActivity, value);
                    // The watcher is removed during the insertion, so restoring a draft leaves
                    // hasTextChanged false and does not change the send-button state twice.
                    mEditText.removeTextChangedListener(mEvent.textWatcher);
                    mEditText.getText().insert(currentIndex, spannable);
                    mEditText.addTextChangedListener(mEvent.textWatcher);
                    initSendBtn();
                }
                String key = mUserId + mActionType.name();
                if( inputStyle.get(key) != null) {
                    inputStyle.get(key).booleanValue();
                }
            }
        });

        setDefaultPhoneState();

        // 音量键绑定到媒体音量
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mRoot.setFocusable(true);
        mRoot.setFocusableInTouchMode(true);
        mRoot.requestFocus();


        // The gift overlay is added to the decor view. It then has a parent, so the check below
        // removes it and adds it once more.
        mOpenGiftAniView = getLayoutInflater().inflate(R.layout.chat_open_gift_ani, mRoot, false);
        ((FrameLayout) getActivity().getWindow().getDecorView()).addView(mOpenGiftAniView);
        imageViewBox = (ProgressBar) mOpenGiftAniView.findViewById(R.id.chat_secret_gift_load_progressbar);
        imageViewGift = (AutoAttachRecyclingImageView) mOpenGiftAniView.findViewById(R.id.img_gift_img);
        mOpenGiftAniView.setVisibility(View.GONE);
        mOpenGiftAniView.setOnClickListener(null);
        // 先行移除该View, 再次添加进Activity.
        if (mOpenGiftAniView.getParent() != null) {
            ((FrameLayout) mActivity.getWindow().getDecorView()).removeView(mOpenGiftAniView);
        }
        ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mOpenGiftAniView);

        //注册广播
        registerReceivers();
        // Single chats whose ids are neither legacy nor valid check friendship. Screens opened
        // from a greeting use the greet request and mark the user as greeted.
        if (mChatType == MessageSource.SINGLE && !Methods.isLegacyUserId(mUserId) && !Utils.isValidUserId(mUserId)) {
            if (fromGreet) {
                FriendHttpService.areFriendsRequest(Variables.userId, mUserId, mIsFriendResponse);
                ServiceProvider.hasGreeted(String.valueOf(mUserId), true);
            } else {
                isFriends();
            }
        }
    }


    /**
     * Builds a new outgoing message of the forwarded type on the DB thread, copies its payload
     * fields, saves and sends it, then adds it to the list on the UI thread. Types without a case
     * return null, and nothing is added.
     */
    public void processForwardMessage(final MessageHistory messageHistory) {
        if (mActionType == ChatAction.FORWARD_MESSAGE && messageHistory != null) {
            DBEvent.sendDbRequest(new DBInUiRequest(null) {

                @Override
                public Object dbOperation(Object arg) {
                    ChatMessageModel msg = null;
                    switch (messageHistory.type) {
                        case TEXT:
                            MessageHistory history = buildMessageHistory(mUserId, messageHistory.data0, MessageType.TEXT, 0, mChatType);
                            // 保存到DB
                            history.save();
                            msg = new ChatMessageModel(history);
                            msg.sendCallBack = new TextSendImpl(msg);
                            msg.send2(false);
                            break;
                        case IMAGE:
                            MessageHistory messageHistory1 = buildMessageHistory(mUserId, messageHistory.data0, MessageType.IMAGE, 0, mChatType);
                            msg = new ChatMessageModel(messageHistory1);
                            // Images already uploaded (data0 and data1 set) are sent at once. A
                            // local data2 is uploaded first, with data4 as the compress flag and
                            // data5 as its path.
                            if (!TextUtils.isEmpty(messageHistory.data0) && !TextUtils.isEmpty(messageHistory.data1)) {
                                // 已经上传完毕：直接执行SendRequest
                                messageHistory1.data0 = messageHistory.data0;
                                messageHistory1.data1 = messageHistory.data1;
                                messageHistory1.data2 = messageHistory.data2;
                                messageHistory1.data3 = messageHistory.data3;
                                messageHistory1.data4 = messageHistory.data4;
                                messageHistory1.data5 = messageHistory.data5;
                                messageHistory1.data6 = messageHistory.data6;
                                messageHistory1.save();
                                msg.sendCallBack = new ImageSendImpl(msg, mAdapter);
                                msg.send2(false);
                            } else if (!TextUtils.isEmpty(messageHistory.data2)) {
                                messageHistory1.data0 = messageHistory.data0;
                                messageHistory1.data1 = messageHistory.data1;
                                messageHistory1.data2 = messageHistory.data2;
                                messageHistory1.data3 = messageHistory.data3;
                                messageHistory1.data4 = messageHistory.data4;
                                messageHistory1.data5 = messageHistory.data5;
                                messageHistory1.save();
                                msg.sendCallBack = new ImageSendImpl(msg, mAdapter);
                                ImageUploadResponse responseCallback = new ImageUploadResponse((ImageSendImpl) msg.sendCallBack, msg);
                                boolean compress = Boolean.parseBoolean(messageHistory.data4);
                                String compressPath = null;
                                if (compress) {
                                    compressPath = messageHistory.data5;
                                }
                                ChatHttpService.uploadPhoto(responseCallback, messageHistory.data2, messageHistory.data3, compress, compressPath);
                            }
                            break;
                        case AUDIO:
                            MessageHistory messageHistory2 = buildMessageHistory(mUserId, messageHistory.data0, MessageType.AUDIO, messageHistory.playTime, mChatType);
                            messageHistory2.data2 = messageHistory.data2;
                            UploadVoiceModel voiceModel = new UploadVoiceModel();
                            ChatMessageModel msg2 = new ChatMessageModel(messageHistory2);
                            // Recorded voice uploads the file named by data2 again. Other audio is
                            // sent directly with data2 and data3.
                            if (RenrenApplication.getContext().getString(R.string.ChatContentFragment_java_7).equals(messageHistory.data0)) {
                                voiceModel.remoteUrl = messageHistory.data2;
                                voiceModel.voiceData = Methods.readFileBytes(voiceModel.remoteUrl);
                                voiceModel.sendState = (int) Variables.userId;
                                voiceModel.voiceLength = (int) mUserId;
                                voiceModel.autoSend = true;
                                voiceModel.filePath = "0";
                                voiceModel.errorCode = msg2.history.playTime;
                                voiceModel.progress = 1;
                                voiceModel.fileName = "end";
                                voiceModel.message = msg2;
                                messageHistory2.save();
                                msg2.sendCallBack = new VoiceSendImpl(msg2, mAdapter);
                                VoiceUploadResponse voiceUploadResponse = new VoiceUploadResponse((VoiceSendImpl) msg2.sendCallBack, msg2);
                                ChatHttpService.uploadVoice(voiceModel, voiceUploadResponse);
                            } else {
                                messageHistory2.data2 = messageHistory.data2;
                                messageHistory2.data3 = messageHistory.data3;
                                messageHistory2.save();
                                msg2.sendCallBack = new VoiceSendImpl(msg2, mAdapter);
                                msg2.send2(false);
                            }
                            msg = msg2;
                            break;
                        case MUSIC_AUDIO:// 外站音频
                            MessageHistory messageHistory3 = buildMessageHistory(mUserId, messageHistory.data0, MessageType.MUSIC_AUDIO, messageHistory.playTime, mChatType);
                            messageHistory3.data2 = messageHistory.data2;
                            messageHistory3.data3 = messageHistory.data3;
                            messageHistory3.data4 = messageHistory.data4;
                            messageHistory3.data5 = messageHistory.data5;
                            messageHistory3.save();
                            msg = new ChatMessageModel(messageHistory3);
                            msg.sendCallBack = new VoiceSendImpl(msg, mAdapter);
                            msg.send2(false);
                            break;
                        case POI: // 分享地址
                            MessageHistory messageHistory4 = buildMessageHistory(mUserId, messageHistory.data0, MessageType.POI, 0, mChatType);
                            messageHistory4.data1 = messageHistory.data1;
                            messageHistory4.data2 = messageHistory.data2;
                            messageHistory4.data3 = messageHistory.data3;
                            // 保存到DB
                            messageHistory4.save();
                            msg = new ChatMessageModel(messageHistory4);
                            msg.sendCallBack = new PoiSendImpl(msg);
                            msg.send2(false);
                            break;
                        case BUSINESS_CARD:// 会话中的的名片消息
                            MessageHistory messageHistory5 = buildMessageHistory(mUserId, messageHistory.data0, MessageType.BUSINESS_CARD, 0, mChatType);
                            messageHistory5.businessCard = messageHistory.businessCard;
                            messageHistory5.save();
                            msg = new ChatMessageModel(messageHistory5);
                            msg.sendCallBack = new BusinessCardSendImpl(msg);
                            msg.send2(false);
                            break;
                        case GROUP_FEED_COMMENT:
                            MessageHistory messageHistory6 = buildGroupFeedCommentMessageHistory(messageHistory, mUserId, mChatType);
                            messageHistory6.save();
                            msg = new ChatMessageModel(messageHistory6);// 转发的message
                            msg.sendCallBack = new TextSendImpl(msg);
                            msg.send2(false);
                            break;
                        case GROUP_FEED:
                            MessageHistory messageHistory7 = buildGroupFeedMessageHistory(messageHistory, mUserId, mChatType);
                            messageHistory7.save();
                            msg = new ChatMessageModel(messageHistory7);
                            msg.sendCallBack = new TextSendImpl(msg);
                            msg.send2(false);
                            break;
                        case FEED_TO_TALK:
                            MessageHistory messageHistory8 = buildFeedMessageHistory(messageHistory, mUserId, mChatType);
                            messageHistory8.save();
                            msg = new ChatMessageModel(messageHistory8);
                            msg.sendCallBack = new TextSendImpl(msg);
                            msg.send2(false);
                            break;
                        case VIDEO:// 视频
                            MessageHistory messageHistory9 = buildMessageHistory(mUserId, messageHistory.data0, MessageType.VIDEO, messageHistory.playTime, mChatType);
                            messageHistory9.data1 = messageHistory.data1;
                            messageHistory9.data2 = messageHistory.data2;
                            messageHistory9.data3 = messageHistory.data3;
                            msg = new ChatMessageModel(messageHistory9);
                            // Video is sent only when both data0 and data1 are set.
                            if (!TextUtils.isEmpty(messageHistory9.data0) && !TextUtils.isEmpty(messageHistory9.data1)) {
                                msg.sendCallBack = new VideoSendImpl(msg, mAdapter);
                                msg.send2(true);
                            } else if (!TextUtils.isEmpty(messageHistory9.data1)) {
                            }
                            break;
                    }
                    return msg;
                }

                @Override
                public void onDbResultInUi(Object arg, Object result) {
                    ChatMessageModel msg2 = (ChatMessageModel) result;
                    if (msg2 != null) {
                        mAdapter.addMessageToListView(msg2, true);
                    }
                }
            });

        }
    }



    /**
     * The three sendGroupCard2 methods map a session, a friend or a room to sendGroupCard's id,
     * name and source.
     */
    public void sendGroupCard2Session(GroupInfo info, Session session) {
        sendGroupCard(info, session.sid, session.name, session.source);
    }


    public void sendGroupCard2Friend(GroupInfo info, Contact contact) {
        sendGroupCard(info, contact.userId, contact.userName, MessageSource.SINGLE);
    }


    public void sendGroupCard2Group(GroupInfo info, Room room) {
        sendGroupCard(info, room.roomId, room.roomName, MessageSource.GROUP);
    }

    /**
     * Sends the group card as an invite message (groupinfo node) to the given session. It is
     * saved and sent off the UI thread and is not shown in this chat's list.
     */
    private void sendGroupCard(final GroupInfo info, final String sessionId, final String sessionName,
                               final MessageSource source) {
        DBEvent.sendDbRequest(new DBInUiRequest(null) {
            @Override
            public Object dbOperation(Object obj) {
                // Group targets get a group message for the room looked up by id and name. Other
                // targets get a single message, which needs a numeric session id.
                MessageHistory history = source == MessageSource.GROUP
                        ? ChatUtil.createGroupMessage(Room.getRoom(sessionId, sessionName), "", "", MessageType.LBS_GROUP_INVITE)
                        : ChatUtil.createSingleMessage(Long.parseLong(sessionId), "", "", MessageType.LBS_GROUP_INVITE);
                // data0–data5 carry the group id, type, name, description, image URL and activity
                // description.
                history.data0 = String.valueOf(info.groupId);
                history.data1 = String.valueOf(info.groupType);
                history.data2 = info.groupName;
                history.data3 = info.description;
                history.data4 = info.imgUrl;
                history.data5 = info.actDescription;
                history.save();
                ChatMessageModel model = new ChatMessageModel(history);
                model.sendCallBack = new GroupCardSendImpl(model);
                model.send2(false);
                return model;
            }

            @Override
            public void onDbResultInUi(Object obj, Object result) {
            }
        });
    }


    public void sendGroupCard2CreatedRoom() {
        // The room is created from the selected contacts; the card then goes to the new room.
        new IqNodeMessage(CreateRoom.buildCreateRequest(mContactList), new ChatContentFragment$45(this, mContactList)).send();
    }


    /**
     * Compiles regex and reports whether it matches anywhere in str; e.g. "a/lbsgroup/b" with
     * "lbsgroup" is true. A null str throws.
     */
    public boolean strMatch(String str, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(str);
        boolean isMatch = match.find();
        String.valueOf(isMatch);
        return isMatch;
    }


    public void uploadPhotoToChat(String path, final String token, String content) {
        // An empty path drops the call. The local path goes to data2, the token to data3 and the
        // content to data6; the photo is uploaded before the message is sent.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DBEvent.sendDbRequest(new ChatContentFragment$50(this, path, token, content));
    }


    /**
     * Builds a secret image message that carries the given ids, names and key, sends it from the
     * DB thread and adds it to the list in the UI step. content reaches data0 as the request's
     * parameter.
     */
    public void uploadSecretGiftToChat(String path, final String id, final String name, final String id1, final String name1, final String id2, final String authority_key, String content) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DBEvent.sendDbRequest(new DBInUiRequest(content) {
            @Override
            public Object dbOperation(Object arg) {
                MessageHistory messageHistory = buildMessageHistory(mUserId, (String) arg, MessageType.IMAGE, 0, mChatType);
                messageHistory.imageHId = id;
                messageHistory.imageHName = name;
                messageHistory.imageNId = id1;
                messageHistory.imageNName = name1;
                messageHistory.imageSId = id2;
                messageHistory.imageSAuthKey = authority_key;
                messageHistory.isSecret = true;
                ChatMessageModel msg = new ChatMessageModel(messageHistory);
                msg.send2(false);
                return msg;
            }

            @Override
            public void onDbResultInUi(Object arg, Object result) {
                ChatMessageModel msg = (ChatMessageModel) result;

                if (msg != null) {
                    mAdapter.addMessageToListView(msg, true);
                }
            }
        });
    }


    /**
     * 保存图片到媒体库
     */
    public void savePhoto(String path) {
        // Inserts a MediaStore row for the JPEG and asks the media scanner to index the file. Both
        // calls use getContext(), so the fragment must be attached.
        File file = new File(path);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Image from sample_android");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }


    public void uploadSecretPhotoToChat(int position, String path) {

    }


    /**
     * uri的类型
     * <ul>
     * <li>
     * HTTP：http://site.example/image.ext</li>
     * <li>
     * HTTPS：https://site.example/image.ext</li>
     * <li>
     * File URI：file:///mnt/sdcard/image.png</li>
     * <li>
     * ContentProvider URI：content://media/external/audio/media/13</li>
     * <li value="1">Assets file：assets://a/b/image.png</li>
     * <li value="1">Drawable resources：drawable://drawable resource Identifier
     * <br />
     * For example: drawable://" + R.drawable.image</li>
     * </ul>
     *
     */
    public enum Scheme {
        /**
         * Each prefix is the scheme name plus "://"; UNKNOWN's prefix is just "://".
         */
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        private Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /** 给出一个URI，判断其属于何种Scheme */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.startsWith(uriPrefix);
        }

        /** 用当前Scheme包装给定的path */
        public final String wrap(String path) {
            return uriPrefix + path;
        }

        /**
         * 剔除给定uri中所属Scheme编码
         *
         * @throws IllegalArgumentException 如果给定的uri不属于当前Scheme
         */
        public final String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }


    // 按钮点击事件监听器
    public class ChatEvent {
        final ChatContentFragment this$0 = ChatContentFragment.this;

        /**
         * 发送按钮的点击监听
         */
        public OnClickListener sendClickListener = new ChatContentFragment$ChatEvent$7(this);

        /**
         * 文本输入框的输入监听
         */
        public TextWatcher textWatcher = new TextWatcher() {

            /**
             * 输入完成后的操作
             */
            @Override
            public void afterTextChanged(Editable s) {
            }

            /**
             * 输入框改变前事件
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            /**
             * 输入框改变后事件
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Any edit, deletions included, marks the draft as changed.
                if (!hasTextChanged) {
                    hasTextChanged = true;
                }

                // Text made only of spaces, CR and LF counts as empty.
                String str = String.valueOf(s).replace(" ", "").replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(str)) {
                    mPlusIconTextButton.setVisibility(View.GONE);
                    mSendButton.setVisibility(View.VISIBLE);

                    // Under 2000 characters the send button is enabled and the method returns. At
                    // 2000 or more a toast shows and sending is disabled.
                    if (s.length() < 2000) {
                        mCharNum = s.length();
                        if (!isCanSend) {
                            mSendButton.setEnabled(true);
                        }
                        isCanSend = true;
                        // 输入@的时候弹出
                        if (count == 1 && s.length() > start && '@' == s.charAt(start) && mRoom != null &&
                                mRoom.roomType == RoomType.FRESH_MAN_GROUP && !noNeedToAt) {
                            // Typing a single @ in a fresh-man group parses the mentions already
                            // in the text into showUserIds and atArrayForSort. The noNeedToAt
                            // check skips this while sendAtFriendsData rewrites the text.
                            String[] atArray = s.toString().split("@");
                            long[] showUserIds = null;
                            if (atArray != null){
                                showUserIds = new long[atArray.length];
                            }else{
                                showUserIds = new long[1];
                            }
                            ArrayList<String> atArrayForSort = new ArrayList<>();
                            //从当前输入框中的数据中解析出 当前已经输入的 at 人的id 数据 showUserIds，有些或者有些名字后面有空格和 @ 分离开了
                            AtFreqFriendsTools.parseAtUsers(s.toString(), showUserIds, atArrayForSort);
                        }
                        return;
                    } else {
                        Methods.showToastByIdWithFlag(
                                R.string.ChatContentFragment_java_8, false);
                        mSendButton.setEnabled(false);
                        mCharNum = s.length();
                    }// end if_else
                } else {
                    // Empty text brings '+' back (it stays hidden in live mode) along with the
                    // matching margin.
                    if (isLive) {
                        mPlusIconTextButton.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
                        params.setMargins(Methods.dipToPx(10), 0, 0, 0);
                        mEditText.setLayoutParams(params);
                    } else {
                        mPlusIconTextButton.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        mEditText.setLayoutParams(params);
                    }
                    mSendButton.setVisibility(View.GONE);

                    mCharNum = 0;
                    if (isCanSend) {
                        mSendButton.setEnabled(false);
                    }
                }// end if_else

                // Reached only by the over-limit and empty paths; the normal path has already
                // returned with isCanSend true.
                isCanSend = false;
            }// end void

        };

        /**
         * 语音按钮的点击监听
         */
        public OnClickListener voiceTalkClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE must be granted. RxPermissions
                // request gives one combined result.
                RxPermissions rxPermissions = new RxPermissions(ChatContentFragment.this);
                rxPermissions
                        .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                onTalkBtnClick();
                            } else {
                                PermissionUtils.showPermissionDeniedNotice(mContext, R.string.permission_voice_sd_title, R.string.permission_voice_sd_msg);
                            }
                        });

            }
        };

        /**
         * Toggles the voice view and gives its wave line the same visibility.
         */
        public OnClickListener voicePublisherToggleListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                //语音输入布局没有初始化，就先初始化
                if (voicePublisherView == null) {
                    inflateVoicePublisher();
                }

                //切换”轻触说话“ 按钮的显示和隐藏。
                voicePublisherView.setVisibility(voicePublisherView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                voicePublisherView.mWaveLine.setVisibility(voicePublisherView.getVisibility());

            }
        };

        /**
         * 表情按钮的点击监听
         */
        public View.OnClickListener emotionClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                        .setAction("Sticker")
                        .send();

                mEmotionIconTextButton.setText(R.string.icon_chat_3);

                // Three states: with no panel open, the keyboard is hidden and the '+' panel
                // appears after 50 ms; with the emotion panel open, it switches to the '+' panel;
                // with the '+' panel open, both panels close and the keyboard toggles.
                if (!isShowExpandLayout()) {//表情和更多功能布局都没有显示，布局在键盘之下
                    mEditText.requestFocus();
                    mEditText.setSelection(mCharNum);
                    mTextInputLayout.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.VISIBLE);
                    mVoiceArrow.setVisibility(View.GONE);
                    if (isShowVoicePublisher()) {
                        mTalkIconTextButton.setText(R.string.icon_chat_voice);
                    }
                    ChatUtil.hideKeyboard(mEditText, mInputMethodManager);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (emotionLayout != null) {
                                emotionLayout.setVisibility(View.GONE);
                            }
                            if (mPublisherLayout == null) {
                                inflatePublisherLayout();
                            }
                            mPublisherLayout.setVisibility(View.VISIBLE);

                        }
                    }, 50);

                    mPlusIconTextButton.setText(R.string.icon_chat_1);
                } else if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    if (mPublisherLayout == null) {
                        inflatePublisherLayout();
                    }
                    mPublisherLayout.setVisibility(View.VISIBLE);
                    mPlusIconTextButton.setText(R.string.icon_chat_2);
                    return;
                } else {
                    mEditText.requestFocus();
                    mEditText.setSelection(mCharNum);
                    hideExpandLayout();
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Every path except the switch from emotions to '+' ends here and hides the voice
                // views.
                if (voicePublisherView != null) {
                    voicePublisherView.setVisibility(View.GONE);
                    if (voicePublisherView.mWaveLine != null) {
                        voicePublisherView.mWaveLine.setVisibility(View.GONE);
                    }
                }
            }
        };


        /**
         * 输入框聚焦时间监听
         */
        public OnFocusChangeListener textAreaFocusListener = new OnFocusChangeListener() {

            // Gaining focus closes both panels; losing it clears focus explicitly.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                            .setAction("Text Area")
                            .send();

                    hideExpandLayout();
                } else {
                    v.clearFocus();
                }
            }
        };

        /**
         * 输入框Touch事件监听，延迟后重新弹出键盘并获取焦点
         */
        public OnTouchListener editTextTouchListener = new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch closes the panels and shows the keyboard 1 s later. Returning false lets
                // the field handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ChatContentFragment.this.hideExpandLayout();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showKeyboard(mEditText);
                            mEditText.requestFocus();
                        }
                    }, 1000);
                }
                return false;
            }
        };


        /**
         * 单击'+'按钮出现的选项监听
         */
        public View.OnClickListener publisherClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Live screens ignore '+'. Fresh-man groups the user has not joined get a toast
                // instead.
                if (isLive) {
                    return;
                }

                if (mChatType == MessageSource.GROUP) {
                    //快速入群中...
                    if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP && mRoom.lbsgroupHasJoined == false) {
                        mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                        Methods.showToastByIdWithFlag(R.string.chat_quicksetting_not_in_group_notice, false);
                        return;
                    }
                }

                if (emotionLayout != null) {
                    Rect frame = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    ViewGroup.LayoutParams mLayoutParams = emotionLayout.getLayoutParams();
                    // The emotion panel height is set to a third of the visible window; e.g. 1800
                    // px visible gives 600 px.
                    if (mLayoutParams.height != frame.height() / 3) {
                        mLayoutParams.height = frame.height() / 3;
                        emotionLayout.setLayoutParams(mLayoutParams);
                    }
                }

                hideExpandLayout();
                mPlusIconTextButton.setText(R.string.icon_chat_2);
                mVoiceArrow.setVisibility(View.GONE);
                mTextInputLayout.setVisibility(View.VISIBLE);

                if (mPublisherLayout == null) {
                    inflatePublisherLayout();
                }
                mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                mPublisherLayout.setVisibility(View.VISIBLE); //输入栏的加号的点击后，出来的更多操作的布局

                if (emotionLayout != null) {   //如果显示emotionLayout
                    emotionLayout.setVisibility(View.GONE);
                    hideExpandLayout();
                    if (voicePublisherView != null) {
                        voicePublisherView.setVisibility(View.GONE);
                        if (voicePublisherView.mWaveLine != null) {
                            voicePublisherView.mWaveLine.setVisibility(View.GONE);
                        }
                    }

                    mEditText.requestFocus();
                    // The field stays enabled here, so the user can keep typing after the
                    // emotion panel has been closed.
                    mEditText.setEnabled(true);
                }
            }
        };

        /**
         * 隐藏更多选项布局等命令监听
         */
        public OnClickListener hideExpandClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatContentFragment.this.hideExpandLayout();
                if (mPublisherLayout != null) {
                    mPublisherLayout.setVisibility(View.GONE);
                }
                resetExpandLayout();
            }

        };

        //单击表情时的监听
        public OnClickListener emotionToggleClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel hidden: closes the keyboard, the '+' panel and the voice views, then shows
                // emotions after 200 ms. Panel visible: closes everything and brings the keyboard
                // back.
                if (emotionLayout == null) {
                    inflateEmotionLayout();
                }

                if (emotionLayout.getVisibility() == View.GONE) {
                    Methods.hideKeyboard(mEditText);
                    mEditText.requestFocus();
                    if (mPublisherLayout != null) {
                        mPublisherLayout.setVisibility(View.GONE);
                    }
                    hideVoicePublisherViews();
                    mPlusIconTextButton.setText(R.string.icon_chat_1);
                    mEmotionIconTextButton.setText(R.string.icon_chat_2);
                    showEmotionView();
                } else {
                    ChatContentFragment.this.hideExpandLayout();
                    mEmotionIconTextButton.setText(R.string.icon_chat_3);
                    if (mPublisherLayout != null) {
                        mPublisherLayout.setVisibility(View.GONE);
                    }
                    resetExpandLayout();
                    Methods.showKeyboard(mEditText);
                    mEditText.requestFocus();
                }
            }
        };

    }



    /**
     * Clears this session's notification and, when unread messages exist, sets the count to zero
     * and saves it. A read report is sent only when logEnabled is true, with notifyEnabled passed
     * through.
     */
    class HandleRRThread extends Thread {

        private boolean logEnabled = true;
        private boolean notifyEnabled = true;

        public HandleRRThread() {
            this(false, true);
        }

        /**
         * @param logEnable    启用打印log
         * @param notifyEnable 启用发送已读请求
         */
        public HandleRRThread(boolean logEnable, boolean notifyEnable) {
            logEnabled = logEnable;
            notifyEnabled = notifyEnable;
        }

        @Override
        public void run() {
            // Runs at background priority so the DB write and the report do not compete with the
            // UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            /**
             * 清除当前session的通知消息
             */
            ChatNotificationManager.clearNotification((int) mUserId);

            String chatId = null;
            if (mChatType == MessageSource.SINGLE && mContact != null && mContact.unreadCount > 0) {//存储页面msg数量为0
                mContact.unreadCount = 0;
                mContact.save();

                chatId = mContact.userId;
            } else if (mChatType == MessageSource.GROUP && mRoom != null && mRoom.unreadCount > 0) {//存储页面msg数量为0
                mRoom.unreadCount = 0;
                mRoom.save();

                chatId = mRoom.roomId;
            } else {
                // Nothing unread, or no loaded room or contact, ends the thread here.
                return;
            }

            if (logEnabled) {
                L.log("ChatType:%s, UserId:%d", mChatType.name(), mUserId);
                ChatMessageModel.sendReadReport(mChatType, chatId, notifyEnabled);
            }
        }
    }



    /**
     * Enum singleton that holds one notice bar's settings. init binds it to a content view, and
     * the setters fill fields that show() applies. Values set for one notice carry into the next
     * unless set again; for instance, only the speaker notice calls isCloseLayoutShow, and it
     * passes false.
     */
    enum NoticeLayoutMode {

        INSTANCE;

        private View noticeLayout;
        private TextView titleTextView;
        private ImageView leftIcon;
        private View closeLayout;
        private String title;
        private int leftIconResId = 0;
        private boolean isLeftIconShow = true;
        private boolean isCloseLayoutShow = true;
        private int backgroundResId;

        private View.OnClickListener onClickListener;

        public interface onCloseCallBack {

        }

        private onCloseCallBack callBack;
        private boolean isInit = false;

        /**
         * 一定要在下面方法之前执行
         */
        public final NoticeLayoutMode init(View contentView) {
            isInit = true;
            // The stub is inflated when this content view still holds it. A ViewStub can be
            // inflated only once, so later calls on the same content view reuse its views, while
            // a new content view gets its own.
            if (this.noticeLayout == null
                    || contentView.findViewById(R.id.chat_news_overload_viewstub) instanceof ViewStub) {
                ViewStub stub = (ViewStub) contentView.findViewById(R.id.chat_news_overload_viewstub);
                this.noticeLayout = stub.inflate();
                this.leftIcon = (ImageView) this.noticeLayout.findViewById(R.id.chat_news_overload_left_icon);
                this.titleTextView = (TextView) this.noticeLayout.findViewById(R.id.chat_news_overload_title);
                this.closeLayout = this.noticeLayout.findViewById(R.id.chat_news_overload_close_layout);
            }
            return this;
        }

        /**
         * 一定要在init 方法后进行
         */
        public final NoticeLayoutMode title(String title) {
            this.title = title;
            return this;
        }

        /**
         * 一定要在init 方法后进行
         */
        public final NoticeLayoutMode title(int title, Object... formatArgs) {
            // Formats the string resource with formatArgs; e.g. lbs_new_activity with the count of
            // new activities.
            return title(RenrenApplication.getContext().getResources().getString(title, formatArgs));
        }

        public final NoticeLayoutMode leftIcon(int LeftIcon) {
            this.leftIconResId = LeftIcon;
            return this;
        }

        public final NoticeLayoutMode isLeftIconShow(boolean isShow) {
            this.isLeftIconShow = isShow;
            return this;
        }

        /**
         * 是否显示关闭图标
         */
        public final NoticeLayoutMode isCloseLayoutShow(boolean isShow) {
            this.isCloseLayoutShow = isShow;
            return this;
        }

        /**
         * 设置点击事件响应
         */
        public final NoticeLayoutMode titleOnClickListener(View.OnClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        /**
         * 设置背景
         */
        public final NoticeLayoutMode background(int backgroundRedId) {
            this.backgroundResId = backgroundRedId;
            return this;
        }

        /**
         * 点击关闭的回调
         */
        public final NoticeLayoutMode setOnClose(onCloseCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * 按照已设置的内容显示通知栏，点击关闭图标时收起
         */
        public final void show(final View view) {
            titleTextView.setText(title);
            titleTextView.setOnClickListener(onClickListener);
            // A leftIconResId of 0 keeps the image already in the view.
            if (leftIconResId != 0) {
                leftIcon.setImageResource(leftIconResId);
            }
            leftIcon.setVisibility(isLeftIconShow ? View.VISIBLE : View.GONE);
            closeLayout.setVisibility(isCloseLayoutShow ? View.VISIBLE : View.GONE);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(view);
                }
            });
            if (backgroundResId != 0) {
                noticeLayout.setBackgroundResource(backgroundResId);
            }
            noticeLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 将界面关闭
         */
        public final void dismiss(View view) {
            // Only the chat_root view hides the bar; any other view returns without a change.
            switch (view.getId()) {
                case R.id.chat_root:
                    break;
                default:
                    return;
            }

            if (noticeLayout != null) {
                noticeLayout.setVisibility(View.GONE);
            }
        }
    }



    /**
     * 聊天Session的类型，和对应的UserId
     */
    public static class ChatStateHolder {
        /**
         * Whether the chat screen for userId and chatType is in front. onPause sets it to false
         * and initVariablesTable to true.
         */
        public boolean active;
        public long userId;
        public MessageSource chatType;

        public ChatStateHolder(long userId, MessageSource chatType, boolean active) {
            this.userId = userId;
            this.chatType = chatType;
            this.active = active;
        }
    }



    // 各种数据输入事件侦听事件
    public class InputEvent {

        /**
         * 相册发图的点击事件监听
         */
        public View.OnClickListener albumClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                        .setAction("Album")
                        .send();
                // Fresh-man groups the user has not joined are blocked before storage permission
                // is requested.
                if (mChatType == MessageSource.GROUP) {
                    //快速入群中...
                    if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP && mRoom.lbsgroupHasJoined == false) {
                        Methods.showToastByIdWithFlag(R.string.chat_quicksetting_not_in_group_notice, false);
                        return;
                    }
                }
                RxPermissions rxPermissions = new RxPermissions(ChatContentFragment.this);
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        SelectionCreator creator = Matisse.from(ChatContentFragment.this)
                                .choose(MimeType.ofImage());
                        // Matisse picker: up to 9 numbered images plus a camera tile that uses the
                        // app's FileProvider authority. Results come back under
                        // REQUEST_CODE_SELECT_PHOTOS.
                        creator.mSelectionSpec.countable = true;
                        creator.capture(true)
                                .captureStrategy(new CaptureStrategy("com.meltavex.chimesns.android.fileprovider"));
                        creator.mSelectionSpec.maxSelectable = 9;
                        creator.mSelectionSpec.gridExpectedSize = Methods.dipToPx(120);
                        creator.restrictOrientation().thumbnailScale()
                                .imageEngine(new MatisseGlideEngine())
                                .forResult(REQUEST_CODE_SELECT_PHOTOS);
                    } else {
                        PermissionUtils.showPermissionDeniedNotice(mActivity, R.string.permission_photo_title, R.string.permission_photo_msg);
                    }

                });

            }
        };

        /**
         * 相机发图的点击事件监听
         */
        public View.OnClickListener cameraClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Methods.isDoubleClick()) {
                    //快速点击,不做处理
                    return;
                }
                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                        .setAction("Camera")
                        .send();
                // READ_EXTERNAL_STORAGE and CAMERA must both be granted before openCamera runs.
                RxPermissions rxPermissions = new RxPermissions(ChatContentFragment.this);
                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                openCamera();
                            } else {
                                PermissionUtils.showPermissionDeniedNotice(mContext, R.string.permission_camera_sd_title, R.string.permission_camera_sd_msg);
                            }
                        });

            }
        };

        public OnClickListener noOpClickListenerC = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };


        public OnClickListener noOpClickListenerD = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };


        public OnClickListener noOpClickListenerE = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };


        public OnClickListener noOpClickListenerF = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };


        public OnClickListener noOpClickListenerG = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };


        /**
         * 名片发布点击事件监听
         */
        public OnClickListener contactCardClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                        .setAction("Contact Card")
                        .send();

                if (mChatType == MessageSource.GROUP) {
                    //快速入群中...
                    if (mRoom != null && mRoom.roomType == RoomType.FRESH_MAN_GROUP && mRoom.lbsgroupHasJoined == false) {
                        Methods.showToastByIdWithFlag(R.string.chat_quicksetting_not_in_group_notice, false);
                        return;
                    }
                }

                // source_filter names the card action that businessCardReceiver listens for, and
                // orgin_userid carries this session's id, which that receiver compares with its
                // own mUserId.
                Bundle bundle = new Bundle();
                bundle.putInt("action_type", 11);
                bundle.putLong("orgin_userid", mUserId);
                bundle.putString("source_filter", "com.meltavex.chimesns.chat_business_card_action");
                bundle.putBoolean("is_from_chat",true);
                bundle.putBoolean("is_from_tab",false);
                TerminalIAcitvity.show(mActivity, UniversalFriendSelectFragment.class, bundle);
            }
        };

        public OnClickListener noOpClickListenerI = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

        public OnClickListener noOpClickListenerJ = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
    }
}
