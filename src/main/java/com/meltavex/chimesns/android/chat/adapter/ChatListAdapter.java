/*
 * Feeds a ListView with one conversation's messages from mChatMessages. Each row is built from a
 * from-side or to-side frame chosen by message direction, then bound by a per-type ChatItemFacade.
 * Long-press menus work through the *ChoiceSelect methods: each picks an item array and a listener
 * by send status, stores the target message in the shared Event, and shows a prebuilt dialog whose
 * listener resends, copies, forwards or deletes. Messages enter through addMessageToListView,
 * addMessageListFromHead and reloadHistory and leave through deleteItem, and each change
 * recomputes the per-message autoPlay flags in processTimeStamp. Voice downloads run one at a time
 * through the static sDownloadMessages queue, and timed redraws go through two runnables on the
 * application handler.
 */
package com.meltavex.chimesns.android.chat.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.chat.ChatUpdateTimeRunnable;
import com.meltavex.chimesns.android.chat.ChatUpdateViewsRunnable;
import com.meltavex.chimesns.android.chat.UniversalFriendSelectFragment;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.utils.ChatItemFacade;
import com.meltavex.chimesns.android.chat.utils.ChatItemLayouts;
import com.meltavex.chimesns.android.chat.utils.ChatItemfacades;
import com.meltavex.chimesns.android.chat.utils.ChatUtil;
import com.meltavex.chimesns.android.chat.utils.ChatVoiceDownLoadCallBack;
import com.meltavex.chimesns.android.chat.utils.ChatVoiceDownLoadImpl;
import com.meltavex.chimesns.android.chat.utils.VoiceDownloadResponse;
import com.meltavex.chimesns.android.chat.view.ChatItemView;
import com.meltavex.chimesns.android.chat.voice.VoiceManager;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.FileDownloader;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.talk.actions.MessageUtils;
import com.meltavex.chimesns.android.talk.actions.action.responsable.DeleteMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.db.ContactType;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageDirection;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageStatus;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.SingleDao;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.utils.T;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.RenrenConceptDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows are recycled per ChatItemLayouts value. A convertView handed to getView always comes from a
 * row of the same item view type, so the frame and inner layout inflated for it still fit the new
 * message.
 */
public class ChatListAdapter extends BaseAdapter{

    /**
     * Both directory strings end with a slash so a file name can be appended directly.
     * downloadVideo puts SD_CHAT_VIDEO_PATH in front of the name from produceVideoPath.
     */
    public static final String SD_CHAT_AUDIO_PATH = Methods.resolveFilePath("Audio") + "/";

    public static final String SD_CHAT_VIDEO_PATH = Methods.resolveFilePath("Video") + "/";

    /**
     * These lists are static, so they are shared by every adapter instance in the process, not
     * kept per conversation. deleteItem takes a model out of sPlayMessages and sDownloadMessages
     * when its row is removed.
     */
    public static final List<ChatMessageModel> sPlayMessages = new LinkedList<ChatMessageModel>();

    /**
     * Voice download queue. Its head is the download in flight, and later requests wait behind it
     * until downloadNext picks them up.
     */
    public static final List<ChatMessageModel> sDownloadMessages = new LinkedList<ChatMessageModel>();

    /**
     * resetAudioPlay clears isPlaying on every model in this list in one pass.
     */
    public static final List<ChatMessageModel> sDownloadAudioMessages = new LinkedList<ChatMessageModel>();

    /**
     * Rows in display order, oldest first; every position the ListView passes in indexes this
     * list. orderMessageList swaps in a new list object, so callers must not keep a reference to
     * it.
     */
    public List<ChatMessageModel> mChatMessages = new ArrayList<ChatMessageModel>();

    public BaseActivity			mActivity = null;
    /**
     * reloadHistory reads this key as a user id when mChatType is SINGLE and as a room_id when it
     * is GROUP.
     */
    public long 				mSessionId = 0;
    public MessageSource       mChatType = MessageSource.SINGLE;
    /**
     * Timestamp of the last message processTimeStamp handled. A value of 0 makes the next message
     * start a new run, as if it were the first.
     */
    public long mStartTime = 0;
    public ListView mListView = null;

    public EditText mEditText = null;

    /**
     * Set from outside the adapter. When true, a newly added message makes the list jump to the
     * end instead of scrolling by one row.
     */
    public boolean isAtBottom;
    /**
     * These fields form the voice autoplay chain. initAutoPlayList fills nextVoiceModel and
     * playNext clicks it. deleteMessage compares against currentVoiceModel so it can stop playback
     * of a message being removed.
     */
    public ChatMessageModel nextVoiceModel = null;
    public ChatMessageModel currentVoiceModel = null;
    public ChatMessageModel currentAudioModel = null;

    /**
     * Both runnables post on the application handler. startToUpdateTime, stopToUpdateTime and
     * destroy drive mUpdateTime through its message and looping fields.
     */
    public ChatUpdateTimeRunnable mUpdateTime = new ChatUpdateTimeRunnable(RenrenApplication.getHandler());
    public ChatUpdateViewsRunnable mUpdateView = new ChatUpdateViewsRunnable(RenrenApplication.getHandler());

    /**
     * processTimeStamp forces autoPlay on after at most MAX_NO_TIME_MESSAGE_COUNT - 1 consecutive
     * short-gap messages that were left without it.
     */
    public static final int MAX_NO_TIME_MESSAGE_COUNT = 10;
    private int no_time_message_count = 0;
    private boolean mIsLive = false;
    /**
     * One listener holder is shared by every dialog. Its message field must be set right before a
     * dialog is shown, or the listener acts on the previous target.
     */
    Event mEvent;

    /**
     * These builders are created once in the constructor and reused. Most select methods call
     * setItems again before each show, so the items set in the constructor are only a starting
     * state.
     */
    RenrenConceptDialog.Builder mBuilder1,mBuilder3,mBuilder4,mBuilder5,mBuilder6,mBuilder7,mBuilder8,mBuilder9,mBuilder10,mBuilder11,mBuilder12,
            mBuilder13,mBuilder14;
    DialogBuilder mBuilder2;
    public IApngAni mIApngAni;

    public enum ItemType {
        TEXT,
        OTHER
    }

    /**
     * Only caches the inflated row. getView stores the holder as the row's tag and reads it back
     * when the view is recycled.
     */
    public static class ChatViewHolder {
        public View itemView = null;
    }

