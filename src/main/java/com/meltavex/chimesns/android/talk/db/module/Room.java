/*
 * Represents a chat room in the room table, keyed by a unique room_id, and ties it to sessions,
 * members and server queries. getRoom and getRoomAndIsNew load a room by room_id, or create and
 * save a new row. Every save then refreshes the matching group Session. A first insert with
 * needUpdate set also sends a room-info query and a group-config query, deduplicated through the
 * static sRoomIds set. Member lists come from the room_contact join table, either through raw SQL
 * read one column at a time or through Select.
 */
package com.meltavex.chimesns.android.talk.db.module;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.chimesns.android.talk.ResponsableNodeMessage;
import com.meltavex.chimesns.android.talk.TalkManager;
import com.meltavex.chimesns.android.talk.actions.action.responsable.GetGroupConfig;
import com.meltavex.chimesns.android.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.chimesns.android.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.chimesns.android.talk.db.CommonGroupFlag;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.RoomType;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.talk.db.orm.util.SQLiteUtils;
import com.meltavex.chimesns.android.talk.utils.TalkDebugLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Room，聊天室数据结构对象
 */

@Table("room")
public final class Room extends Model {

    /**
     * Holds the numeric ids of rooms created by getRoomAndIsNew; this class only ever appends to
     * it.
     */
    public static ArrayList<Long> newGroupIds = new ArrayList<Long>();

    @Column(value = "room_id", notNull = true, unique = true)
    public String roomId;

    @Column(value = "room_name", notNull = true)
    public String roomName;

    @Column(value = "common_group")
    public CommonGroupFlag commonGroup;

    @Column(value = "max_msgid")
    public Long maxMsgId;

    @Column(value = "groupid")
    public String groupId;

    @Column(value = "room_type", notNull = true)
    public RoomType roomType = RoomType.DISCUESSION_GROUP;

    @Column(value = "grouptype")
    public Integer groupType;

    @Column(value = "group_vip_type")
    public int groupVipType; //群是否是官方群，以及群的一些其他属性

    @Column(value = "level_icon")
    public String levelIcon;//官方群的小icon

    @Column(value = "notification")
    public boolean isSendNotification;

    @Column(value = "valid")
    public boolean isValid;

    public boolean needUpdate;

    @Column(value = "sn_set_unread")
    public boolean setUnreadCountFromSN;

    @Column(value = "unread_count")
    public Integer unreadCount;

    @Column(value = "notify_msgid")
    public long lastNotifyMsgId;

    @Column(value = "pending_msg_id", notNull = true)
    public long pendingMaxMsgId;

    @Column(value = "groupownerid")
    public String groupOwnerId;

    @Column(value = "groupownername")
    public String groupOwnerName;

    @Column(value = "groupmembercount")
    public Integer groupMemberCount;

    @Column(value = "maxmembercount")
    public Integer maxMemberCount;

    @Column(value = "groupheadurl")
    public String groupHeadUrl;

    @Column(value = "groupdescription")
    public String groupDescription;

    /**
     * <p>是否开启移动客户端推送。对应数据中接口notifytype 0：推送离线消息 1：推送所有消息(默认)</p> 2：不推送所有消息（已废弃）
     */
    @Column(value = "notifytype")
    public Integer notifyType;

    @Column(value = "usertype")
    public Integer userType;

    @Column(value = "visibleType")
    public Integer visibleType;

    /**
     * 闪聊群发送通知
     */
    @Column(value = "flash_notification")
    public boolean isFlashChatSendNotification;

    @Column(value = "room_owner")
    public Contact roomOwner;

    //LBS群是否已加入
    @Column(value = "lbsgroup_has_joined")
    public boolean lbsgroupHasJoined = true;

    @Column(value = "latitude")
    public double latitude = 0.0;

    @Column(value = "longitude")
    public double longitude = 0.0;

    @Column(value = "poiName")
    public String poiName;

    @Column(value = "group_score")
    public long groupScore;

    @Column(value = "group_level")
    public int groupLevel;

    @Column(value = "groupnumber")
    public String groupNumber;

    @Column(value = "time_stamp")
    public long timeStamp = 0;

    /**
     * Holds the room ids that have a query in flight. sendQueryRoomInfo skips any id already here,
     * so saving the same new room several times sends only one query.
     */
    static HashSet<String> sRoomIds = new HashSet<String>();

