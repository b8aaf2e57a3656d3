package com.meltavex.chimesns.android.chat;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.model.UploadVoiceModel;
import com.meltavex.chimesns.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.chimesns.android.chat.utils.ImageSendImpl;
import com.meltavex.chimesns.android.chat.utils.PoiSendImpl;
import com.meltavex.chimesns.android.chat.utils.TextSendImpl;
import com.meltavex.chimesns.android.chat.utils.VideoSendImpl;
import com.meltavex.chimesns.android.chat.utils.VoiceSendImpl;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.at.AtFreqFriendsTools;
import com.meltavex.chimesns.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.chimesns.android.sensor.SensorRegisterInfo;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.OnKeyboardChangeListener;
import com.meltavex.chimesns.android.view.ScrollListView;

import org.dom4j.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat screen fragment. It restores drafts, forwards saved messages, uploads photos and gifts, and
 * switches voice playback between speaker and earpiece from the proximity sensor.
 */
public class ChatContentFragment extends BaseFragment implements SensorEventListener, IGetHistoryMessage, ScrollListView.OnPullDownListener {

    private PopupWindow pop;
    private View cover;

    public void returnTop() {
    }

    protected void resetEditText() {
        mEditText.setText("");
    }

    /**
     * Each view is null-checked, so this is safe to call before the views are inflated. Only the
     * views that already exist are reset.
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
     * Owns at most one proximity listener at a time. register() and unregister() are synchronized,
     * so they never run at the same moment on this switcher.
     */
    class ChatSpeakerEarcapSwitcher {

        private SensorManager sensorManager;
        private SensorRegisterInfo registerInfo;
        Context context;

        public ChatSpeakerEarcapSwitcher(Context context) {
            this.context = context;
        }

