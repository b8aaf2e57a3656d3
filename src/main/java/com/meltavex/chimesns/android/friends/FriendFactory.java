/*
 * Turns server JSON objects into FriendItem records for several kinds of list. parseFriend reads
 * full friend entries and hands page entries (types 1 and 15) to parsePageItem. parseByType maps a
 * numeric kind to a friend, a page, a group chat with an attached Room, or type 23 or 22 entries,
 * and returns null for any other kind. parseSearchResult, parseNewFriend and parsePinyinFriend
 * read the different field names of search, new-friend and pinyin-contact payloads. Each method
 * builds a fresh item and keeps no state between calls.
 */
package com.meltavex.chimesns.android.friends;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.NewsFactory;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.utils.pinyin.PinyinUtils;

/**
 * 从json消息中为对象赋值
 */
public class FriendFactory extends NewsFactory {

    /**
     * Types 1 and 15 are page entries and go to parsePageItem with the same type. Every other
     * type, including 0, takes the full friend path below and stores the passed type in item.type.
     */
    public static FriendItem parseFriend(final JsonObject json, int type) {
        switch (type) {
            case 1:
                return parsePageItem(json, 1);
            case 15:
                return parsePageItem(json, 15);
            default:
                FriendItem item = new FriendItem();
                item.userId = json.getNum("user_id");
                item.nickName = json.getString("nickName");
                // The head URL is the first non-empty value of main_url, head_url, tiny_url and
                // large_url inside user_urls, then the top-level user_head. For example, an empty
                // main_url with a set head_url gives head_url. Without user_urls, only the
                // top-level head_url is read.
                JsonObject userUrls = json.getJsonObject("user_urls");
                if (userUrls != null) {
                    String headUrl = userUrls.getString("main_url");
                    if (TextUtils.isEmpty(headUrl)) {
                        headUrl = userUrls.getString("head_url");
                    }
                    if (TextUtils.isEmpty(headUrl)) {
                        headUrl = userUrls.getString("tiny_url");
                    }
                    if (TextUtils.isEmpty(headUrl)) {
                        headUrl = userUrls.getString("large_url");
                    }
                    if (TextUtils.isEmpty(headUrl)) {
                        headUrl = json.getString("user_head");
                    }
                    item.headUrl = headUrl;
                } else {
                    item.headUrl = json.getString("head_url");
                }
                // workInfo joins the job title and the workplace with " / ". Both present gives "A
                // / B", and only a workplace gives "B". jobTitle and workplaceName keep the raw
                // parts.
                if (json.containsKey("jobTitle") && !TextUtils.isEmpty(json.getString("jobTitle"))) {
                    item.workInfo = json.getString("jobTitle");
                    item.jobTitle = json.getString("jobTitle");
                }
                if (json.containsKey("workplaceName") && !TextUtils.isEmpty(json.getString("workplaceName"))) {
                    item.workInfo = (TextUtils.isEmpty(item.workInfo) ? "" : (item.workInfo + " / "))
                            + json.getString("workplaceName");
                    item.workplaceName = json.getString("workplaceName");
                }
                // Location needs both keys present but does not check them for emptiness. City
                // comes first, as in "City, Province", so an empty city gives ", Province".
                if (json.containsKey("regionProvince") && json.containsKey("regionCity")) {
                    item.location = json.getString("regionCity") + ", " + json.getString("regionProvince");
                }
                // When the nested VIP object is present, it supplies the icon and both flags: star
                // when star_icon_flag is 1, red host when red_host_flag is 6. The flat fallback
                // prefers vip_icon_url_new over vip_icon_url and sets no red-host flag, leaving
                // isRedHost at its default.
                if (json.containsKey("userRedAndVipInfoResponse")) {
                    JsonObject voc = json.getJsonObject("userRedAndVipInfoResponse");
                    item.vipIconUrl = voc.getString("vip_icon_url_new");
                    item.isStar = voc.getNum("star_icon_flag") == 1;
                    item.isRedHost = voc.getNum("red_host_flag") == 6;
                } else {
                    item.vipIconUrl = json.getString("vip_icon_url_new") != null ? json
                            .getString("vip_icon_url_new") : json.getString("vip_icon_url");
                    item.isStar = json.getNum("is_star") == 1;
                }

                // An empty or missing user_name is replaced by the text of a string resource.
                item.name = json.getString("user_name");
                if (TextUtils.isEmpty(item.name)) {
                    item.name = RenrenApplication.getContext().getResources()
                            .getString(R.string.FriendFactory_java_1);
                }

                // flexHeadUrl falls back to the head URL chosen above, so this line must stay
                // after headUrl is assigned.
                item.flexHeadUrl = TextUtils.isEmpty(json.getString("flexheadurl")) ? item.headUrl : json
                        .getString("flexheadurl");
                item.group = json.getString("group");
                item.network = json.getString("network");
                item.count = json.getNum("shared_friends_count");
                item.gender = json.getString("gender");
                item.type = type;

                item.isFriend = json.getNum("is_friend") == 1;
                item.latestAtTime = json.getNum("latestAtTime");
                // The pinyin name and index are read here but written to the item only at the end.
                String namePinyin = json.getString("name_pinyin");
                String index = json.getString("index");
                item.phoneNumber = json.getString("web_contact_phone_num");// 电话号码
                // onlineFlags is a bit set, and clientType is chosen by priority. Any bit from 0x8
                // through 0x800 gives 18; otherwise bit 0x2 gives 12; otherwise bit 0x4 gives 14;
                // otherwise 10. For example, flags 6 (0x2|0x4) give 12 because 0x2 is tested
                // first. Flags 0x12 give 18 because 0x10 outranks 0x2. Each "(flags & m) == m"
                // test simply checks that one bit is set.
                item.onlineFlags = (int) json.getNum("is_online");
                // 根据在线标志位确定终端类型
                if ((item.onlineFlags & 0x800) == 2048 || (item.onlineFlags & 0x400) == 1024
                        || (item.onlineFlags & 0x200) == 512 || (item.onlineFlags & 0x100) == 256
                        || (item.onlineFlags & 0x80) == 128 || (item.onlineFlags & 0x40) == 64
                        || (item.onlineFlags & 0x20) == 32 || (item.onlineFlags & 0x10) == 16
                        || (item.onlineFlags & 0x8) == 8) {
                    item.clientType = 18;
                } else if ((item.onlineFlags & 0x2) == 2) {
                    item.clientType = 12;
                } else if ((item.onlineFlags & 0x4) == 4) {
                    item.clientType = 14;
                } else {
                    item.clientType = 10;
                }

                item.officialFlag = (int) json.getNum("is_official");

                item.refresh();
                // isMobileOnline is true exactly when onlineFlags has any bit from 0x2 through
                // 0x800 set. Flags of 0 or 1 leave clientType 10 and give false.
                if (item.clientType == 12 || item.clientType == 14
                        || item.clientType == 18) {
                    item.isMobileOnline = true;
                } else {
                    item.isMobileOnline = false;
                }

                item.state = (int) json.getNum("state");

                // 关注状态
                long hasFollowed = json.getNum("hasFollowed");
                // hasFollowed 3 gives DOUBLE_WATCH with followState 3, and 2 gives SINGLE_WATCH
                // with 2. A value of 1 gives SINGLE_WATCHED with followState 1, and any other
                // value gives NO_WATCH, also with followState 1. So followState alone does not
                // tell 1 from 0.
                if (hasFollowed == 3) {
                    item.relationStatus = RelationStatus.DOUBLE_WATCH;
                    item.followState = 3;
                } else {
                    if (hasFollowed == 2) {
                        item.followState = 2;

                        item.relationStatus = RelationStatus.SINGLE_WATCH;
                    } else {
                        item.followState = 1;

                        item.relationStatus = hasFollowed == 1 ? RelationStatus.SINGLE_WATCHED
                                : RelationStatus.NO_WATCH;
                    }
                }

                // 好友间的私信权限控制
                if (json.containsKey("relationInfo")) {
                    item.relationInfo = new PrivacyRelationInfo(json.getJsonObject("relationInfo"));
                } else {
                    item.relationInfo = new PrivacyRelationInfo();
                }
                // This replaces the relationStatus derived from hasFollowed with one resolved from
                // the privacy info. That info is an empty PrivacyRelationInfo when relationInfo is
                // absent. followState keeps the hasFollowed value.
                item.relationStatus = RelationUtils.resolveStatus(item.relationInfo.privacy,
                        item.relationInfo.friendRelation, item.relationInfo.followRelation);

                item.namePinyin = namePinyin; // 拼音
                item.pinyinIndex = index;// 首字母拼音
                return item;
        }
    }

