/*
 * Shows and edits the settings of one chat, either a one-to-one chat with a contact or a group
 * room, inside a TerminalIAcitvity opened by the static show methods. getArgs picks the chat type
 * from the bundle. initializeView wires the click and switch handlers and, for rooms, queries room
 * info and group config over XMPP IQ messages. initView then fills the member grid and the toggles
 * from mContact or mRoom. Local changes go to the database through DBEvent requests, and server
 * changes go through IqNodeMessage or ChatHttpService callbacks that post back to the UI thread;
 * loadFlag marks that data may have changed elsewhere, so the next onResume, broadcast or ReloadUI
 * rebuilds the views from reloaded records.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.chat.adapter.ChatListAdapter;
import com.meltavex.chimesns.android.chat.dao.FriendDaoManager;
import com.meltavex.chimesns.android.chat.model.ChatMessageModel;
import com.meltavex.chimesns.android.chat.view.GroupMembersGridView;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.talk.ResponseActionHandler;
import com.meltavex.chimesns.android.talk.actions.action.responsable.DeleteSession;
import com.meltavex.chimesns.android.talk.actions.action.responsable.GetGroupConfig;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.KickSomeone;
import com.meltavex.chimesns.android.talk.actions.action.responsable.NotifyGroupConfig;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QuitRoom;
import com.meltavex.chimesns.android.talk.db.CommonGroupFlag;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.MessageType;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.SingleDao;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.GroupSysMsg;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.db.orm.Cache;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.eventhandler.DBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.SlipButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SlipButton.OnChangedListener so a single onChanged method handles the name-show, mute
 * and blacklist switches, which are registered at the end of initializeView.
 */