        public synchronized SensorRegisterInfo register() {

            // Dropping any earlier listener first keeps repeated register() calls from stacking
            // listeners on the sensor.
            unregister();
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            /* 具体的Sensor */
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            SensorEventListener listener = new SensorEventListener() {

                @Override
                public void onSensorChanged(SensorEvent event) {
                    // values[0] is the proximity distance. Negative readings are ignored and
                    // change nothing.
                    float distance = event.values[0];
                    if (distance < 0) {
                        return;
                    }
                    // Below 1 counts as near. Playback moves to the voice-call stream and restarts
                    // so the new stream takes effect.
                    if (distance < 1) {

                        /* 切换听筒播放模式 */
                        VoiceManager.getInstance().setStreamType(AudioManager.STREAM_VOICE_CALL);
                        VoiceManager.getInstance().restartPlaying();
                        if (VoiceManager.getInstance().isPlaying()) {
                            // The black full-screen popup is built once and reused. It appears
                            // only while a voice is actually playing.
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
                        // Far again: the black cover is dismissed before the speaker notice is
                        // shown.
                        if (pop != null && pop.isShowing()) {
                            pop.dismiss();
                        }
                        // The speaker notice appears only during playback and is hidden 1000 ms
                        // later on the application handler.
                        if (VoiceManager.getInstance().isPlaying()) {
                            NoticeLayoutMode.INSTANCE.init(mRoot)
                                    .title(R.string.chat_audio_switch_to_speaker)
                                    .isLeftIconShow(false).isCloseLayoutShow(false)
                                    .show(mRoot);

                            RenrenApplication.getHandler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    NoticeLayoutMode.INSTANCE.init(mRoot).hide();
                                }
                            }, 1000);
                        }
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            // With no proximity sensor, or when registration fails, registerInfo stays null, so
            // callers must handle a null return.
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
         * The fields are cleared after unregistering, so a stale SensorRegisterInfo held elsewhere
         * no longer refers to the sensor or listener.
         */
        public synchronized void unregister() {
            if (registerInfo != null) {
                sensorManager.unregisterListener(registerInfo.listener, registerInfo.sensor);
                registerInfo.sensorType = -1;
                registerInfo.sampleRate = -1;
                registerInfo.sensor = null;
                registerInfo.listener = null;
                registerInfo.handler = null;
                registerInfo.tag = null;
                registerInfo = null;
            }
        }
    }

    protected BaseActivity mActivity;
    KeyboardLinearLayout mRoot = null;

    //播放礼物的动画效果
    View mOpenGiftAniView;
    //礼物大图显示框
    AutoAttachRecyclingImageView imageViewGift;
    //礼物加载进度条
    ProgressBar imageViewBox;

    protected ChatAction mActionType = ChatAction.NORMAL_MESSAGE;

    EditText mEditText = null;
    IconTextView mPlusIconTextButton = null;
    IconTextView mEmotionIconTextButton = null;

    int mCharNum = 0;
    public View mPublisherLayout = null;
    RelativeLayout emotionLayout;

    long mUserId = 0L;
    MessageSource mChatType = MessageSource.SINGLE;
    private ArrayList<Contact> mContactList;

    public ChatListAdapter mAdapter = null;
    public ChatEvent mEvent = new ChatEvent();
    RelativeLayout mTextInputLayout;

    boolean fromGreet = false;

    /******************************需要缓存的静态变量***************************************/
    public static final HashMap<String, String> inputCache = new HashMap<String, String>();
    // 记录聊天框输入的文字是否有@链接形式
    protected static final HashMap<String, Boolean> inputStyle = new HashMap<String, Boolean>();

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        LayoutInflater mInflater = getLayoutInflater();
        // initViews must run before initEvent and the keyboard listener, because both use views it
        // creates.
        initViews(mInflater, v);
        initMinistate();
        initVariablesTable();
        initEvent();
        mRoot.addOnKeyboardChangeListener(new OnKeyboardChangeListener() {

            @Override
            public void onKeyboardShow(int h) {
                // Message 2 goes out only while the text input row is hidden. Message 3 goes out
                // on every keyboard hide.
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
        DBEvent.sendEvent(new DBInUiRequest(null) {
            @Override
            public Object dbOperation(Object arg0) {
                // A saved DB draft takes priority. inputCache is read only when the draft is
                // empty.
                return Session.getDraft(mUserId);
            }

            @Override
            public void onDbResultInUi(Object arg0, Object result) {
                String value = (String) result;
                if (TextUtils.isEmpty(value)) {
                    // The cache key joins the user id and the action name, e.g. user 12345 in
                    // NORMAL_MESSAGE gives "12345NORMAL_MESSAGE". It lives in a static map, so it
                    // outlives this fragment.
                    String key = mUserId + mActionType.name();
                    value = inputCache.get(key);
                }
                if (!TextUtils.isEmpty(value)) {
                    mCharNum = value.length();
                    // The restored text goes in at the cursor, not over existing text.
                    int currentIndex = mEditText.getSelectionStart();
                    CharSequence spannable = AtFreqFriendsTools.buildAtSpans(mActivity, value);
                    // The text watcher is detached during the insert so restoring a draft is not
                    // handled as typing. It is attached again right after.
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
        ((BaseActivity) mActivity).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mRoot.setFocusable(true);
        mRoot.setFocusableInTouchMode(true);
        mRoot.requestFocus();


        // The gift view is added to the activity's decor view, not to the fragment layout, so it
        // can cover the whole window. It starts hidden.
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
        // The friendship check runs only for single chats whose id fails both the legacy and the
        // valid-id tests. Coming from a greeting sends the request directly and marks the user as
        // greeted.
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
     * Does nothing unless the action is FORWARD_MESSAGE and a message is given. A new message is
     * built for mUserId from the source's fields, and the result is added to the list in the UI
     * callback.
     */
    public void processForwardMessage(final MessageHistory messageHistory) {
        if (mActionType == ChatAction.FORWARD_MESSAGE && messageHistory != null) {
            DBEvent.sendEvent(new DBInUiRequest(null) {

                @Override
                public Object dbOperation(Object arg) {
                    ChatMessageModel msg = null;
                    switch (messageHistory.type) {
                        case TEXT:
                            // Text is saved to the DB before sending, so the stored row exists
                            // when the send callback runs.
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
                            // Both data0 and data1 present means the image is already uploaded and
                            // can be sent at once. Otherwise a non-empty data2 starts an upload
                            // first. With neither, nothing is saved or sent, but the model is
                            // still returned and listed.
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
                                // parseBoolean gives true only for "true" in any case, so any
                                // other value, or null, uploads without compression and ignores
                                // data5.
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
                            // A data0 equal to this string resource makes the voice upload again.
                            // Any other value reuses data2 and data3 and sends directly.
                            if (RenrenApplication.getContext().getString(R.string.ChatContentFragment_java_7).equals(messageHistory.data0)) {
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
                            // A video is sent only when data0 and data1 are both set. Otherwise
                            // the model is returned unsaved and unsent but still added to the
                            // list.
                            if (!TextUtils.isEmpty(messageHistory9.data0) && !TextUtils.isEmpty(messageHistory9.data1)) {
                                msg.sendCallBack = new VideoSendImpl(msg, mAdapter);
                                msg.send2(true);
                            } else if (!TextUtils.isEmpty(messageHistory9.data1)) {
                            }
                            break;
                    }
                    // Types with no case here return null, and the UI callback then adds nothing.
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


    public void sendGroupCard2Session(GroupInfo info, Session session) {
    }

    public void sendGroupCard2Friend(GroupInfo info, Contact contact) {
    }

    public void sendGroupCard2Group(GroupInfo info, Room room) {

    }

    public void sendGroupCard2CreatedRoom() {
        // The same list is passed to the callback and to the request builder. It is cleared only
        // on success, so after a failure it still holds the contacts.
        CreateRoom.CreaterCallback createroomCb = new CreateRoom.CreaterCallback(mContactList) {
            @Override
            public void onSuccess(Element element) {
                //清空列表
                mContactList.clear();
            }
        };

        new IqNodeMessage(CreateRoom.buildCreateRequest(mContactList), createroomCb).send();
    }

    /**
     * find() matches anywhere in str, not the whole string. For example, "abc123" with "\\d+" is
     * true. The regex is compiled on every call.
     */
    public boolean strMatch(String str, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(str);
        boolean isMatch = match.find();
        String.valueOf(isMatch);
        return isMatch;
    }

    public void uploadPhotoToChat(String path, final String token, String content) {
        // An empty path drops the call. The DB request gets content as its argument, which becomes
        // the image message's data0.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DBEvent.sendEvent(new DBInUiRequest(content) {

            @Override
            public Object dbOperation(Object arg) {

                MessageHistory messageHistory = buildMessageHistory(mUserId, (String) arg, MessageType.IMAGE, 0, mChatType);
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

    public void uploadSecretGiftToChat(String path, final String id, final String name, final String id1, final String name1, final String id2, final String authority_key, String content) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        DBEvent.sendEvent(new DBInUiRequest(content) {
            @Override
            public Object dbOperation(Object arg) {
                // Same flow as uploadPhotoToChat, but the gift ids, names and auth key are copied
                // onto the message and it is marked secret before sending.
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
        File file = new File(path);

        ContentValues values = new ContentValues();
        // A MediaStore row is inserted, then a scan broadcast for the same file. DATE_TAKEN is the
        // current time in milliseconds.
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
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        private Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /** 给出一个URI，判断其属于何种Scheme */
        public static Scheme ofUri(String uri) {
            // A null uri gives UNKNOWN rather than throwing.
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
            // A uri of another scheme throws IllegalArgumentException. A null uri fails inside
            // belongsTo instead.
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
