/*
 * Shows the user's discussion-group rooms and acts on the tapped one according to the action named
 * in the fragment arguments. On view creation, mHandler message 0 reads rooms from GroupDao off
 * the UI thread and passes them to mMainHandler message 0, which fills the adapter. mHandler
 * message 1 builds member head URLs and counts for the same rooms. A refresh sends a group-list iq
 * and then one room-info iq per returned room; mCounter tracks the replies still pending, and
 * refreshComplete ends the pull-down state and reloads the URLs once it reaches zero. Tapping a
 * row opens a chat, broadcasts the room or does nothing, and the chat and broadcast branches then
 * finish the activity.
 */
package com.meltavex.chimesns.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.view.ChatDiscussGroupHeadView;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QueryGroupList;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QuitRoom;
import com.meltavex.chimesns.android.talk.db.GroupDao;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Contact;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.talk.eventhandler.DBInUiRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.EmptyView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.ListViewScrollListener;
import com.meltavex.chimesns.android.view.ScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered as the list's pull-down listener, so pulling the list calls onRefresh and the empty
 * onMore handles load-more.
 */
public class AllGroupFragment extends BaseFragment implements ScrollListView.OnPullDownListener {
    /**
     * UI-side handler. For message 0, obj is a room list and arg1 is 1 for the local load from
     * onViewCreated or 0 for a network refresh. For message 1, arg1 sets the refresh icon and arg2
     * set to 1 redraws the rows.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                List<Room> roomList = (List<Room>) msg.obj;
                // setData reverses roomList in place, so the sender's list is reordered too.
                mAdapter.setData(roomList);
                // An empty list drops the footer divider and shows the empty-state image and text;
                // any rooms hide the empty view.
                if(roomList.size()==0){
                    mListView.setFooterDividersEnabled(false);
                    mEmptyViewUtil.setEmptyInfo(R.drawable.common_ic_qunzu,mActivity.getResources().getString(R.string.all_group_no_content));
                }else{
                    mListView.setFooterDividersEnabled(true);
                    mEmptyViewUtil.setVisibility(View.GONE);
                }
                
                // Only an empty local load (arg1 1) forces the list into its refreshing state; an
                // empty network result leaves the list as it is.
                if (roomList.size()==0 && msg.arg1 ==1) {
                    mListView.update2RefreshStatus();
                }
                break;
                
            // onRefresh sends 0/0 (icon off, no redraw) and refreshComplete sends 1/1.
            case 1:
                setRefreahIconState(msg.arg1 == 1);
                if (msg.arg2 == 1) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
            }
        }
    };

    private int model;
    private int hashCode;
    private long feedId;
    private String sourceFilter;
    private String mFromFragment;
    private MessageHistory forwardMessage;
    private Bundle appShareArgs = null;
    private ChatAction mActionType;
    private GroupInfo mGroupInfo;
    private boolean mIsFromChat;
    private EmptyView mEmptyViewUtil;
    /**
     * Number of room-info replies still pending in the current refresh; applyGroupList replaces it
     * and each room-info outcome decrements it.
     */
    private AtomicInteger mCounter = new AtomicInteger(0);
    /**
     * Worker-side handler created in onViewCreated: message 0 loads rooms, message 1 loads head
     * URLs and member counts.
     */
    private Handler mHandler;
    private Activity mActivity;

    ScrollListView mListView;
    AllGroupAdapter mAdapter;

    /**
     * Sends a quit request for every room now in the adapter, but only while
     * Variables.hasNewVersion is set; with no rooms loaded, nothing is sent.
     */
    public void clearRooms() {
        if (Variables.hasNewVersion) {
            for (Room room : mAdapter.getData()) {
                exitRoom(room);
            }
        }
    }

