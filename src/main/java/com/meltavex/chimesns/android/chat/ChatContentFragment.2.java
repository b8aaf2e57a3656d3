package com.meltavex.chimesns.android.chat;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.utils.VoiceSendImpl;
import com.meltavex.chimesns.android.chat.view.ChatVoicePublisherView;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.ChatAtType;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.afpro.listenner.OnRecordListenner;
import net.afpro.recoder.SpeexRecorder;

/**
 * 聊天内容展示的主界面
 */
public class ChatContentFragment extends BaseFragment implements
        SensorEventListener, IGetHistoryMessage, ScrollListView.OnPullDownListener {

    //新动态通知消失时位移量
    private static final int NEW_ACTIVITY_ANIMATION_HIDE_POSITION = -Methods.dipToPx(116);

    private Room mRoom;
    private Contact mContact;
    /**
     * Selects group or single-chat handling throughout this fragment; it defaults to SINGLE.
     */
    MessageSource mChatType = MessageSource.SINGLE;

    /**
     * Cached discussion-group members, used by the title button when not empty.
     */
    private ArrayList<Contact> mContactList4DiscussGroup = new ArrayList<>();
    //跟@功能相关的
    private ChatAtType atType;

    //新动态通知
    TextView mChatContentNewestActivities;
    ImageView mChatContentNewestActivitiesHintIcon;

    /**
     * Used in the title only when above 1.
     */
    int memberCount;//群成员数量

    KeyboardLinearLayout mRoot = null;

    protected BaseActivity mActivity;
    private TextView titleText;
    protected TextView backBtnView;

    boolean isHintActivityText = false;
    EditText mEditText = null;
    long mUserId = 0;
    String mUserName = "";
    public ChatListAdapter mAdapter = null;

    private ChatVoicePublisherView voicePublisherView = null;

    private BroadcastReceiver groupCardDisplayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver chatPoiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing coordinates arrive as 0 and are sent as they are.
            double lat = intent.getDoubleExtra("lat", 0);
            double lon = intent.getDoubleExtra("lon", 0);
            String address = intent.getStringExtra("address");
            String mapUrl = intent.getStringExtra("mapurl");

            sendPoiMessage(lat, lon, address, mapUrl);
        }
    };

    /**
     * The last accepted video path, used to drop repeated video broadcasts.
     */
    private String lastVideoPath = "";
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

            // Only a path that differs, ignoring case, from the last accepted one gets through, so
            // the same clip delivered twice opens one confirm dialog. A missing select_video_from
            // falls back to 2, which passes only when from is "chat_video".
            if (("chat_video".equals(from) || selectVideoFrom == 1) && !TextUtils.isEmpty(videoPath) && !lastVideoPath.equalsIgnoreCase(videoPath)) {
                // The dialog is raised through mUIHandler (main looper) with what 256; the bundle
                // keys must match those read in handleMessage.
                Message msg = new Message();
                msg.what = 256;
                Bundle bundle = new Bundle();
                bundle.putString("video_path", videoPath);
                bundle.putString("first_frame_path", pictrePath);
                msg.setData(bundle);
                mUIHandler.sendMessage(msg);

                // Updated only on acceptance, so a rejected broadcast never changes what counts as
                // a duplicate.
                lastVideoPath = videoPath;
            }
        }
    };
    private BroadcastReceiver presenceMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ChatUtil.isVoicePlayingFor(mUserId))
                return;
            // Reload runs in the DB request; the title is set in onResultReady. The count is shown
            // only above 1, e.g. memberCount 5 gives "Name (5)" and 1 gives just the name.
            DBEvent.sendDbRequest(new SampleDBUIRequest() {//查询状态信息用于显示群人数
                @Override
                public void runDbOperation() {
                    // A group reloads the room and a single chat reloads the contact; if the
                    // matching object is null, mUserName keeps its previous value.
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
            if (intent != null) {
                // atType is overwritten on every delivery, and becomes null when the extra is
                // absent.
                atType = (ChatAtType) intent.getSerializableExtra("at_type");
                String friends = intent.getStringExtra("friends");
                sendAtFriendsData(friends);
            }
        }
    };
    /**
     * Flags for @ input handling.
     */
    private boolean showInputWhenAt = false;
    private boolean noNeedToAt = false;

    private void addToBlack() {

    }
protected boolean isLive = false;

    private Handler mVoiceManagerHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    //没有语音播放视频的播放，回退声音的问题
                    if (JZMediaManager.instance().jzMediaInterface != null &&
                            JzvdMgr.c() != null) {
                        // The source address is lowercased before matching, so "MP3" and "Wav"
                        // also count.
                        if (JzvdMgr.c().jzDataSource.a() != null) {
                            if (JzvdMgr.c().jzDataSource.a().toString().toLowerCase().contains("mp3") ||
                                    JzvdMgr.c().jzDataSource.a().toString().toLowerCase().contains("wav")) {
                                Jzvd.goOnPlayOnPause();
                            }
                        }
                    }

                    VoiceManager.getInstance().stopPlay();

                    if (ChatUtil.isSdCardMounted()) {
                        VoiceManager.getInstance().stopPlay();
                        String textNeedAdd = RenrenApplication.getContext().getString(R.string.ChatContentFragment_java_7);
                        final MessageHistory currentMessage = buildMessageHistory(mUserId, textNeedAdd,
                                MessageType.AUDIO, 0, mChatType);
                        // A fresh file name is made on each press.
                        String recordFilePath = VarComponent.audioPath + getNewFileName();

                        final ChatMessageModel chatModel = new ChatMessageModel(currentMessage);

                        OnRecordListenner mRecordListener = new OnRecordListenner() {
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
                                // Truncates toward zero: 999 ms gives 0 and 1999 ms gives 1, so a
                                // take under one second fails the recordSeconds > 0 check below.
                                return (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime);
                            }

                            @Override
                            public void a() {// 开始录音
                                Methods.logDebug("ChatContentFragment","onRecordStart()");

                                voicePublisherView.startVolumeProgress();//音量波显示
                                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                                        .setAction("VM").setLabel("Input").send();
                            }

                            @Override
                            public boolean c() {
                                // True only during the first 60 seconds after this listener was
                                // created.
                                return getElapsedSeconds() < 60; // 秒
                            }

                            public void a(String filePath) {//真正的录音回调

                                new GTMEventSender.EventBuilder().setCategory("Chat-Send").setAction("VM").send();//语音录制结束

                                this.recordSeconds = this.getElapsedSeconds();
                                Methods.logDebug("ChatContentFragment","onEncodeEnd---recordSeconds---" + recordSeconds + " --mAudioNeedSave : " + mAudioNeedSave);

                                // Sending needs a nonzero length, a nonempty file path and
                                // mAudioNeedSave still true from the last up or cancel message.
                                if (this.recordSeconds > 0 && !TextUtils.isEmpty(filePath) && mAudioNeedSave) {//成功 发送
                                    Methods.logDebug("ChatContentFragment","[record], onEncoderEnd success");

                                    MessageHistory tempMessage = chatModel.history;   //确定语音model
                                    // Capped at 60 seconds, e.g. an elapsed 63 is stored as 60,
                                    // matching the limit in c().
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
                                    // The send callback is attached before the upload starts and
                                    // before the model is saved.
                                    chatModel.sendCallBack = voiceSendInterface;
                                    VoiceUploadResponse mVoiceUploadResponse = new VoiceUploadResponse(voiceSendInterface, chatModel);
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

                                    // The too-short toast appears only when the take was meant to
                                    // be kept; a cancelled take ends silently.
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
                            public void b() {
                                voicePublisherView.stopVolumeProgress();
                            }

                            //音量波显示
                            @Override
                            public void a(int voice) {
                                Methods.logDebug("ChatContentFragment","onRecording---");
                                // Levels 0 to 10 map to 0 to 100 in steps of 10, e.g. 7 shows as
                                // 70; any other level shows 0.
                                voicePublisherView.setVolume(volumeLevels.get(voice, 0));
                            }
                        };//回调结束
                        VoiceManager voiceManager = VoiceManager.getInstance();
                        // The file the recorder writes to is built from
                        // VoiceManager.getRecordFileName().
                        String voicePath = VarComponent.audioPath + VoiceManager.getRecordFileName();
                        // The recorder is stored on the VoiceManager singleton, where cases 1 and
                        // 3 find it.
                        voiceManager.recorder = new SpeexRecorder(voicePath, mRecordListener);
                        new Thread(voiceManager.recorder).start();
                        voiceManager.recorder.a(true);
                    } else {
                        Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatContentFragment_java_5), true);
                    }
                    break;
                case 1:
                case 3:
                    // Only arg1 == 1 keeps the recording. This is assigned before a(false) so the
                    // value is in place for the record callback, which reads it.
                    mAudioNeedSave = msg.arg1 == 1;

                    Methods.logDebug("ChatContentFragment","UP OR CANCEL mAudioNeedSave = " + mAudioNeedSave);

                    VoiceManager manager = VoiceManager.getInstance();
                    // An up or cancel with no recorder, for example after case 0 found no SD card,
                    // is ignored.
                    if (manager.recorder != null) {
                        manager.recorder.a(false);
                    }
            }
        }
    };
    private boolean mAudioNeedSave;

    /**
     * 新动态提示文字移出后只显示提示图标
     */
    Runnable delayRemoveBackActivityHint = new Runnable() {
        @Override
        public void run() {
            // Runs only while the text is still shown; isHintActivityText is set at the end of the
            // animation, so later runs do nothing.
            if (!isHintActivityText) {
                TranslateAnimation hideAnimation = new TranslateAnimation(0, NEW_ACTIVITY_ANIMATION_HIDE_POSITION, 0, 0);
                hideAnimation.setDuration(1000);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The translate animation moves only the drawing, so after clearing it the
                        // view is placed at the same offset with setX to keep it hidden.
                        mChatContentNewestActivities.clearAnimation();
                        if (Methods.isApiLevelAtLeast(11)) {
                            mChatContentNewestActivities.setX(NEW_ACTIVITY_ANIMATION_HIDE_POSITION);
                        }
                        mChatContentNewestActivitiesHintIcon.setVisibility(View.VISIBLE);
                        // The text is replaced with blanks rather than cleared.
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

    public static void broadcastBusinessCardInfo(long userId, String userName, String headUrl, String description,
                                                       int type, int subType) {
        // Receivers of this action must read the same card_ extra keys.
        Intent intent = new Intent("com.meltavex.chimesns.chat_business_card_action");
        intent.putExtra("card_uid", userId);
        intent.putExtra("card_name", userName);
        intent.putExtra("card_headurl", headUrl);
        intent.putExtra("card_desc", description);
        intent.putExtra("card_type", type);
        intent.putExtra("card_subtype", subType);
        RenrenApplication.getContext().sendBroadcast(intent);
    }


    private boolean checkRightBtnEnnable(){
        int resId;
        if(mChatType == MessageSource.GROUP){
            // A group passes unless its room is loaded and is a fresh-man group not yet joined; a
            // null room also passes.
            if(mRoom == null || !(mRoom.roomType == RoomType.FRESH_MAN_GROUP && !mRoom.lbsgroupHasJoined)){
                return true;
            }else{
                resId = R.string.chat_quicksetting_not_in_group_notice;
            }
        }else if(mChatType == MessageSource.SINGLE){
            // A single chat is blocked with a loading toast until the contact is loaded.
            if(mContact == null){
                resId = R.string.chat_quicksetting_data_loading;
            }else{
                return true;
            }
        }else{
            // Any other chat type always passes.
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
                        // The cached member list is used when it has entries; otherwise members
                        // are read from the room through GroupDao.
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
            // Only this action with type 2 changes the badge; other types are ignored.
            if ("com.meltavex.mobile.android.update_message_count".equals(action)) {
                int type = intent.getIntExtra("extra_int_update_message_type", -1);
                if (type == 2) {
                    boolean clearNoticetion = intent.getBooleanExtra("clear_chat_notification", false);
                    int chatMessageCount = intent.getIntExtra("chat_message_count", 0);

                    if (backBtnView != null) {
                        // The badge follows the static unread count, e.g. 0 hides it with empty
                        // text and 3 shows "3".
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
        // The random UUID name makes each call point at a new file.
        File image = new File(storageDir, UUID.randomUUID().toString() + ".jpg");

        // Null is returned unless the storage holding the file reports MEDIA_MOUNTED, so callers
        // must check for null.
        String state = EnvironmentCompat.getStorageState(image);
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
        } else {
            return image;
        }
        return null;

    }
}