public class ChatSettingFragment extends BaseFragment implements
        SlipButton.OnChangedListener {
    private final static String TAG = "ChatSettingFragment";
    /**
     * Name of the SharedPreferences file; each room's name-show choice is stored in it under the
     * room's roomId as key, and initView reads it back with false as default.
     */
    public static final String GROUPCHAT_NAME_SHOW = "groupchat_name_show";
    /**
     * Broadcast action that closes the hosting activity through finishSelfReceiver, which is
     * registered in onCreate.
     */
    public static final String FINISH_SELF_ACTION = "setting_finish_self_action";
    /**
     * Request code checked in onActivityResult, where an OK result finishes the hosting activity.
     */
    public static final int SELECT_CHAT_BACKGROUND_REQUEST = 1001;

    FrameLayout mLayout;
    LinearLayout mMemberLayout;
    GroupMembersGridView mGridView;
    TextView mExitButton;
    TextView mGroupName;
    SlipButton mPushCheckBox;
    SlipButton mNameShowCheckBox;
    FrameLayout mNameShowLayout;
    TextView mNameShowText;
    FrameLayout mNewsRemindFrameLayout;
    BaseActivity mActivity;
    public Room mRoom;
    Contact mContact;
    FrameLayout mGroupNameLayout;
    FrameLayout mGroupSaveLayout;
    FrameLayout mClearHistoryLayout;
    TextView mGroupSaveTextView;
    /**
     * SINGLE when the bundle held a contact, GROUP when it held only a room; most branches in this
     * class switch on it, and it stays null when neither was given.
     */
    public MessageSource mChatType;
    private TextView mTitleView;
    private int mActionType;
    /**
     * Display modes of GroupMembersAdapter: in DELETE_MODE member cells show a remove badge and
     * the invite, remove and blank cells are hidden.
     */
    public static final int NORMAL_MODE = 0;
    public static final int DELETE_MODE = 1;
    /**
     * Value of Contact.isOfficial for which initializeView hides the member row.
     */
    public static final int IS_OFFICIAL_ACCOUNT = 2;

    /**
     * Opens the settings for a group room; the bundle keys used here must match those read back in
     * getArgs.
     */
    public static void show(Context context, Room room, ArrayList<Contact> list) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("room", room);
        bundle.putSerializable("contactlist", list);
        TerminalIAcitvity
                .show(context, ChatSettingFragment.class, bundle);
    }

    /**
     * Opens the settings for a one-to-one chat; getArgs checks the contact before the room, so a
     * contact always selects SINGLE.
     */
    public static void show(Context context, Contact contact, ArrayList<Contact> list) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", contact);
        bundle.putSerializable("contactlist", list);
        TerminalIAcitvity
                .show(context, ChatSettingFragment.class, bundle);
    }

    /**
     * True when notifications are muted, the inverse of isSendNotification on the contact or room;
     * every write to the database stores !mutePushFlag.
     */
    private boolean mutePushFlag = false;
    /**
     * Whether member names are shown in the group chat; initView reloads it from preferences on
     * each rebuild.
     */
    private boolean nameShowFlag = true;

    /**
     * Grid adapter, created once in initView and reused for every later rebuild, so its mode
     * survives data reloads.
     */
    GroupMembersAdapter selectContactGridAdapter;
    /**
     * Room members as loaded; its size is the member count shown in the title and written to the
     * session, and initView replaces it when it reloads members from GroupDao.
     */
    ArrayList<Contact> mContactList = new ArrayList<>();
    /**
     * Set when another screen or a broadcast may have changed the room or contact; initView then
     * reloads members from the database, and onResume reloads the record before rebuilding.
     */
    private boolean loadFlag = false;
    /**
     * Numeric id of the contact or room; it stays -1 when the bundle holds neither.
     */
    private long sessionId = Long.parseLong("-1");

    /**
     * Reads the arguments written by show. The contact wins over the room, and Long.parseLong
     * throws NumberFormatException if the chosen id is not a decimal number. The reload runs later
     * on the database thread, not here.
     */
    @Override
    public void getArgs(Bundle bundle) {
        mContact = (Contact) bundle.getSerializable("contact");
        mActionType = bundle.getInt("type", NORMAL_MODE);
        mRoom = (Room) bundle.getSerializable("room");
        mContactList = (ArrayList<Contact>) bundle.getSerializable("contactlist");

        if (mContact != null) {
            mChatType = MessageSource.SINGLE;
            sessionId = Long.parseLong(mContact.userId);
        } else if (mRoom != null) {
            mChatType = MessageSource.GROUP;
            sessionId = Long.parseLong(mRoom.roomId);
        }
        // Refreshes the deserialized copy from the database on the database thread; no UI callback
        // follows, so views are not redrawn by this request.
        DBEvent.sendDbRequest(new NoArgDBRequest() {

            @Override
            public void dbOperation() {
                if (mChatType == MessageSource.SINGLE && mContact != null) {
                    mContact.reload();
                } else if (mRoom != null) {
                    mRoom.reload();
                }
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.group_chat_setting;
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        View button = TitleBarUtils.createBackButton(context);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });
        return button;
    }

    /**
     * Creates the title view only once and refills its text through refreshTitle every time the
     * title bar asks for the middle view.
     */
    @Override
    public View getMiddleView(Context context, ViewGroup parent) {
        if (mTitleView == null) {
            mTitleView = TitleBarUtils.createTitleView(context);
        }
        refreshTitle();
        return mTitleView;
    }

    /**
     * Any other request code or a cancelled result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_CHAT_BACKGROUND_REQUEST && resultCode == Activity.RESULT_OK) {
            mActivity.finish();
        }
    }

    /**
     * Every switch first leaves member delete mode. The name-show branch uses mRoom, so it applies
     * to group chats. The blacklist branch asks for confirmation before blocking, but unblocks at
     * once without a dialog.
     */
    @Override
    public void onChanged(View view, boolean status) {
        if (DELETE_MODE == selectContactGridAdapter.getMode()) {
            quitDeleteMode();
        }
        if (view == mNameShowCheckBox) {
            nameShowFlag = status;
            showNameToggle(nameShowFlag);
            // commit writes the preference synchronously, so the chat screen sees the new value
            // when its adapter redraws below.
            mActivity.getSharedPreferences(GROUPCHAT_NAME_SHOW, Context.MODE_PRIVATE).edit()
                    .putBoolean(mRoom.roomId, nameShowFlag).commit();
            // Only an open chat has an adapter in Variables.chatListAdapters, keyed by the numeric
            // room id; the scroll and redraw are posted to the main handler.
            if (Variables.chatListAdapters.containsKey(Long.parseLong(mRoom.roomId))) {
                RenrenApplication.getHandler().post(
                        new Runnable() {

                            @Override
                            public void run() {
                                ChatListAdapter adapter = Variables.chatListAdapters
                                        .get(Long.parseLong(mRoom.roomId));
                                adapter.scrollListView2Bottom();
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        } else if (view == mPushCheckBox) {
            mutePushFlag = status;
            showPushToggle(mutePushFlag);
            // Persists the inverse of the mute flag on the database thread; onResultReady is empty
            // because the switch was already updated above.
            DBEvent.sendDbRequest(new SampleDBUIRequest() {

                @Override
                public void runDbOperation() {
                    switch (mChatType) {
                        case SINGLE:
                            if (mContact != null) {
                                mContact.isSendNotification = !mutePushFlag;
                                mContact.save();
                            }
                            break;

                        case GROUP:
                            if (mRoom != null) {
                                mRoom.isSendNotification = !mutePushFlag;
                                mRoom.save();
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onResultReady() {

                }
            });
        } else if (view == mAddToBlackListCheckBox) {
            // Switching on opens a confirmation dialog. OK shows progress and sends the block
            // request; Cancel resets the switch to the last known inBlackList value.
            if (status) {
                DialogBuilder builder = new DialogBuilder(mActivity);
                builder.title = getString(R.string.add_to_blacklist_dialog, mContact.userName);
                DialogBuilder dialogBuilder = builder
                        .setPositiveButton(R.string.publisher_back_dialog_ok_btn,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProgressBar();
                                        addToBlackList();
                                    }
                                })
                        .setNegativeButton(R.string.publisher_back_dialog_cancel_btn,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateBlackListCheckBox(inBlackList);
                                    }
                                });
                dialogBuilder.showTitle = false;
                dialogBuilder.build().show();
            } else {
                // Switching off sends the unblock request at once; the switch is reset from
                // inBlackList when the response arrives.
                showProgressBar();
                removeFromBlackList();
            }
        }
    }

    /**
     * Arguments are read here, before onViewCreated, because initializeView and initView depend on
     * mChatType, mRoom and mContact. Both receivers registered here are unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        getArgs(args);
        IntentFilter filter = new IntentFilter(FINISH_SELF_ACTION);
        mActivity.registerReceiver(finishSelfReceiver, filter);
        // Receives the soft-message broadcast handled by presenceReceiver, which reloads the
        // record and rebuilds the views.
        IntentFilter iFilter = new IntentFilter("com.meltavex.chimesns.chat_soft_message_action");
        mActivity.registerReceiver(presenceReceiver, iFilter);
    }

    /**
     * Unregisters the two receivers from onCreate; Android throws IllegalArgumentException if a
     * receiver was never registered, so the pair must stay in step.
     */
    @Override
    public void onDestroy() {
        Methods.logDebugWithTag(null, "onDestory");
        super.onDestroy();
        mActivity.unregisterReceiver(finishSelfReceiver);
        mActivity.unregisterReceiver(presenceReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        Methods.logDebugWithTag(null, "setting on Pause");
    }

    /**
     * An existing chat state holder is marked inactive; otherwise a new inactive holder is created
     * for this session. If loadFlag is set, the room or contact is reloaded and the views rebuilt.
     * For one-to-one chats the block state is fetched from the server on every resume.
     */
    @Override
    public void onResume() {
        Methods.logDebugWithTag(null, " setting onResume");
        super.onResume();
        if (Variables.chatStateHolder != null) {
            Variables.chatStateHolder.active = false;
        } else {
            // GROUP takes the room id as session key and every other type the contact id, both
            // parsed to long.
            long sessionKey = Long.parseLong(mChatType == MessageSource.GROUP ? mRoom.roomId
                    : mContact.userId);
            Variables.chatStateHolder = new ChatContentFragment.ChatStateHolder(sessionKey,
                    mChatType, false);
        }
        // Only when an editor, invite or broadcast has marked the data as stale; otherwise the
        // views built in onViewCreated stay as they are.
        if (loadFlag) {

            DBEvent.sendDbRequest(new SampleDBUIRequest() {

                @Override
                public void runDbOperation() {
                    if (mChatType == MessageSource.GROUP) {
                        Methods.logDebugWithTag(null,
                                "room name before --" + mRoom.roomName);
                        mRoom.reload();
                        Methods.logDebugWithTag(null,
                                "room name after --" + mRoom.roomName);
                    } else {
                        mContact.reload();
                        Methods.logDebugWithTag(null,
                                "room name--" + mContact.userName);
                    }

                }

                @Override
                public void onResultReady() {
                    // Runs after the reload; loadFlag stays true until the reloaded data has been
                    // applied to the views.
                    initView();
                    refreshTitle();
                    loadFlag = false;
                }
            });
        }
        // Moves focus to the root layout before the keyboard is hidden through it.
        mLayout.requestFocus();
        if (mChatType == MessageSource.SINGLE) {
            getBlackListCheckBoxStatus();
        }
        Methods.hideKeyboard(mLayout);
    }

    /**
     * The order matters: initializeView binds the fields and handlers that initView then fills
     * with data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeView(view);
        initView();
    }

    /**
     * Closes the hosting activity when FINISH_SELF_ACTION is broadcast; the mActivity check covers
     * a broadcast that arrives before onCreate has set it.
     */
    private BroadcastReceiver finishSelfReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity != null) {
                mActivity.finish();
            }
        }
    };

    /**
     * On the chat soft-message broadcast, reloads the room or contact on the database thread and
     * then rebuilds the views and title. loadFlag is set before the rebuild so initView reloads
     * the member list from GroupDao instead of reusing mContactList.
     */
    private BroadcastReceiver presenceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mActivity != null) {
                DBEvent.sendDbRequest(new SampleDBUIRequest() {

                    @Override
                    public void runDbOperation() {
                        if (mChatType == MessageSource.GROUP) {
                            mRoom.reload();
                        } else {
                            mContact.reload();
                        }
                        loadFlag = true;
                    }

                    @Override
                    public void onResultReady() {
                        initView();
                        refreshTitle();
                        loadFlag = false;
                    }
                });
            }
        }
    };

    /**
     * Blacklist row and its switch; initView shows them only for one-to-one chats.
     */
    FrameLayout mAddToBlackListLayout;
    SlipButton mAddToBlackListCheckBox;

    /**
     * Binds every view, attaches each row's click handler and, for rooms, sends the room-info and
     * group-config queries whose completion triggers ReloadUI. Switch listeners are attached last,
     * after all the views are bound.
     */
    private void initializeView(View view) {
        mLayout = (FrameLayout) view.findViewById(R.id.setting_layout);
        mMemberLayout = (LinearLayout) view.findViewById(R.id.member_layout);
        // An official account gets no member row; for a room the row keeps its layout visibility.
        if (mContact != null) {
            mMemberLayout.setVisibility(mContact.isOfficial == IS_OFFICIAL_ACCOUNT ? View.GONE
                    : View.VISIBLE);
        }
        mGroupNameLayout = (FrameLayout) view.findViewById(R.id.groupchat_name_layout);
        mGroupSaveLayout = (FrameLayout) view.findViewById(R.id.groupchat_saveToList_layout);
        mClearHistoryLayout = (FrameLayout) view.findViewById(R.id.groupchat_clearHistory_layout);

        mGroupSaveTextView = (TextView) view.findViewById(R.id.groupchat_saveToList_textview);
        mExitButton = (TextView) view.findViewById(R.id.exit_group_btn);
        mGridView = (GroupMembersGridView) view
                .findViewById(R.id.groupcaht_members_gridview);
        mGroupName = (TextView) view.findViewById(R.id.group_name_textview);
        mPushCheckBox = (SlipButton) view
                .findViewById(R.id.groupchat_push_item_checkbox);
        mNameShowCheckBox = (SlipButton) view
                .findViewById(R.id.groupchat_nameshow_item_checkbox);
        mNameShowLayout = (FrameLayout) view.findViewById(R.id.groupchat_nameShow_layout);
        mNameShowText = (TextView) view.findViewById(R.id.groupchat_nameshow_info_txt);
        mNewsRemindFrameLayout = (FrameLayout) view
                .findViewById(R.id.groupchat_push_layout);

        mAddToBlackListLayout = (FrameLayout) view.findViewById(R.id.add_to_blacklist_layout);
        mAddToBlackListCheckBox = (SlipButton) view.findViewById(R.id.add_to_blacklist_checkbox);

        // Only the room owner, compared by numeric user id with Variables.userId, may open the
        // name editor; loadFlag is set first so the new name is reloaded on resume.
        mGroupNameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDeleteMode();
                loadFlag = true;

                if (mChatType == MessageSource.GROUP && mRoom.roomOwner != null
                        && Long.parseLong(mRoom.roomOwner.userId) == Variables.userId) {
                    GroupChatNameEditorFragment.show(mActivity, mRoom);
                } else {
                    Methods.showToastWithFlag(
                            "You are unable to complete this action as insufficient permission",
                            true);
                }
            }
        });

        // Asks for confirmation, then sends a common-group flag IQ for the room; the row is
        // disabled while the request is pending and re-enabled when an error handler runs.
        mGroupSaveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDeleteMode();
                // handleResponse routes to applyConfig, which marks the row as saved and
                // broadcasts the common-group change so other screens refresh. onMatched shows the
                // server's error message and re-enables the row.
                final NotifyGroupConfig notifyConfig = new NotifyGroupConfig(mRoom) {
                    @Override
                    public void applyConfig(Iq iq) {
                        super.applyConfig(iq);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressBar();

                                mGroupSaveTextView.setTextColor(RenrenApplication.getContext()
                                        .getResources().getColor(R.color.gray149));
                                mGroupSaveTextView.setText("已保存到群组");
                                Methods.showToastWithFlag("已保存到群组", true);

                                Intent intent = new Intent(
                                        "com.meltavex.mobile.android.notify_commongroup_change");
                                mActivity.sendBroadcast(intent);
                            }
                        });
                    }

                    @Override
                    public void handleResponse(XMPPNode node) {
                        applyConfig((Iq) node);
                    }

                    @Override
                    public void onMatched(XMPPNode node) {
                        final Iq iq = (Iq) node;
                        super.onMatched(iq);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressBar();
                                mGroupSaveLayout.setEnabled(true);
                                mGroupSaveTextView.setEnabled(true);
                                Toast.makeText(mActivity, iq.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                };

                // Wraps the request with the handler above; for status 3 or 5 it dismisses
                // progress, re-enables the row and shows the IQ error toast.
                final IqNodeMessage responsableNodeMessage = new IqNodeMessage(
                        NotifyGroupConfig.buildCommonFlagRequest(mRoom.roomId, CommonGroupFlag.COMMON),
                        notifyConfig
                ) {
                    //server error handler
                    @Override
                    public void onStatusChanged(int type) {
                        if (type == 3 || type == 5) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressBar();
                                    mGroupSaveLayout.setEnabled(true);
                                    mGroupSaveTextView.setEnabled(true);
                                    Methods.showToastByIdWithFlag(R.string.groupchat_iqerror_toast, true);
                                }
                            });
                        }
                    }
                };
                DialogBuilder builder = new DialogBuilder(mActivity);
                builder.title = "你确定要将该讨论组保存到我的群组吗？";
                builder.setPositiveButton(
                        R.string.publisher_back_dialog_ok_btn,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgressBar();
                                responsableNodeMessage.send();
                                // Disabling after send keeps a second tap from sending another
                                // request until a response handler re-enables the row.
                                mGroupSaveLayout.setEnabled(false);
                                mGroupSaveTextView.setEnabled(false);
                            }
                        }
                ).setNegativeButton(
                        R.string.publisher_back_dialog_cancel_btn, null
                ).build().show();
            }
        });

        // Asks for confirmation, then clears this chat's history either only locally or through a
        // DeleteSession IQ, depending on the chat's highest message id.
        mClearHistoryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDeleteMode();
                new DialogBuilder(mActivity)
                        .setTitle(R.string.clear_chat_history)
                        .setPositiveButton(R.string.publisher_back_dialog_ok_btn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {

                                        // Takes the id and the highest message id from whichever
                                        // record matches the chat type.
                                        final String id;
                                        final Long maxMsgId;

                                        if (mChatType == MessageSource.SINGLE) {
                                            id = mContact.userId;
                                            maxMsgId = mContact.maxMsgId;
                                        } else if (mChatType == MessageSource.GROUP) {
                                            id = mRoom.roomId;
                                            maxMsgId = mRoom.maxMsgId;
                                        } else {
                                            id = null;
                                            maxMsgId = null;
                                        }

                                        final long parsedId = Long.parseLong(id);
                                        // A maxMsgId of 0 skips the server, so only local rows are
                                        // cleared through clearLocalMesgHistory. Otherwise the
                                        // DeleteSession IQ carries the id up to which messages are
                                        // deleted.
                                        if (maxMsgId == 0) {
                                            clearLocalMesgHistory(id, parsedId);
                                            return;
                                        }

                                        showProgressBar();
                                        // onDeleted reloads the contact or room on the callback's
                                        // thread, then on the UI thread shows success and empties
                                        // the open chat's list if one is registered under the same
                                        // numeric id. onMatched shows the returned error message.
                                        final DeleteSession action = new DeleteSession(id, mChatType, String.valueOf(maxMsgId)) {
                                            @Override
                                            public void onDeleted(Iq response) {
                                                super.onDeleted(response);

                                                if (mChatType == MessageSource.SINGLE) {
                                                    mContact.reload();
                                                } else {
                                                    mRoom.reload();
                                                }

                                                runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissProgressBar();
                                                                Methods.showToastByIdWithFlag(R.string.clear_chat_history_success, false);
                                                                if (Variables.chatListAdapters.containsKey(parsedId)) {
                                                                    Variables.chatListAdapters.get(parsedId).clearMessageAndNotify();
                                                                }
                                                            }
                                                        }
                                                );
                                            }

                                            @Override
                                            public void handleResponse(XMPPNode node) {
                                                onDeleted((Iq) node);
                                            }

                                            @Override
                                            public void onMatched(XMPPNode node) {
                                                final Iq iq = (Iq) node;
                                                super.onMatched(iq);

                                                runOnUiThread(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        dismissProgressBar();
                                                        Methods.showToastWithFlag(iq.getErrorMsg(), false);
                                                    }
                                                });
                                            }
                                        };

                                        IqNodeMessage msg = new IqNodeMessage(DeleteSession.buildRequest(id, mChatType, String.valueOf(maxMsgId)), action);
                                        msg.send();
                                    }

                                }
                        )

                        .setNegativeButton(R.string.publisher_back_dialog_cancel_btn, null)

                        .build().show();
            }
        });

        // Confirms leaving the room, then sends a QuitRoom IQ. On success the activity finishes
        // and two broadcasts go out: one refreshes the common-group list and one closes the chat
        // content screen.
        mExitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDeleteMode();
                DialogBuilder builder = new DialogBuilder(mActivity);
                builder.title = mActivity.getResources().getString(R.string.leave_group_tip);
                builder.setPositiveButton(
                                R.string.publisher_back_dialog_ok_btn,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        showProgressBar();
                                        // applyQuit runs the superclass handling first and then
                                        // posts the UI steps to the main handler; onMatched only
                                        // dismisses progress and shows the error message.
                                        QuitRoom action = new QuitRoom() {
                                            @Override
                                            public void applyQuit(Iq response) {
                                                super.applyQuit(response);
                                                RenrenApplication.getHandler()
                                                        .post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                dismissProgressBar();
                                                                Intent intent = new Intent(
                                                                        "com.meltavex.mobile.android.notify_commongroup_change");
                                                                mActivity
                                                                        .sendBroadcast(intent);
                                                                mActivity
                                                                        .finish();
                                                                Intent chatIntent = new Intent(
                                                                        "chatcontentfragment_finish_self_action");
                                                                mActivity
                                                                        .sendBroadcast(chatIntent);
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void handleResponse(XMPPNode node) {
                                                applyQuit((Iq) node);
                                            }

                                            @Override
                                            public void onMatched(XMPPNode node) {
                                                final Iq iq = (Iq) node;
                                                super.onMatched(iq);
                                                RenrenApplication.getHandler()
                                                        .post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                dismissProgressBar();
                                                                Methods.showToastWithFlag(iq.getErrorMsg(),
                                                                        false);
                                                            }
                                                        });
                                            }
                                        };
                                        // For status 3 or 5 it dismisses progress and shows the IQ
                                        // error toast, as the other IQ requests here do.
                                        IqNodeMessage r = new IqNodeMessage(QuitRoom.buildQuitRequest(mRoom.roomId), action) {

                                            @Override
                                            public void onStatusChanged(int status) {
                                                if (status == 3 || status == 5) {
                                                    RenrenApplication
                                                            .getHandler()
                                                            .post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    dismissProgressBar();
                                                                    Methods.showToastByIdWithFlag(R.string.groupchat_iqerror_toast,
                                                                            false);
                                                                }
                                                            });
                                                }
                                            }
                                        };
                                        r.send();
                                    }
                                })
                        .setNegativeButton(
                                R.string.publisher_back_dialog_cancel_btn, null)
                        .build().show();

            }
        });

        // Tapping the row flips the mute flag and its switch, then saves isSendNotification as the
        // flag's inverse on the database thread.
        mNewsRemindFrameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDeleteMode();
                mutePushFlag = !mutePushFlag;
                showPushToggle(mutePushFlag);

                DBEvent.sendDbRequest(new SampleDBUIRequest() {

                    @Override
                    public void runDbOperation() {
                        switch (mChatType) {
                            case SINGLE:

                                mContact.isSendNotification = !mutePushFlag;
                                mContact.save();
                                break;

                            case GROUP:

                                mRoom.isSendNotification = !mutePushFlag;
                                mRoom.save();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onResultReady() {

                    }
                });
            }
        });

        // Same effect as flipping the name-show switch in onChanged: the choice is stored for the
        // room and the open chat, if any, is redrawn.
        mNameShowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDeleteMode();
                nameShowFlag = !nameShowFlag;
                showNameToggle(nameShowFlag);
                mActivity.getSharedPreferences(GROUPCHAT_NAME_SHOW, Context.MODE_PRIVATE).edit()
                        .putBoolean(mRoom.roomId, nameShowFlag).commit();
                if (Variables.chatListAdapters.containsKey(Long.parseLong(mRoom.roomId))) {
                    RenrenApplication.getHandler().post(
                            new Runnable() {

                                @Override
                                public void run() {
                                    ChatListAdapter adapter = Variables.chatListAdapters
                                            .get(Long.parseLong(mRoom.roomId));
                                    adapter.scrollListView2Bottom();
                                    adapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        });

        // In delete mode, tapping a cell at or after getMembersSize, that is an action or blank
        // cell, returns the grid to normal mode. Taps on member images and badges are handled by
        // listeners set in setContView.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMembersAdapter adapter = ((GroupMembersAdapter) mGridView.getAdapter());
                if (adapter.getMode() == DELETE_MODE) {
                    if (position >= adapter.getMembersSize()) {
                        adapter.setMode(NORMAL_MODE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        loadFlag = false;
        // For rooms, refreshes member info and group config from the server; ReloadNodeMessage
        // reloads mRoom and rebuilds the views when a request reaches status 6.
        if (mChatType == MessageSource.GROUP) {
            // handleResponse applies the room info through the superclass; onMatched shows the
            // returned error message on the main thread.
            new ReloadNodeMessage(QueryRoomInfo.buildRoomInfoRequest(mRoom.roomId),
                    new QueryRoomInfo() {
                        @Override
                        public void applyRoomInfo(Iq iq) {
                            super.applyRoomInfo(iq);
                        }

                        @Override
                        public void handleResponse(XMPPNode node) {
                            super.applyRoomInfo((Iq) node);
                        }

                        @Override
                        public void onMatched(XMPPNode node) {
                            final Iq iq = (Iq) node;
                            super.onMatched(iq);
                            RenrenApplication.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Methods.showToastWithFlag(iq.getErrorMsg(), false);
                                }
                            });
                        }
                    }).send();
            new ReloadNodeMessage(
                    GetGroupConfig.buildRequest(mRoom.roomId),
                    new GetGroupConfig()
            ).send();
        }

        mNameShowCheckBox.setOnChangedListener(this);
        mPushCheckBox.setOnChangedListener(this);
        mAddToBlackListCheckBox.setOnChangedListener(this);
    }

    /**
     * Deletes this chat's locally stored messages on the database thread, then shows success and
     * empties the open chat's list if an adapter is registered for parsedId.
     */
    final void clearLocalMesgHistory(final String id, final long parsedId) {
        DBEvent.sendDbRequest(new SampleDBUIRequest() {
            @Override
            public void runDbOperation() {
                MessageHistory.clearLocalMesg(id, mChatType);
            }

            @Override
            public void onResultReady() {
                Methods.showToastWithFlag(mActivity.getResources().getString(R.string.clear_chat_history_success), false);
                if (Variables.chatListAdapters.containsKey(parsedId)) {
                    Variables.chatListAdapters.get(parsedId).clearMessageAndNotify();
                }
            }
        });
    }

    /**
     * Asks the server to block the contact. Progress is dismissed before the response is checked,
     * and a non-zero error_code shows error_msg. With error_code 0 and a default success, result 1
     * means blocked: inBlackList becomes true and the session and friend entry are deleted
     * locally. The switch is then set from inBlackList, which turns it back off when blocking did
     * not succeed.
     */
    private void addToBlackList() {
        ChatHttpService.addToBlockList(new INetResponse() {

            @Override
            public void onValue(INetRequest request, JsonValue responseValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                    }
                });
                // A null or non-object response ends here, leaving the switch as the user set it.
                if (responseValue == null || !(responseValue instanceof JsonObject)) {
                    return;
                }
                final JsonObject obj = (JsonObject) responseValue;
                int errorCode = (int) obj.getNum("error_code");
                if (errorCode != 0) {
                    final String error = obj.getString("error_msg");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Methods.showToastWithFlag(error, false);
                        }
                    });
                } else {
                    String msg = null;
                    if (Methods.isResponseSuccessDefault(obj)) {
                        if (obj.getNum("result") == 1) {
                            Methods.showToastWithFlag("Blocked successfully", false);
                            inBlackList = true ;
                            // Removes the blocked contact's session and messages here and queues
                            // the friend entry deletion.
                            deleteFromDAO(mActivity, mContact.userId);
                        } else {
                            msg = "Blocked failed";
                            Methods.showToastWithFlag(msg, false);
                        }
                    } else {
                        msg = obj.getString("error_msg");
                        Methods.showToastWithFlag(msg, false);
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateBlackListCheckBox(inBlackList);
                        }
                    });
                }
            }
        }, mContact.userId);
    }

    /**
     * Looks up the session and runs deleteSession on the calling thread, here the network callback
     * thread, then queues the friend deletion on the database thread.
     */
    private void deleteFromDAO(final BaseActivity activity, final String sId) {

        Select select = new Select();
        final Session session = (Session) select
                .from(Session.class).where("sid = ?", sId).executeSingle();
        if (session != null) {
            deleteSession(session);
        }
        DBEvent.sendDbRequest(new NoArgDBRequest() {

            @Override
            public void dbOperation() {
                FriendDaoManager.getInstance();
                FriendDaoManager.deleteFriend(Long.parseLong(sId));
            }

        });
    }

    /**
     * Removes a session from its list DAO and its messages from storage, then broadcasts
     * update_chat_session_list so the session list refreshes. When the last message was a group
     * system message, all GroupSysMsg rows are cleared instead of the session's chat messages.
     */
    private void deleteSession(Session session) {
        switch (session.source) {
            case SINGLE:
                SingleDao.removeItemFromSession(session.sid);
                break;
            case GROUP:
                GroupDao.removeItemFromSession(session.sid);
                if (session.lastMsgType == MessageType.GROUPSYSMSG) {
                    GroupSysMsg.cleanAll();
                }
                break;
            default:
                break;
        }
        if (session.lastMsgType != MessageType.GROUPSYSMSG) {
            ChatMessageModel.clearSessionMessages(session.source, session.sid, false);
        }
        // Deletes the MessageHistory rows whose to_id equals the session id, using the table name
        // from the ORM cache.
        Cache.openDatabase().delete(Cache.getTableInfo(MessageHistory.class).getTableName(),
                "to_id=?", new String[]{session.sid});
        RenrenApplication.getContext().sendBroadcast(new Intent("update_chat_session_list"));
    }

    /**
     * Asks the server to unblock the contact; the whole response is handled on the main handler.
     * result 1 clears inBlackList, and any other outcome leaves it unchanged. A null or non-object
     * response shows no toast but still resets the switch from inBlackList.
     */
    protected void removeFromBlackList() {
        // Captures the contact before the asynchronous call, and its id is passed along with the
        // request.
        final Contact contact = mContact;

        ChatHttpService.delFromBlockList(new INetResponse() {

            @Override
            public void onValue(INetRequest request, final JsonValue responseValue) {
                RenrenApplication.getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressBar();
                        String msg = null;
                        if (responseValue != null
                                && responseValue instanceof JsonObject) {
                            JsonObject obj = (JsonObject) responseValue;

                            if (Methods.isResponseSuccessDefault(obj)) {
                                int result = (int) obj.getNum("result");
                                if (result == 1) {
                                    msg = "Unblocked successfully";
                                    inBlackList = false;
                                } else {
                                    msg = "请求发送失败";
                                }
                            } else {
                                msg = obj.getString("error_msg");
                            }
                            Methods.showToastWithFlag(msg, true);
                        }
                        updateBlackListCheckBox(inBlackList);
                    }
                });

            }
        }, contact.userId);
    }

    /**
     * Last known block state from the server; it resets the switch after a cancel or an
     * unsuccessful request.
     */
    private boolean inBlackList = false;

    /**
     * Fetches whether the contact is blocked, where result 1 means blocked. A non-object or
     * unsuccessful response leaves inBlackList and the switch unchanged.
     */
    private void getBlackListCheckBoxStatus() {
        ChatHttpService.getIsInBlockList(new INetResponse() {

            @Override
            public void onValue(INetRequest request, JsonValue responseValue) {
                if (!(responseValue instanceof JsonObject)) {
                    return;
                }
                final JsonObject object = (JsonObject) responseValue;
                Methods.logDebug("HttpProviderWrapper", object.toJsonString());
                if (Methods.isResponseSuccessDefault(object)) {
                    long isBlock = object.getNum("result");
                    inBlackList = (isBlock == 1) ? true : false;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateBlackListCheckBox(inBlackList);
                        }
                    });
                }
            }
        }, Long.parseLong(mContact.userId));
    }

    private void updateBlackListCheckBox(boolean show) {
        mAddToBlackListCheckBox.setStatus(show);
    }

    /**
     * Accepts a session with a non-empty sid that parses to a positive number; Long.parseLong
     * throws NumberFormatException for a non-numeric sid.
     */
    private boolean isMeaningfulSession(Session session) {
        return session != null && !TextUtils.isEmpty(session.sid)
                && !session.sid.equals(Variables.userId)
                && Long.parseLong(session.sid) > 0;
    }

    /**
     * Rebuilds every row and the member grid from mContact or mRoom. For one-to-one chats the grid
     * holds only the contact. For rooms the members come from mContactList, or are loaded from
     * GroupDao when that list is null or empty or loadFlag is set. In that case notifyflag skips
     * the adapter update at the end, because the DB callback fills the grid instead.
     */
    private void initView() {

        // Local list handed to the adapter, which keeps the reference and appends its action and
        // blank cells to this same list.
        final List<GroupMemberItem> mMembers = new ArrayList<>();
        boolean notifyflag = false;
        mGridView.setVisibility(View.VISIBLE);
        if (selectContactGridAdapter == null) {
            selectContactGridAdapter = new GroupMembersAdapter();
        }
        if (mChatType == MessageSource.SINGLE) {
            mutePushFlag = !mContact.isSendNotification;
            GroupMemberItem item = new GroupMemberItem(Long.parseLong(mContact.userId), mContact.userName, mContact.headUrl);

            mMembers.clear();
            mMembers.add(item);
            mAddToBlackListLayout.setVisibility(View.VISIBLE);
            mAddToBlackListCheckBox.setVisibility(View.VISIBLE);
            mGroupNameLayout.setVisibility(View.GONE);
            mGroupSaveLayout.setVisibility(View.GONE);
            mNameShowLayout.setVisibility(View.GONE);
            mExitButton.setVisibility(View.GONE);
            showPushToggle(!mContact.isSendNotification);
            // Each rebuild of a one-to-one chat also refetches the block state from the server.
            getBlackListCheckBoxStatus();
        } else if (mChatType == MessageSource.GROUP) {
            mAddToBlackListLayout.setVisibility(View.GONE);
            mAddToBlackListCheckBox.setVisibility(View.GONE);
            mutePushFlag = !mRoom.isSendNotification;
            // A room already saved as a common group shows the saved state, with the save row and
            // its text disabled.
            if (mRoom.commonGroup == CommonGroupFlag.COMMON) {
                mGroupSaveLayout.setEnabled(false);
                mGroupSaveTextView.setEnabled(false);
                mGroupSaveTextView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.gray149));
                mGroupSaveTextView.setText("已保存到群组");
            }

            if (mContactList == null
                    || mContactList.isEmpty() || loadFlag) {

                notifyflag = true;
                // Loads the room's contacts on the database thread; the callback turns them into
                // grid items, replaces mContactList and posts the adapter update and title refresh
                // to the UI thread.
                DBEvent.sendDbRequest(new DBRequest(null) {
                    @Override
                    public Object dbOperation(Object param) {
                        ArrayList<Contact> loadContactList = new ArrayList<Contact>(
                                GroupDao.getContactFromRoom(mRoom));
                        return loadContactList;
                    }

                    @Override
                    public void onDbOperationFinish(Object param, Object result) {
                        ArrayList<Contact> loadContactList = (ArrayList<Contact>) result;
                        mMembers.clear();
                        mContactList = loadContactList;
                        GroupMemberItem item = null;
                        for (Contact contact : loadContactList) {
                            item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
                            mMembers.add(item);
                        }

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                selectContactGridAdapter.setData(mMembers);

                                mGridView.setAdapter(selectContactGridAdapter);
                                selectContactGridAdapter.notifyDataSetChanged();
                                refreshTitle();
                            }
                        });

                    }
                });
            } else {
                mMembers.clear();
                GroupMemberItem item = null;
                for (Contact contact : mContactList) {
                    item = new GroupMemberItem(Long.parseLong(contact.userId), contact.userName, contact.headUrl);
                    mMembers.add(item);
                }
            }
            // Group mode shows the name row and the exit button; the save and name-show rows are
            // hidden here.
            mGroupNameLayout.setVisibility(View.VISIBLE);
            mGroupSaveLayout.setVisibility(View.GONE);
            mNameShowLayout.setVisibility(View.GONE);
            mExitButton.setVisibility(View.VISIBLE);

            SharedPreferences sp = mActivity.getSharedPreferences(ChatSettingFragment.GROUPCHAT_NAME_SHOW, Context.MODE_PRIVATE);
            // Defaults to false when no choice has been stored for this room.
            nameShowFlag = sp.getBoolean(mRoom.roomId, false);
            // FRESH_MAN_GROUP rooms always show names, and their name-show row is greyed out and
            // disabled.
            if (mRoom.roomType == RoomType.FRESH_MAN_GROUP) {
                nameShowFlag = true;
                mNameShowText.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.gray149));
                mNameShowLayout.setEnabled(false);
            }
            showNameToggle(nameShowFlag);
            showPushToggle(!mRoom.isSendNotification);

            mGroupName.setText(mRoom.roomName);
        }
        mGridView.setClickable(false);
        // Only when the members were built synchronously; otherwise the DB callback sets the
        // adapter.
        if (!notifyflag) {
            selectContactGridAdapter.setData(mMembers);

            mGridView.setAdapter(selectContactGridAdapter);
            selectContactGridAdapter.notifyDataSetChanged();
        }
        if (mChatType == MessageSource.SINGLE) {
            showPushToggle(!mContact.isSendNotification);
        } else if (mChatType == MessageSource.GROUP) {
            showPushToggle(!mRoom.isSendNotification);
        }
    }

    private void showNameToggle(boolean flag) {
        mNameShowCheckBox.setStatus(flag);
    }

    private void showPushToggle(boolean flag) {
        mPushCheckBox.setStatus(flag);
    }

    /**
     * 重载IQ监听器
     */
    class ReloadNodeMessage extends IqNodeMessage {

        ReloadNodeMessage(Iq request, ResponseActionHandler<Iq, Iq> action) {
            super(request, action);
        }

        /**
         * On status 6, reloads mRoom on this callback's thread and posts ReloadUI to rebuild the
         * views; other statuses only reach the superclass handler.
         */
        @Override
        public void onStatusChanged(int status) {
            super.onStatusChanged(status);
            if (status == 6) {
                if (mRoom == null) {
                    return;
                }
                mRoom.reload();
                runOnUiThread(new ReloadUI());
            }
        }
    }

    /**
     * 重载联系人列表
     */
    class ReloadUI implements Runnable {

        @Override
        public void run() {
            // Setting loadFlag makes initView reload members from GroupDao; it is cleared right
            // after, because initView has already made that choice by the time it returns. Nothing
            // happens if the views are not bound yet.
            loadFlag = true;
            if (mGridView == null) {
                return;
            }
            initView();
            loadFlag = false;
        }
    }

    /**
     * Grid adapter over member cells followed by action cells and blank padding, with status 1
     * member, 2 invite, 3 remove and 4 blank, as marked in the code. mode switches between normal
     * display and remove badges.
     */
    class GroupMembersAdapter extends BaseAdapter {
        /**
         * Column count used to pad the grid with blank cells up to a full last row.
         */
        private static final int ITEM_NUM_PER_ROW = 5;
        List<GroupMemberItem> membersList = new ArrayList<GroupMemberItem>();
        private int blankItemNum = 0;//Blank item number to layout
        private int mode = NORMAL_MODE;

        @Override
        public int getCount() {
            return membersList.size();
        }

        @Override
        public Object getItem(int position) {
            return membersList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a cell and its ViewHolder only when convertView is null; setContView then
         * rebinds every field and listener, because a recycled view still carries those of an
         * earlier position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GroupMemberItem item = membersList.get(position);
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(
                        R.layout.group_select_grid_item_layout, null);

                ViewHolder holder = new ViewHolder();
                holder.imageView = (RoundedImageView) view.findViewById(R.id.group_selected_item_image_view);
                holder.deleteButton = (ImageView) view.findViewById(R.id.group_delete_item_image_view);
                holder.nameText = (TextView) view.findViewById(R.id.group_selected_item_name);
                view.setTag(holder);
            }
            setContView(view, item, position);
            return view;
        }

        /**
         * Keeps the given list itself and appends an invite cell, a remove cell for the owner, and
         * blank cells to complete the last row.
         */
        public void setData(List<GroupMemberItem> datas) {
            this.membersList = datas;

            // The invite cell is added only while there are fewer than 100 entries.
            if (this.membersList.size() < 100) {
                GroupMemberItem item = new GroupMemberItem();
                item.status = 2; // add item
                this.membersList.add(item);
            }
            if (mChatType == MessageSource.GROUP) {
                // The owner gets a remove cell when the list, counting the invite cell, has more
                // than two entries. For example, two members plus invite make three, so the cell
                // is added; one member plus invite make two, so it is not.
                if (mRoom.roomOwner != null
                        && Long.parseLong(mRoom.roomOwner.userId) == Variables.userId
                        && membersList.size() > 2) {
                    GroupMemberItem item = new GroupMemberItem();
                    item.status = 3; // delete item
                    this.membersList.add(item);
                }
            }

            // Pads to a multiple of five: 7 members plus invite and remove give 9 cells, so
            // ((9-1)/5+1)*5-9 = 1 blank; 10 cells give (1+1)*5-10 = 0.
            blankItemNum = ((membersList.size() - 1) / ITEM_NUM_PER_ROW + 1) * ITEM_NUM_PER_ROW - membersList.size();
            addBlankItems(blankItemNum);
        }

        public void addBlankItems(int num) {
            for (int i = 0; i < num; i++) {
                GroupMemberItem item = new GroupMemberItem();
                item.status = 4; // blank item
                this.membersList.add(item);
            }
        }

        /**
         * Counts member cells by subtracting the blanks and the two action cells; the grid click
         * handler uses it to tell member cells from the rest.
         */
        int getMembersSize() {
            return membersList.size() - blankItemNum - 2; //-2:exclude add member and remove member
        }

        /**
         * Binds one cell by its status, then sets visibility by mode. The member case has no break
         * and falls into the blank case, which does nothing.
         */
        private void setContView(View convertView, final GroupMemberItem item, int position) {
            if (!(convertView.getTag() instanceof ViewHolder)) {
                return;
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            switch (item.status) {
                case 2: // add item
                    holder.imageView.setImageResource(R.drawable.chat_setting_add_normal);
                    holder.imageView.setBorderWidth(0);
                    holder.nameText.setText(R.string.invite);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Setting loadFlag makes the next resume reload the members after
                            // invitations.
                            loadFlag = true;
                            if (mChatType == MessageSource.GROUP) {
                                UniversalFriendSelectFragment.show(mActivity, mRoom);
                            } else if (mChatType == MessageSource.SINGLE) {
                                UniversalFriendSelectFragment.show(mActivity,
                                        mContact);
                            }
                        }
                    });
                    break;
                case 3: // delete item
                    holder.imageView.setImageResource(R.drawable.chat_setting_delete_normal);
                    holder.imageView.setBorderWidth(0);
                    holder.nameText.setText(R.string.remove);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Switches the whole grid to delete mode; the next redraw shows badges
                            // on member cells only.
                            selectContactGridAdapter.setMode(DELETE_MODE);
                            selectContactGridAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case 1: // member item
                    holder.imageView.setBorderWidth(DisplayUtil.dpToPx(0.5f));
                    LoadOptions options = new LoadOptions();
                    options.defaultImageRes = R.drawable.common_default_head;
                    options.failImageRes = R.drawable.common_default_head;
                    holder.imageView.loadImage(item.avatarUrl != null ? item.avatarUrl : "", options, null);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileFragment.show(mActivity, item.userId);
                        }
                    });
                    holder.nameText.setText(item.name);
                    // Removing a member sends a KickSomeone IQ for that one id. On success the
                    // cell and the matching contact are removed, the title count is refreshed, and
                    // update_discuss_group_people_num is broadcast with the room id.
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> jids = new ArrayList<String>();
                            jids.add(String.valueOf(item.userId));
                            showProgressBar();
                            KickSomeone action = new KickSomeone(mRoom, jids) {
                                @Override
                                public void kick(Iq response) {
                                    super.kick(response);

                                    RenrenApplication.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressBar();

                                            membersList.remove(item);
                                            // Matches by numeric user id and removes only the
                                            // first match.
                                            for (int i = 0; i < mContactList.size(); i++) {
                                                if (item.userId == Long
                                                        .parseLong(mContactList
                                                                .get(i).userId)) {
                                                    mContactList
                                                            .remove(i);
                                                    break;
                                                }
                                            }
                                            refreshTitle();
                                            selectContactGridAdapter.notifyDataSetChanged();
                                            Intent intent = new Intent(
                                                    "update_discuss_group_people_num");
                                            intent.putExtra("sid", mRoom.roomId);
                                            mActivity.sendBroadcast(intent);
                                        }
                                    });

                                }

                                @Override
                                public void handleResponse(XMPPNode node) {
                                    kick((Iq) node);
                                }

                                @Override
                                public void onMatched(XMPPNode node) {
                                    final Iq iq = (Iq) node;
                                    super.onMatched(iq);
                                    RenrenApplication.getHandler().post(new Runnable() {

                                        @Override
                                        public void run() {
                                            dismissProgressBar();
                                            Methods.showToastWithFlag(iq.getErrorMsg(), false);
                                        }
                                    });
                                }
                            };
                            IqNodeMessage n = new IqNodeMessage(KickSomeone.buildKickRequest(mRoom.roomId, jids), action) {
                                @Override
                                public void onStatusChanged(int status) {
                                    super.onStatusChanged(status);
                                    if (status == 3 || status == 5) {
                                        RenrenApplication.getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressBar();
                                                Methods.showToastByIdWithFlag(R.string.groupchat_iqerror_toast, false);
                                            }
                                        });
                                    }
                                }
                            };
                            n.send();
                        }
                    });

                case 4: // blank item
                    break;
                default:
                    break;
            }

            // Normal mode shows every non-blank cell without badges. Delete mode shows only member
            // cells with their badge. All other cells are INVISIBLE, so the grid keeps its layout.
            if (this.mode == NORMAL_MODE && item.status != 4) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else if (this.mode == DELETE_MODE && item.status == 1) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.nameText.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.nameText.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
            }

            // The current user's own cell never shows a remove badge, whatever the mode.
            if (item.userId == Variables.userId) {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    public static class ViewHolder {
        RoundedImageView imageView;
        ImageView deleteButton;
        TextView nameText;
    }

    /**
     * Returns the grid to normal mode; the adapter is null until initView first sets it, and then
     * nothing happens.
     */
    final void quitDeleteMode() {
        GroupMembersAdapter adapter = (GroupMembersAdapter) mGridView.getAdapter();
        if (adapter != null) {
            adapter.setMode(NORMAL_MODE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until the title view exists. The group title includes mContactList.size(), and
     * the same count is written into the room's Session as roomPeopleNum; the Select runs on the
     * calling thread.
     */
    final void refreshTitle() {
        if (mTitleView != null) {
            int num = mContactList.size();
            String topTitle = mActivity.getString(R.string.groupchat_setting_title, num);
            if (mChatType == MessageSource.SINGLE) {
                topTitle = mActivity.getString(R.string.groupchat_setting_title_single);
            } else {
                Select select = new Select();
                Session mFlashPush = (Session) select
                        .from(Session.class).where("sid = ?", mRoom.roomId).executeSingle();
                if (mFlashPush != null) {
                    mFlashPush.roomPeopleNum = num;
                    saveFlashSession(mFlashPush);
                }

            }
            mTitleView.setText(topTitle);
        }
    }

    /**
     * Saves the session only if it passes isMeaningfulSession.
     */
    private void saveFlashSession(Session mFlashPush) {

        if (isMeaningfulSession(mFlashPush)) {
            mFlashPush.save();
        }
    }
}