    /**
     * Each outcome below posts its UI work to the application handler instead of touching views
     * inside the callback.
     */
    private void exitRoom(Room room) {
        final QuitRoom quitRoom = new QuitRoom() {

            @Override
            public final void onResponse(XMPPNode node) {
                applyQuit((Iq) node);
            }

            @Override
            public final void applyQuit(Iq iq) {
                super.applyQuit(iq);
                RenrenApplication.getHandler().post(new Runnable() {
                    public void run() {
                        dismissProgressBar();
                    }
                });
            }

            // 通知用户退出失败
            @Override
            public final void onMatched(XMPPNode node) {
                // The iq is kept final so the posted runnable can read its error message.
                final Iq iq = (Iq) node;
                super.onMatched(iq);
                RenrenApplication.getHandler().post(new Runnable() {
                    public void run() {
                        dismissProgressBar();
                        Methods.showToastWithFlag(iq.getErrorMsg(), false);// 服务器返回的错误信息
                    }
                });
            }
        };
        IqNodeMessage message = new IqNodeMessage(QuitRoom.buildQuitRequest(room.roomId),
                quitRoom) {
            @Override
            public void onStatusChanged(int status) {
                // Status 3 or 5 on the message itself, with no iq reply, shows a generic
                // group-chat error toast instead of a server message.
                if (status == 3
                        || status == 5) {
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

        message.send();
    }

    private void initView(View view) {
        mListView = (ScrollListView) view.findViewById(R.id.all_group_listview);
    }

    @Override
    public int getContentLayout() {
        return R.layout.v5_8_1_all_group;
    }

    @Override
    public String getScreenName() {
        return "Chat Start Group";
    }

    @Override
    public String onSetTitleString() {
        return "Choose a Group Chat";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate so the action fields are set before the view and its
        // click handlers exist.
        getArgs(this.args);

    }

    @Override
    public void getArgs(Bundle args) {
        // Without an actionType, every action field stays null or zero and taps take the plain
        // chat branch. valueOf throws IllegalArgumentException when the string names no ChatAction
        // constant.
        if (!TextUtils.isEmpty(args.getString("actionType"))) {
            mActionType = ChatAction.valueOf(args.getString("actionType"));
            // Read for every action; the FORWARD_MESSAGE and FEED_TO_TALK tap branches run only
            // when it is non-null.
            forwardMessage = (MessageHistory) args.getSerializable("forwardMessage");

            if (mActionType == ChatAction.FEED_TO_TALK) {
                sourceFilter = args.getString("source_filter");
                feedId = args.getLong("feed_id");
                model = args.getInt("model");
                hashCode = args.getInt("hash_code");
            }

            if (mActionType == ChatAction.GROUP_CARD) {
                sourceFilter = args.getString("source_filter");
                mGroupInfo = (GroupInfo) args.getSerializable("group_info");
                mIsFromChat = args.getBoolean("is_from_chat", false);
                mFromFragment = args.getString("from_fragment");
            }

            if (mActionType == ChatAction.APPSHARE_TO_TALK) {
                // Keeps the whole bundle for app sharing, though the tap branch for this action
                // does nothing with it.
                appShareArgs = args;
            }

            if (mActionType == ChatAction.PUBLIC_ACCOUNT) {
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        initView(view);
        mAdapter = new AllGroupAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnPullDownListener(this);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFooterDividersEnabled(true);
        mListView.setOnScrollListener(new ListViewScrollListener(mAdapter));
        mEmptyViewUtil = new EmptyView(mActivity);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    // The query runs in dbOperation, and onDbResultInUi forwards the result with
                    // arg1 set to 1 to mark it as the local load.
                    DBEvent.sendDbRequest(new DBInUiRequest(null) {

                        @Override
                        public final void onDbResultInUi(Object task, Object result) {
                            List<Room> roomList = (List<Room>) result;
                            Message msg = mMainHandler.obtainMessage();
                            msg.what = 0;
                            msg.arg1 = 1;
                            msg.obj = roomList;
                            mMainHandler.sendMessage(msg);
                        }

                        @Override
                        public Object dbOperation(Object task) {
                            List<Room> roomList = GroupDao.getDiscussionRoom();
                            return roomList;
                        }
                    });
                    break;
                case 1:
                    getUrlsForRooms();
                    break;
                default:
                    break;
                }
            };
        };
        // The order is local rooms first, then head URLs, then a network refresh whose results
        // later replace both.
        mHandler.sendEmptyMessage(0);
        mHandler.sendEmptyMessage(1);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Turns the refresh icon off without redrawing, then starts the network query.
        Message msg = mMainHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = 0;
        msg.arg2 = 0;
        mMainHandler.sendMessage(msg);
        getDataFromNetwork();
    }

    /**
     * Runs after the group list arrives and after every room-info outcome, but acts only when no
     * replies are pending. The list's refreshComplete is posted to mMainHandler so view work runs
     * on that handler. The URL load is repeated so that heads and counts match the refreshed
     * rooms.
     */
    private void refreshComplete() {
        if (mCounter.get() == 0) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListView.refreshComplete();
                }
            });
            Message msg = mMainHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = 1;
            msg.arg2 = 1;
            mMainHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(1);

        }
    }

    // 获取群列表后逐个调用Query Room Info接口，全部返回后刷新完成。
    private void getDataFromNetwork() {
        QueryGroupList queryGroupList = new QueryGroupList() {
            @Override
            public final void applyGroupList(Iq iq) {
                super.applyGroupList(iq);

                List<Room> roomList = GroupDao.getDiscussionRoom();

                // setData reverses its list in place, so the UI gets this copy rather than
                // roomList.
                List<Room> list = new ArrayList<Room>();
                // The counter is set to the room count before any request goes out. With 3 rooms
                // it starts at 3, and the reply that brings it to 0 finishes the refresh. With 0
                // rooms, the refreshComplete call below finishes at once.
                mCounter = new AtomicInteger(roomList.size());
                for (Room group : roomList) {
                    list.add(group);
                    getRoomInfo(group);
                }

                Message msg = mMainHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = 0;
                msg.obj = list;
                mMainHandler.sendMessage(msg);
                refreshComplete();
            }

            @Override
            public final void onResponse(XMPPNode node) {
                applyGroupList((Iq) node);
            }
        };
        IqNodeMessage message = new IqNodeMessage(QueryGroupList.buildGroupListRequest(),
                queryGroupList) {
            @Override
            public void onStatusChanged(int status) {
                // If the group-list request itself ends with status 3 or 5, refreshComplete runs
                // against the counter left from before, so the pull-down ends only if that counter
                // is 0.
                if (status == 3
                        || status == 5) {
                    refreshComplete();
                }
            }
        };
        message.send();
    }

    private void getRoomInfo(Room room) {
        QueryRoomInfo queryRoomInfo = new QueryRoomInfo() {

            @Override
            public final void onResponse(XMPPNode node) {
                applyRoomInfo((Iq) node);
            }

            @Override
            public final void applyRoomInfo(Iq iq) {
                super.applyRoomInfo(iq);
                // A normal reply and a matched reply each count as one finished room.
                mCounter.decrementAndGet();
                refreshComplete();
            }

            @Override
            public final void onMatched(XMPPNode node) {
                super.onMatched((Iq) node);
                mCounter.decrementAndGet();
                refreshComplete();
            }

        };
        IqNodeMessage message = new IqNodeMessage(QueryRoomInfo.buildRoomInfoRequest(room.roomId),
                queryRoomInfo) {
            @Override
            public void onStatusChanged(int status) {
                // Status 5 counts the room as finished and falls through to case 3. Status 3 only
                // rechecks the counter without decrementing it. Other statuses are ignored.
                switch (status) {
                case 5:
                    mCounter.decrementAndGet();
                case 3:
                    refreshComplete();
                    break;
                }
            }
        };
        message.send();
    }

    @Override
    public void onMore() {

    }

    class AllGroupAdapter extends BaseAdapter {

        /**
         * Head-URL lists and member counts per position, in the same reversed order as roomList;
         * setContView uses them only while urlList's size equals the row count.
         */
        List<ArrayList<String>> urlList = new ArrayList<ArrayList<String>>();
        List<Room> roomList = new ArrayList<Room>();
        List<Integer> contactSize = new ArrayList<Integer>();

        public AllGroupAdapter() {
        }

        @Override
        public int getCount() {
            return roomList.size();
        }

        public List<Room> getData() {
            return roomList;
        }

        public void setUrls(List<ArrayList<String>> list, List<Integer> integers) {
            urlList = list;
            contactSize = integers;
            notifyDataSetChanged();
        }

        /**
         * Reverses the caller's list in place; getUrlsForRooms reverses its own DAO read the same
         * way so that positions line up.
         */
        public void setData(List<Room> list) {
            roomList = list;
            Collections.reverse(roomList);
            this.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return roomList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Room room = roomList.get(position);
            View view;
                // A new row gets a ViewHolder tag, a recycled row keeps its own, and both are
                // bound through setContView.
                if (convertView == null) {
                    view = getLayoutInflater().inflate(R.layout.v5_8_1_all_group_item, null);
                    ViewHolder holder = new ViewHolder();
                    holder.headImage = (ChatDiscussGroupHeadView) view
                            .findViewById(R.id.group_head_img);
                    holder.groupName = (TextView) view.findViewById(R.id.group_name);
                    holder.groupCount = (TextView) view.findViewById(R.id.group_count);
                    holder.itemLayout = (LinearLayout) view.findViewById(R.id.group_item_layout);
                    view.setTag(holder);
                    setContView(view, room,position);
                }else {
                    view = convertView;
                    setContView(convertView, room,position);
                }
            return view;
        }

        private void setContView(View convertView,final Room room,final int position) {

            // A row whose tag is not a ViewHolder is left unbound.
            if (!(convertView.getTag() instanceof ViewHolder)) {
                return;
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Until URL data matching the row count arrives, a row shows the default head and the
            // name, and groupCount keeps whatever text the recycled view held.
            if (urlList == null || urlList.size() != getCount()) {
                holder.headImage.setImageResource(R.drawable.common_default_head);
                holder.groupName.setText(room.roomName);
            } else {
                // getUrlsForRooms empties any list of one URL or fewer, so a room with under two
                // members shows the single default. For example, a two-member room yields two URLs
                // and a composite head.
                if (urlList.get(position).size() > 1) {
                    holder.headImage.setUrls(urlList.get(position));
                } else {
                    holder.headImage.setImageResource(R.drawable.discuss_group_single_default);
                }
                holder.groupName.setText(room.roomName);
                String groupCount = getResources().getString(
                        R.string.groupchat_all_group_count_format);

                holder.groupCount.setText(" "
                        + String.format(groupCount, contactSize.get(position)));
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int unReadCount = 0;
                    // The room's unread count is subtracted from the session-wide total only when
                    // the room sends notifications; a total of 10 with a room count of 4 passes 6.
                    // roomId must parse as a long, or parseLong throws NumberFormatException.
                    if (mActionType != null && mActionType == ChatAction.FORWARD_MESSAGE
                            && forwardMessage != null) {
                        if (room.isSendNotification)
                            unReadCount = room.unreadCount.intValue();
                        ChatContentFragment.show(mActivity, Long.parseLong(room.roomId),
                                room.roomName, room.groupMemberCount.intValue(),
                                Session.sUnReadNotificationSingleAndDiscussCount
                                        - unReadCount, MessageSource.GROUP,
                                ChatAction.FORWARD_MESSAGE, forwardMessage);
                        // Each finishing branch broadcasts chatcontact_finish_self_action before
                        // finishing this activity.
                        mActivity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
                        
                        mActivity.finish();
                    } else if (mActionType != null && mActionType == ChatAction.FEED_TO_TALK
                            && forwardMessage != null) {
                        // The room and feed details go out as a broadcast on the action string
                        // taken from source_filter, not as a chat screen.
                        Intent intent = new Intent(sourceFilter);
                        intent.putExtra("feed_id", feedId);
                        intent.putExtra("target_type", "room");
                        intent.putExtra("room", room);
                        intent.putExtra("feed_message", forwardMessage);
                        intent.putExtra("model", model);
                        intent.putExtra("hash_code", hashCode);
                        intent.putExtra("to_name", room.roomName);
                        mActivity.sendBroadcast(intent);
                        mActivity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
                        mActivity.finish();
                    } else if (mActionType != null && mActionType == ChatAction.APPSHARE_TO_TALK) {
                    } else if (mActionType != null && mActionType == ChatAction.GROUP_CARD) {
                        // The room and the stored group info are broadcast to the group-card
                        // dialog action.
                        Intent intent = new Intent("com.meltavex.chimesns.android.chat.ChatContentFragment.group.card.dialog.action");
                        intent.putExtra("room", room);
                        intent.putExtra("group_info", mGroupInfo);
                        intent.putExtra("receiver_type", "chatGroup");
                        intent.putExtra("is_from_chat", mIsFromChat);
                        mActivity.sendBroadcast(intent);
                        mActivity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
                        mActivity.finish();
                    } else if (mActionType != null && mActionType == ChatAction.PUBLIC_ACCOUNT) {
                    } else {
                        if (room.isSendNotification)
                            unReadCount = room.unreadCount.intValue();
                        ChatContentFragment.show(mActivity, Long.parseLong(room.roomId),
                                room.roomName, room.groupMemberCount.intValue(),
                                Session.sUnReadNotificationSingleAndDiscussCount
                                        - unReadCount, MessageSource.GROUP,
                                ChatAction.NORMAL_MESSAGE);
                        mActivity.sendBroadcast(new Intent("chatcontact_finish_self_action"));
                        mActivity.finish();
                    }
                }
            });
        }  

    }

    /**
     * Builds each room's head URLs and member count off the UI thread, then hands both lists to
     * the adapter on the UI thread, skipping this if mAdapter is null.
     */
    private void getUrlsForRooms() {
        DBEvent.sendDbRequest(new DBInUiRequest(null) {
            @Override
            public final void onDbResultInUi(Object task, Object result) {
                final Pair<List<ArrayList<String>>,List<Integer>> pair = (Pair<List<ArrayList<String>>, List<Integer>>) result;
                AllGroupFragment.this.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        if( mAdapter != null){
                            mAdapter.setUrls(pair.first,pair.second);
                        }
                    }
                    
                });
            }

            @Override
            public Object dbOperation(Object task) {
                List<Room> roomList = GroupDao.getDiscussionRoom();
                // This is the same reversal as setData, so index i here matches row i in the
                // adapter.
                Collections.reverse(roomList);
                List<ArrayList<String>> urlList = new ArrayList<ArrayList<String>>();
                List<Integer> contactSize = new ArrayList<Integer>();

                for (Room room : roomList) {
                    List<Contact> contacts = GroupDao.getContactFromRoom(room);
                    ArrayList<String> urls = new ArrayList<String>();
                    // The count includes every contact, even when the URLs are cleared below.
                    contactSize.add(contacts.size());
                    for (Contact contact : contacts) {
                        urls.add(contact.headUrl);
                    }
                    if (urls.size() <= 1) {
                        urls.clear();
                    }
                    urlList.add(urls);
                }
                
                return new Pair<List<ArrayList<String>>, List<Integer>>(urlList,contactSize);
            }
        });
    }

    /**
     * Child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        ChatDiscussGroupHeadView headImage;
        TextView groupName;
        TextView groupCount;
        LinearLayout itemLayout;
    }

    private void setRefreahIconState(boolean isAnimation) {
        
    }
}
