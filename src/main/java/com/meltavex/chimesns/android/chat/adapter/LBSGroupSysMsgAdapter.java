/*
 * Shows a list of group system messages in two row layouts. Rows whose message type is 1 use a
 * layout with a reason line; all other types use a general layout whose click target and buttons
 * depend on the type. Agree and reject buttons send a join-request decision over the network. On
 * success, setMsgHandleResult updates matching database rows and the in-memory items, reloads
 * every message from the database and posts the copy to mMainUIHanlder, whose handleMessage calls
 * setData to sort, replace and redraw the list. Each row bound for the first time also starts a
 * removal request keyed by its message id.
 */
package com.meltavex.chimesns.android.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.ChatHttpService;
import com.meltavex.chimesns.android.chat.LBSGroupSysMsgContentFragment;
import com.meltavex.chimesns.android.chat.data.GroupInfo;
import com.meltavex.chimesns.android.chat.utils.DateFormat;
import com.meltavex.chimesns.android.chat.view.MessageHeadView;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;
import com.meltavex.chimesns.android.talk.db.LbsGroupDao;
import com.meltavex.chimesns.android.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.RichTextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * LBS群系统消息列表Adapter。
 */
public class LBSGroupSysMsgAdapter extends BaseAdapter {
    /**
     * Prefix for every log line written by this adapter, so its messages can be filtered together.
     */
    private static final String TAG = "LBSGroupSysMsgAdapter";     // 类名
    /**
     * Set only when the constructor gets a non-null context. getView and the button callbacks cast
     * it to Activity to inflate rows and reach the UI thread, so it must be an Activity.
     */
    private Context mContext = null;
    /**
     * Owner of the progress bar that the agree and reject buttons show while a request is pending.
     * Like mContext, it is assigned only when the context is non-null.
     */
    private BaseFragment mFragment = null;
    /**
     * Backing list for getCount, getItem and getView. It is allocated in the constructor and never
     * reassigned; setData and clear change its contents in place, so the adapter always reads the
     * same list object.
     */
    private List<LBSGroupSystemMessageDao> mSysMsgList = null;      // 群系统消息链表

