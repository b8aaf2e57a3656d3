/*
 * Upserts a nearby group's Room from server fields. The row with that room_id is loaded, or a new
 * Room is made with only the id set. Every profile field is then overwritten and the row saved, so
 * each call leaves the local copy matching the passed values exactly, nulls included.
 */
package com.meltavex.chimesns.android.talk.db;

import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.query.Select;

import java.util.List;

/**
 * Keeps the local Room of a nearby (LBS) group in step with its profile from the server.
 */
public final class LbsGroupDao extends BaseTalkDao {

    public static Room insertOrUpdateGroupById(String groupId, String groupName, String headUrl,
            String description, int memberCount, int maxMemberCount, int notifyType,
            int visibleType, String groupNumber, String ownerId, boolean isSendNotification,
            String ownerName, int userType, boolean hasJoined, double latitude, double longitude,
            String poiName, int groupType, int level, long groupScore, int vipType,
            String levelIcon) {
        Room room = Model.load(Room.class, "room_id = ?", groupId);
        if (room == null) {
            room = new Room();
            // roomId is set only on a new Room; an existing one keeps the id it was found by.
            room.roomId = groupId;
        }
        room.roomName = groupName;
        room.groupHeadUrl = headUrl;
        room.groupDescription = description;
        room.groupMemberCount = memberCount;
        room.maxMemberCount = maxMemberCount;
        room.notifyType = notifyType;
        room.visibleType = visibleType;
        room.groupNumber = groupNumber;
        room.groupOwnerId = ownerId;
        room.isSendNotification = isSendNotification;
        room.groupOwnerName = ownerName;
        room.userType = userType;
        room.lbsgroupHasJoined = hasJoined;
        room.latitude = latitude;
        room.longitude = longitude;
        room.poiName = poiName;
        room.groupType = groupType;
        room.groupLevel = level;
        room.groupScore = groupScore;
        room.groupVipType = vipType;
        room.levelIcon = levelIcon;
        // save inserts when the Room has no row id yet and updates it otherwise; the same object
        // is returned for the caller to use.
        room.save();
        return room;
    }

    /**
     * The nearby groups (group type 1) the user has joined.
     */
    public static List<Room> getAllJoinedGroup(String userId) {
        return new Select().from(Room.class).where("grouptype = ? and lbsgroup_has_joined = ?", 1, true)
                .execute();
    }
}
