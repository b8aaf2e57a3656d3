package com.meltavex.chimesns.android.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.ActivityDataWapper;
import com.meltavex.chimesns.android.chat.data.PhotoInfoModel;
import com.meltavex.chimesns.android.chat.utils.ChatPublisherComponent;
import com.meltavex.chimesns.android.chat.view.ChatListView;
import com.meltavex.chimesns.android.chat.view.ChatVoicePublisherView;
import com.meltavex.chimesns.android.chat.view.MessageHeadView;
import com.meltavex.chimesns.android.emotions.view.EditTextOnEmotionSelectCallback;
import com.meltavex.chimesns.android.emotions.view.EmotionsPanelView;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.ScrollListView;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chat screen for one conversation: message list, text, emotion, voice and publisher input, and
 * for group chats a hint about activities the user has not seen yet.
 */
public class ChatContentFragment extends BaseFragment implements SensorEventListener, IGetHistoryMessage, ScrollListView.OnPullDownListener {

    /**
     * Preference file name ends with the current user id, so each account keeps its own record of
     * seen activities.
     */
    public static final String SHARE_SHOW_NEWEST_ACTIVITIES = "newestactivities" + Variables.userId;
    /**
     * Negative x offset for the hidden state: the text is pushed 116dp to the left of its slot so
     * that only the hint icon shows.
     */
    private static final int NEW_ACTIVITY_ANIMATION_HIDE_POSITION = -Methods.computePixelsWithDensity(116);
    /**
     * Start x of the slide-in animation; the text enters from 150dp to the left and ends at 0.
     */
    private static final int NEW_ACTIVITY_ANIMATION_SHOW_POSITION = -Methods.computePixelsWithDensity(150);
    /**
     * Unseen activities keyed by group id. This map is static and shared by every instance;
     * initData clears it before each fetch, so it only holds entries from the latest response.
     */
    public static final HashMap<Long, ArrayList<ActivityDataWapper>> NewestActivityList1 = new HashMap<>();
    RelativeLayout activityRemindLayout;
    RelativeLayout emotionLayout;
    protected BaseActivity mActivity;
    private View mBottomContainer;
    TextView mChatContentNewestActivities;
    ImageView mChatContentNewestActivitiesHintIcon;
    int mChatContentNewestActivitiesNum;
    ChatListView mChatListView;
    private EmotionsPanelView mEmotionsPanelView;
    private String mFromType;
    private ChatPublisherComponent mPublisherComponent;
    private Room mRoom;
    RelativeLayout mTextInputLayout;
    private TextView mVoiceArrow;
    MessageSource mChatType = MessageSource.SINGLE;
    KeyboardLinearLayout mRoot = null;
    boolean isHintActivityText = false;
    EditText mEditText = null;
    Button mSendButton = null;
    IconTextView mPlusIconTextButton = null;
    IconTextView mTalkIconTextButton = null;
    IconTextView mEmotionIconTextButton = null;
    boolean isCanSend = false;
    long mUserId = 0L;
    public View mPublisherLayout = null;
    public ChatListAdapter mAdapter = null;
    public ChatEvent mEvent = new ChatEvent();
    public InputEvent mInputEvent = new InputEvent();
    private ChatVoicePublisherView voicePublisherView = null;
    private boolean flag = false;
    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;
    protected boolean isLive = false;

    /**
     * Holds which conversation is open. One instance is kept in Variables.chatState and updated in
     * place by initVariablesTable.
     */
    public static class ChatStateHolder {
        public long userId;
        public MessageSource chatType;
        public boolean inChat;

        public ChatStateHolder(long userId, MessageSource chatType, boolean inChat) {
            this.userId = userId;
            this.chatType = chatType;
            this.inChat = inChat;
        }
    }