    /**
     * 子线程获取 LBS群系统消息列表后，需要通过此hanlder向主线程传数据
     */
    private Handler mMainUIHanlder = new Handler() {

        // The no-argument Handler constructor binds this handler to the Looper of the thread that
        // builds the adapter. That is why code running in a database request can hand results back
        // through it instead of touching the adapter directly.
        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 carries a payload, sent by setMsgHandleResult. Any other what value
            // is ignored.
            switch (msg.what) {
                case 0: {
                    // The sender must put an ArrayList of messages into obj, because this cast is
                    // unchecked. setMsgHandleResult sends a fresh copy of the reloaded database
                    // list.
                    ArrayList<LBSGroupSystemMessageDao> sysMsgList = (ArrayList<LBSGroupSystemMessageDao>) msg.obj;

                    // Replaces the adapter contents with the reloaded list on the handler's
                    // thread, which also sorts it and redraws the rows.
                    setData(sysMsgList);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     * @param fragment
     */
    public LBSGroupSysMsgAdapter(Context context, BaseFragment fragment) {
        // With a null context neither field is stored. The adapter is still built with an empty
        // list, but it has no context to inflate rows with.
        if (context != null) {
            mContext = context;
            mFragment = fragment;
        } else {
            Log.e("MARK", TAG + " - context = null");
        }
        // Allocated on both branches, so getCount and clear can use the list without a null check
        // even after a bad constructor call.
        mSysMsgList = new ArrayList<LBSGroupSystemMessageDao>();
    }

    /**
     * 获取格式化后的时间。
     *
     * @param time
     * @return
     */
    private String getFormattedTime(String time) {
        // Stays null when the input is null or empty, so the time view in that row is set to no
        // text.
        String formatedTime = null;
        if (!TextUtils.isEmpty(time)) {
            // Debug trace that parses the same string a second time to log the full-format time
            // next to the chat-format one. Both parses throw NumberFormatException for a
            // non-numeric string.
            Log.d("MARK","TIME = "+time+", formatedTime = "+DateFormat.formatFullTime(Long.parseLong(time)));
            // The string must hold a whole number. For example, "12345" is parsed to 12345L and
            // handed to DateFormat.formatChatTime, whose output is what the row shows.
            formatedTime = DateFormat.formatChatTime(Long.parseLong(time));
        } else {
            // Reached for both null and empty strings, since TextUtils.isEmpty treats both as
            // empty.
            Log.e("MARK", TAG + " - 时间转换出错 - timeStr = " + time);
        }

        // Either the formatted chat time or null. Callers pass the result straight to
        // TextView.setText.
        return formatedTime;
    }

    /**
     * 请求群资料，成功后写入数据库
     *
     * @param mGroupId:  群id
     */
    public static void getGroupProfileRequest(Long mGroupId, boolean forceSync,
                                              Long inviterId, Long msgId) {
        // Callback for the group-profile request. It does nothing for non-object or unsuccessful
        // responses, so a failed fetch leaves the stored group row as it was.
        INetResponse listener = new INetResponse() {

            @Override
            public void onValue(INetRequest req, JsonValue obj) {
                // Filters out anything that is not a JSON object before noError is consulted.
                // noError itself would also report NULLVALUE or NOTJSONOBJECT for such input.
                if (obj instanceof JsonObject) {
                    // Only the status half of the pair is needed here. The object half is the same
                    // obj that is cast on the next lines.
                    NoErrorResult noError = noError(obj,
                            req).first;
                    // NETWORKERROR, OTHERERROR and the other statuses all fall through silently,
                    // with no log and no retry.
                    if (noError == NoErrorResult.NOERROR) {
                        final JsonObject jsonObject = ((JsonObject) obj);
                        // Filled from the response before the database request is built. The
                        // anonymous request captures it as a final local.
                        final GroupInfo info = new GroupInfo();
                        info.fillFromJson(jsonObject);

                        // 请求内容的写入数据库操作
                        DBEvent.sendDbRequest(new SampleDBUIRequest() {

                            @Override
                            public void onResultReady() {
                            }

                            @Override
                            public void runDbOperation() {
                                // The group id and owner id are stored as strings. Two booleans
                                // are derived from the response: notifyType 2 gives false and any
                                // other value gives true, while hasJoined 1 gives true and any
                                // other value gives false. So a response with notifyType 0 and
                                // hasJoined 1 stores true and true.
                                LbsGroupDao
                                        .insertOrUpdateGroupById(
                                                String.valueOf(info.groupId),
                                                info.groupName, info.imgUrl,
                                                info.description,
                                                info.memberCount,
                                                info.maxMemberCount,
                                                info.notifyType,
                                                info.visibleState,
                                                info.groupNumber,
                                                String.valueOf(info.ownerId),
                                                info.notifyType != 2,
                                                info.ownerName, info.identity,
                                                info.hasJoined == 1,
                                                info.longitude, info.latitude,
                                                info.poiName,
                                                1,
                                                info.level, info.groupScore, info.vipType, info.levelIcon);
                            }
                        });
                    }
                }
            }
        };
        // Starts the request. The listener above runs only once the response arrives, so this
        // method returns before anything is written to the database.
        ChatHttpService.getGroupProfile(listener, mGroupId, inviterId, msgId);
    }

    private void gotoUserProfilePage(Context context, long userId,
                                     String userName) {
        // Both checks must pass: a zero userId or a null userName only logs an error and navigates
        // nowhere. For example, userId 42 with name "a" opens profile 42, while userId 0 is
        // rejected whatever the name.
        if ((userId != 0) && (userName != null)) {

            Bundle bundle = new Bundle();
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            // 去个人资料页
            ProfileFragment.show(context,userId);
        } else {
            // Logs both values so it is clear which of the two checks failed.
            Log.e("MARK", TAG + " - gotoUserProfilePage - 获取用户名及ID失败，" + " userId = "
                    + userId + ", userName = " + userName);
        }
    }

    /**
     * Field noErrorResult.
     */
    public static enum NoErrorResult {
        /**
         * Result codes produced by noError, tested in this order: null input gives NULLVALUE, a
         * non-object gives NOTJSONOBJECT, an unsuccessful response that Methods.isAuthError flags
         * gives NETWORKERROR, any other unsuccessful response gives OTHERERROR, and success gives
         * NOERROR.
         */
        NOERROR, NETWORKERROR, NULLVALUE, NOTJSONOBJECT, OTHERERROR;
    }

    // 将没有错误提取出来共用
    public static Pair<NoErrorResult, JsonObject> noError(
            JsonValue object, INetRequest req) {
        // A null response is reported before any type test. The object half of the pair is null in
        // this case.
        if (object == null) {
            return new Pair<NoErrorResult, JsonObject>(NoErrorResult.NULLVALUE,
                    null);
        }
        // Arrays and primitive JSON values end here. The object half is again null, so callers
        // must not read it unless the status says the value was an object.
        if (!(object instanceof JsonObject)) {
            return new Pair<NoErrorResult, JsonObject>(
                    NoErrorResult.NOTJSONOBJECT, null);
        }
        // From here on the pair always carries the parsed object, even for errors, so a caller can
        // read error fields from it.
        JsonObject jo = (JsonObject) object;
        // The false flag is passed unchanged to Methods.isResponseSuccessWithFlag. Everything it
        // rejects goes on to be split into auth and other errors.
        if (!Methods.isResponseSuccessWithFlag(jo, false)) {
            // Authentication failures are reported as NETWORKERROR and not as OTHERERROR, so
            // callers can treat them separately.
            if (Methods.isAuthError(jo)) {
                return new Pair<NoErrorResult, JsonObject>(
                        NoErrorResult.NETWORKERROR, jo);
            }
            // Covers every unsuccessful response that Methods.isAuthError does not flag.
            return new Pair<NoErrorResult, JsonObject>(
                    NoErrorResult.OTHERERROR, jo);
        } else {
            // Success. The caller gets the same object it passed in, already cast to JsonObject.
            return new Pair<NoErrorResult, JsonObject>(NoErrorResult.NOERROR,
                    jo);
        }
    }

    /**
     * 清空listView
     */
    public void clear() {
        // Empties the backing list but does not call notifyDataSetChanged. The caller must refresh
        // the list view itself, or visible rows can point past the end of the list.
        if (mSysMsgList != null) {
            mSysMsgList.clear();
        }
    }

    @Override
    public int getCount() {
        // Reads the backing list directly. It is never null after construction, so this is 0 right
        // after clear or before the first setData.
        return mSysMsgList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Logs every bind, including re-binds while scrolling.
        Log.d("MARK", TAG + " - getView - position = " + position);
        // Used only by the general-row branch. The join branch has its own holder type.
        ViewHolder holder = null;
        final JoinGroupViewHoler joinGroupHolder;
        // Fetched once and reused by both branches. The row's click and button callbacks capture
        // it, so they act on this exact item even after the list is later replaced.
        final LBSGroupSystemMessageDao lbsGroupSystemMessageDao = mSysMsgList.get(position);

        // 若是新加入群消息，使用专门的view
        int type = getItemViewType(position);
        // Type 0 means groupMsgType 1 and uses the join layout with a reason line. Every other
        // message type goes to the else branch.
        if (type == 0) {
            // ListView passes back only views of the same view type, because getViewTypeCount and
            // getItemViewType split the rows into two pools. A recycled view therefore already
            // holds a JoinGroupViewHoler tag.
            if (convertView == null) {
                // The cast needs mContext to be an Activity. Inflating with a null parent means
                // the layout's root layout parameters are not applied from a parent.
                convertView = ((Activity) mContext).getLayoutInflater().inflate(
                        R.layout.lbsgroup_sys_msg_join_list_item, null);
                // Child views are looked up once per inflated row and cached in the holder, so
                // recycled rows skip findViewById.
                joinGroupHolder = new JoinGroupViewHoler();
                joinGroupHolder.itemLayout = convertView
                        .findViewById(R.id.lbsgroup_sys_msg_item_layout);
                joinGroupHolder.headView = (MessageHeadView) convertView
                        .findViewById(R.id.lbsgroup_sys_msg_headphoto);
                joinGroupHolder.titleView = (TextView) convertView
                        .findViewById(R.id.lbsgroup_sys_msg_title);
                joinGroupHolder.timeView = (TextView) convertView
                        .findViewById(R.id.lbsgroup_sys_msg_time);
                joinGroupHolder.reasonView = (TextView) convertView
                        .findViewById(R.id.lbsgroup_sys_msg_msg_join_reason);
                joinGroupHolder.buttonLayout = convertView
                        .findViewById(R.id.lbsgroup_sys_msg_btn_layout);
                joinGroupHolder.leftButton = (Button) convertView
                        .findViewById(R.id.lbsgroup_sys_msg_buttonLeft);
                joinGroupHolder.rightButton = (Button) convertView
                        .findViewById(R.id.lbsgroup_sys_msg_buttonRight);
                // setJoinGroupContentView reads this tag back and binds nothing when the tag is of
                // another type.
                convertView.setTag(joinGroupHolder);
            }
            // Rebinds every field and listener, because a recycled view still holds the previous
            // item's text, button state and click handlers.
            setJoinGroupContentView(convertView, lbsGroupSystemMessageDao);
            // The removal request is sent once per message object. The flag is set at once, before
            // the response arrives, so re-binds during scrolling do not send it again; a failed
            // request is not retried while this object is in the list.
            if (!lbsGroupSystemMessageDao.hasHandled) {
                removeNewsByNewsId(lbsGroupSystemMessageDao.msgID);
                lbsGroupSystemMessageDao.hasHandled = true;
            }
            // Returns early so the general-row binding below never runs on a join view.
            return convertView;
        } else {
            // Inflates the general layout only when there is no recycled view of this type to
            // reuse.
            if (convertView == null) {
                // Same Activity cast and null-parent inflate as the join branch, but with the
                // general row layout.
                convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.v6_0_3_lbsgroup_sys_msg_list_item, null);
                // Holder for the general layout, which has contentView where the join layout has
                // reasonView.
                holder = new ViewHolder();
                holder.itemLayout = convertView.findViewById(R.id.lbsgroup_sys_msg_item_linearlayout);
                holder.headView = (MessageHeadView) convertView.findViewById(R.id.lbsgroup_sys_msg_headphoto);
                holder.titleView = (TextView) convertView.findViewById(R.id.lbsgroup_sys_msg_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.lbsgroup_sys_msg_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.lbsgroup_sys_msg_msg_content);
                holder.buttonLayout = convertView.findViewById(R.id.lbsgroup_sys_msg_btn_layout);
                holder.leftButton = (Button) convertView.findViewById(R.id.lbsgroup_sys_msg_buttonLeft);
                holder.rightButton = (Button) convertView.findViewById(R.id.lbsgroup_sys_msg_buttonRight);

                // setContentView reads this tag back to reach the cached children.
                convertView.setTag(holder);
            }
        }

        // A recycled general view already carries its ViewHolder tag, so binding works whether or
        // not inflation happened above.
        setContentView(convertView, lbsGroupSystemMessageDao);
        // Same one-time removal request and in-memory flag as the join branch.
        if (!lbsGroupSystemMessageDao.hasHandled) {
            removeNewsByNewsId(lbsGroupSystemMessageDao.msgID);
            lbsGroupSystemMessageDao.hasHandled = true;
        }
        // The general row is returned after binding and the one-time removal step.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), or
        // ListView's recycler could hand a join view to a general row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads from the backing list by position, so the type follows the current list order
        // after setData sorts it.
        LBSGroupSystemMessageDao lbsGroupSystemMessageDao = mSysMsgList.get(position);

        // Only groupMsgType 1 maps to type 0. For example, groupMsgType 8 or 15 returns 1 and is
        // drawn with the general layout.
        if (lbsGroupSystemMessageDao.groupMsgType == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * 设置view内各项内容
     *
     * @param convertView
     * @param lbsGroupSystemMessageDao
     */
    private void setContentView(View convertView, final LBSGroupSystemMessageDao lbsGroupSystemMessageDao) {
        // Does nothing when the tag is not a ViewHolder or the message is null, so a view of the
        // wrong kind is returned unbound.
        if ((convertView.getTag() instanceof ViewHolder) && (lbsGroupSystemMessageDao != null)) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            // Type 7 rows get a flat background color; every other type gets the selector
            // drawable. Both branches set the background, so a recycled row never keeps the
            // previous item's background.
            if (lbsGroupSystemMessageDao.groupMsgType == 7) {
                holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.friends_common_list_item_bg));
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.friends_list_item_bg_selector);
            }


            // Lets clickable spans in the content text react to taps.
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentView.setText(RichTextParser.getInstance().parseRichText(this.mContext, lbsGroupSystemMessageDao.groupMsgDescription));
            // Skipped when the head view is missing.
            setHeadImage(holder.headView, lbsGroupSystemMessageDao.headUrl);
            // The title shows the sender's user name for every message type.
            holder.titleView.setText(lbsGroupSystemMessageDao.userName);
            // Shows an empty time when msgTime is null or empty, because getFormattedTime returns
            // null then.
            holder.timeView.setText(getFormattedTime(lbsGroupSystemMessageDao.msgTime));
            holder.contentView.setText(lbsGroupSystemMessageDao.groupMsgDescription);

            // Decides, by message type, whether the buttons show and where a row click leads.
            // Types 2 to 6 and 11 to 15 open the group page, 7 is not clickable, 8 shows agree or
            // reject buttons, 9 and 10 open the user profile, and any other value only logs.
            switch (lbsGroupSystemMessageDao.groupMsgType) {
                case 2: {
                    // Hidden explicitly, because a recycled row may come from a type 8 item whose
                    // buttons were visible.
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The group id is read from the message when the click happens, not
                            // when the row is bound.
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });

                    break;
                }
                case 3: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });
                    break;
                }
                case 4: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });

                    break;
                }
                case 5: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });
                    break;
                }
                case 6: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });
                    break;
                }
                // Type 7 shows no buttons and cannot be clicked, matching the flat background set
                // above.
                case 7: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    // Turns off click handling for the whole row.
                    holder.itemLayout.setClickable(false);
                    break;
                }
                // Shows the decision buttons for this message. isAccepted 2 and 3 are the same
                // values the agree and reject callbacks below store through setMsgHandleResult, so
                // a decided message redraws as decided.
                case 8: {
                    int isAccepted = lbsGroupSystemMessageDao.isAccepted;
                    switch (isAccepted) {
                        // Already agreed: only the left button shows, disabled, labelled with the
                        // agreed text.
                        case 2: {
                            holder.rightButton.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setTextAppearance(mContext, R.style.list_relation_disable);
                            holder.leftButton.setText(R.string.lbsgroup_sys_msg_item_btn_has_agreed);
                            holder.leftButton.setEnabled(false);
                            break;
                        }
                        // Already rejected: same layout as the agreed case, with the rejected
                        // text.
                        case 3: {
                            holder.rightButton.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setTextAppearance(mContext, R.style.list_relation_disable);
                            holder.leftButton.setText(R.string.lbsgroup_sys_msg_item_btn_has_rejected);
                            holder.leftButton.setEnabled(false);
                            break;
                        }
                        // Undecided. Both buttons are made visible and enabled again, because a
                        // recycled row may still be disabled or hidden from an earlier decided
                        // item.
                        default: {
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.rightButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setEnabled(true);
                            holder.rightButton.setEnabled(true);
                            holder.rightButton.setText(R.string.lbsgroup_sys_msg_item_btn_agree);
                            holder.rightButton.setTextAppearance(mContext, R.style.list_relation);
                            // Agree button. It sends decision 2, and on success stores 2, redraws
                            // the row as agreed and fetches the group profile.
                            holder.rightButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The progress bar stays up until the request finishes. It is
                                    // dismissed whatever the response, in the runnable posted at
                                    // the end of onValue.
                                    mFragment.showProgressBar();

                                    // Both buttons are disabled before the request so a second tap
                                    // cannot send another decision while this one is pending.
                                    holder.leftButton.setEnabled(false);
                                    holder.rightButton.setEnabled(false);
                                    // Sends group id, the requesting user's id, decision 2 and the
                                    // message id. The anonymous listener below receives the
                                    // server's reply.
                                    ChatHttpService.handleJoinGroupRequest(
                                            new INetResponse() {

                                                @Override
                                                public void onValue(
                                                        INetRequest req,
                                                        final JsonValue obj) {
                                                    // Only object responses are read. Any other response
                                                    // skips the button re-enable and the toast, and only
                                                    // the progress bar is dismissed.
                                                    if (obj instanceof JsonObject) {
                                                        ((Activity) mContext)
                                                                .runOnUiThread(new Runnable() {
                                                                    // Re-enables both buttons on the UI thread for every
                                                                    // object response, success or error, so the user can
                                                                    // try again.
                                                                    @Override
                                                                    public void run() {
                                                                        // recover UI
                                                                        holder.leftButton.setEnabled(true);
                                                                        holder.rightButton.setEnabled(true);
                                                                    }
                                                                });

                                                        JsonObject jsonObject = (JsonObject) obj;
                                                        Log.d("MARK", "邀请，加入XX群, 同意按钮点击后返回的数据值 - " + jsonObject.toJsonString());
                                                        // The code field decides the outcome: 1 is success
                                                        // and any other number goes to the error toast.
                                                        int code = (int) jsonObject.getNum("code");
                                                        final String summary = jsonObject.getString("summary");

                                                        // On success the stored result becomes 2, the row is
                                                        // redrawn as agreed, the group profile is fetched
                                                        // and stored, and the summary is shown.
                                                        if (code == 1) {

                                                            // 改变处理结果为已同意
                                                            setMsgHandleResult(
                                                                    8,
                                                                    lbsGroupSystemMessageDao.groupId,
                                                                    lbsGroupSystemMessageDao.userId, 2);

                                                            ((Activity) mContext)
                                                                    .runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // 在UI上变化
                                                                            holder.rightButton
                                                                                    .setVisibility(View.GONE);
                                                                            holder.leftButton
                                                                                    .setTextAppearance(mContext,
                                                                                                       R.style.list_relation_disable);
                                                                            holder.leftButton
                                                                                    .setText(R.string.lbsgroup_sys_msg_item_btn_has_agreed);
                                                                        }
                                                                    });

                                                            //执行加入Group操作
                                                            getGroupProfileRequest(
                                                                    lbsGroupSystemMessageDao.groupId,
                                                                    false, 255000000L, 255000000L);
                                                            // On success the server's summary text is shown as
                                                            // the toast.
                                                            Methods.showToastWithFlag(
                                                                    summary,
                                                                    false);
                                                        } else {
                                                            // The server's error_msg is preferred. When it is
                                                            // null, the summary is shown instead.
                                                            String errerMsg = jsonObject
                                                                    .getString("error_msg");
                                                            Methods.showToastWithFlag(
                                                                    errerMsg != null ? errerMsg
                                                                            : summary,
                                                                    false);
                                                        }
                                                    }
                                                    // Posted to the application-wide handler so the
                                                    // progress bar is dismissed on every path, including
                                                    // non-object responses.
                                                    RenrenApplication
                                                            .getHandler()
                                                            .post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mFragment
                                                                            .dismissProgressBar();
                                                                }
                                                            });
                                                }
                                            }, lbsGroupSystemMessageDao.groupId, lbsGroupSystemMessageDao.userId, 2,
                                            lbsGroupSystemMessageDao.msgID);
                                }
                            });
                            // Left button reads "reject" while the message is undecided.
                            holder.leftButton.setText(R.string.lbsgroup_sys_msg_item_btn_reject);
                            holder.leftButton.setTextAppearance(mContext, R.style.list_relation_disable);
                            // Reject button. It sends decision 3 and on success stores 3 and
                            // redraws the row as rejected.
                            holder.leftButton.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Shown until the request finishes, like the agree button.
                                    mFragment.showProgressBar();

                                    // Both buttons are disabled before sending so the decision
                                    // cannot be sent twice.
                                    holder.leftButton
                                            .setEnabled(false);
                                    holder.rightButton
                                            .setEnabled(false);
                                    // Same call as the agree path, but with decision 3 so the
                                    // server records a rejection.
                                    ChatHttpService
                                            .handleJoinGroupRequest(
                                                    new INetResponse() {

                                                        @Override
                                                        public void onValue(
                                                                INetRequest req,
                                                                final JsonValue obj) {
                                                            // Only object responses re-enable the buttons and
                                                            // produce a toast.
                                                            if (obj instanceof JsonObject) {
                                                                Log.d("MARK", "点击拒绝 - obj = " +obj.toJsonString());
                                                                ((Activity) mContext)
                                                                        .runOnUiThread(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // recover
                                                                                // UI
                                                                                holder.leftButton
                                                                                        .setEnabled(true);
                                                                                holder.rightButton
                                                                                        .setEnabled(true);
                                                                            }
                                                                        });

                                                                // Same code and summary handling as the agree path.
                                                                JsonObject jsonObject = (JsonObject) obj;
                                                                int code = (int) jsonObject
                                                                        .getNum("code");
                                                                final String summary = jsonObject
                                                                        .getString("summary");

                                                                // Code 1 stores 3 for every matching message and
                                                                // redraws this row as rejected. Unlike agree, no
                                                                // group profile is fetched.
                                                                if (code == 1) {
                                                                    // 改变处理结果为已拒绝
                                                                    setMsgHandleResult(
                                                                            8,
                                                                            lbsGroupSystemMessageDao.groupId,
                                                                            lbsGroupSystemMessageDao.userId, 3);
                                                                    ((Activity) mContext)
                                                                            .runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // 在UI上变化
                                                                                    holder.rightButton
                                                                                            .setVisibility(View.GONE);
                                                                                    holder.leftButton
                                                                                            .setTextAppearance(mContext,
                                                                                                    R.style.list_relation_disable);
                                                                                    holder.leftButton
                                                                                            .setText(R.string.lbsgroup_sys_msg_item_btn_has_rejected);
                                                                                }
                                                                            });
                                                                    Methods.showToastWithFlag(
                                                                            summary,
                                                                            false);
                                                                } else {
                                                                    // The server's error_msg is shown if present,
                                                                    // otherwise the summary.
                                                                    String errerMsg = jsonObject
                                                                            .getString("error_msg");
                                                                    Methods.showToastWithFlag(
                                                                            errerMsg != null ? errerMsg
                                                                                    : summary,
                                                                            false);
                                                                }

                                                            }
                                                            // The progress bar is dismissed on every path,
                                                            // including non-object responses.
                                                            RenrenApplication
                                                                    .getHandler()
                                                                    .post(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            mFragment
                                                                                    .dismissProgressBar();
                                                                        }
                                                                    });
                                                        }
                                                    },
                                                    lbsGroupSystemMessageDao.groupId,
                                                    lbsGroupSystemMessageDao.userId,
                                                    3,
                                                    lbsGroupSystemMessageDao.msgID);

                                }
                            });
                            // Ends the undecided case. The row-click listener below is set for
                            // every isAccepted value.
                            break;
                        }
                    }
                    // Type 8 rows also open the group page when tapped outside the buttons,
                    // whatever the decision state.
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });
                    break;
                }
                // Type 9 opens the sender's profile instead of the group page.
                case 9: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id and name are read at click time. gotoUserProfilePage refuses a
                            // zero id or a null name.
                            long userId = lbsGroupSystemMessageDao.userId;
                            String userName = lbsGroupSystemMessageDao.userName;
                            gotoUserProfilePage(mContext, userId, userName);
                        }
                    });
                    break;
                }
                // Type 10 behaves the same as type 9: the row opens the sender's profile.
                case 10: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long userId = lbsGroupSystemMessageDao.userId;
                            String userName = lbsGroupSystemMessageDao.userName;
                            gotoUserProfilePage(mContext, userId, userName);
                        }
                    });
                    break;
                }
                // Type 15 hides the buttons and opens the group page.
                case 15: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });
                    break;
                }
                // Types 11 to 14 share one body: no buttons, and the row opens the group page.
                case 11:
                case 12:
                case 13:
                case 14: {
                    holder.buttonLayout.setVisibility(View.GONE);
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGroupProfilePage(mContext, lbsGroupSystemMessageDao.groupId);
                        }
                    });
                    break;
                }
                // Unknown types only log. Button visibility and the click listener keep whatever a
                // recycled view held from its last bind.
                default: {
                    // The log includes the raw type value for diagnosis.
                    Log.e("MARK", TAG + " - 群消息类型不合法，msgModel.getGroupMsgType()" + lbsGroupSystemMessageDao.groupMsgType);
                    break;
                }
            }
        }
    }

    /**
     * 设置view内各项内容
     *
     * @param convertView
     * @param lbsGroupSystemMessageDao
     */
    private void setJoinGroupContentView(View convertView, final LBSGroupSystemMessageDao lbsGroupSystemMessageDao) {
        // Same guard as setContentView: binds nothing unless the tag is a JoinGroupViewHoler and
        // the message is non-null.
        if ((convertView.getTag() instanceof JoinGroupViewHoler)
                && (lbsGroupSystemMessageDao != null)) {
            // The holder cached in getView when this join row was first inflated.
            final JoinGroupViewHoler holder = (JoinGroupViewHoler) convertView
                    .getTag();
            // Lets clickable spans in the reason text react to taps.
            holder.reasonView
                    .setMovementMethod(LinkMovementMethod.getInstance());
            holder.reasonView
                    .setText(RichTextParser.getInstance().parseRichText(
                            LBSGroupSysMsgAdapter.this.mContext,
                            lbsGroupSystemMessageDao.groupMsgDescription));
            // Head image, title and time are bound the same way as in general rows.
            setHeadImage(holder.headView, lbsGroupSystemMessageDao.headUrl);
            holder.titleView.setText(lbsGroupSystemMessageDao.userName);
            holder.timeView
                    .setText(getFormattedTime(lbsGroupSystemMessageDao.msgTime));
            holder.reasonView
                    .setText(lbsGroupSystemMessageDao.groupMsgDescription);

            // getView sends only groupMsgType 1 rows here, so case 1 is the branch that runs for
            // these rows.
            switch (lbsGroupSystemMessageDao.groupMsgType) {
                case 1: {
                    // Join rows use their own result values: 0 is rejected and 1 is agreed. These
                    // match what the reject and agree callbacks below store through
                    // setMsgHandleResult, and they differ from the 2 and 3 used for type 8.
                    int isAccepted = lbsGroupSystemMessageDao.isAccepted;
                    switch (isAccepted) {
                        // Rejected: only the disabled left button shows, with the rejected text.
                        case 0: {
                            holder.rightButton.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton
                                    .setTextAppearance(mContext,
                                                       R.style.list_relation_disable);
                            holder.leftButton
                                    .setText(R.string.lbsgroup_sys_msg_item_btn_has_rejected);
                            holder.leftButton.setEnabled(false);
                            break;
                        }
                        // Agreed: only the disabled left button shows, with the agreed text.
                        case 1: {
                            holder.rightButton.setVisibility(View.GONE);
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.leftButton
                                    .setTextAppearance(mContext,
                                                       R.style.list_relation_disable);
                            holder.leftButton
                                    .setText(R.string.lbsgroup_sys_msg_item_btn_has_agreed);
                            holder.leftButton.setEnabled(false);

                            break;
                        }
                        // Any other isAccepted value is treated as undecided. Both buttons are
                        // shown and re-enabled, since a recycled row may carry a decided state.
                        default: {
                            holder.buttonLayout.setVisibility(View.VISIBLE);
                            holder.leftButton.setVisibility(View.VISIBLE);
                            holder.rightButton.setVisibility(View.VISIBLE);
                            holder.leftButton.setEnabled(true);
                            holder.rightButton.setEnabled(true);
                            holder.rightButton
                                    .setText(R.string.lbsgroup_sys_msg_item_btn_agree);
                            holder.leftButton
                                    .setTextAppearance(mContext,
                                                       R.style.list_relation);
                            // Agree button for a join request. It sends decision 1 and on success
                            // stores 1 and redraws the row as agreed.
                            holder.rightButton
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The progress bar is dismissed in the runnable posted
                                            // at the end of onValue, whatever the response.
                                            mFragment.showProgressBar();

                                            // Disabling both buttons blocks repeat taps until the
                                            // reply arrives.
                                            holder.leftButton
                                                    .setEnabled(false);
                                            holder.rightButton
                                                    .setEnabled(false);

                                            // Arguments are group id, requester id, decision 1 and
                                            // message id.
                                            ChatHttpService
                                                    .handleJoinGroupRequest(
                                                            new INetResponse() {

                                                                @Override
                                                                public void onValue(
                                                                        INetRequest req,
                                                                        final JsonValue obj) {
                                                                    // Only object responses update the buttons, the
                                                                    // stored result and the toast.
                                                                    if (obj instanceof JsonObject) {
                                                                        JsonObject jsonObject = (JsonObject) obj;

                                                                        ((Activity) LBSGroupSysMsgAdapter.this.mContext)
                                                                                .runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // recover
                                                                                        // UI
                                                                                        holder.leftButton
                                                                                                .setEnabled(true);
                                                                                        holder.rightButton
                                                                                                .setEnabled(true);
                                                                                    }
                                                                                });
                                                                        Log.d("MARK", "群主同意加入群 点击后返回的数据值 - " + jsonObject.toJsonString());
                                                                        // Code 1 means the decision was accepted; any other
                                                                        // value shows an error toast.
                                                                        int code = (int) jsonObject
                                                                                .getNum("code");
                                                                        final String summary = jsonObject
                                                                                .getString("summary");

                                                                        // On success every stored join message for this
                                                                        // group and user gets result 1, the list is reloaded
                                                                        // and this row is redrawn as agreed. No group
                                                                        // profile is fetched here.
                                                                        if (code == 1) {
                                                                            // 改变处理结果为
                                                                            // 已同意
                                                                            setMsgHandleResult(
                                                                                    1,
                                                                                    lbsGroupSystemMessageDao.groupId,
                                                                                    lbsGroupSystemMessageDao.userId,
                                                                                    1);
                                                                            ((Activity) LBSGroupSysMsgAdapter.this.mContext)
                                                                                    .runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // 在UI上变化
                                                                                            holder.rightButton
                                                                                                    .setVisibility(View.GONE);

                                                                                            holder.leftButton
                                                                                                    .setTextAppearance(mContext,
                                                                                                            R.style.list_relation_disable);
                                                                                            holder.leftButton
                                                                                                    .setText(R.string.lbsgroup_sys_msg_item_btn_has_agreed);

                                                                                        }
                                                                                    });

                                                                            Methods.showToastWithFlag(
                                                                                    summary,
                                                                                    false);
                                                                        } else {
                                                                            // The server's error_msg is preferred, with the
                                                                            // summary as fallback.
                                                                            String errerMsg = jsonObject
                                                                                    .getString("error_msg");
                                                                            Methods.showToastWithFlag(
                                                                                    errerMsg != null ? errerMsg
                                                                                            : summary,
                                                                                    false);
                                                                        }
                                                                    }
                                                                    // The progress bar is dismissed on every path.
                                                                    RenrenApplication
                                                                            .getHandler()
                                                                            .post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    mFragment
                                                                                            .dismissProgressBar();
                                                                                }
                                                                            });
                                                                }
                                                            },
                                                            lbsGroupSystemMessageDao.groupId,
                                                            lbsGroupSystemMessageDao.userId,
                                                            1,
                                                            lbsGroupSystemMessageDao.msgID);
                                        }
                                    });
                            // Left button reads "reject" while the request is undecided.
                            holder.leftButton
                                    .setText(R.string.lbsgroup_sys_msg_item_btn_reject);
                            holder.rightButton
                                    .setTextAppearance(mContext,
                                                       R.style.list_relation_disable);
                            // Reject button for a join request. It sends decision 0 and on success
                            // stores 0 and redraws the row as rejected.
                            holder.leftButton
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The progress bar stays up until onValue finishes and
                                            // posts the dismiss.
                                            mFragment.showProgressBar();

                                            // Both buttons are disabled before sending so only one
                                            // decision is in flight.
                                            holder.leftButton
                                                    .setEnabled(false);
                                            holder.rightButton
                                                    .setEnabled(false);
                                            // Same call as agree but with decision 0.
                                            ChatHttpService
                                                    .handleJoinGroupRequest(
                                                            new INetResponse() {

                                                                @Override
                                                                public void onValue(
                                                                        INetRequest req,
                                                                        final JsonValue obj) {
                                                                    // Non-object responses skip straight to dismissing
                                                                    // the progress bar.
                                                                    if (obj instanceof JsonObject) {
                                                                        final JsonObject jsonObject = (JsonObject) obj;

                                                                        ((Activity) LBSGroupSysMsgAdapter.this.mContext)
                                                                                .runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        // recover
                                                                                        // UI
                                                                                        holder.leftButton
                                                                                                .setEnabled(true);
                                                                                        holder.rightButton
                                                                                                .setEnabled(true);
                                                                                    }
                                                                                });
                                                                        Log.d("MARK", "群主拒绝加入群请求 点击 - " + jsonObject.toJsonString());

                                                                        // Code 1 means success; any other value shows the
                                                                        // server's error text.
                                                                        int code = (int) jsonObject
                                                                                .getNum("code");
                                                                        final String summary = jsonObject
                                                                                .getString("summary");

                                                                        // On success every matching stored join message gets
                                                                        // result 0, which the isAccepted switch above draws
                                                                        // as rejected.
                                                                        if (code == 1) {
                                                                            // 改变处理结果为已拒绝
                                                                            setMsgHandleResult(
                                                                                    1,
                                                                                    lbsGroupSystemMessageDao.groupId,
                                                                                    lbsGroupSystemMessageDao.userId,
                                                                                    0);
                                                                            ((Activity) LBSGroupSysMsgAdapter.this.mContext)
                                                                                    .runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // 在UI上变化
                                                                                            holder.rightButton
                                                                                                    .setVisibility(View.GONE);
                                                                                            holder.leftButton
                                                                                                    .setTextAppearance(mContext,
                                                                                                            R.style.list_relation_disable);
                                                                                            holder.leftButton
                                                                                                    .setText(R.string.lbsgroup_sys_msg_item_btn_has_rejected);
                                                                                        }
                                                                                    });
                                                                            Methods.showToastWithFlag(
                                                                                    summary,
                                                                                    false);
                                                                        } else {
                                                                            // error_msg first, summary as fallback.
                                                                            String errerMsg = jsonObject
                                                                                    .getString("error_msg");
                                                                            Methods.showToastWithFlag(
                                                                                    errerMsg != null ? errerMsg
                                                                                            : summary,
                                                                                    false);
                                                                        }
                                                                    }
                                                                    // The progress bar is dismissed on every path.
                                                                    RenrenApplication
                                                                            .getHandler()
                                                                            .post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    mFragment
                                                                                            .dismissProgressBar();
                                                                                }
                                                                            });
                                                                }
                                                            },
                                                            lbsGroupSystemMessageDao.groupId,
                                                            lbsGroupSystemMessageDao.userId,
                                                            0,
                                                            lbsGroupSystemMessageDao.msgID);
                                        }
                                    });
                            break;
                        }
                    }

                    // Tapping a join row opens the requester's profile. The id and name are
                    // checked here before the call, and gotoUserProfilePage repeats the same
                    // check.
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read at click time from the message captured when the row was bound.
                            long userId = lbsGroupSystemMessageDao.userId;
                            String userName = lbsGroupSystemMessageDao.userName;
                            // A zero id or a null name only logs, with no navigation.
                            if((userId != 0) && (userName != null)) {
                                gotoUserProfilePage(mContext, userId, userName);
                            } else {
                                Log.e("MARK", TAG + " - 111 - 获取用户名及ID失败，" + " userId = " + userId + ", userName = " + userName );
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 通过新鲜事id删除新鲜事
     *
     * @param sid 新鲜事id
     */
    private void removeNewsByNewsId(final long sid) {

        // Callback for the removal request. A non-object or unsuccessful response is ignored, and
        // no retry follows since getView has already set hasHandled on the item.
        INetResponse listener = new INetResponse() {

            @Override
            public void onValue(INetRequest req, JsonValue obj) {
                if (obj instanceof JsonObject) {
                    JsonObject jo = (JsonObject) obj;

                    // The false flag is passed unchanged to Methods.isResponseSuccessWithFlag, as
                    // in noError.
                    if (Methods.isResponseSuccessWithFlag(jo, false)) {
                        // Besides overall success, the result field must be exactly 1 before the
                        // stored message is marked as handled.
                        long result = jo.getNum("result");
                        if (result == 1) {
                            // Marks the stored message with this id as handled, keyed by the same
                            // id the request was sent with.
                            LBSGroupSystemMessageDao.setSysMsgHandled(Long.valueOf(sid));
                        }
                    }
                }

            }
        };
        // Sends the removal for this message id. The listener above handles the reply later.
        FriendHttpService.removeNewsById(listener, sid);
    }

    /**
     * 根据消息类型，原始消息内容id 设置原始消息的处理结果
     *
     * @param msgType
     * @param groupId
     * @param userId
     * @param handleResult
     */
    private void setMsgHandleResult(final int msgType, final Long groupId, final Long userId, final int handleResult) {

        // mSysMsgList is always allocated in the constructor, so the else branch is reached only
        // if that assignment changes.
        if (mSysMsgList != null) {
            // The query, update and reload run in runDbOperation. onResultReady is empty because
            // the refreshed list goes back through mMainUIHanlder.
            DBEvent.sendDbRequest(new SampleDBUIRequest() {

                // Holds the query result inside the request object for the duration of
                // runDbOperation.
                List<LBSGroupSystemMessageDao> lbsGroupSysMsgList = null;

                @Override
                public void onResultReady() {
                }

                @Override
                @SuppressWarnings("rawtypes")
                public void runDbOperation() {
                    // Selects every stored message for this group, user and type, which can be
                    // more than one row. For example, two type 1 rows for group 5 and user 9 are
                    // both updated by one decision.
                    lbsGroupSysMsgList = (List) new Select()
                            .from(LBSGroupSystemMessageDao.class)
                            .where("group_id = ? and user_id = ? and group_msg_type = ?",
                                    groupId, userId, msgType).execute();
                    // An empty or null result updates nothing and sends no refresh, so the row
                    // keeps the look set by the UI-thread update in the button callback.
                    if ((lbsGroupSysMsgList != null) && (lbsGroupSysMsgList.size() != 0)) {
                        for (LBSGroupSystemMessageDao msgDao : lbsGroupSysMsgList) {
                            // Matches adapter items to stored rows by msgID using equals, so it
                            // relies on msgID being an object with value equality.
                            for (LBSGroupSystemMessageDao sysMsgDao : mSysMsgList) {
                                if (sysMsgDao.msgID.equals(msgDao.msgID)) {
                                    // Updates the in-memory item, so a rebind before the reload
                                    // arrives already draws the new decision.
                                    sysMsgDao.isAccepted = handleResult;
                                }
                            }
                            // Persists the result for this message id so a later reload from the
                            // database keeps the decision.
                            LBSGroupSystemMessageDao.setSysMsgHandled(msgDao.msgID, handleResult);
                        }

                        // Reloads every stored system message, not just the updated ones, so the
                        // adapter gets a full, current list.
                        ArrayList<LBSGroupSystemMessageDao> sysMsgList = (ArrayList<LBSGroupSystemMessageDao>) LBSGroupSystemMessageDao.getAllLBSGroupSysMsgFromDB();
                        // Copies into a new ArrayList sized to the reload, so the list handed to
                        // the UI thread is separate from the one the database call returned.
                        ArrayList<LBSGroupSystemMessageDao> sysMsgList2 = new ArrayList<LBSGroupSystemMessageDao>(
                                sysMsgList.size());
                        for (LBSGroupSystemMessageDao msg : sysMsgList) {
                            sysMsgList2.add(msg);
                        }
                        // what 0 is the only value handleMessage acts on, and it passes obj to
                        // setData.
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = sysMsgList2;
                        // The list leaves the database request through the handler, and setData
                        // then runs on the handler's thread.
                        mMainUIHanlder.sendMessage(msg);
                    }
                }
            });
        } else {
            Log.e("MARK", TAG + " - setMsgHandleResult - mSysMsgList == null");
        }
    }

    /**
     * 返回数据
     */
    public void setData(ArrayList<LBSGroupSystemMessageDao> sysMsgList) {

        // A null list leaves the current contents and display unchanged.
        if (sysMsgList == null)  {
            Log.e("MARK", TAG + " - setData - sysMsgList = null");
            return;
        }

        // Sorts the caller's list in place before copying, so the caller sees the new order as
        // well.
        LBSGroupSysMsgContentFragment.sortByTime(sysMsgList);

        // Clear then addAll keeps the same list object that getCount and getView read.
        mSysMsgList.clear();
        mSysMsgList.addAll(sysMsgList);
        // Triggers a full redraw. ListView then calls getCount, getItemViewType and getView again.
        notifyDataSetChanged();
    }

    /**
     * 设置头像
     *
     * @param msgHeadImg
     * @param url
     */
    protected void setHeadImage(MessageHeadView msgHeadImg, String url) {
        // A missing head view skips binding instead of throwing.
        if (msgHeadImg == null)
            return;

        // The URL is passed through unchanged together with a false flag.
        msgHeadImg.setData(url, false);
    }

    /**
     * Group-type row clicks call this with the message's group id. When the context is null it
     * logs an error.
     */
    public void gotoGroupProfilePage(Context context, long uid) {
    	if (null==context) {
    		Log.e("MARK",TAG + " - gotoGroupProfilePage - mContext == null");
		}
    }


    /**
     * Cache of child views for the general row layout, stored as the row's tag. The fields are
     * package-private so getView and setContentView can set and read them directly.
     */
    public static class ViewHolder {
        View itemLayout;
        MessageHeadView headView;
        TextView titleView;
        TextView timeView;
        /**
         * Shows the message description in general rows.
         */
        TextView contentView;
        View buttonLayout;
        Button leftButton;
        Button rightButton;
    }

    /**
     * Cache of child views for the join row layout, stored as the row's tag. It has the same shape
     * as ViewHolder, with reasonView in place of contentView.
     */
    public static class JoinGroupViewHoler {
        View itemLayout;
        MessageHeadView headView;
        TextView titleView;
        TextView timeView;
        /**
         * Shows the join reason, which comes from the message description.
         */
        TextView reasonView;
        View buttonLayout;
        Button leftButton;
        Button rightButton;
    }

    @Override
    public Object getItem(int position) {
        // Returns the message object at that position in the backing list, which changes after
        // each setData sort.
        return mSysMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id names a different message after setData
        // reorders the list.
        return position;
    }

    @Override
    public String toString() {
        // Uses the default Object string with no added fields.
        return super.toString();
    }
}