    /**
     * Prepares every dialog up front, so a long press only has to rebind items and show. Each item
     * array must line up position by position with the listener it is passed with.
     */
    public ChatListAdapter(BaseActivity activity, long sesseionId, MessageSource type,ListView list,IApngAni mIApngAni)
    {
        mActivity = activity;
        mListView = list;
        mSessionId = sesseionId;
        mChatType = type;
        this.mIApngAni = mIApngAni;
        mEvent = new Event();
        Resources res = activity.getResources();

        mBuilder1 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder2 =  new DialogBuilder(activity);
        mBuilder3 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder4 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder5 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder6 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder7 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder8 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder9 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder10 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder11 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder12 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder13 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder14 = new RenrenConceptDialog.Builder(mActivity);
        mBuilder1.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder1.setItems(res.getStringArray(R.array.select_chat_voice_items), mEvent.deleteItemClickListener);

        // Resend confirmation used by resend(). Yes replays mEvent.message through resendMessage,
        // and no runs the empty listener.
        mBuilder2.message = res.getString(R.string.ChatListAdapter_java_2);
        mBuilder2.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEvent.resendClickListener.onClick(null);
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEvent.noOpClickListener.onClick(null);
                    }
                });
        mBuilder3.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder3.setItems(res.getStringArray(R.array.select_chat_text_items), mEvent.copyForwardDeleteClickListener);

        mBuilder4.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder4.setItems(res.getStringArray(R.array.select_chat_image_items), mEvent.forwardOrDeleteClickListener);

        mBuilder5.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder5.setItems(res.getStringArray(R.array.select_chat_coolemj_items_normal), mEvent.forwardDetailDeleteClickListener);

        mBuilder6.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder6.setItems(res.getStringArray(R.array.select_chat_coolemj_items_hover), mEvent.forwardOrDeleteClickListener);


        mBuilder7.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder7.setItems(res.getStringArray(R.array.select_chat_coolemj_items_hover), mEvent.forwardOrDeleteClickListener);

        mBuilder8.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder8.setItems(res.getStringArray(R.array.select_chat_coolemj_items_hover), mEvent.forwardOrDeleteClickListener);


        mBuilder9.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder9.setItems(res.getStringArray(R.array.select_chat_coolemj_items_hover), mEvent.forwardOrDeleteClickListener);


        mBuilder10.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder10.setItems(res.getStringArray(R.array.select_chat_text_items), mEvent.copyFeedForwardDeleteClickListener);

        mBuilder11.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder11.setItems(res.getStringArray(R.array.select_chat_voice_items), mEvent.deleteOnlyClickListener);
        // Game message setting dialog. The negative button runs acceptGameMsgClickListener, which
        // sends state 1; the positive button runs declineGameMsgClickListener, which sends state
        // 0.
        String message = RenrenApplication.getContext().getString(R.string.app_msg_setting_dialog_message);
        mBuilder12.message = message;
        String buttonText1 = RenrenApplication.getContext().getString(R.string.app_msg_setting_dialog_no);
        View.OnClickListener button1ClickListener = mEvent.acceptGameMsgClickListener;
        mBuilder12.negativeText = buttonText1;
        mBuilder12.negativeListener = button1ClickListener;
        String buttonText2 = RenrenApplication.getContext().getString(R.string.app_msg_setting_dialog_ok);
        View.OnClickListener button2ClickListener = mEvent.declineGameMsgClickListener;
        mBuilder12.positiveText = buttonText2;
        mBuilder12.positiveListener = button2ClickListener;

        mBuilder13.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder13.setItems(res.getStringArray(R.array.select_chat_gif_items), mEvent.forwardOrDeleteClickListener);

        mBuilder14.title = res.getString(R.string.ChatListAdapter_java_1);
        mBuilder14.setItems(res.getStringArray(R.array.select_chat_other_items), mEvent.copyDeleteClickListener);
    }

    /**
     * The listeners read message when clicked, not when created. Whichever select method ran last
     * therefore decides which message every listener acts on.
     */
    public class Event {
        public ChatMessageModel message = null;

        /**
         * mBuilder2's yes button calls this with a null view, which the listener never reads.
         */
        public View.OnClickListener	resendClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                resendMessage(message);
            }
        };
        public View.OnClickListener	noOpClickListener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };

        /**
         * Each list listener maps item positions to actions. That order must match the string
         * array passed with it to setItems. Positions with no branch do nothing.
         */
        public AdapterView.OnItemClickListener deleteItemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                if (position == 0) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendOrDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener forwardOrDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    forwardMessage(message);
                } else if (position == 1) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendForwardDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    forwardMessage(message);
                } else if (position == 2) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener copyForwardDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    // This branch copies the text after RichTextParser has parsed data0. The other
                    // copy branches put the raw data0 on the clipboard.
                    final ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(RichTextParser.getInstance().parseRichText(mActivity, message.history.data0));
                } else if (position == 1) {
                    forwardMessage(message);
                } else if (position == 2) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendCopyForwardDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    final ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.history.data0);
                } else if (position == 2) {
                    forwardMessage(message);
                } else if (position == 3) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener copyDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    final ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.history.data0);
                } else if (position == 1) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendCopyDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    final ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.history.data0);
                } else if (position == 2) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener forwardDetailDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    forwardMessage(message);
                } else if (position == 1) {
                    setGotoDetailEvent(message.data0);
                } else if (position == 2) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendForwardDetailDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    forwardMessage(message);
                } else if (position == 2) {
                    setGotoDetailEvent(message.data0);
                } else if (position == 3) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener copyFeedForwardDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    final ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the group feed description rather than data0, so
                    // message.history.groupFeed must be set for this message.
                    clipboard.setText(message.history.groupFeed.description);
                } else if (position == 1) {
                    forwardMessage(message);
                } else if (position == 2) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendCopyFeedForwardDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    final ClipboardManager clipboard = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(message.history.groupFeed.description);
                } else if (position == 2) {
                    forwardMessage(message);
                } else if (position == 3) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener deleteOnlyClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    deleteMessage(message);
                }
            }
        };

        public AdapterView.OnItemClickListener resendDeleteClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position == 0) {
                    resendMessage(message);
                } else if (position == 1) {
                    deleteMessage(message);
                }
            }
        };

        public View.OnClickListener	declineGameMsgClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // appId is held as a string on the message. parseInt throws NumberFormatException
                // if it is not a decimal integer.
                setGameMsgState(Integer.parseInt(message.history.appMsg.appId), 0);
            }
        };

        public View.OnClickListener	acceptGameMsgClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                setGameMsgState(Integer.parseInt(message.history.appMsg.appId), 1);
            }
        };
    }

    /**
     * One view type per ChatItemLayouts value, which matches the ordinal returned by
     * getItemViewType.
     */
    @Override
    public int getViewTypeCount()
    {
        return ChatItemLayouts.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The facade set is chosen from the message history, and the direction then picks its
        // received or sent variant. One message type can therefore map to two view types.
        ChatMessageModel model = mChatMessages.get(position);
        ChatItemfacades facades = ChatItemfacades.getChatItemFacades(model.history);

        ChatItemLayouts layout = model.history.direction == MessageDirection.RECV_FROM_SERVER ? facades.getFromLayout() : facades.getToLayout();
        return layout.ordinal();
    }

    @Override
    public int getCount() {
        // Tolerates a null list by reporting zero rows.
        return mChatMessages != null ? mChatMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mChatMessages != null ? mChatMessages.get(position) : null;
    }

    /**
     * Positions double as ids, so ids shift whenever messages are inserted at the head.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only new rows are inflated, but setData rebinds the row on every call, including for
        // recycled views.
        ChatMessageModel model = mChatMessages.get(position);
        int type = getItemViewType(position);

        ChatViewHolder viewHolder;
        if (null == convertView)
        {
            viewHolder = new ChatViewHolder();
            viewHolder.itemView = getChatItemView(type, model);
            viewHolder.itemView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ChatViewHolder)convertView.getTag();
        }

        setData(viewHolder.itemView, model);

        return viewHolder.itemView;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    private void setGotoDetailEvent(String url) {
    }

    /**
     * Shows a toast only when the response passes the default success check and its result field
     * equals 1. Any other outcome produces no feedback.
     */
    private void setGameMsgState(final int appId, final int state) {
        ServiceProvider.setMessageState(new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue jsonValue) {
                JsonObject resutl = (JsonObject)jsonValue;
                if(Methods.isResponseSuccessDefault(resutl)){
                    int code = (int) resutl.getNum("result");
                    if(code==1){
                        Methods.showToastWithFlag(RenrenApplication.getContext().getString(R.string.app_msg_setting_success), false);
                    }
                }

            }
        }, appId, state);
    }

    /**
     * Picks the chat_from or chat_to child by direction and makes it visible; a received message
     * uses chat_from.
     */
    private ChatItemView choiceItemView(View convertView, ChatMessageModel model) {
        ChatItemView fromLayout = (ChatItemView)convertView.findViewById(R.id.chat_from);
        ChatItemView toLayout = (ChatItemView)convertView.findViewById(R.id.chat_to);
        ChatItemView viewl = model.history.direction == MessageDirection.RECV_FROM_SERVER ? fromLayout : toLayout;
        viewl.setVisibility(View.VISIBLE);
        return viewl;
    }

    /**
     * A row is hidden when no facade exists for its message, and for an LBS_GROUP_INVITE that this
     * user sent.
     */
    private boolean isListViewNeed2Show(ChatItemFacade baseFacade, ChatMessageModel mMessageModel) {
        return baseFacade != null && !(mMessageModel.history.direction == MessageDirection.SEND_TO_SERVER && mMessageModel.history.type == MessageType.LBS_GROUP_INVITE);
    }

    /**
     * Rebinding moves the view's subject. unregistor drops the model the recycled view showed
     * before, and the new model then records the view as its observer, which is how playNext
     * reaches it.
     */
    private void setData(View convertView, ChatMessageModel model) {
        ChatItemView viewl = choiceItemView(convertView, model);
        if (viewl != null ) {
            viewl.unregistor();
            viewl.registorSubject(model);
            model.observer = viewl;
        } else {
            model.observer = null;
        }
        // When the facade is null, isListViewNeed2Show returns false and the method returns before
        // bindMessageView. So bindMessageView is never called on a null facade.
        ChatItemFacade baseFacade = null;
        ChatItemfacades item = ChatItemfacades.getChatItemFacades(model.history);
        if (null != item) {
            baseFacade = item.createFacade();
        }
        if (isListViewNeed2Show(baseFacade, model)) {
            viewl.setVisibility(View.VISIBLE);
        }else {
            viewl.setVisibility(View.GONE);
            return;
        }
        baseFacade.bindMessageView(viewl, model, this);
    }

    /**
     * Wraps the type's inner layout in the outer from or to frame; a layout id of -1 adds no inner
     * layout. Received single- and multi-image-text layouts go into chat_main_view. Every other
     * received layout, and every sent layout, goes into chat_realmessage_layout.
     */
    private View getChatItemView(int type, ChatMessageModel model) {
        View view = null;
        MessageHistory mUnitMessage = model.history;
        int resId = ChatItemLayouts.values()[type].getLayoutId();
        if (model.history.direction == MessageDirection.RECV_FROM_SERVER) {
            view = LayoutInflater.from(RenrenApplication.getContext()).inflate(R.layout.chat_view_from, null);
            if (resId != -1) {
                if (resId == R.layout.v6_0_chat_item_single_image_text_from_view ||
                        resId == R.layout.v6_0_chat_item_multi_image_text_from_view) {
                    View layout = view.findViewById(R.id.chat_main_view);
                    ViewGroup viewl = (ViewGroup)layout;
                    LayoutInflater.from(RenrenApplication.getContext()).inflate(resId, viewl, true);
                } else {
                    ViewGroup viewl = (ViewGroup)view.findViewById(R.id.chat_realmessage_layout);
                    // With attachToRoot set to true, inflate returns the root it attached to.
                    // realMessageLayout is therefore chat_realmessage_layout itself, and the
                    // margin below moves that whole container.
                    View realMessageLayout = LayoutInflater.from(RenrenApplication.getContext()).inflate(resId, viewl, true);

                    // Received group messages push the content down by 25dp. The cast requires the
                    // container's parent in chat_view_from to hand out FrameLayout.LayoutParams.
                    if (mUnitMessage.source == MessageSource.GROUP) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realMessageLayout.getLayoutParams();
                        params.topMargin = Methods.dipToPx(25);
                        realMessageLayout.setLayoutParams(params);
                    }
                }
            }
        } else {
            view = LayoutInflater.from(RenrenApplication.getContext()).inflate(R.layout.chat_view_to, null);
            if (resId != -1) {
                View layout = view.findViewById(R.id.chat_realmessage_layout);
                ViewGroup viewl = (ViewGroup)layout;
                LayoutInflater.from(RenrenApplication.getContext()).inflate(resId, viewl, true);
            }
        }

        // The bottom button starts hidden on every newly inflated row.
        if (null != view) {
            TextView button = (TextView) view.findViewById(R.id.buttom_view);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Before switching, the previously tracked message gets a final redraw with code 4 and its
     * full playTime. The shared runnable then tracks the new model, and posting it starts a loop
     * that runs while looping is true.
     */
    public void startToUpdateTime(ChatMessageModel model) {
        if (mUpdateTime.message != null) {
            mUpdateTime.message.notifyRedraw(4, mUpdateTime.message.history.playTime);
        }
        mUpdateTime.message = model;
        mUpdateTime.looping = true;
        mUpdateTime.handler.post(mUpdateTime);
    }

    /**
     * Does nothing unless model is the message being tracked, so a stale stop cannot end another
     * message's timer. playStartTime is reset to 0 before the final redraw.
     */
    public void stopToUpdateTime(ChatMessageModel model) {
        if (mUpdateTime.message != null && mUpdateTime.message == model) {
            mUpdateTime.message.playStartTime = 0;
            mUpdateTime.message.notifyRedraw(4, mUpdateTime.message.history.playTime);
            mUpdateTime.looping = false;
        }
    }

    /**
     * Ends the time loop the same way stopToUpdateTime does. It also drops the models waiting in
     * mUpdateView and clears that runnable's scheduled flag.
     */
    public void destroy() {
        if (mUpdateTime.message != null) {
            mUpdateTime.message.playStartTime = 0;
            mUpdateTime.message.notifyRedraw(4, mUpdateTime.message.history.playTime);
            mUpdateTime.looping = false;
        }
        mUpdateView.models.clear();
        mUpdateView.scheduled = false;
    }

    /**
     * The old row is removed before sending, and status and timestamp are reset so the message is
     * sent as if new. Types not listed in the switch get only these steps.
     */
    protected void resendMessage(ChatMessageModel model) {
        this.deleteItem(model);
        model.history.status = MessageStatus.SEND_ING;
        model.history.timeStamp = System.currentTimeMillis();
        switch(model.history.type) {
            case BUSINESS_CARD:
            case LBS_GROUP_INVITE:
            case TEXT:
            case LBS_GROUP_CREATE_ACTIVITY:
            case LBS_GROUP_CANCEL_ACTIVITY:
            case LBS_GROUP_UPLOAD_PHOTOS:
            case GROUP_VOTE:
            case FEED_TO_TALK:
            case GROUP_FEED:
            case POI: {
                ChatContentFragment.reSendChatMessage(model, this);
                break;
            }
            case BIG_EMJ:
                ChatContentFragment.reSendChatMessage(model, this);
                break;
            case IMAGE:
                ChatContentFragment.reSendChatImageMessage(model, this);
                break;
            case SECRET_IMAGE:
                ChatContentFragment.reSendChatSecretImageMessage(model, this);
                break;
            case SECRET_GIFT:
                ChatContentFragment.reSendChatSecretGiftMessage(model, this);
                break;
            case AUDIO:
                ChatContentFragment.reSendVoiceMessage(model, this);
                break;
            case APPMSG:
                ChatContentFragment.reSendAppMsgMessage(model, this);
                break;
            case VIDEO:
                ChatContentFragment.reSendChatVideoMessage(model, this);
                break;
            case MUSIC_AUDIO:
                ChatContentFragment.reSendChatMessage(model ,this);
            default: {
                break;
            }
        }
    }

    /**
     * Messages still sending cannot be deleted and are left as they are. A failed send is deleted
     * only from the local store, inside a transactional request. Any other message is first
     * deleted on the server through an IQ request, and its row is removed after the deletion is
     * reported.
     */
    private void deleteMessage(final ChatMessageModel model) {
        final MessageHistory history = model.history;
        if (history.status == MessageStatus.SEND_ING) {
            return;
        }

        if (history.status == MessageStatus.SEND_FAILED) {
            DBEvent.sendDbRequest(new SampleDBUIRequest(){
                @Override
                public void runDbOperation() {
                    // If the voice being deleted is the one now playing, playback stops and its
                    // play state is cleared first.
                    if (currentVoiceModel == model) {
                        VoiceManager.stopPlaying();
                        VoiceManager.clearPlayState();
                    }
                    MessageUtils.deleteMessage(history);
                }

                @Override
                public boolean needTransaction() {
                    return true;
                }

                @Override
                public void onResultReady() {
                    deleteItem(model);
                }
            });
        } else {
            DeleteMessage req = new DeleteMessage(history) {
                @Override
                public void onDeleted(Iq result) {
                    super.onDeleted(result);
                    if (currentVoiceModel == model) {
                        VoiceManager.stopPlaying();
                        VoiceManager.clearPlayState();
                    }
                    // The row is removed through the application handler, the same handler
                    // scrollListView2Bottom uses to reach the main thread when called from
                    // elsewhere.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            deleteItem(model);
                        }
                    });
                }

                @Override
                public void handleResponse(XMPPNode node) {
                    // Routes every response handed to handleResponse through onDeleted.
                    onDeleted((Iq) node);
                }

                @Override
                public void onMatched(XMPPNode node) {
                    // Runs the base handling, then shows the error message from the matched Iq as
                    // a toast.
                    Iq result = (Iq) node;
                    super.onMatched(result);
                    Methods.showToastWithFlag(result.getErrorMsg(), false);
                }
            };
            new IqNodeMessage(DeleteMessage.buildRequest(history), req).send();
        }
    }

    /**
     * Messages of the types listed below are never appended by this method. For the rest, a
     * message whose localId equals that of any row with a non-empty localId is dropped as a
     * duplicate, so the same local message cannot appear twice.
     */
    public void addMessageToListView(ChatMessageModel model, boolean byReceive) {
        if (model == null) {
            return;
        }
        if (!(model.history.type == MessageType.BIG_EMJ ||
                model.history.type == MessageType.SECRET_IMAGE ||
                model.history.type == MessageType.READ_SECRET ||
                model.history.type == MessageType.LBS_GROUP_INVITE ||
                model.history.type == MessageType.CAPTURE_SREEN_SECRET ||
                model.history.type == MessageType.GROUPSYSMSG ||
                model.history.type == MessageType.LBS_GROUP_CREATE_ACTIVITY ||
                model.history.type == MessageType.LBS_GROUP_CANCEL_ACTIVITY ||
                model.history.type == MessageType.LBS_GROUP_UPLOAD_PHOTOS ||
                model.history.type == MessageType.GROUP_FEED ||
                model.history.type == MessageType.GROUP_FEED_COMMENT ||
                model.history.type == MessageType.VIDEO ||
                model.history.type == MessageType.MUSIC_AUDIO ||
                model.history.type == MessageType.GROUP_VOTE ||
                model.history.type == MessageType.SECRET_GIFT ||
                model.history.type == MessageType.OPEN_SECRET_GIFT ||
                model.history.type == MessageType.SECRET_GIFT_RESET ||
                model.history.type == MessageType.LIVE_GIFT_MSG)) {
            for (ChatMessageModel m : mChatMessages) {
                if (m.history != null && !TextUtils.isEmpty(m.history.localId)) {
                    if (model.history == null) {
                        return;
                    }
                    if (m.history.localId.equals(model.history.localId)) {
                        return;
                    }
                }
            }

            mChatMessages.add(model);
            // Only the new message is time-processed. This works because mStartTime still holds
            // the timestamp of the previous last message.
            processTimeStamp(model);
            notifyDataSetChanged();
            // Received messages, or any message while the list is at the bottom, make the list
            // jump to the end; otherwise it scrolls by one row.
            if (byReceive || isAtBottom) {
                mListView.setSelection(mListView.getBottom());
            } else {
                this.scrollListViewByOne();
            }
            // An empty data2 means the voice has no local file yet. downLoadVoice fills data2 with
            // the saved file path.
            if (model.history.type == MessageType.AUDIO && TextUtils.isEmpty(model.history.data2)) {
                if (ChatUtil.isSdCardMounted()) {
                    downloadVoice(model);
                } else {
                    Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatListAdapter_java_3), true);
                }
            }
        }
    }


    /**
     * ListView calls have to run on the main looper. When called from another thread, the scroll
     * is posted to the application handler instead.
     */
    public void scrollListView2Bottom() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mListView.smoothScrollToPosition(mListView.getCount());
        } else {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.smoothScrollToPosition(mListView.getCount());
                }
            });
        }
    }

    /**
     * Scrolls so that the row after the last visible one comes into view.
     */
    public void scrollListViewByOne() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mListView.smoothScrollToPosition(mListView.getLastVisiblePosition() + 1);
        } else {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.smoothScrollToPosition(mListView.getLastVisiblePosition() + 1);
                }
            });
        }
    }

    /**
     * Prepends older messages and edits the caller's list in place: excluded types are removed
     * first, then models whose localId already exists in the adapter. The remaining list is
     * reversed before insertion. For example [m9, m8, m7] ends up as rows m7, m8, m9 ahead of the
     * current first row.
     */
    public void addMessageListFromHead(List<ChatMessageModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        // i advances only when nothing was removed, because remove(i) shifts the next element into
        // slot i.
        for (int i = 0; i < models.size();) {
            ChatMessageModel model = models.get(i);
            if (model.history.type == MessageType.BIG_EMJ ||
                    model.history.type == MessageType.SECRET_IMAGE ||
                    model.history.type == MessageType.READ_SECRET ||
                    model.history.type == MessageType.LBS_GROUP_INVITE ||
                    model.history.type == MessageType.CAPTURE_SREEN_SECRET ||
                    model.history.type == MessageType.GROUPSYSMSG ||
                    model.history.type == MessageType.LBS_GROUP_CREATE_ACTIVITY ||
                    model.history.type == MessageType.LBS_GROUP_CANCEL_ACTIVITY ||
                    model.history.type == MessageType.LBS_GROUP_UPLOAD_PHOTOS ||
                    model.history.type == MessageType.GROUP_FEED ||
                    model.history.type == MessageType.GROUP_FEED_COMMENT ||
                    model.history.type == MessageType.VIDEO ||
                    model.history.type == MessageType.MUSIC_AUDIO ||
                    model.history.type == MessageType.GROUP_VOTE ||
                    model.history.type == MessageType.SECRET_GIFT ||
                    model.history.type == MessageType.OPEN_SECRET_GIFT ||
                    model.history.type == MessageType.SECRET_GIFT_RESET ||
                    model.history.type == MessageType.LIVE_GIFT_MSG) {
                models.remove(i);
                continue;
            }
            i++;
        }

        // If filtering removed everything, the rows and time flags stay untouched.
        if (models.isEmpty()) {
            return;
        }
        // Duplicates are collected first and removed after the loop, because removing from models
        // inside its own for-each would throw ConcurrentModificationException.
        List<ChatMessageModel> duplicate = new ArrayList<ChatMessageModel>();
        for (ChatMessageModel m : models) {
            for (ChatMessageModel m1 : mChatMessages) {
                if (m.history.localId.equals(m1.history.localId)) {
                    duplicate.add(m);
                    break;
                }
            }
        }
        models.removeAll(duplicate);
        // The time flags are rebuilt from the top, because the new head changes the gap before
        // every later message.
        clearTimeStamp();
        Collections.reverse(models);
        mChatMessages.addAll(0, models);

        processTime();
        notifyDataSetChanged();
    }

    public void clearMessageAndNotify() {
        mChatMessages.clear();
        clearTimeStamp();
        notifyDataSetChanged();
    }

    /**
     * After this, the next processTimeStamp call starts a new run, as if its message were the
     * first.
     */
    public void clearTimeStamp() {
        mStartTime = 0;
        no_time_message_count = 0;
    }

    /**
     * Stops voice playback and hides the keyboard before opening the profile. Public accounts open
     * nothing, and contact.userId must parse as a long.
     */
    public View.OnClickListener getGotoProfileListener(final Contact contact){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceManager.stopPlaying();
                VoiceManager.clearPlayState();
                Methods.hideKeyboard(mEditText);
                if (contact.contactType != ContactType.PUBLIC_ACCOUNT && mActivity != null) {
                    ProfileFragment.show(mActivity, Long.parseLong(contact.userId));
                }
            }
        };
    }

    /**
     * Behaves exactly like getGotoProfileListener.
     */
    public View.OnClickListener getPopupNameCardListener(final Contact contact){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceManager.stopPlaying();
                VoiceManager.clearPlayState();
                Methods.hideKeyboard(mEditText);
                if (contact.contactType != ContactType.PUBLIC_ACCOUNT  && mActivity != null) {
                    ProfileFragment.show(mActivity, Long.parseLong(contact.userId));
                }
            }
        };
    }

    public View.OnLongClickListener quickReply(final String name, final String userId) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // mention the sender in the input box, unless it is the current user
                if (Long.parseLong(userId) != Variables.userId) {
                    ChatContentFragment.isQuickReply = true;
                    mEditText.setVisibility(View.VISIBLE);
                    mEditText.requestFocus();
                    int selectionEnd = mEditText.getSelectionEnd();
                    // The mention is inserted at the selection end rather than appended, so text
                    // on both sides of the cursor stays in place.
                    mEditText.getText().insert(selectionEnd, "@" + name + " ");
                    Methods.showKeyboard(mEditText);
                    mEditText.performClick();
                }
                // Returning true consumes the long press even when nothing was inserted, so no
                // further long-click handling runs.
                return true;
            }
        };
    }

    /**
     * Runs processTimeStamp over every row in order. Call clearTimeStamp first so the first row
     * starts a new run, as every caller in this class does.
     */
    public void processTime() {
        for (ChatMessageModel model : mChatMessages) {
            processTimeStamp(model);
        }
    }

    /**
     * Sets model.autoPlay per message in display order. It is true for the first message after a
     * reset, for any message after a long gap per ChatMessageModel.isTimeGapLong, and for every
     * tenth message in a short-gap run. Trace: m1 gets true; m2 to m10 raise the counter from 1 to
     * 9 and get false; at m11 the counter is 9, meeting MAX_NO_TIME_MESSAGE_COUNT - 1, so it
     * resets to 0 and m11 gets true.
     */
    private void processTimeStamp(ChatMessageModel model) {
        if (mStartTime == 0) {
            mStartTime = model.timeStamp;
            model.autoPlay = true;
            return;
        }
        boolean isLong = ChatMessageModel.isTimeGapLong(mStartTime, model.timeStamp);
        mStartTime = model.timeStamp;
        if (isLong) {
            no_time_message_count = 0;
            model.autoPlay = true;
            return;
        }
        if (no_time_message_count >= MAX_NO_TIME_MESSAGE_COUNT - 1) {
            no_time_message_count = 0;
            model.autoPlay = true;
            return;
        }
        no_time_message_count ++;
        model.autoPlay = false;
    }

    /**
     * Static, so it clears the flag on models queued by every adapter instance.
     */
    public static void resetAudioPlay() {
        Iterator<ChatMessageModel> iterator = sDownloadAudioMessages.iterator();
        while (iterator.hasNext()) {
            iterator.next().isPlaying = false;
        }
    }

    /**
     * Text messages use mBuilder3 and other copyable messages use mBuilder14, with the item array
     * picked by send status. For SEND_ING the listener keeps its delete branch, but deleteMessage
     * returns at once for that status.
     */
    public void textChoiceSelect(ChatMessageModel message) {
        if (message.history.type == MessageType.TEXT) {
            if (message.history.status == MessageStatus.SEND_ING) {
                mBuilder3.setItems(mActivity.getResources().getStringArray(R.array.select_chat_text_items_no_del),  mEvent.copyForwardDeleteClickListener);
            } else if (message.history.status == MessageStatus.SEND_FAILED) {
                mBuilder3.setItems(mActivity.getResources().getStringArray(R.array.select_chat_text_items_need_resend),  mEvent.resendCopyForwardDeleteClickListener);
            } else {
                mBuilder3.setItems(mActivity.getResources().getStringArray(R.array.select_chat_text_items),  mEvent.copyForwardDeleteClickListener);
            }
            mEvent.message = message;
            mBuilder3.create().show();
        } else {
            if (message.history.status == MessageStatus.SEND_FAILED) {
                mBuilder14.setItems(mActivity.getResources().getStringArray(R.array.select_chat_other_items_need_resend),  mEvent.resendCopyDeleteClickListener);
            } else {
                mBuilder14.setItems(mActivity.getResources().getStringArray(R.array.select_chat_other_items),  mEvent.copyDeleteClickListener);
            }
            mEvent.message = message;
            mBuilder14.create().show();
        }
    }

    /**
     * This is the pattern most select methods share. SEND_ING gets a no_del array. SEND_FAILED
     * gets a need_resend array with a listener that puts resend at position 0 and shifts the other
     * actions down by one. Any other status gets the normal array.
     */
    public void commonChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder9.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover_no_del),  mEvent.forwardOrDeleteClickListener);
        } else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder9.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        } else {
            mBuilder9.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder9.create().show();
    }

    /**
     * Same pattern on mBuilder7, which voiceChoiceSelect also rebinds for music audio.
     */
    public void feedChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder7.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover_no_del),  mEvent.forwardOrDeleteClickListener);
        } else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder7.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        } else {
            mBuilder7.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder7.create().show();
    }

    /**
     * Same pattern on mBuilder8, with the same arrays and listeners as commonChoiceSelect.
     */
    public void groupFeedChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder8.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover_no_del),  mEvent.forwardOrDeleteClickListener);
        } else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder8.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        } else {
            mBuilder8.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder8.create().show();
    }

    /**
     * Copy takes the group feed description, so this menu fits messages whose groupFeed is set.
     * The resend variant keeps copy, forward and delete after resend.
     */
    public void groupFeedStatusChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder10.setItems(mActivity.getResources().getStringArray(R.array.select_chat_text_items_no_del),  mEvent.copyFeedForwardDeleteClickListener);
        }
        else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder10.setItems(mActivity.getResources().getStringArray(R.array.select_chat_text_items_need_resend),  mEvent.resendCopyFeedForwardDeleteClickListener);
        }
        else {
            mBuilder10.setItems(mActivity.getResources().getStringArray(R.array.select_chat_text_items),  mEvent.copyFeedForwardDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder10.create().show();
    }

    /**
     * The item list is fixed, and only the target message changes. Both button listeners read
     * appMsg.appId from that message.
     */
    public void appMsgSettingSelect(final ChatMessageModel message) {
        mEvent.message = message;
        mBuilder12.create().show();
    }

    /**
     * In the menus without resend, detail sits at position 1 and setGotoDetailEvent receives
     * message.data0; with resend it moves to position 2.
     */
    public void coolEmjChoiceSelectNormal(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder5.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_normal_no_del),  mEvent.forwardDetailDeleteClickListener);
        }
        else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder5.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_normal_need_resend),  mEvent.resendForwardDetailDeleteClickListener);
        }
        else {
            mBuilder5.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_normal),  mEvent.forwardDetailDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder5.create().show();
    }

    /**
     * Same pattern on mBuilder6, with the same no_del, need_resend and normal arrays as
     * commonChoiceSelect.
     */
    public void coolEmjChoiceSelectHover(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder6.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover_no_del),  mEvent.forwardOrDeleteClickListener);
        } else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder6.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        } else {
            mBuilder6.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder6.create().show();
    }

    /**
     * No menu opens while a message is sending. Otherwise only delete is offered, with resend
     * added at position 0 for failed sends.
     */
    public void groupActivityChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            return;
        } else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder11.setItems(mActivity.getResources().getStringArray(R.array.select_chat_voice_items_need_resend),  mEvent.resendDeleteClickListener);
        } else {
            mBuilder11.setItems(mActivity.getResources().getStringArray(R.array.select_chat_voice_items),  mEvent.deleteOnlyClickListener);
        }
        mEvent.message = message;
        mBuilder11.create().show();
    }

    /**
     * Images and videos share mBuilder4 and the same three arrays, so a change here must be
     * mirrored in videoChoiceSelect.
     */
    public void imageChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder4.setItems(mActivity.getResources().getStringArray(R.array.select_chat_image_items_no_del),  mEvent.forwardOrDeleteClickListener);
        }
        else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder4.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        }
        else {
            mBuilder4.setItems(mActivity.getResources().getStringArray(R.array.select_chat_image_items),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder4.create().show();
    }

    /**
     * GIF menus use their own no_del and normal arrays but share the need_resend array with the
     * image and emoji menus.
     */
    public void diyGifChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder13.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_no_del),  mEvent.forwardOrDeleteClickListener);
        }
        else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder13.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        }
        else {
            mBuilder13.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder13.create().show();
    }

    /**
     * No menu opens for a voice message that is sending. Music audio borrows mBuilder7 with
     * forward and delete regardless of status. Other voice messages use mBuilder1: delete only, or
     * resend and delete when the send failed.
     */
    public void voiceChoiceSelect(ChatMessageModel message) {
            if (message.history.status == MessageStatus.SEND_ING) {
                return;
            }
            mEvent.message = message;
            RenrenConceptDialog.Builder b1 = null;
            if (message.history.type == MessageType.MUSIC_AUDIO){
                mBuilder7.setItems(mActivity.getResources().getStringArray(R.array.select_chat_coolemj_items_hover), mEvent.forwardOrDeleteClickListener);
                b1 = mBuilder7;
            }
            else {
                b1 = mBuilder1;
                if (message.history.status == MessageStatus.SEND_FAILED) {
                    mBuilder1.setItems(mActivity.getResources().getStringArray(R.array.select_chat_voice_items_need_resend), mEvent.resendOrDeleteClickListener);
                } else {
                    mBuilder1.setItems(mActivity.getResources().getStringArray(R.array.select_chat_voice_items), mEvent.deleteItemClickListener);
                }
            }
            b1.create().show();
    }

    public void videoChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            mBuilder4.setItems(mActivity.getResources().getStringArray(R.array.select_chat_image_items_no_del),  mEvent.forwardOrDeleteClickListener);
        }
        else if (message.history.status == MessageStatus.SEND_FAILED) {
            mBuilder4.setItems(mActivity.getResources().getStringArray(R.array.select_chat_gif_items_need_resend),  mEvent.resendForwardDeleteClickListener);
        }
        else {
            mBuilder4.setItems(mActivity.getResources().getStringArray(R.array.select_chat_image_items),  mEvent.forwardOrDeleteClickListener);
        }
        mEvent.message = message;
        mBuilder4.create().show();
    }

    /**
     * Live gifts reuse the voice delete-only menu on mBuilder1, and no menu opens while sending.
     */
    public void liveGiftChoiceSelect(ChatMessageModel message) {
        if (message.history.status == MessageStatus.SEND_ING) {
            return;
        } else {
            mEvent.message = message;
            mBuilder1.setItems(mActivity.getResources().getStringArray(R.array.select_chat_voice_items), mEvent.deleteItemClickListener);
            mBuilder1.create().show();
        }
    }

    /**
     * Shows the yes/no resend confirmation for this message.
     */
    public void resend(ChatMessageModel message) {
        mEvent.message = message;
        mBuilder2.build().show();
    }

    /**
     * Finds the first received AUDIO after message whose data1 is "voice_unplayed". If message is
     * not in the list, indexOf gives -1 and the scan starts at row 0. A result equal to
     * currentVoiceModel is cleared so the same message is not queued to play next.
     */
    public void initAutoPlayList(ChatMessageModel message) {
        int start = mChatMessages.indexOf(message) + 1;
        for (int i = start; i < mChatMessages.size(); i ++) {
            MessageHistory t = mChatMessages.get(i).history;
            if (t.type == MessageType.AUDIO &&
                    "voice_unplayed".equals(t.data1)
                    && t.direction == MessageDirection.RECV_FROM_SERVER) {
                nextVoiceModel = mChatMessages.get(i);
                break;
            }
        }
        if (nextVoiceModel == currentVoiceModel) {
            nextVoiceModel = null;
        }
    }

    public void downloadAudio(ChatMessageModel message) {

    }

    /**
     * Only one voice download runs at a time. If the queue is not empty, the model is queued once,
     * thanks to the contains check, and left for downloadNext. Otherwise it becomes the head and
     * its download starts at once. With no network, nothing is queued.
     */
    public void downloadVoice(final ChatMessageModel model) {
        if (!ChatUtil.isNetworkAvailable(mActivity)) {
            Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatListAdapter_java_5), false);
            return;
        }
        if (sDownloadMessages.size() > 0) {
            if (!sDownloadMessages.contains(model)) {
                sDownloadMessages.add(model);
            }
            return;
        } else {
            sDownloadMessages.add(model);
        }

        final ChatVoiceDownLoadCallBack callback = new ChatVoiceDownLoadImpl(model, this);
        new VoiceDownloadResponse(model, callback);

        downLoadVoice(model, callback);
    }


    /**
     * Saves the file under VarComponent.audioPath, named after the URL's last path segment. For
     * example, audioData "files/v/abc.amr" gives audioPath + "abc.amr".
     */
    private void downLoadVoice(final ChatMessageModel model, final ChatVoiceDownLoadCallBack callback) {

        String voiceUrl = model.audioData;
        String[] sss = voiceUrl.split("/");
        String path = VarComponent.audioPath + sss[sss.length - 1];

        FileDownloader.downloadAsync(voiceUrl, path, new FileDownloader.ProgressListener() {
            long totalLength;
            @Override
            public void onTotalLength(long length) {
                totalLength = length;
            }

            @Override
            public void onProgress(int byteCount) {

            }
            @Override
            public void onComplete(File localFile) {
                // A download counts as successful only if the file exists and is not empty. Its
                // path goes into data2 and is saved before the success callback, which runs on the
                // application handler.
                if(localFile.exists() && localFile.length()>0){
                    MessageHistory t = model.history;
                    t.data2 = localFile.getAbsolutePath();
                    t.save();
                    RenrenApplication.getHandler().post(new  Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadSuccess();
                        }
                    });
                } else {
                    RenrenApplication.getHandler().post(new  Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadFailed();
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // A downloader failure reports failure to the callback on the application handler,
                // the same as an empty file does.
                RenrenApplication.getHandler().post(new  Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadFailed();
                    }
                });
            }
        });

    }

    /**
     * Starts the head of the queue without removing it. The finished model must already have been
     * taken off the queue, or the same voice is downloaded again.
     */
    public void downloadNext() {
        if (sDownloadMessages.size() > 0) {
            ChatMessageModel music = sDownloadMessages.get(0);
            final ChatVoiceDownLoadCallBack callback = new ChatVoiceDownLoadImpl(music, this);
            new VoiceDownloadResponse(music, callback);

            downLoadVoice(music, callback);
        }
    }

    public interface IApngAni {
    }

    /**
     * Needs mounted external storage, a network connection and a URL in data0. The model is marked
     * hidden and redrawn with code 15 and value 100 before the download starts.
     */
    public void downloadVideo(final ChatMessageModel message) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Methods.showToastWithFlag(mActivity.getResources()
                    .getString(R.string.appwebview_check_sdcard_failed), false);
            return;
        }
        if (!ChatUtil.isNetworkAvailable(mActivity)) {
            Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.ChatListAdapter_java_5), false);
            return;
        }
        final String voiceMp4Url = message.history.data0;
        if(TextUtils.isEmpty(voiceMp4Url)){
            return;
        }
        message.isHidden = true;
        message.notifyRedraw(15, 100);
        String path = SD_CHAT_VIDEO_PATH + produceVideoPath(message.history.sessionId);
        FileDownloader.downloadAsync(voiceMp4Url, path, new FileDownloader.ProgressListener() {
            @Override
            public void onTotalLength(long length) {
            }

            @Override
            public void onProgress(int byteCount) {

            }

            @Override
            public void onComplete(File localFile) {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * The live flag is only stored and returned by this pair.
     */
    public void setIsLive(boolean isLive) {
        this.mIsLive = isLive;
    }
    public boolean getIsLive() {
        return this.mIsLive;
    }

    /**
     * Jumps the list to the next unplayed voice and clicks its voice layout. The click happens
     * only if the row is bound, because observer is set in setData; otherwise the list just
     * scrolls.
     */
    public void playNext() {

        if (nextVoiceModel == null) {
            return;
        }
        int index = mChatMessages.indexOf(nextVoiceModel);
        mListView.setSelection(index);
        if (nextVoiceModel.observer != null) {
            ChatItemView view = (ChatItemView) nextVoiceModel.observer;
            view.findViewById(R.id.chat_voice_layout).performClick();
        }
    }

    /**
     * Concatenates the current user id, the session id and the current milliseconds. For example,
     * user 12, session "34" and time 1000 give "12341000.mp4".
     */
    public String produceVideoPath(String sessionId2) {
        return Variables.userId + sessionId2 + System.currentTimeMillis() + ".mp4";
    }
    /**
     * Removes the model from the static queues too. All time flags are then rebuilt, because
     * removing a row changes the gap before the row that follows it.
     */
    public void deleteItem(ChatMessageModel model) {
        if (sPlayMessages.contains(model)) {
            sPlayMessages.remove(model);
        }
        if (sDownloadMessages.contains(model)) {
            sDownloadMessages.remove(model);
        }
        mChatMessages.remove(model);
        clearTimeStamp();
        processTime();
        notifyDataSetChanged();
    }
    /**
     * Reloads the latest 15 stored messages for the session and merges them. dbOperation updates
     * matching rows in place and builds models only for new messages. onDbResultInUi reads the
     * list from param, merges it and scrolls to the end.
     */
    public void reloadHistory() {

        DBEvent.sendDbRequest(new DBInUiRequest(null) {
            @Override
            public void onDbResultInUi(Object data, Object param) {
                List<ChatMessageModel> list = (List<ChatMessageModel>) param;
                if (list != null) {
                    reloadMessageListFromHead(list);
                    mListView.smoothScrollToPosition(ChatListAdapter.this.getCount());
                }
            }

            @Override
            public Object dbOperation(Object data) {
                List<MessageHistory> list = null;

                switch (mChatType) {
                    case SINGLE:
                        // SINGLE looks messages up by mSessionId. GROUP first loads the Room whose
                        // room_id equals mSessionId and loads nothing if there is none. Other
                        // sources load nothing.
                        list = SingleDao.getLastMessageByUid(mSessionId, 15);
                        break;
                    case GROUP:
                        Room r = Model.load(Room.class, "room_id=?", mSessionId);
                        if (r != null) {
                            list = GroupDao.getLastMessageByUid(r, 15);
                        }
                        break;
                    default:
                        break;
                }

                // Returns null when nothing was loaded, and onDbResultInUi skips a null list.
                if (list == null || list.isEmpty()) {
                    return null;
                }

                List<ChatMessageModel> messages = new ArrayList<ChatMessageModel>();
                for (MessageHistory m : list) {
                    // A row with the same localId takes the fresh history unless the stored copy
                    // is still SEND_ING, which keeps the in-memory state of a send in progress.
                    // Either way the message is not added a second time.
                    boolean replace = false;
                    for (int i = 0; i < mChatMessages.size(); i++) {
                        ChatMessageModel model = mChatMessages.get(i);
                        if (model.history.localId.equals(m.localId)) {
                            if (m.status != MessageStatus.SEND_ING) {
                                model.history = m;
                                T.log("update ChatMessageModel(%d):%s", i, m);
                            }
                            replace = true;
                            break;
                        }
                    }
                    if (!replace) {
                        messages.add(new ChatMessageModel(m));
                        T.log("add ChatMessageModel:%s", m);
                    }
                }
                return messages;
            }
        });
    }
    /**
     * Merges reloaded models and keeps 15 rows. Excluded types are dropped and the list is
     * reversed. New models whose localId already exists are appended and then removed again; the
     * last 15 rows are kept and sorted by msgKey. For example, 20 rows plus 3 new give 23, and
     * rows 8 to 22 survive the trim.
     */
    public void reloadMessageListFromHead(List<ChatMessageModel> models) {
        if (models == null) {
            return;
        }
        for (int i = 0; i < models.size();) {
            ChatMessageModel model = models.get(i);
            if (model.history.type == MessageType.BIG_EMJ ||
                    model.history.type == MessageType.SECRET_IMAGE ||
                    model.history.type == MessageType.READ_SECRET ||
                    model.history.type == MessageType.LBS_GROUP_INVITE ||
                    model.history.type == MessageType.CAPTURE_SREEN_SECRET ||
                    model.history.type == MessageType.GROUPSYSMSG ||
                    model.history.type == MessageType.LBS_GROUP_CREATE_ACTIVITY ||
                    model.history.type == MessageType.LBS_GROUP_CANCEL_ACTIVITY ||
                    model.history.type == MessageType.LBS_GROUP_UPLOAD_PHOTOS ||
                    model.history.type == MessageType.GROUP_FEED ||
                    model.history.type == MessageType.GROUP_FEED_COMMENT ||
                    model.history.type == MessageType.VIDEO ||
                    model.history.type == MessageType.MUSIC_AUDIO ||
                    model.history.type == MessageType.GROUP_VOTE ||
                    model.history.type == MessageType.SECRET_GIFT ||
                    model.history.type == MessageType.OPEN_SECRET_GIFT ||
                    model.history.type == MessageType.SECRET_GIFT_RESET ||
                    model.history.type == MessageType.LIVE_GIFT_MSG) {
                models.remove(i);
                continue;
            }
            i++;
        }
        clearTimeStamp();
        Collections.reverse(models);
        List<ChatMessageModel> duplicate = new ArrayList<ChatMessageModel>();
        for (ChatMessageModel m : models) {
            for (ChatMessageModel m1 : mChatMessages) {
                if (m.history.localId.equals(m1.history.localId)) {
                    duplicate.add(m);
                    break;
                }
            }
        }
        mChatMessages.addAll(models);
        mChatMessages.removeAll(duplicate);
        List<ChatMessageModel> lastRqusetModel = new ArrayList<ChatMessageModel>();
        // The trim goes by list position before sorting, so the kept rows are the last 15 in
        // insertion order, not the 15 highest msgKeys.
        int start = Math.max(0, mChatMessages.size() - 15);

        for (int j = start; j < mChatMessages.size(); j++) {
            lastRqusetModel.add(mChatMessages.get(j));
        }
        mChatMessages.clear();
        mChatMessages.addAll(lastRqusetModel);
        // Sorts ascending by msgKey, so the reloaded rows appear in key order.
        Collections.sort(mChatMessages, new Comparator<ChatMessageModel>() {
            @Override
            public int compare(ChatMessageModel arg0, ChatMessageModel arg1) {
                if (arg0.history.msgKey < arg1.history.msgKey) {
                    return -1;
                }
                return 1;
            }
        });
        T.log("after reload, size:%s", mChatMessages.size());
        processTime();
        notifyDataSetChanged();
    }
    public void setEditText(EditText editText) {
        this.mEditText  = editText;
    }

    /**
     * Reloads from storage each SECRET_IMAGE row whose data1 equals id, and refreshes the list
     * once per match.
     */
    public void processReadSecretMessage(String id) {
        Methods.logDebugWithTag(null, "on process rr secret");
        for (ChatMessageModel model : mChatMessages) {
            MessageHistory t = model.history;
            if (t.type == MessageType.SECRET_IMAGE &&
            		t.data1.equals(id)) {
            	Methods.logDebugWithTag(null, "reload message");
                t.reload();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Same as processReadSecretMessage for SECRET_GIFT rows, matched on recordId instead of data1.
     */
    public void processReadSecretGiftMessage(String id) {
        Methods.logDebugWithTag(null, "on process rr secret");
        for (ChatMessageModel model : mChatMessages) {
            MessageHistory t = model.history;
            if (t.type == MessageType.SECRET_GIFT &&
                    t.recordId.equals(id)) {
                Methods.logDebugWithTag(null, "reload message");
                t.reload();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves model to the position of the first row with the same msgKey that is not SEND_SUCCESS,
     * returning false with nothing changed if model comes before any such row. For example, rows
     * [A(key 5, failed), B, M(key 5)] with model M give index 0, skip M and produce [M, A, B]. If
     * model itself is the first match, it goes back to its own position.
     */
    public boolean orderMessageList(final ChatMessageModel model) {
        long key = model.history.msgKey;
        List<ChatMessageModel> messages = new ArrayList<ChatMessageModel>();
        int index = -1;
        for (int i = 0; i < mChatMessages.size(); i ++) {
            ChatMessageModel t = mChatMessages.get(i);
            if (t.history.msgKey == key &&
                    t.history.status != MessageStatus.SEND_SUCCESS && index == -1) {
                index = i;
            }
            if (t == model) {
                if (index == -1) {
                    return false;
                } else {
                    continue;
                }
            }
            messages.add(t);
        }
        messages.add(index, model);
        // The list object is replaced rather than edited in place.
        mChatMessages = messages;
        notifyDataSetChanged();
        return true;
    }

    /**
     * Opens the friend picker with the message to forward. userId goes under "orgin_userid", and
     * the other keys carry the fixed values the picker reads.
     */
    public static void forwardMessage(Context context, long userId, MessageHistory m) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", 0);
        bundle.putInt("type", 7);
        bundle.putInt("action_type", 4);
        bundle.putLong("orgin_userid", userId);
        bundle.putSerializable("forward_message", m);
        TerminalIAcitvity.show(context, UniversalFriendSelectFragment.class, bundle);
    }

    /**
     * Builds the same bundle as the static overload, using this adapter's session id as the origin
     * id.
     */
    public void forwardMessage(ChatMessageModel model) {
        MessageHistory m = model.history;
        Context context = mActivity;
        long userId = mSessionId;
        Bundle bundle = new Bundle();
        bundle.putLong("userId", 0);
        bundle.putInt("type", 7);
        bundle.putInt("action_type", 4);
        bundle.putLong("orgin_userid", userId);
        bundle.putSerializable("forward_message", m);
        TerminalIAcitvity.show(context, UniversalFriendSelectFragment.class, bundle);


    }
}
