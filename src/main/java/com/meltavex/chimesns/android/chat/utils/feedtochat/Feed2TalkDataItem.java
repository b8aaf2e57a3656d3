/*
 * Carries one feed post's display data, plus optional listing details, into Feed2TalkActivity as a
 * Parcelable intent extra. Callers fill it through a constructor and setters. Parcel writing and
 * reading cover every field in one fixed order. FeedMessageBuidler later reads the getters and
 * public fields to build the chat message, and several string getters replace null with an empty
 * string so those message fields are never null.
 */
package com.meltavex.chimesns.android.chat.utils.feedtochat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Feed2TalkDataItem implements Parcelable {

    /**
     * feed的类型，如照片，link等
     */
    private int feedType;

    /**
     * feedId
     */
    private long feedId;

    /**
     * 发feed的用户id
     */
    private long userId;

    /**
     * 发feed的用户name
     */
    private String userName;

    /**
     * 发feed的用户头像
     */
    private String headUrl;

    /**
     * 如果是转发的feed，源feed作者头像
     */
    private String sourceHeadUrl;

    /**
     * 如果是转发的feed，源feed作者
     */
    private String sourceUserName;

    /**
     * 将要分享的feed的源id
     */
    private long sourceId;

    /**
     * feed正文
     */
    private String content;

    /**
     * 如果是转发的feed，源feed正文
     */
    private String sourceContent;

    /**
     * feed附属标题
     */
    private String title;

    /**
     * Exposed through getGid; FeedMessageBuidler copies it into the message's goodId.
     */
    private String gid;

    private int likeCount;

    /**
     * Kept as an int rather than a boolean; FeedMessageBuidler sends it as its decimal string, so
     * 1 becomes "1".
     */
    private int isLiked;

    /**
     * 视频、网页类型的链接
     */
    private String mainUrl;

    /**
     * Set separately from photoList, and nothing here keeps the two equal.
     */
    private int mPhotoCount;

    /**
     * Besides being copied as mediaId, for feed type 701 fillExtras also sends this value as the
     * message sourceId.
     */
    private long mediaId;

    /**
     * Starts empty and is never replaced by setPhotoList, which appends to it.
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * 是否是转发
     */
    private boolean isForward;

    private String linkUrl;

    /**
     * Fields not passed here keep Java defaults (0, null, false) until a setter runs; for example,
     * feedId stays 0 unless setFeedId is called.
     */
    public Feed2TalkDataItem(int feedType, long userId, String userName, long sourceId, boolean isForward) {
        this.feedType = feedType;
        this.userId = userId;
        this.userName = userName;
        this.sourceId = sourceId;
        this.isForward = isForward;
    }

    /**
     * Same as the shorter constructor, but also sets headUrl.
     */
    public Feed2TalkDataItem(int feedType, long userId, String userName, String headUrl, long sourceId, boolean isForward) {
        this.feedType = feedType;
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.sourceId = sourceId;
        this.isForward = isForward;
    }


    /**
     * Used by getParcelableExtra in Feed2TalkActivity to rebuild the item from the intent.
     */
    public static final Creator<Feed2TalkDataItem> CREATOR = new Creator<Feed2TalkDataItem>() {
        @Override
        public final Feed2TalkDataItem createFromParcel(Parcel parcel) {
            return new Feed2TalkDataItem(parcel);
        }

        @Override
        public final Feed2TalkDataItem[] newArray(int i) {
            return new Feed2TalkDataItem[i];
        }

    };

    /*****Listing****/
    public long price;

    /**
     * Listing fields are public and assigned directly. Counts, size and address are strings, while
     * price is a long that FeedMessageBuidler turns into text, so an unset price is sent as "0".
     */
    public String bedCount;

    public String bathCount;

    public String houseSize;

    public String address;

    public boolean hasVideo;

    /**
     * Reads must match writeToParcel exactly in type and order. Adding, removing or reordering a
     * field on one side only shifts every later read; for example, swapping price and bedCount
     * would read the long's bytes as a string.
     */
    protected Feed2TalkDataItem(Parcel in) {
        feedType = in.readInt();
        feedId = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        headUrl = in.readString();
        sourceHeadUrl = in.readString();
        sourceUserName = in.readString();
        sourceId = in.readLong();
        content = in.readString();
        sourceContent = in.readString();
        title = in.readString();
        gid = in.readString();
        likeCount = in.readInt();
        isLiked = in.readInt();
        mainUrl = in.readString();
        mPhotoCount = in.readInt();
        mediaId = in.readLong();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isForward = in.readByte() != 0;
        // createStringArrayList builds a new list from the parcel, which replaces the initial
        // empty list.
        photoList = in.createStringArrayList();
        linkUrl = in.readString();
        price = in.readLong();
        bedCount = in.readString();
        bathCount = in.readString();
        houseSize = in.readString();
        address = in.readString();
        hasVideo = in.readByte() != 0;
    }

    /**
     * This write order is the contract the Parcel constructor relies on, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.feedType);
        dest.writeLong(this.feedId);
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headUrl);
        dest.writeString(this.sourceHeadUrl);
        dest.writeString(this.sourceUserName);
        dest.writeLong(this.sourceId);
        dest.writeString(this.content);
        dest.writeString(this.sourceContent);
        dest.writeString(this.title);
        dest.writeString(this.gid);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.isLiked);
        dest.writeString(this.mainUrl);
        dest.writeInt(this.mPhotoCount);
        dest.writeLong(this.mediaId);
        dest.writeByte(isForward ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.photoList);
        dest.writeString(this.linkUrl);
        dest.writeLong(price);
        dest.writeString(bedCount);
        dest.writeString(bathCount);
        dest.writeString(houseSize);
        dest.writeString(address);
        dest.writeByte(hasVideo ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public int getFeedType() {
        return feedType;
    }

    public long getFeedId() {
        return feedId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSourceHeadUrl() {
        return sourceHeadUrl;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public long getSourceId() {
        return sourceId;
    }

    /**
     * content, title, gid and mainUrl read back as "" when null; the other string getters return
     * the stored value, null included.
     */
    public String getContent() {
        return null == content ? "" : content;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public String getGid() {
        return null == gid ? "" : gid;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public String getMainUrl() {
        return null == mainUrl ? "" : mainUrl;
    }

    public int getPhotoCount() {
        return mPhotoCount;
    }

    public long getMediaId() {
        return mediaId;
    }

    /**
     * Returns the field itself, so changes made by the caller affect what later gets parcelled and
     * built into the message.
     */
    public List<String> getPhotoList() {
        return photoList;
    }

    public boolean isForward() {
        return isForward;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setSourceHeadUrl(String sourceHeadUrl) {
        this.sourceHeadUrl = sourceHeadUrl;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSourceContent(String sourceContent) {
        this.sourceContent = sourceContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setPhotoCount(int photoCount) {
        mPhotoCount = photoCount;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Appends to the existing list instead of replacing it, so calls with [a] and then [b] leave
     * [a, b]; a null argument makes addAll throw NullPointerException.
     */
    public void setPhotoList(List<String> photoList) {
        this.photoList.addAll(photoList);
    }

    public void setForward(boolean forward) {
        isForward = forward;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
