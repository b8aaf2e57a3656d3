package com.meltavex.chimesns.android.chat;
import android.Manifest;
import android.graphics.Rect;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.view.ChatVoicePublisherView;
import com.meltavex.chimesns.android.fcmnotification.ChatNotificationManager;
import com.meltavex.chimesns.android.friends.at.AtFreqFriendsTools;
import com.meltavex.chimesns.android.img.MatisseGlideEngine;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.actions.IGetHistoryMessage;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.utils.L;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.PermissionUtils;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.ScrollListView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;

public class ChatContentFragment extends BaseFragment implements SensorEventListener,
        IGetHistoryMessage, ScrollListView.OnPullDownListener {

    MessageSource mChatType = MessageSource.SINGLE;

    /**
     * This becomes true on the first text change of any kind.
     */
    private boolean hasTextChanged = false;


    EditText mEditText = null;
    Button mSendButton = null;
    IconTextView mPlusIconTextButton = null;
    IconTextView mTalkIconTextButton = null;
    IconTextView mEmotionIconTextButton = null;
    InputMethodManager mInputMethodManager = null;
    private TextView mVoiceArrow;//语音录音开始的上滑提示文字

    /**
     * This tracks whether the send button is currently enabled, so setEnabled is called only on
     * changes.
     */
    boolean isCanSend = false;
    /**
     * This holds the current text length, or 0 when empty. It is used as the cursor position when
     * the field regains focus.
     */
    int mCharNum = 0;
    long mUserId = 0;
    private Room mRoom;
    private Contact mContact;

    public View mPublisherLayout = null;    //输入栏的加号的点击后，出来的更多操作的布局
    private ChatVoicePublisherView voicePublisherView = null;    //语音开关点击后弹出的 “轻触说话” 布局
    protected BaseActivity mActivity;
    RelativeLayout mTextInputLayout;
    RelativeLayout emotionLayout;
    private boolean noNeedToAt = false; //是否不需要 跳转去at 页面， 因为点击@ 按钮之后 会切换到输入框聚焦状态，也会触发 onTextChanged 方法

    protected boolean isLive = false;

    // 按钮点击事件监听器
    public class ChatEvent {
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

                if (!hasTextChanged) {
                    hasTextChanged = true;
                }

                // Only spaces, carriage returns and line feeds are stripped before the emptiness
                // check. Text made only of those characters counts as empty, so the plus button
                // comes back and the send button is hidden.
                String str = String.valueOf(s).replace(" ", "").replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(str)) {
                    mPlusIconTextButton.setVisibility(View.GONE);
                    mSendButton.setVisibility(View.VISIBLE);

                    // The limit is exclusive: 1999 characters can still be sent, while 2000 or
                    // more shows the toast and disables the send button. In both cases mCharNum
                    // tracks the full length.
                    if (s.length() < 2000) {
                        mCharNum = s.length();
                        // setEnabled is called only when the state changes from not-sendable to
                        // sendable, not on every keystroke.
                        if (!isCanSend) {
                            mSendButton.setEnabled(true);
                        }
                        isCanSend = true;
                        // 输入@的时候弹出
                        if (count == 1 && s.length() > start && '@' == s.charAt(start) && mRoom != null &&
                                mRoom.roomType == RoomType.FRESH_MAN_GROUP && !noNeedToAt) {
                            String[] atArray = s.toString().split("@");
                            long[] showUserIds = null;
                            if (atArray != null){
                                // The array has one slot per piece of the split. Trailing empty
                                // pieces are dropped by split, so "hi @a @" gives ["hi ", "a "]
                                // and two slots.
                                showUserIds = new long[atArray.length];
                            }else{
                                showUserIds = new long[1];
                            }
                            ArrayList<String> atArrayForSort = new ArrayList<>();
                            //从当前输入框中的数据中解析出 当前已经输入的 at 人的id 数据 showUserIds，有些或者有些名字后面有空格和 @ 分离开了
                            AtFreqFriendsTools.parseAtUsers(s.toString(), showUserIds, atArrayForSort);
                        }
                        // Returning here skips the isCanSend reset at the end. A valid, non-empty
                        // text under the limit is the only path that leaves isCanSend true.
                        return;
                    } else {
                        Methods.showToastByIdWithFlag(
                                R.string.ChatContentFragment_java_8, false);
                        mSendButton.setEnabled(false);
                        mCharNum = s.length();
                    }// end if_else
                } else {
                    // In live mode the plus button stays hidden even for empty text. A 10dp left
                    // margin stands in for the space the button would take.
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
                    // The button is disabled only if it was enabled, which mirrors the transition
                    // check in the non-empty branch.
                    if (isCanSend) {
                        mSendButton.setEnabled(false);
                    }
                }// end if_else

                // This is reached only from the over-limit branch and the empty branch. Clearing
                // the flag here makes the next valid keystroke call setEnabled(true) again.
                isCanSend = false;
            }// end void

        };

        /**
         * 语音按钮的点击监听
         */
        public OnClickListener voiceTalkClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(ChatContentFragment.this);
                // The granted value is true only when every requested permission is granted.
                // Refusing either audio or storage shows the notice instead of starting the talk
                // mode.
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

        public OnClickListener voicePublisherToggleListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                //语音输入布局没有初始化，就先初始化
                if (voicePublisherView == null) {
                    // The voice publisher view is inflated lazily and must exist before the toggle
                    // reads its visibility.
                    inflateVoicePublisher();
                }

                //切换”轻触说话“ 按钮的显示和隐藏。
                voicePublisherView.setVisibility(voicePublisherView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The wave line copies the publisher view's visibility after the toggle, so the
                // two always show and hide together.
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

                // The emotion icon is reset before branching, so every path leaves it showing the
                // same glyph.
                mEmotionIconTextButton.setText(R.string.icon_chat_3);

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
                    // A no-argument Handler posts to the thread that created it, which is the UI
                    // thread in a click handler. The panel is swapped in 50 ms after the keyboard
                    // hide request rather than in the same pass.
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

                    // After this branch, control falls through to the voice panel hiding below.
                    mPlusIconTextButton.setText(R.string.icon_chat_1);
                } else if (emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE) {
                    emotionLayout.setVisibility(View.GONE);
                    if (mPublisherLayout == null) {
                        inflatePublisherLayout();
                    }
                    mPublisherLayout.setVisibility(View.VISIBLE);
                    mPlusIconTextButton.setText(R.string.icon_chat_2);
                    // This return skips the voice panel hiding at the end of the method. The voice
                    // panel is left as it was when switching from emotions to the publisher panel.
                    return;
                } else {
                    mEditText.requestFocus();
                    mEditText.setSelection(mCharNum);
                    hideExpandLayout();
                    // toggleSoftInput flips the keyboard's current state rather than forcing it
                    // open. HIDE_NOT_ALWAYS affects only how it may later be hidden.
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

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

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the field gains focus, an analytics event is sent and any expanded
                // panel is closed. Losing focus only clears focus on the view.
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
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ChatContentFragment.this.hideExpandLayout();
                    // The keyboard and focus are restored a full second after the finger goes
                    // down. A panel closed by hideExpandLayout gets this time before the keyboard
                    // opens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Methods.showKeyboard(mEditText);
                            mEditText.requestFocus();
                        }
                    }, 1000);
                }
                // Returning false lets the EditText still handle the touch itself, for example
                // cursor placement.
                return false;
            }
        };


        /**
         * 单击'+'按钮出现的选项监听
         */
        public View.OnClickListener publisherClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In live mode the plus button does nothing.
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
                    // The emotion panel is sized to one third of the visible window frame. For
                    // example, a 1800px frame gives a 600px panel. Layout params are written back
                    // only when the height differs, so repeated taps cause no extra relayout.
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
                // The keyboard is asked to hide before the publisher panel becomes visible, so the
                // two are not meant to be shown together.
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
                    // Editing is turned off only in this branch, that is, only once the emotion
                    // panel has been inflated. Without it the field stays enabled.
                    mEditText.setEnabled(false);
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
                // mPublisherLayout can still be null because it is inflated only on first use.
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
                // The emotion panel is inflated lazily on first use and must exist before its
                // visibility is read.
                if (emotionLayout == null) {
                    inflateEmotionLayout();
                }

                // Only GONE counts as hidden here. An INVISIBLE panel takes the close branch and
                // brings the keyboard back.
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
            // This runs off the UI thread and does database saves, so it drops to background
            // priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            /**
             * 清除当前session的通知消息
             */
            ChatNotificationManager.clearNotification((int) mUserId);

            String chatId = null;
            // With no unread messages there is nothing to reset. The thread returns without saving
            // or sending anything.
            if (mChatType == MessageSource.SINGLE && mContact != null && mContact.unreadCount > 0) {//存储页面msg数量为0
                // The unread count is zeroed in memory before save(), so the stored record and the
                // shared object agree.
                mContact.unreadCount = 0;
                mContact.save();

                chatId = mContact.userId;
            } else if (mChatType == MessageSource.GROUP && mRoom != null && mRoom.unreadCount > 0) {//存储页面msg数量为0
                mRoom.unreadCount = 0;
                mRoom.save();

                chatId = mRoom.roomId;
            } else {
                return;
            }

            if (logEnabled) {
                L.log("ChatType:%s, UserId:%d", mChatType.name(), mUserId);
                ChatMessageModel.sendReadReport(mChatType, chatId, notifyEnabled);
            }
        }
    }


    /**
     * This enum has a single instance, so its views and settings live for the whole process and
     * are shared by every fragment that uses it.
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
            // The flag is set even when inflation is skipped because the views already exist.
            isInit = true;
            // The stub is inflated only on the first init. A ViewStub can be inflated only once,
            // and later calls keep the views from that first content view, even if a different one
            // is passed in.
            if (this.noticeLayout == null) {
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
            // The string is resolved through the application context, so format arguments are
            // applied without needing an activity.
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

        public final void show(View view) {
        }

        /**
         * 将界面关闭
         */
        public final void dismiss(View view) {
            // Only a view whose id is chat_root closes the notice. Any other view is ignored.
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
        public boolean active;
        public long userId;
        public MessageSource chatType;

        /**
         * This is a plain holder. Its fields are public and can be changed after construction.
         */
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
                        creator.a.f = true;
                        SelectionCreator captureCreator = creator.b()
                                .captureStrategy(new CaptureStrategy("com.meltavex.chimesns.android.fileprovider"));
                        captureCreator.a.g = 9;
                        captureCreator.a.m = Methods.dipToPx(120);
                        captureCreator.c().d()
                                .imageEngine(new MatisseGlideEngine())
                                .a(2);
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

                // The double-click check comes before the analytics event, so rapid repeat taps
                // are neither logged nor prompted for permissions.
                if (Methods.isDoubleClick()) {
                    //快速点击,不做处理
                    return;
                }
                new GTMEventSender.EventBuilder().setCategory("Chat-Input")
                        .setAction("Camera")
                        .send();
                RxPermissions rxPermissions = new RxPermissions(ChatContentFragment.this);
                // The camera opens only when both storage and camera permission are granted.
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

                Bundle bundle = new Bundle();
                bundle.putInt("action_type", 11);
                // The key is spelled "orgin_userid", and the receiving fragment must read the same
                // spelling.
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