    /**
     * 构造Room的方法
     */
    public Room() {
        // The chained assignment starts both unreadCount and groupMemberCount at 0, and
        // pendingMaxMsgId starts at -1.
        unreadCount = groupMemberCount = 0;
        needUpdate = true;
        commonGroup = CommonGroupFlag.UNCOMMON;
        isSendNotification = true;
        pendingMaxMsgId = -1;
        maxMsgId = 0L;
        lastNotifyMsgId = 0L;
        isValid = true;
        roomType = RoomType.DISCUESSION_GROUP;
        // Sets groupMemberCount to 0 again, and also sets maxMemberCount to 0.
        groupMemberCount = maxMemberCount = 0;
        notifyType = 1;
        visibleType = 0;
        lbsgroupHasJoined = true;
        groupType = 0;
    }

    /**
     * 通过聊天室Id加载聊天室
     *
     * @param roomId 聊天室Id
     * @return 返回聊天室的对象
     */
    public static Room getRoom(String roomId) {
        return load(Room.class, "room_id=?", roomId);
    }

    /**
     * An existing room given an empty roomName is returned without being saved; a non-empty name
     * is applied and saved. A new room falls back to roomId as its name, because room_name is
     * required. For example, getRoom("123", "") on a new id saves a room named "123".
     */
    public static Room getRoom(String roomId, String roomName) {
        Room room = load(Room.class, "room_id=?", roomId);
        if (room != null) {
            if (!TextUtils.isEmpty(roomName)) {
                room.roomName = roomName;
            } else {
                return room;
            }
        } else {
            room = new Room();
            room.roomId = roomId;
            if (TextUtils.isEmpty(roomName)) {
                room.roomName = roomId;
            } else {
                room.roomName = roomName;
            }
        }
        room.save();
        return room;
    }

    /**
     * Unlike getRoom, an existing room is returned untouched and paired with false. A new room is
     * saved and paired with true.
     */
    public static Pair<Room, Boolean> getRoomAndIsNew(String roomId, String roomName) {
        Room room = load(Room.class, "room_id=?", roomId);
        if (room != null) {
            return new Pair<Room, Boolean>(room, false);
        }
        room = new Room();
        room.roomId = roomId;
        if (!TextUtils.isEmpty(roomName)) {
            room.roomName = roomName;
        } else {
            room.roomName = roomId;
        }
        // This save runs onAfterSave, which may already send the room-info query before the
        // broadcast below.
        room.save();

        // Long.parseLong throws NumberFormatException when roomId is not a decimal number, and by
        // then the row has already been saved.
        Room.newGroupIds.add(Long.parseLong(roomId));

        // Broadcasts the numeric group id through the application context to any receiver of this
        // action.
        Intent intent = new Intent("com.meltavex.chimesns.android.desktop.getGroupInfo");
        intent.putExtra("group_id", Long.parseLong(roomId));
        TalkManager.INSTANCE.getContext().sendBroadcast(intent);

        return new Pair<Room, Boolean>(room, true);
    }

