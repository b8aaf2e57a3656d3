/*
 * Holds a chat group's profile and fills it from a server JSON object through fillFromJson.
 * fillFromJson reads scalar fields in one pass and narrows most numbers from long to int. It packs
 * the three show_type switches into a bit mask and hands owner, member heads, cover pictures and
 * picture URLs to private helpers. coverPics and picUrls are cleared before they are refilled, and
 * memberHeadUrls is cleared inside its helper, so a repeat call replaces those lists rather than
 * adding to them. Because the class is Serializable, every GroupCovPhotoModel in coverPics must
 * also be serializable for an instance to serialize.
 */
package com.meltavex.chimesns.android.chat.data;

import com.meltavex.chimesns.android.chat.model.GroupCovPhotoModel;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupInfo implements Serializable {
    /**
     * Read from max_coverpic_num on every fillFromJson call.
     */
    public int maxCoverPicNum;
    //1:粉丝群
    public int isFansGroup;
    public long groupId;
    public String groupName;
    public String description;
    public String createDate;
    public int memberCount;        // 成员人数
    public int groupType;    // 群类型（1表示LBS群）
    public String extra;
    public int hasJoined;    // 该用户是否已加入此群
    public int maxMemberCount;    // 该群最大允许成员数目
    public String qrcodeUrl;    // 二维码链接
    public int notifyType;    // 当前用户是否接收该群消息
    public int visibleState;    // 此群是否对外可见
    public String groupNumber;    // 群账号
    public String mainUrl;
    public String poiAddress = "";  // poi地址
    public String poiName = ""; //poi名称
    /**
     * Stays 4 only until fillFromJson overwrites it from "identity".
     */
    public int identity = 4; // 用户的身份
    public int state;         // 群的状态
    public String imgUrl;
    /**
     * Bit mask built from show_type: 2 for the first switch, 1 for the second, 4 for the third.
     */
    public int showType = 0;

    public String actDescription;    // 群宣言
    public String ownerName;            // 群主姓名
    public long ownerId;                // 群主id
    public String ownerHeadUrl;        // 群主头像
    public String distance;        // 用户距离

    public List<String> memberHeadUrls = new ArrayList<String>();
    public List<String> picUrls = new ArrayList<String>();
    public List<GroupCovPhotoModel> coverPics = new ArrayList<GroupCovPhotoModel>();

    /**
     * Assigned by fillFromJson only when groupType is 1; otherwise they stay 0 or keep earlier
     * values.
     */
    public double latitude = 0;            // 纬度
    public double longitude = 0;           // 经度

    public int level;           // 群等级
    public long groupScore;     // 群经验值
    public int vipType = 0;       // 群type
    public String levelIcon;   // 群等级图标url

    public GroupInfo() {
    }

    /**
     * Reads the owner from the first entry of group_admin_list. The array must be non-null and
     * non-empty. When its count is non-zero, the first member's id, name and head URL replace the
     * values fillFromJson set before this call.
     */
    private void parseOwner(JsonArray ownerInfo) {
        JsonObject[] owner = new JsonObject[ownerInfo.list.size()];
        ownerInfo.copyInto(owner);
        JsonObject groupOwnerInfo = owner[0];
        long count = groupOwnerInfo.getLong("count");
        // When count is 0, ownerName keeps the group_owner_name value, and ownerId and
        // ownerHeadUrl keep their previous values. When count is non-zero, member_list must hold
        // at least one entry, or member[0] throws.
        if (count != 0) {
            JsonArray member_list = groupOwnerInfo.getJsonArray("member_list");
            JsonObject[] member = new JsonObject[member_list.list.size()];
            member_list.copyInto(member);
            ownerId = member[0].getLong("user_id");
            ownerName = member[0].getString("user_name");
            ownerHeadUrl = member[0].getString("user_head_url");
        }
    }

    /**
     * A null array returns before the clear, so the old head URLs stay.
     */
    private void parseMemberHeadUrls(JsonArray jheadUrls) {
        if (jheadUrls == null) {
            return;
        }
        JsonString[] headUrls = new JsonString[jheadUrls.list.size()];
        jheadUrls.copyInto(headUrls);
        memberHeadUrls.clear();
        for (JsonString sb : headUrls) {
            memberHeadUrls.add(sb.value);
        }
    }

    /**
     * Appends without clearing; fillFromJson clears picUrls before calling it.
     */
    private void parsePicUrls(JsonArray jpicUrls) {
        if (jpicUrls == null) {
            return;
        }
        JsonString[] jsonStrings = new JsonString[jpicUrls.list.size()];
        jpicUrls.copyInto(jsonStrings);
        for (JsonString jsonString : jsonStrings) {
            picUrls.add(jsonString.value);
        }
    }

    /**
     * Appends parsed models; fillFromJson clears coverPics first, so a repeat call does not
     * duplicate them.
     */
    private void parseCoverPics(JsonArray jcoverPics) {
        if (jcoverPics == null) {
            return;
        }
        JsonObject[] coverPicArrays = new JsonObject[jcoverPics.list.size()];
        jcoverPics.copyInto(coverPicArrays);
        for (JsonObject obj : coverPicArrays) {
            GroupCovPhotoModel model = new GroupCovPhotoModel();
            model.readFromJson(obj);
            coverPics.add(model);
        }
    }

    /**
     * Order matters here: ownerName is set from group_owner_name first so that parseOwner can
     * replace it with the admin list's first member.
     */
    public final void fillFromJson(JsonObject jsonObject) {
        ownerName = jsonObject.getString("group_owner_name");
        parseOwner(jsonObject.getJsonArray("group_admin_list"));
        this.groupId = jsonObject.getLong("group_id");
        this.groupName = jsonObject.getString("group_name");
        this.description = jsonObject.getString("group_description");
        this.createDate = jsonObject.getString("group_create_date");
        // The (int) casts keep only the low 32 bits, so a value beyond the int range wraps around.
        this.memberCount = (int) jsonObject.getLong("group_members_count");
        this.groupType = (int) jsonObject.getLong("group_type");
        this.extra = jsonObject.getString("extra");
        this.hasJoined = (int) jsonObject.getLong("has_already_joined");
        this.maxMemberCount = (int) jsonObject.getLong("max_member_count");
        this.imgUrl = jsonObject.getString("group_img_url");
        this.notifyType = (int) jsonObject.getLong("notify_type");
        this.visibleState = (int) jsonObject.getLong("visible_state");
        this.groupNumber = jsonObject.getString("group_number");
        this.mainUrl = jsonObject.getString("group_main_url");
        this.identity = (int) jsonObject.getLong("identity");
        this.state = (int) jsonObject.getLong("state");

        this.qrcodeUrl = jsonObject.getString("qrcode_url");
        this.distance = jsonObject.getString("group_disatance");

        // show_type 为三个以 | 分隔的开关，按位组合到 showType
        String[] types = jsonObject.getString("show_type").split("\\|");
        this.showType = 0;
        // Example: "1|0|1" gives 2 + 4 = 6, "0|1|1" gives 1 + 4 = 5, and "1|1" has fewer than
        // three parts and gives 0.
        if (types.length < 3) {
            this.showType = 0;
        } else {
            // Only the exact text "1" turns a switch on; " 1" or "true" do not.
            if (types[0].equals("1")) {
                this.showType += 2;
            }
            if (types[1].equals("1")) {
                this.showType += 1;
            }
            if (types[2].equals("1")) {
                this.showType += 4;
            }
        }

        // For groupType 1, poi_name is read again below without the key check.
        if (jsonObject.containsKey("poi_name")) {
            this.poiName = jsonObject.getString("poi_name");
        }
        // Type 1 marks a location group, so its coordinates are read here.
        if (groupType == 1) {
            this.poiName = jsonObject.getString("poi_name");
            latitude = jsonObject.getDouble("latitude");
            longitude = jsonObject.getDouble("longitude");
        }
        if (jsonObject.containsKey("act_description")) {
            this.actDescription = jsonObject.getString("act_description");
        }

        if (jsonObject.containsKey("member_head_urls")) {
            parseMemberHeadUrls((jsonObject.getJsonArray("member_head_urls")));
        }
        // Cleared even when pic_list is absent, so a group without pictures ends with an empty
        // list.
        this.coverPics.clear();
        if (jsonObject.containsKey("pic_list")) {
            parseCoverPics(jsonObject.getJsonArray("pic_list"));
        }
        this.maxCoverPicNum = (int) jsonObject.getLong("max_coverpic_num");
        this.picUrls.clear();
        if (jsonObject.containsKey("pic_urls")) {
            parsePicUrls(jsonObject.getJsonArray("pic_urls"));
        }

        // Level and score fields are read without key checks.
        level = (int) jsonObject.getLong("level");
        groupScore = jsonObject.getLong("groupScore");
        vipType = (int) jsonObject.getLong("vipType");
        levelIcon = jsonObject.getString("level_icon");
        isFansGroup = (int) jsonObject.getLong("isFansGroup");
    }


}
