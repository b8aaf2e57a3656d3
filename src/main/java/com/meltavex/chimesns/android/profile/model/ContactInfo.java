/*
 * Holds one user's contact details (phone, email, social accounts, personal site, license ID)
 * together with the user's ID and a friend flag, as a profile sub-info that can be passed between
 * Android components in a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, so they change together. getUpdateString turns the seven contact strings into
 * a JSON string and leaves out the user ID and the friend flag. isFriend also reports true when
 * the ID belongs to the signed-in account.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.util.Objects;

/**
 * 联系信息
 */
public class ContactInfo implements ProfileSubInfo {

    /**
     * Rebuilds instances from a Parcel through the protected constructor. Android finds this field
     * by the name CREATOR, so it has to stay public static final.
     */
    public static final Parcelable.Creator<ContactInfo> CREATOR = new Parcelable.Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    private long userId;

    private boolean isFriend;

    private String phone;

    private String email;

    /**
     * facebook账号
     */
    private String facebook;

    /**
     * twitter账号
     */
    private String twitter;

    /**
     * linkedin账号
     */
    private String linkedIn;

    /**
     * 个人网站
     */
    private String webSite;

    /**
     * 执照ID
     */
    private String licenseId;

    /**
     * The last argument fills licenseId. Every argument is stored as given with no checks, so any
     * of the strings may be null.
     */
    public ContactInfo(long userId, boolean isFriend, String phone,
                       String email, String facebook, String twitter, String linkedIn,
                       String webSite, String licenseID) {
        super();
        this.userId = userId;
        this.isFriend = isFriend;
        this.phone = phone;
        this.email = email;
        this.facebook = facebook;
        this.twitter = twitter;
        this.linkedIn = linkedIn;
        this.webSite = webSite;
        this.licenseId = licenseID;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the long ID, then one byte
     * for the flag, where any non-zero value means true, then the seven strings.
     */
    protected ContactInfo(Parcel in) {
        userId = in.readLong();
        isFriend = in.readByte() != 0;
        phone = in.readString();
        email = in.readString();
        facebook = in.readString();
        twitter = in.readString();
        linkedIn = in.readString();
        webSite = in.readString();
        licenseId = in.readString();
    }

    /**
     * Returns a shallow field-by-field copy through Object.clone. If cloning is refused, the stack
     * trace is printed and null is returned, so callers must handle a null result.
     */
    @Override
    public ContactInfo clone() {
        try {
            return (ContactInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal only when they share the same runtime class and match on all nine
     * fields. String fields are compared with Objects.equals, so two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ContactInfo other = (ContactInfo) obj;
        if (userId != other.userId)
            return false;
        if (isFriend != other.isFriend)
            return false;
        if (!Objects.equals(phone, other.phone))
            return false;
        if (!Objects.equals(email, other.email))
            return false;
        if (!Objects.equals(facebook, other.facebook))
            return false;
        if (!Objects.equals(twitter, other.twitter))
            return false;
        if (!Objects.equals(linkedIn, other.linkedIn))
            return false;
        if (!Objects.equals(webSite, other.webSite))
            return false;
        if (!Objects.equals(licenseId, other.licenseId))
            return false;
        return true;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the fixed type code 2 for this kind of sub-info. The other sub-info classes shown
     * return 0, 4, 5 and 6.
     */
    @Override
    public int getSubInfoType() {
        return 2;
    }

    public String getTwitter() {
        return twitter;
    }

    /**
     * Two JSON keys differ from the field names: phone is written as "mobile" and webSite as
     * "homepage". The values are read through the getters, so they are the current field contents.
     */
    public String getUpdateString() {
        JsonObject contactJson = new JsonObject();
        contactJson.put("mobile", getPhone());
        contactJson.put("email", getEmail());
        contactJson.put("facebook", getFacebook());
        contactJson.put("twitter", getTwitter());
        contactJson.put("linkedin", getLinkedIn());
        contactJson.put("homepage", getWebSite());
        contactJson.put("licenseid", getLicenseId());
        return contactJson.toJsonString();
    }

    public long getUserId() {
        return userId;
    }

    public String getWebSite() {
        return webSite;
    }

    /**
     * Returns true for the current account's own ID whatever the stored flag says, so the owner of
     * a profile counts as a friend. For that ID, setFriend(false) does not change the result.
     */
    public boolean isFriend() {
        return AccountUtil.isCurrentUser(getUserId()) || isFriend;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    /**
     * The field order here is the format the Parcel constructor reads back. The boolean is written
     * as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(facebook);
        dest.writeString(twitter);
        dest.writeString(linkedIn);
        dest.writeString(webSite);
        dest.writeString(licenseId);
    }
}