    /**
     * 用来合并组装好友列表的消息类型
     */
    public static FriendItem parseByType(final JsonObject json, int type) {
        // The item starts as null, so unknown kinds, including 15, which parseFriend does accept,
        // return null and must be checked by the caller.
        FriendItem item = null;
        switch (type) {
            // Kind 0 is a regular friend and goes through parseFriend's full path.
            case 0:
                item = parseFriend(json, 0);
                break;
            // This reads the same fields as parsePageItem(json, 1). The description is the literal
            // "content", not a JSON value.
            case 1:
                item = new FriendItem();
                item.userId = json.getNum("id");
                item.headUrl = json.getString("head_url");
                item.name = json.getString("page_name");
                item.classification = json.getString("classification");
                item.count = json.getNum("fans_count");
                item.checkedFlag = (int) json.getNum("is_checked");
                item.description = "content";
                item.type = 1;
                item.isFriend = (int) json.getNum("is_fan") == 1 ? true : false;
                break;
            case 16:
                item = new FriendItem();
                // A group chat gets an attached Room. The room's groupId is the numeric group_id
                // rendered as text and is reused as roomId, while item.userId keeps the numeric
                // form.
                Room room = new Room();
                item.chatRoom = room;
                room.roomName = json.getString("group_name");
                room.groupId = "" + json.getNum("group_id");
                room.groupType = (int) json.getNum("group_type");
                room.roomId = room.groupId;
                room.groupHeadUrl = json.getString("group_img_url");
                room.groupOwnerName = json.getString("group_owner_name");
                room.groupMemberCount = (int) json.getNum("group_members_count");
                room.maxMemberCount = (int) json.getNum("max_member_count");
                // 群描述字段
                room.groupDescription = json.getString("group_description");
                // 推荐群是否已经加入标志
                room.lbsgroupHasJoined = json.getNum("has_already_joined") == 1;

                // notify_type 1 turns notifications on and 2 turns them off. 0 and any other value
                // leave the Room's default unchanged.
                int notifyType = (int) json.getNum("notify_type");
                switch (notifyType) {
                    case 0:
                        break;
                    case 1:
                        room.isSendNotification = true;
                        break;
                    case 2:
                        room.isSendNotification = false;
                        break;
                    default:
                        break;
                }

                item.isGroupChat = true;
                item.name = room.roomName;
                item.userId = json.getNum("group_id");
                item.headUrl = json.getString("group_img_url");
                item.description = json.getString("group_description");
                item.distance = json.getString("group_disatance");
                item.type = 16;

                // The level, score, VIP type and level icon belong to the group and are stored on
                // the item, not the Room.
                item.level = (int) json.getNum("level");
                item.groupScore = json.getNum("groupScore");
                item.vipType = (int) json.getNum("vipType");
                item.levelIcon = json.getString("level_icon");
                break;
            case 23:
                item = new FriendItem();
                item.userId = json.getNum("userId");
                item.headUrl = json.getString("headUrl");
                item.name = json.getString("name");
                item.count = json.getNum("subscriberCount");
                item.school = json.getString("univName");
                item.checkedFlag = 0;
                // checkedFlag is 1 only for authenticated entries, which also take authDescription
                // as their classification. Others stay at 0 with no classification set.
                if(json.getBool("authed")){
                    item.checkedFlag = 1;
                    item.classification = json.getString("authDescription");
                }
                item.type = 23;
                break;
            case 22:
                item = new FriendItem();
                item.userId = json.getNum("id");
                item.headUrl = json.getString("head_url");
                item.name = json.getString("name");
                item.description = json.getString("desc");
                // An is_follow of 1 is recorded in isFriend, so for this kind isFriend means
                // "followed".
                item.isFriend = (int) json.getNum("is_follow") == 1 ? true : false;
                item.serviceType = (int) json.getNum("service_type");
                item.type = 22;
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * 人人好友搜索接口，消息结构与好友列表的item不同
     */
    public static FriendItem parseSearchResult(final JsonObject json) {
        // Search results use a smaller payload: no online, VIP, pinyin or head-URL fallback fields
        // are read.
        FriendItem item = new FriendItem();
        item.userId = json.getNum("user_id");
        item.name = json.getString("user_name");
        item.headUrl = json.getString("head_url");
        // 关注状态
        long hasFollowed = json.getNum("hasFollowed");
        if (hasFollowed == 3) {
            item.relationStatus = RelationStatus.DOUBLE_WATCH;
            item.followState = 3;
        } else {
            if (hasFollowed == 2) {
                item.followState = 2;

                item.relationStatus = RelationStatus.SINGLE_WATCH;
            } else {
                item.followState = 1;

                item.relationStatus = hasFollowed == 1 ? RelationStatus.SINGLE_WATCHED
                        : RelationStatus.NO_WATCH;
            }
        }

        // agentRole takes the place of jobTitle for both workInfo and jobTitle.
        if (json.containsKey("agentRole") && !TextUtils.isEmpty(json.getString("agentRole"))) {
            item.workInfo = json.getString("agentRole");
            item.jobTitle = json.getString("agentRole");
        }
        if (json.containsKey("workplaceName") && !TextUtils.isEmpty(json.getString("workplaceName"))) {
            item.workInfo = (TextUtils.isEmpty(item.workInfo) ? "" : (item.workInfo + " / "))
                    + json.getString("workplaceName");
            item.workplaceName = json.getString("workplaceName");
        }
        // Unlike parseFriend, city and province are each optional and checked for emptiness. Only
        // a province gives "Province" with no comma, and both give "City, Province".
        if (json.containsKey("regionCity") && !TextUtils.isEmpty(json.getString("regionCity"))) {
            item.location = json.getString("regionCity");
        }
        if (json.containsKey("regionProvince") && !TextUtils.isEmpty(json.getString("regionProvince"))) {
            item.location = (TextUtils.isEmpty(item.location) ? "" : (item.location + ", "))
                    + json.getString("regionProvince");
        }

        item.email = json.getString("email");
        item.innerOrOuter = (int) json.getNum("innerOrOuter");
        item.inviteFlag = (int) json.getNum("inviteFlag");
        item.inviteId = json.getNum("inviteId");
        item.sourceType = (int) json.getNum("sourceType");

        // 好友间的私信权限控制
        if (json.containsKey("relationInfo")) {
            item.relationInfo = new PrivacyRelationInfo(json.getJsonObject("relationInfo"));
        } else {
            item.relationInfo = new PrivacyRelationInfo();
        }
        // As in parseFriend, the hasFollowed status is replaced by the privacy-based result, and
        // followState is kept.
        item.relationStatus = RelationUtils.resolveStatus(item.relationInfo.privacy,
                item.relationInfo.friendRelation, item.relationInfo.followRelation);
        return item;
    }

    /**
     * page item parse
     */
    private static FriendItem parsePageItem(final JsonObject json, int type) {
        // Shared by parseFriend for types 1 and 15. The type is copied through, and the
        // description is fixed to "content".
        FriendItem item = new FriendItem();
        item.userId = json.getNum("id");
        item.headUrl = json.getString("head_url");
        item.name = json.getString("page_name");
        item.classification = json.getString("classification");
        item.count = json.getNum("fans_count");
        item.checkedFlag = (int) json.getNum("is_checked");
        item.isFriend = (int) json.getNum("is_fan") == 1 ? true : false;
        item.description = "content";
        item.type = type;

        return item;
    }

    /**
     * parse new friend item
     */
    public static FriendItem parseNewFriend(final JsonObject json) {
        // New-friend payloads carry most values as arrays, and each one is flattened by joinValues
        // before use.
        FriendItem item = new FriendItem();
        item.timestamp = json.getNum("new");
        // Long.parseLong throws NumberFormatException unless the joined user_id text is a single
        // whole number, so a malformed id aborts the whole parse.
        item.userId = Long.parseLong(joinValues(json.getJsonArray("user_id")));
        item.headUrl = joinValues(json.getJsonArray("head_url"));
        if (json.containsKey("user_job")) {
            item.workInfo = joinValues(json.getJsonArray("user_job"));
        }
        // The company is appended after the job with " / ", or used alone when no job was set.
        if (json.containsKey("user_company")) {
            item.workInfo = TextUtils.isEmpty(item.workInfo) ? joinValues(json.getJsonArray("user_company"))
                    : item.workInfo + " / " + joinValues(json.getJsonArray("user_company"));
        }
        new StringBuilder("FriendFactory:").append(item.workInfo);
        if (json.containsKey("userVipInfo")) {
            JsonArray userVipInfo = json.getJsonArray("userVipInfo");
            // Only the first userVipInfo entry counts: redFlag 1 marks a star and zhuboFlag 6
            // marks a red host. An empty array leaves both flags unchanged.
            if (userVipInfo != null && userVipInfo.values.size() > 0) {
                long redFlag = ((JsonObject) userVipInfo.get(0)).getNum("redFlag");
                long zhuboFlag = ((JsonObject) userVipInfo.get(0)).getNum("zhuboFlag");
                item.isStar = redFlag == 1;
                item.isRedHost = zhuboFlag == 6;
            }
        }
        item.name = joinValues(json.getJsonArray("user_name"));
        if (TextUtils.isEmpty(item.name)) {
            item.name = RenrenApplication.getContext().getResources()
                    .getString(R.string.FriendFactory_java_1);
        }
        // A missing title becomes an empty string rather than null.
        item.description = json.getString("title") == null ? "" : json.getString("title");
        item.count = json.getNum("common_friend_count");
        // Type 256 or 581 maps to item type 2, and 1089 maps to 100. Any other value leaves
        // item.type as the constructor set it.
        if (json.getNum("type") == 256 || json.getNum("type") == 581) {
            item.type = 2;
        } else if (json.getNum("type") == 1089) {
            item.type = 100;
        }

        return item;
    }

    /**
     * parse pinyin contacts
     */
    public static FriendItem parsePinyinFriend(final JsonObject json) {
        FriendItem item = new FriendItem();
        // Entries without user_id give null, so callers must skip null results.
        if (!json.containsKey("user_id"))
            return null;
        item.userId = json.getNum("user_id");
        item.headUrl = json.getString("head_url");
        item.name = json.getString("user_name");
        // A friend gets DOUBLE_WATCH below whatever is_follow says. Non-friends are SINGLE_WATCH
        // when followed, otherwise NO_WATCH.
        item.isFriend = json.getBool("is_friend");
        item.specificId = json.getString("specific_id");

        if (json.containsKey("userRedAndVipInfoResponse")) {
            JsonObject voc = json.getJsonObject("userRedAndVipInfoResponse");
            item.vipIconUrl = voc.getString("vip_icon_url_new");
            item.isStar = voc.getNum("star_icon_flag") == 1;
            item.isRedHost = voc.getNum("red_host_flag") == 6;
        } else {
            item.vipIconUrl = json.getString("vip_icon_url_new") != null ? json.getString("vip_icon_url_new") : json
                    .getString("vip_icon_url");
            item.isStar = json.getNum("is_star") == 1;
        }

        if (json.containsKey("jobTitle") && !TextUtils.isEmpty(json.getString("jobTitle"))) {
            item.workInfo = json.getString("jobTitle");
        }
        if (json.containsKey("workplaceName") && !TextUtils.isEmpty(json.getString("workplaceName"))) {
            item.workInfo = (TextUtils.isEmpty(item.workInfo) ? "" : (item.workInfo + " / "))
                    + json.getString("workplaceName");
        }

        item.relationStatus = item.isFriend ? RelationStatus.DOUBLE_WATCH : (json.getBool("is_follow")
                ? RelationStatus.SINGLE_WATCH : RelationStatus.NO_WATCH);
        item.type = 24;

        // firstChar reads item.pinyinIndex, which this method never assigns itself, only after
        // updatePinyin has run on the item. Keep this order.
        PinyinUtils.updatePinyin(item);
        item.firstChar = PinyinUtils.firstLetter(item.pinyinIndex);
        // Entries whose first character is not a letter go under '#' with index "~". '~' has a
        // higher code point than every ASCII letter, so a plain string comparison places them
        // after lettered entries.
        if (!PinyinUtils.isLetter(item.firstChar)) {
            item.firstChar = '#';
            item.pinyinIndex = "~";
        }

        return item;
    }
}
