/*
 * Holds the header data of a user profile: identity, image URLs, location and service areas,
 * follow and friend counts, coach flag, privacy and relation codes, and contact and current-work
 * details. The constructor fills the core fields and splits the area string, while insertFirstWork
 * and setContactInfo later fill work and contact data from a list of ProfileSubInfo sections.
 * Relation state lives in a PrivacyRelationInfo, whose integer codes the getters map to
 * RelationStatus values and the setters write back. Instances pass between components as a
 * Parcelable, and each time contact info is set or unparceled its phone is copied into
 * Variables.cachedStatus.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class ProfileBaseInfo implements Parcelable, Cloneable {
    private long userId;
    private String userName;
    private String headUrl;
    private String mainUrl;
    private String coverUrl;
    private String jobTitle;
    /**
     * 保存当前工作经历中的职位 id
     */
    private int titleId = -1;
    private String locationState;
    private String regionId;
    /**
     * Never null after either constructor; setServiceAreas refills this same list in place instead
     * of replacing it, and super.clone() copies the reference, so a clone shares this list with
     * its original.
     */
    private ArrayList<String> serviceAreas;
    /**
     * Integer code that setIsFriend moves between 0, 1, 2 and 3; only 1 makes isFriend() return
     * true.
     */
    private int isFriend;
    /**
     * 是否已关注
     */
    private int hasFollowed;
    private int followingCount;
    private int followerCount;
    private int isCoach;
    private String coachDescription;
    /**
     * Source of the follow, friend and privacy codes; the relation getters and setters and
     * isPrivacyOn dereference it, so it must be non-null before they are called.
     */
    private PrivacyRelationInfo privacyRelationInfo;
    /**
     * Null until set through setContactInfo, insertFirstWork or the Parcel constructor;
     * getLicenseID and setLicenseID require it to be non-null.
     */
    private ContactInfo contactInfo;
    /**
     * 保存现公司名称
     */
    private String workCompany;
    /**
     * 保存当前工作经历中的工作名称
     */
    private String workTitle;
    private int friendCount;
    /**
     * writeToParcel writes neither this list nor relationInfo nor workTitle, so all three are null
     * in a copy rebuilt from a Parcel.
     */
    private List<String> friendHeadUrls;
    private RelationInfo relationInfo;

    /**
     * Leaves contactInfo, workCompany, workTitle, the friend count and URLs and relationInfo unset
     * and titleId at -1; insertFirstWork and the setters fill those in later.
     */
    public ProfileBaseInfo(long uid, String userName, String headUrl, String mainUrl, String coverUrl, String jobTitle,
            String locationState, String regionId, String areas, int isFriend, int hasFollowed, int followingCount,
            int followerCount, int isCoach, String coachDescription, PrivacyRelationInfo relationInfo) {
        this.userId = uid;
        this.userName = userName;
        this.headUrl = headUrl;
        this.mainUrl = mainUrl;
        this.coverUrl = coverUrl;
        this.jobTitle = jobTitle;
        this.locationState = locationState;
        this.regionId = regionId;
        this.serviceAreas = new ArrayList<>();
        // The area string is ';'-separated: "a;b" gives [a, b], "a;;b" gives [a, "", b], and
        // String.split drops trailing empty parts, so "a;b;" also gives [a, b]; a null or empty
        // string leaves the list empty.
        if (!TextUtils.isEmpty(areas)) {
            Collections.addAll(this.serviceAreas, areas.split(";"));
        }
        this.isFriend = isFriend;
        this.hasFollowed = hasFollowed;
        this.followingCount = followingCount;
        this.followerCount = followerCount;
        this.isCoach = isCoach;
        this.coachDescription = coachDescription;
        this.privacyRelationInfo = relationInfo;
    }

    /**
     * Equality uses only userId, userName, locationState, regionId, contactInfo and serviceAreas;
     * URLs, counts, relation codes and work fields are ignored. The exact class check means a
     * subclass instance never equals a plain ProfileBaseInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        ProfileBaseInfo that = (ProfileBaseInfo) o;
        return this.userId == that.userId &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(locationState, that.locationState) &&
                Objects.equals(regionId, that.regionId) &&
                Objects.equals(contactInfo, that.contactInfo) &&
                Objects.equals(serviceAreas, that.serviceAreas);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every value read after it.
     */
    protected ProfileBaseInfo(Parcel in) {
        this.userId = in.readLong();
        this.userName = in.readString();
        this.headUrl = in.readString();
        this.mainUrl = in.readString();
        this.coverUrl = in.readString();
        this.jobTitle = in.readString();
        this.locationState = in.readString();
        this.regionId = in.readString();
        this.serviceAreas = in.createStringArrayList();
        this.isFriend = in.readInt();
        this.hasFollowed = in.readInt();
        this.followingCount = in.readInt();
        this.followerCount = in.readInt();
        this.isCoach = in.readInt();
        this.coachDescription = in.readString();
        this.titleId = in.readInt();
        this.workCompany = in.readString();
        this.contactInfo = in.readParcelable(ContactInfo.class.getClassLoader());
        this.privacyRelationInfo = in.readParcelable(PrivacyRelationInfo.class.getClassLoader());
        this.friendCount = in.readInt();

        // contactInfo 中的phone，需要在缓存中保存一份
        if (contactInfo != null) {
            Variables.cachedStatus = contactInfo.getPhone();
        }
    }

    /**
     * Shallow copy from Object.clone(), with contactInfo cloned on its own; serviceAreas,
     * privacyRelationInfo, friendHeadUrls and relationInfo stay shared with the original.
     */
    @Override
    public ProfileBaseInfo clone() {
        ProfileBaseInfo baseInfo = null;

        try {
            baseInfo = (ProfileBaseInfo) super.clone();
            // contactInfo 是一个可变对象必须进行 深拷贝
            baseInfo.contactInfo = contactInfo == null ? null : contactInfo.clone();
        } catch (CloneNotSupportedException e) {
            // ProfileBaseInfo implements Cloneable, so Object.clone() does not throw here; if it
            // did, the method would return null.
            e.printStackTrace();
        }

        return baseInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor. Contact and privacy objects are written
     * with their class name, and a null one reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headUrl);
        dest.writeString(this.mainUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.jobTitle);
        dest.writeString(this.locationState);
        dest.writeString(this.regionId);
        dest.writeStringList(this.serviceAreas);
        dest.writeInt(this.isFriend);
        dest.writeInt(this.hasFollowed);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.isCoach);
        dest.writeString(this.coachDescription);
        dest.writeInt(this.titleId);
        dest.writeString(this.workCompany);
        dest.writeParcelable(this.contactInfo, flags);
        dest.writeParcelable(this.privacyRelationInfo, flags);
        dest.writeInt(this.friendCount);
    }

    /**
     * Inverse of the constructor's split: [a, b] becomes "a;b", and an empty list gives an empty
     * string.
     */
    public String getAreasUpdateString() {
        return StringUtils.join(getServiceAreas(), ";");
    }

    public String getCoachDescription() {
        return coachDescription;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public List<String> getFriendHeadUrls() {
        return friendHeadUrls;
    }

    /**
     * Maps privacyRelationInfo.friendRelation: 0 to NO_WATCH, 1 to DOUBLE_WATCH, 2 to APPLY_WATCH,
     * 3 to APPLY_WATCHED; any other value also falls back to NO_WATCH.
     */
    public RelationStatus getFriendRelationStatus() {
        switch (privacyRelationInfo.friendRelation) {
            case 0:
                return RelationStatus.NO_WATCH;
            case 3:
                return RelationStatus.APPLY_WATCHED;
            case 2:
                return RelationStatus.APPLY_WATCH;
            case 1:
                return RelationStatus.DOUBLE_WATCH;
        }
        return RelationStatus.NO_WATCH;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getIsCoach() {
        return isCoach;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLicenseID() {
        return contactInfo.getLicenseId();
    }

    public String getLocationState() {
        return locationState;
    }

    /**
     * Builds the location JSON string sent for an update; a null or empty regionId is replaced by
     * the fixed value "1000000", so regionId "" yields region_id "1000000".
     */
    public String getLocationUpdateString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("province", getLocationState());
        jsonObject.put("city", getLocationState());
        jsonObject.put("region_id", TextUtils.isEmpty(getRegionId()) ? "1000000" : getRegionId());
        return jsonObject.toJsonString();
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getRegionId() {
        return regionId;
    }

    public RelationInfo getRelationInfo() {
        return relationInfo;
    }

    /**
     * Same mapping as getFriendRelationStatus but on followRelation, where 2 and 3 give
     * SINGLE_WATCH and SINGLE_WATCHED.
     */
    public RelationStatus getRelationStatus() {
        switch (privacyRelationInfo.followRelation) {
            case 0:
                return RelationStatus.NO_WATCH;
            case 3:
                return RelationStatus.SINGLE_WATCHED;
            case 2:
                return RelationStatus.SINGLE_WATCH;
            case 1:
                return RelationStatus.DOUBLE_WATCH;
        }
        return RelationStatus.NO_WATCH;
    }

    public ArrayList<String> getServiceAreas() {
        return serviceAreas;
    }

    public int getTitleId() {
        return titleId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkCompany() {
        return workCompany;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    /**
     * Walks the sections in list order, so a later section of the same type overwrites what an
     * earlier one set. Only type codes 4 and 2 are used, and each is cast to ExperienceInfo or
     * ContactInfo, so a section reporting one of those codes must be that class.
     */
    public void insertFirstWork(List<ProfileSubInfo> subInfoList) {

        for (ProfileSubInfo info : subInfoList) {
            // 4: 工作经历, 2: 联系方式
            if (info.getSubInfoType() == 4) {
                ExperienceInfo experienceInfo = (ExperienceInfo) info;
                // An experience section with no works leaves workCompany, workTitle and titleId as
                // they were; otherwise the first work in the list supplies all three.
                if (experienceInfo.getWorks().size() > 0) {
                    ExperienceInfoItem item = experienceInfo.getWorks().get(0);
                    this.workCompany = item.getName();
                    this.workTitle = item.getTitle();
                    this.titleId = item.getTitleId();
                }
            } else if (info.getSubInfoType() == 2) {
                this.contactInfo = (ContactInfo) info;

                // contactInfo 中的phone，需要在缓存中保存一份
                Variables.cachedStatus = contactInfo.getPhone();
            }
        }
    }

    public boolean isCoach() {
        return getIsCoach() == 1;
    }

    public boolean isFriend() {
        return isFriend == 1;
    }

    public boolean isHasFollowed() {
        return hasFollowed == 1;
    }

    /**
     * A privacy code of 0 counts as privacy on; any other value counts as off.
     */
    public boolean isPrivacyOn() {
        return privacyRelationInfo.privacy == 0;
    }

    public boolean isSelf() {
        return AccountUtil.isCurrentUser(getUserId());
    }

    /**
     * The argument must be non-null, because its phone is read right away.
     */
    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;

        // contactInfo 中的phone，需要在缓存中保存一份
        Variables.cachedStatus = this.contactInfo.getPhone();
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Writes straight into privacyRelationInfo, which a clone shares with its original.
     */
    public void setFollowRelation(int followRelation) {
        this.privacyRelationInfo.followRelation = followRelation;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public void setFriendHeadUrls(List<String> friendHeadUrls) {
        this.friendHeadUrls = friendHeadUrls;
    }

    public void setFriendRelation(int friendRelation) {
        this.privacyRelationInfo.friendRelation = friendRelation;
    }

    /**
     * Same update call as setRelationStatus, with the flag false instead of true.
     */
    public void setFriendRelationStatus(RelationStatus status) {
        this.privacyRelationInfo.updateRelation(status, false);
    }

    public void setHasFollowed(boolean hasFollowed) {
        this.hasFollowed = hasFollowed ? 1 : 0;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * With true, 0 becomes 2 and 3 becomes 1; with false, 1 becomes 3 and 2 becomes 0; any other
     * case leaves the code as it is. Example: from 0, setIsFriend(true) gives 2, yet isFriend()
     * stays false because only 1 counts.
     */
    public void setIsFriend(boolean isFriend) {
        if (isFriend) {
            if (this.isFriend == 0) {
                this.isFriend = 2;
            }
            if (this.isFriend == 3) {
                this.isFriend = 1;
            }
        } else {
            if (this.isFriend == 1) {
                this.isFriend = 3;
            }
            if (this.isFriend == 2) {
                this.isFriend = 0;
            }
        }
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLicenseID(String licenseID) {
        this.contactInfo.setLicenseId(licenseID);
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRelationInfo(RelationInfo relationInfo) {
        this.relationInfo = relationInfo;
    }

    public void setRelationStatus(RelationStatus status) {
        this.privacyRelationInfo.updateRelation(status, true);
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * show here; null just empties it.
     */
    public void setServiceAreas(ArrayList<String> serviceAreas) {
        this.serviceAreas.clear();
        if (serviceAreas != null) {
            this.serviceAreas.addAll(serviceAreas);
        }
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkCompany(String workCompany) {
        this.workCompany = workCompany;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which must be public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<ProfileBaseInfo> CREATOR = new Parcelable.Creator<ProfileBaseInfo>() {
        @Override
        public ProfileBaseInfo createFromParcel(Parcel source) {
            return new ProfileBaseInfo(source);
        }

        @Override
        public ProfileBaseInfo[] newArray(int size) {
            return new ProfileBaseInfo[size];
        }
    };
}