    // 获取得到本地数据库群信息
    private List<String> getStrListFromDataBase(String sql) {

        // Collects column 0 of every result row as a string. A read error is logged and the rows
        // gathered so far are returned, and the cursor is closed in every case.
        List<String> temList = new ArrayList<String>();

        Cursor cursor = SQLiteUtils.querySql(sql);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String result = cursor.getString(0);
                    temList.add(result);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("Failed at getContactsNameList cursor.", e);
        } finally {
            cursor.close();
        }
        return temList;
    }

    /**
     * Only the first call for a roomId sends anything until that request ends. The group-config
     * request at the end is behind the same check, so it is also skipped while a query for the id
     * is pending.
     */
    public static void sendQueryRoomInfo(final String roomId) {
        if (sRoomIds.contains(roomId)) {
            return;
        }
        sRoomIds.add(roomId);

        IqNodeMessage action = new IqNodeMessage(QueryRoomInfo.buildRoomInfoRequest(roomId), new QueryRoomInfo()) {
            @Override
            public void onStatusChanged(int status) {
                super.onStatusChanged(status);
                // 请求结束后允许再次查询该群
                if (status == 3 || status == 5 || status == 6) {
                    sRoomIds.remove(roomId);
                }
            }
        };
        action.send();

        // also send query group config request
        ResponsableNodeMessage<?, ?> action2 = new ResponsableNodeMessage<>(
                GetGroupConfig.buildRequest(roomId), new GetGroupConfig());
        action2.send();
    }

    /**
     * Finds the group session whose sid is this roomId and copies the room's data into it. The @
     * marker stays shown only while unreadCount is non-zero, and a zero count also clears atType.
     * If there is no such session, nothing happens.
     */
    public static void updateSession(Room self) {
        Session session = load(Session.class, "sid = ? and source = ?", self.roomId, MessageSource.GROUP);
        if (session != null) {
            session.loadFromRoom(self);
            session.isShowAt = (self.unreadCount == 0) ? session.isShowAt = Boolean.FALSE : Boolean.TRUE;
            if (self.unreadCount == 0) {
                session.atType = null;
            }
            session.save();
            TalkDebugLog.log("room Update Session :%s", session.toString());
        }
    }

    /**
     * 获取当前聊天室的所有消息
     *
     * @return 聊天室的所有消息
     */
    public final List<MessageHistory> getMessage() {
        // Delegates to the ORM's getMany, which returns the MessageHistory rows whose room column
        // refers to this room.
        return getMany(MessageHistory.class, "room");
    }

    /**
     * 获取所有参与者的账户Id
     */
    public final List<String> getContactsIdList() {

        // Joins room_contact to contact on the contact's Id and returns each member's userid as
        // text, with this room's id formatted into the SQL.
        String sql = String.format(
                "SELECT contact.userid FROM contact INNER JOIN room_contact ON contact.Id=room_contact.contact WHERE room_contact.room=%s",
                getId());

        return getStrListFromDataBase(sql);
    }

    /**
     * 获取所有参与者的账户名称
     */
    public final List<String> getContactsNameList() {

        // Uses the same join but returns only usernames, and at most 8 of them. For example, a
        // room with 12 members yields 8 names, in whatever order SQLite returns them.
        String sql = String.format(
                "SELECT contact.username FROM contact INNER JOIN room_contact ON contact.Id=room_contact.contact WHERE room_contact.room=%s LIMIT 8",
                getId());

        return getStrListFromDataBase(sql);
    }

    public final List<Contact> getContacts() {
        // Returns full Contact objects. Because of the DISTINCT subquery, a contact linked to the
        // room twice comes back once, and the room id is bound as a parameter.
        return new Select().from(Contact.class)
                .where("Id in (select DISTINCT contact from room_contact where room = ?)", getId())
                .execute();
    }

    @Override
    public final void onBeginSave(boolean wasInsert) {

        // Only inserts are changed here. A new room with no groupId takes its roomId, so roomId
        // "123" gives groupId "123".
        if (!wasInsert) {
            return;
        }

        if (TextUtils.isEmpty(this.groupId)) {
            this.groupId = this.roomId;
        }
    }

    /**
     * Every save, updates included, pushes the room's state into its session. Only an insert with
     * needUpdate true queries the server.
     */
    @Override
    public final void onAfterSave(boolean wasInsert) {
        super.onAfterSave(wasInsert);

        updateSession(this);

        if (wasInsert && needUpdate) {
            sendQueryRoomInfo(roomId);
        }
    }

    @Override
    public final String toString() {
        return "Room{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", commonGroup=" + commonGroup +
                ", isSendNotification=" + isSendNotification +
                ", unreadCount=" + unreadCount +
                ", maxMsgId=" + maxMsgId +
                ", lastNotifyMsgId=" + lastNotifyMsgId +
                ", isValid=" + isValid +
                ", pendingMaxMsgId=" + pendingMaxMsgId +
                ", groupId=" + groupId +
                ", groupHeadUrl=" + groupHeadUrl +
                ", groupMemberCount=" + groupMemberCount +
                ", groupDescription=" + groupDescription +
                ", groupOwnerId=" + groupOwnerId +
                ", groupOwnerName=" + groupOwnerName +
                '}';
    }

    public final boolean isTooManyUnreadcount() {
        // unreadCount is unboxed here, and the threshold includes 40: a count of 39 returns false
        // and 40 returns true.
        return this.unreadCount >= 40;
    }

    /**
     * Makes a shallow copy, so roomOwner and the other references are shared with the original.
     * Returns null if cloning is refused.
     */
    @Override
    public final Room clone() {
        try {
            return (Room) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
