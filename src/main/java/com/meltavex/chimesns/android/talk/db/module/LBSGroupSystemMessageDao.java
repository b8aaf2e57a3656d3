/*
 * Stores group system messages in the lbsgroup_sys_msg table, one row per msg_id, through the
 * ORM's Model base. insertOrUpdateLBSGroupSysMsg loads a row by msg_id or creates one, copies in
 * only the non-empty arguments and saves it. The setSysMsgHandled overloads later load that same
 * row and mark it handled: one through a request posted to DBEvent, the other on the calling
 * thread. clearAllHandledMsg removes only rows whose has_handled is 1, while clearAll empties the
 * table.
 */
package com.meltavex.chimesns.android.talk.db.module;

import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.db.orm.query.Delete;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.talk.eventhandler.NoArgDBRequest;
import com.meltavex.chimesns.android.talk.eventhandler.actions.DBEvent;

import java.util.List;

@Table("lbsgroup_sys_msg")
public class LBSGroupSystemMessageDao extends Model {

    @Column(value = "msg_id", notNull = true, unique = true)
    public Long msgID;

    @Column(value = "group_id")
    public Long groupId;

    @Column(value = "head_url")
    public String headUrl;

    @Column(value = "user_id")
    public Long userId;

    @Column(value = "user_name")
    public String userName;

    /**
     * Holds -1 only until the first save, because insertOrUpdateLBSGroupSysMsg always overwrites
     * it with the caller's type.
     */
    @Column(value = "group_msg_type")
    public int groupMsgType = -1;

    @Column(value = "group_msg_description")
    public String groupMsgDescription;

    @Column(value = "msg_time")
    public String msgTime;

    @Column(value = "is_accepted")
    public int isAccepted = -1; // -1 代表初始状态，0 代表拒绝了请求， 1代表同意了请求

    @Column(value = "has_handled")
    public boolean hasHandled = false; // 是否已经处理了此消息

    public static void clearAll() {
        new Delete().from(LBSGroupSystemMessageDao.class).execute();
    }

    public static void clearAllHandledMsg() {
        // Rows whose has_handled is not 1, including every unhandled message, are kept.
        new Delete().from(LBSGroupSystemMessageDao.class).where("has_handled = 1").execute();
    }

    /**
     * Returns every row with no filter and no ordering, handled and unhandled messages alike.
     */
    public static List<LBSGroupSystemMessageDao> getAllLBSGroupSysMsgFromDB() {
        return new Select()
                .from(LBSGroupSystemMessageDao.class)
                .execute();
    }

    /**
     * 存入，如果 msgID 在数据库中已经存在的话，就用传入的参数更新对应的msg对象
     *
     * @param msgID 消息id
     * @param groupID 群id
     * @param userId 用户id
     * @param userName 用户名称
     * @param groupMsgType 群消息类型
     * @param groupMsgDescription 群消息描述
     */
    public static LBSGroupSystemMessageDao insertOrUpdateLBSGroupSysMsg(Long msgID, Long groupID, String headUrl, Long userId, String userName, int groupMsgType, String groupMsgDescription, String msgTime) {
        // Tracks whether the row is new, because only a new row has its handled flag reset below.
        // A message delivered again with an existing msgID keeps its handled state.
        boolean isInsertOperation = false;
        LBSGroupSystemMessageDao node = load(LBSGroupSystemMessageDao.class, "msg_id = ?", msgID);
        if (node == null) {
            isInsertOperation = true;
            node = new LBSGroupSystemMessageDao();
            node.msgID = msgID;
        }

        // A null or empty argument leaves the stored value as it is. For example, an update with
        // userName "" keeps the saved name, while a new row leaves that field null.
        if(groupID != null) {
            node.groupId = groupID;
        }

        if(!TextUtils.isEmpty(headUrl)) {
            node.headUrl = headUrl;
        }

        if(userId != null) {
            node.userId = userId;
        }

        if(!TextUtils.isEmpty(userName)) {
            node.userName = userName;
        }

        if(isInsertOperation == true) {
            node.hasHandled = false;
        }

        // Unlike the other fields, the type is always overwritten, even when the caller passes -1.
        node.groupMsgType = groupMsgType;

        if(!TextUtils.isEmpty(groupMsgDescription)) {
            node.groupMsgDescription = groupMsgDescription;
        }

        if(!TextUtils.isEmpty(msgTime)) {
            node.msgTime = msgTime;
        }

        // The ORM's save decides whether to insert or update, and the same object is returned to
        // the caller.
        node.save();
        return node;
    }

    /**
     * 设置这条系统消息为已处理
     */
    public static void setSysMsgHandled(final Long id) {
        if (id == null) {
            return;
        }
        // The load and save run inside the posted request, so this method can return before the
        // row changes; that is why id is captured as final.
        DBEvent.sendDbRequest(new NoArgDBRequest() {
            @Override
            public void dbOperation() {
                LBSGroupSystemMessageDao self = load(LBSGroupSystemMessageDao.class, "msg_id = ?", id);
                if (self != null) {
                    self.hasHandled = true;
                    self.save();
                } else {
                    Log.e("MARK", "设置系统消息为已处理失败， self == null, msg_id = " + id);
                }
            }
        });
    }

    /**
     * 设置这条系统消息为已处理
     */
    public static void setSysMsgHandled(Long id, int acceptedType) {

        // A negative acceptedType, such as the initial -1, is refused, so this overload never
        // writes a value below 0.
        if (id == null || acceptedType < 0) {
            return;
        }

        // Runs synchronously on the caller's thread, unlike the one-argument overload.
        LBSGroupSystemMessageDao self = load(LBSGroupSystemMessageDao.class, "msg_id = ?", id);
        if (self != null) {
            self.hasHandled = true;
            self.isAccepted = acceptedType;
            self.save();
        } else {
            Log.e("MARK", "设置系统消息为已处理失败， self == null, msg_id = " + id + ", acceptedType = " + acceptedType);
        }
    }

    @Override
    public void onAfterSave(boolean wasInsert) {
        super.onAfterSave(wasInsert);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
