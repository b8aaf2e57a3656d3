/*
 * Holds one person row for friend, contact and invite lists; the row is built from a server JSON
 * object by fromJson, which fills identity, referral, profile, listing, invite and relation
 * fields. refresh resets the inherited search-match flags to the current name and subtitle
 * lengths. buildSubtitle then turns the subtitle fields into the styled second line. Equality and
 * hashing use only userId, isInvite and inviteId, so one user can appear twice when one copy is an
 * invite and the other is not. The nested Referral and commonContent holders are Serializable so
 * the whole row can be serialized.
 */
package com.meltavex.chimesns.android.friends;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meltavex.chimesns.android.chat.data.BaseSearchItem;
import com.meltavex.chimesns.android.contact.AddFriendState;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.pinyin.PinyinSearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FriendItem extends BaseSearchItem implements AddFriendState, Serializable {

    private static final long serialVersionUID = 1484613515484L;

    public long userId;
    public int itemIndex;
    public int checkState = 0;
    public String headUrl;
    public int dimension;
    public int userFrom;
    public int isInvite;
    public String subtitle2;
    public String labelText;
    public String noteText;
    public String tagText;
    public String descriptionText;
    public String remarkText;
    public String hintText;
    public String captionText;
    public long timestamp;
    public boolean showFollowButton = true;
    public boolean loadingMore;
    public long sortTime;
    public int onlineStatus;
    public String summaryText;
    public String detailText;
    public String statusText;
    public int sourceType;
    public int itemType;
    public boolean highlighted;
    public int displayMode;
    public boolean singleMessage = false;
    public Room chatRoom;
    public boolean stranger = false;
    public boolean featured;
    /**
     * Defaults to NO_WATCH until fromJson resolves the real value from relationInfo.
     */
    public int broadcastCount = 0;
    public String titleText;
    public int badgeCount = 0;
    public int reservedCount = 0;
    public String contentText;
    public int groupType = 0;
    public String messageText;
    public int optionFlags;
    public int selectedIndex = -1;
    public int extraValue;
    public Room latestRoom;
    public boolean freeChat = false;
    public Session session;
    public boolean markedFlag = false;
    public int orderValue;
    public boolean pinned;
    public String categoryText;
    public String sourceText;
    public int versionCode;
    public boolean bossMode = false;
    public boolean vip = false;
    public String linkText;
    public int connectionType = 0;
    public char firstChar;
    public int rowIndex = 0;
    public String levelText;
    public long areaCode;
    public ArrayList<String> tags = new ArrayList<String>();
    public int stateCode;
    public long lastActiveTime;
    public int unreadCount;
    public String aliasText;
    public String signatureText;
    public int notInviteFlag;
    public String introText;
    public String contactText;

    public PrivacyRelationInfo relationInfo;
    public int referralCount;
    public List<Referral> referrals;

    public String serviceProvided;
    public String serverAreas;
    public String zipCode;
    public String listingCity;
    public String listingState;
    public String streetAddress;

    public String position;
    public String school;
    public String location;

    public int commonConnection;
    public int friendsNum;

    public long inviteId;
    public int inviteStatus;
    public JsonArray commonContentArray;
    public String nickName;
    public String workInfo;
    public String jobTitle;
    public String workplaceName;
    public String vipIconUrl;
    public boolean isStar;
    public boolean isRedHost;
    /**
     * The avatar shown in lists; FriendFactory falls back to headUrl when the server has none.
     */
    public String flexHeadUrl;
    public String group;
    public String network;
    public long count;
    public String gender;
    public int type;
    public boolean isFriend;
    public long latestAtTime;
    public String phoneNumber;
    public int onlineFlags;
    public int clientType;
    public int officialFlag;
    public boolean isMobileOnline;
    public int state;
    public int followState;
    public String namePinyin;
    public String pinyinIndex;
    public String classification;
    public int checkedFlag;
    public String description;
    public boolean isGroupChat;
    public boolean isDiscussionGroup;
    public boolean isSingleChat;
    public boolean isPublicAccount;
    public boolean isLbsGroup;
    public boolean isPageItem;
    public boolean isLbsItem;
    public boolean isAccountItem;
    public boolean fromSession;
    /**
     * Length of a discussion group's own name, before the member names appended to it; -1 when
     * nothing is appended.
     */
    public int originalNameLength = -1;
    public String distance;
    public int level;
    public long groupScore;
    public int vipType;
    public String levelIcon;
    public String specificId;
    public String email;
    public int innerOrOuter;
    public int inviteFlag;
    public int serviceType;
    public String brokerName;
    /**
     * 1 while the item is ticked in an invite list.
     */
    public int inviteState;
    public boolean hasRequested;
    public int authState;
    public String authDescription;
    public int relationship;
    public long subscriberCount;
    public String htmlContent;
    public String matchedPinyin;
    public int starLevel;
    public String starLevelColor;
    public int starLevelStep;
    public int wealthLevel;
    public String wealthLevelUrl;
    public int wealthRank;
    public int liveVipState;
    public String liveVipLogo;

    public RelationStatus relationStatus = RelationStatus.NO_WATCH;

    /**
     * Reads only keys that are present, so absent keys leave Java defaults: 0, null or false. The
     * one exception is relationInfo, which is always set.
     */
    public static FriendItem fromJson(JsonObject jsonObject) {
        FriendItem item = new FriendItem();

        // The name and subtitle fields written here are inherited from BaseSearchItem; numeric
        // values arrive as long and are narrowed with int casts where the field is int.
        item.userId = jsonObject.getNum("user_id");
        item.name = jsonObject.getString("user_name");
        item.headUrl = jsonObject.getString("head_url");
        item.referralCount = (int) jsonObject.getNum("referralCount");
        // referrals stays null when the key is absent, so readers must check for null; each array
        // element is cast to JsonObject, and any other element type throws ClassCastException.
        if (jsonObject.containsKey("referrals")) {
            JsonArray referralsArray = jsonObject.getJsonArray("referrals");
            item.referrals = new ArrayList<>(referralsArray.values.size());
            for (int i = 0; i < referralsArray.values.size(); i++) {
                JsonObject referralObject = (JsonObject) referralsArray.get(i);
                Referral referral = new Referral();
                referral.location = referralObject.getString("location");
                referral.leadType = (int) referralObject.getNum("lead_type");
                referral.referralId = referralObject.getNum("referral_id");
                item.referrals.add(referral);
            }
        }

        // position is read before workplaceName because the workplace branch builds on it.
        if (jsonObject.containsKey("position")) {
            item.position = jsonObject.getString("position");
        }

        if (jsonObject.containsKey("workplaceName")) {
            item.subtitle = jsonObject.getString("workplaceName");
            // The raw workplace name becomes the subtitle, and position becomes "role · workplace"
            // with "Agent" standing in for an empty role; e.g. position "Broker" with workplace
            // "X" gives "Broker · X", an empty position gives "Agent · X", and an empty workplace
            // leaves position, or "Agent" if that is empty too.
            item.position = !TextUtils.isEmpty(jsonObject.getString("workplaceName")) ? (TextUtils.isEmpty(item.position) ? "Agent" : item.position) + " · " + jsonObject.getString("workplaceName") : TextUtils.isEmpty(item.position) ? "Agent" : item.position;
        }

        // Location is set only when both keys exist, joined as "city, province".
        if (jsonObject.containsKey("regionCity") && jsonObject.containsKey("regionProvince")) {
            item.location = jsonObject.getString("regionCity") + ", " + jsonObject.getString("regionProvince");
        }

        if (jsonObject.containsKey("school")) {
            item.school = jsonObject.getString("school");
        }
        if (jsonObject.containsKey("dimension")) {
            item.dimension = (int) jsonObject.getNum("dimension");
        }
        if (jsonObject.containsKey("userFrom")) {
            item.userFrom = (int) jsonObject.getNum("userFrom");
        }
        if (jsonObject.containsKey("isInvite")) {
            item.isInvite = (int) jsonObject.getNum("isInvite");
        }
        if (jsonObject.containsKey("friendsNum")) {
            item.friendsNum = (int) jsonObject.getNum("friendsNum");
        }
        if (jsonObject.containsKey("serviceProvided")) {
            item.serviceProvided = jsonObject.getString("serviceProvided");
        }
        if (jsonObject.containsKey("serverAreas")) {
            item.serverAreas = jsonObject.getString("serverAreas");
        }
        if (jsonObject.containsKey("zipCode")) {
            item.zipCode = jsonObject.getString("zipCode");
        }
        if (jsonObject.containsKey("listingCity")) {
            item.listingCity = jsonObject.getString("listingCity");
        }
        if (jsonObject.containsKey("listingState")) {
            item.listingState = jsonObject.getString("listingState");
        }
        if (jsonObject.containsKey("streetAddress")) {
            item.streetAddress = jsonObject.getString("streetAddress");
        }

        if (jsonObject.containsKey("commonConnection")) {
            item.commonConnection = (int) jsonObject.getNum("commonConnection");
        }

        if (jsonObject.containsKey("commonContent")) {
            item.commonContentArray = jsonObject.getJsonArray("commonContent");
        }
        // isInvite is 0 unless the key was present; only the value 1 marks an invite, and only
        // then is inviteId read, so non-invite rows keep inviteId 0 and get notInviteFlag 1.
        if (item.isInvite == 1) {
            item.inviteStatus = 1;
            item.inviteId = jsonObject.getNum("inviteId");
        } else {
            item.notInviteFlag = 1;
        }

        if (jsonObject.containsKey("relationInfo")) {
            // relationInfo is never null after this method; a default-constructed info stands in
            // when the key is missing.
            item.relationInfo = new PrivacyRelationInfo(jsonObject.getJsonObject("relationInfo"));
        } else {
            item.relationInfo = new PrivacyRelationInfo();
        }

        item.relationStatus = RelationUtils.resolveStatus(item.relationInfo.privacy, item.relationInfo.friendRelation, item.relationInfo.followRelation);
        return item;
    }

    public interface PublicAccountSubType {
    }

    @Override
    public final void refresh() {
        // name must be non-null here; the selection array has one slot per name character, while
        // an empty or null subtitle yields a zero-length disabled array.
        selectedFlags = new boolean[name.length()];
        checked = false;
        disabledFlags = new boolean[TextUtils.isEmpty(subtitle) ? 0 : subtitle.length()];
        expanded = false;
    }

    /**
     * Picks one of three layouts: both subtitles empty gives "Agent"; only subtitle empty gives
     * subtitle2 unstyled; otherwise subtitle2 or "Agent" is prefixed with " · ", followed by the
     * highlighted text from PinyinSearch.highlightText(this); e.g. subtitle "X" with no subtitle2
     * gives "Agent · " plus the highlighted "X".
     */
    public final SpannableStringBuilder buildSubtitle() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        CharSequence sequence;
        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(subtitle2)) {
            sequence = "Agent";
        } else if (TextUtils.isEmpty(subtitle)) {
            sequence = subtitle2;
        } else {
            if (!TextUtils.isEmpty(subtitle2)) {
                builder.append(subtitle2).append(" · ");
            } else {
                builder.append("Agent · ");
            }
            sequence = PinyinSearch.highlightText(this);
        }

        return builder.append(sequence);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means a subclass instance never equals a plain FriendItem.
        if (o == null || getClass() != o.getClass()) return false;
        FriendItem item = (FriendItem) o;
        return userId == item.userId &&
                isInvite == item.isInvite &&
                inviteId == item.inviteId;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, keeping the two methods consistent for
        // sets and maps.
        return Objects.hash(userId, isInvite, inviteId);
    }

    /**
     * Copies only the head URL and user name keys that are present; missing keys stay null.
     */
    public static commonContent parseCommonContent(JsonObject jsonObject) {
        commonContent commonContent = new commonContent();
        if (jsonObject.containsKey("commonHeadUrl")) {
            commonContent.commonHeadUrl = jsonObject.getString("commonHeadUrl");
        }
        if (jsonObject.containsKey("commonUserName")) {
            commonContent.commonUserName = jsonObject.getString("commonUserName");
        }
        return commonContent;
    }

    /**
     * Filled by fromJson from each referrals element's location, lead_type and referral_id keys.
     */
    public static class Referral implements Serializable {
        public int leadType;
        public String location;
        public long referralId;
    }
    public static class commonContent implements Serializable{
        public String commonHeadUrl;
        public String commonUserName;
    }
}