    /**
     * Fetches group activity ids and counts those the user has not seen. If the largest unseen id
     * is above the one stored last time, the hint slides in; otherwise only the hint icon is
     * shown. Example: seen "12;15", response 12, 15, 20, stored newest 18: one new, max 20 > 18,
     * so it animates and stores 20.
     */
    private void getNewestActivities() {
        INetResponse response = new INetResponse() {
            @Override
            public final void response(INetRequest request, JsonValue value) {
                if (value instanceof JsonObject) {
                    JsonObject object = (JsonObject) value;
                    if (Methods.isResponseSuccessWithFlag(object, false)) {
                        SharedPreferences prefs = ChatContentFragment.this.getActivity()
                                .getSharedPreferences(ChatContentFragment.SHARE_SHOW_NEWEST_ACTIVITIES, 0);
                        // activities already seen by the user
                        String[] ids = TextUtils.split(prefs.getString("activityids", ""), ";");
                        ArrayList list = new ArrayList<>();
                        for (String id : ids) {
                            list.add(id);
                        }
                        long maxActivityId = 0L;
                        // Defaults to 0, so on first use any unseen positive id counts as newer.
                        long lastNewestId = prefs.getLong("newestactivityid", 0L);
                        JsonArray array = object.getJsonArray("group_activity_id_list");
                        if (array != null) {
                            int newCount = 0;
                            for (int index = 0; index < array.items.size(); index++) {
                                JsonObject item = (JsonObject) array.get(index);
                                ActivityDataWapper wapper = new ActivityDataWapper();
                                wapper.activityId = item.getNum("activity_id");
                                wapper.groupId = item.getNum("group_id");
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
                                // Copied into locals so the Runnable below can use them.
                                boolean hasNewer = maxActivityId > lastNewestId;
                                long newestId = maxActivityId;
                                int count = newCount;
                                // View changes are posted to the UI thread because this callback
                                // is not assumed to run on it.
                                ChatContentFragment.this.mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ViewStub is only inflated the first time a hint is
                                        // needed.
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
                                                    // After the slide-in, the hint stays for 5 seconds
                                                    // before delayRemoveBackActivityHint runs.
                                                    RenrenApplication.getHandler()
                                                            .postDelayed(ChatContentFragment.this.delayRemoveBackActivityHint, 5000L);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {}

                                                @Override
                                                public void onAnimationStart(Animation animation) {}
                                            });
                                            ChatContentFragment.this.mChatContentNewestActivities.setAnimation(animation);
                                            // The newest id is stored only when the animation is
                                            // shown, so a later fetch with the same max id shows
                                            // the icon only.
                                            prefs.edit().putLong("newestactivityid", newestId).commit();
                                            ChatContentFragment.this.setNewestActivitiesText(count);
                                        } else {
                                            // only the hint icon is shown, the text is pushed out of sight
                                            if (Methods.fitApiLevel(11)) {
                                                // setX needs API 11. Below that the text stays in
                                                // place, but it is blank spaces, so only the icon
                                                // stands out.
                                                ChatContentFragment.this.mChatContentNewestActivities.setX(ChatContentFragment.NEW_ACTIVITY_ANIMATION_HIDE_POSITION);
                                            }
                                            ChatContentFragment.this.mChatContentNewestActivitiesHintIcon.setVisibility(View.VISIBLE);
                                            ChatContentFragment.this.mChatContentNewestActivities.setText("           ");
                                            // Marks the collapsed state; a tap on the text expands
                                            // it (see inflateActivityRemindLayout).
                                            ChatContentFragment.this.isHintActivityText = true;
                                        }
                                        ChatContentFragment.this.mChatContentNewestActivities.setVisibility(View.VISIBLE);
                                    }
                                });
                                NoticeLayoutMode.INSTANCE.init(ChatContentFragment.this.mRoot)
                                        .title(R.string.lbs_new_activity, Integer.valueOf(newCount))
                                        .titleOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {}
                                        }).setOnClose(new NoticeLayoutMode.onCloseCallBack() {}).isLeftIconShow(false)
                                        .show(ChatContentFragment.this.mRoot);
                            }
                        }
                    }
                }
            }
        };
        ServiceProvider.getGroupActivityIds(mUserId, response);
    }

    /**
     * Wraps a saved photo path into a one-element list. mPhotoId is "-1" when MediaStore has no
     * row for the path.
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
     * Looks up the MediaStore _id of an external image by its _data path. Returns -1 when no row
     * matches; with several matches, the first row wins. The cursor is closed on both paths.
     */
    private int getThumbnailIdByPath(Context context, String path) {
        String[] projection = {"_id"};
        Uri contentUri = MediaStore.Images.Media.getContentUri("external");
        String selection = "_data = ? ";
        Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), contentUri, projection, selection,
                new String[]{path}, null);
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
     * Either panel may not have been inflated yet, so each is null-checked. The plus and emotion
     * icons go back to their closed glyphs.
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
     * Requires initViews to have run, since mVoiceArrow and mEditText are used without checks.
     * Switches the bar back to text input.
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
     * Inflates the activity hint and wires the tap that expands it. A ViewStub can be inflated
     * only once, hence the null guard.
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
                    // Only acts in the collapsed state. It resets x to 0 and then animates from
                    // the hidden offset, so the text slides out from behind the icon.
                    if (ChatContentFragment.this.isHintActivityText) {
                        if (Methods.fitApiLevel(11)) {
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
                                // The icon is hidden and the real count text set when the
                                // animation starts, so the blank placeholder is never seen moving.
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
     * Inflated on first use. mEditText must already be set, because selected emotions are written
     * into it.
     */
    private void inflateEmotionLayout() {
        if (emotionLayout == null) {
            ViewStub stub = (ViewStub) mRoot.findViewById(R.id.emotion_publisher_viewstub);
            emotionLayout = (RelativeLayout) stub.inflate();
            mEmotionsPanelView = (EmotionsPanelView) mRoot.findViewById(R.id.emotions_panel);
            mEmotionsPanelView.setOnEmotionSelectCallback(new EditTextOnEmotionSelectCallback(mEditText));
        }
    }

    /**
     * Inflated once. The publisher component is created here and bound to the root after the
     * stub's views exist.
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
     * Looks up the voice publisher once and attaches the voice handler to it.
     */
    private void inflateVoicePublisher() {
        if (voicePublisherView == null) {
            voicePublisherView = (ChatVoicePublisherView) mRoot.findViewById(R.id.chat_voice_publisher_viewstub);
            voicePublisherView.setVoiceManagerHandler(mVoiceManagerHandler);
        }
    }

    private void initData() {
        loadData();
        // Only group chats opened as group chats fetch activities. The shared map is cleared
        // first, so an earlier room's entries are not counted.
        if (mChatType == MessageSource.GROUP && mActionType == ChatAction.GROUP_CHAT) {
            NewestActivityList1.clear();
            getNewestActivities();
        }
    }

    private void initEvent() {
        mTalkIconTextButton.setOnClickListener(mEvent.voiceClickListener);
        mPlusIconTextButton.setOnClickListener(mEvent.plusClickListener);
        mSendButton.setOnClickListener(mEvent.sendClickListener);
        mEditText.addTextChangedListener(mEvent.textWatcher);
        mEditText.setOnFocusChangeListener(mEvent.editFocusChangeListener);
        mEditText.setOnClickListener(mEvent.editClickListener);
        mEmotionIconTextButton.setOnClickListener(mEvent.emotionClickListener);
        mVoiceArrow.setOnClickListener(mEvent.voiceClickListener);
        // Back key: a set flag swallows it. An open emotion or publisher panel is closed and the
        // key consumed. Otherwise returning false lets normal back handling go on.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // back key closes an open emotion or publisher panel first
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (ChatContentFragment.this.flag) {
                        return true;
                    }
                    // && binds tighter than ||, so this reads as "emotion panel visible or
                    // publisher panel visible".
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

    private void initLBSViewIfIsLBSGroup() {
        if (mActionType == ChatAction.GROUP_CHAT) {
            RoomType type = RoomType.FRESH_MAN_GROUP;
            mPublisherComponent.bindView(mRoot);
        }
    }

    /**
     * Swaps the plus button for an enabled send button.
     */
    private void initSendBtn() {
        isCanSend = true;
        mSendButton.setEnabled(true);
        mPlusIconTextButton.setVisibility(View.GONE);
        mSendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Registers this chat's adapter under mUserId, replacing any earlier one, and marks this
     * conversation as current. An existing state object is reused rather than replaced.
     */
    private void initVariablesTable() {
        if (Variables.chatAdapters != null) {
            Variables.chatAdapters.put(mUserId, mAdapter);
        }
        if (Variables.chatState != null) {
            Methods.logInfo((Object) null, "initVariablesTable ChatContent-----" + mUserId);
            Variables.chatState.userId = mUserId;
            Variables.chatState.chatType = mChatType;
            Variables.chatState.inChat = true;
            return;
        }
        Methods.logInfo((Object) null, "initVariablesTable ChatContent---NULL--" + mUserId);
        Variables.chatState = new ChatStateHolder(mUserId, mChatType, true);
    }

    /**
     * Order matters: the edit text and buttons are looked up before the adapter needs them, and
     * initData runs last so loading starts after the list and adapter are attached.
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
        // In live mode the plus and talk buttons are hidden, so the edit text gets a 10dp left
        // margin in their place. Otherwise the margin is reset to 0.
        if (isLive) {
            mPlusIconTextButton.setVisibility(View.GONE);
            mTalkIconTextButton.setVisibility(View.GONE);
            layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
            layoutParams.setMargins(Methods.computePixelsWithDensity(10), 0, 0, 0);
        } else {
            mPlusIconTextButton.setVisibility(View.VISIBLE);
            mTalkIconTextButton.setVisibility(View.VISIBLE);
            layoutParams = (RelativeLayout.LayoutParams) mEditText.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mEditText.setLayoutParams(layoutParams);
        // From a birthday notice, the input is prefilled with fixed text and sending is enabled at
        // once; otherwise only a hint is shown.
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
        // One listener serves both scroll and touch events on the list.
        ChatListViewScrollListener listener = new ChatListViewScrollListener(mAdapter, this);
        mChatListView.setOnScrollListener(listener);
        mChatListView.setOnTouchListener(listener);
        // Releases images when rows move to the scrap heap. Groups are walked child by child
        // through recycle; leaf image views drop their drawable.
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
        initData();
        setChatBackground();
    }

    /**
     * False until the voice publisher has been looked up.
     */
    private boolean isShowVoicePublisher() {
        return voicePublisherView != null
                && voicePublisherView.getVisibility() == View.VISIBLE;
    }

    private void loadAPngAnim(AutoAttachRecyclingImageView imageView, View anchorView, String label) {}
}
