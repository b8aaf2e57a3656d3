/*
 * Models an article or media entry that is parsed from a JsonObject and carried between Android
 * components as a Parcelable. parseArticleInfo fills the private fields through the setters. When
 * both city and province exist, it replaces the tag with a "city, province" label. The getters
 * return fields directly, except the local tag id, which depends on the tag id. writeToParcel and
 * the Parcel constructor handle the same fifteen fields and must keep matching order.
 */
package com.meltavex.chimesns.android.discovery.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.framework.json.JsonObject;

public class ArticleInfo implements Parcelable {

    private long articleId;
    private String articleTitle;
    private String articleUrl;
    private String articleImg;
    private String articleDesc;
    private String articleTag;
    private long articleTime;

    private int resourceType;//媒体类别
    private String mediaDesc;
    private String mediaContent;
    private String mediaShow;
    private String mediaViews;

    /**
     * These constants are public static but not final, so they can be reassigned at run time.
     * resourceType is stored from JSON without being checked against them.
     */
    public static int SOURCE_TYPE_ARTICLE = 1;
    public static int SOURCE_TYPE_VIDEO = 2;

    private long tagId;  //标签id
    private long forYouTagId;   //for you列表 标签id
    private long forYouTagLocalId;   //for you列表 地区　标签id


    /**
     * Creates a new instance on each call and assigns through the setters, so any logic added to a
     * setter also runs during parsing.
     */
    public static ArticleInfo parseArticleInfo(JsonObject obj) {
        ArticleInfo info = new ArticleInfo();
        info.setArticleId(obj.getNum("id"));
        info.setArticleTitle(obj.getString("title"));
        info.setArticleDesc(obj.getString("article_description"));
        info.setArticleUrl(obj.getString("link"));
        info.setArticleImg(obj.getString("photo"));
        info.setArticleTime(obj.getNum("publish_time"));
        info.setArticleTag(obj.getString("tag"));

        info.setResourceType((int) obj.getNum("resource_type"));
        info.setMediaShow(obj.getString("media_show"));
        info.setMediaContent(obj.getString("media_content"));
        info.setMediaDesc(obj.getString("media_discription"));
        info.setMediaViews(obj.getString("media_statistics_views"));

        // The label is built only when both keys are present, as city + ", " + province. For
        // example, city Springfield and province Ontario give "Springfield, Ontario", which
        // overwrites the value read from tag.
        if (obj.containsKey("city") && obj.containsKey("province")) {
            StringBuilder builder = new StringBuilder();
            info.setArticleTag(builder.append(obj.getString("city")).append(", ").append(obj.getString("province")).toString());
        }

        // tagId and forYouTagId are both read from the same tag_id key, so a freshly parsed
        // instance has them equal.
        info.setTagId(obj.getNum("tag_id"));
        info.setForYouTagId(obj.getNum("tag_id"));
        info.setForYouTagLocalId(obj.getNum("local_tag_id"));

        return info;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public long getArticleId() {
        return articleId;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public String getArticleTag() {
        return articleTag;
    }

    public long getArticleTime() {
        return articleTime;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public long getForYouTagId() {
        return forYouTagId;
    }

    // the local tag id is only meaningful for tag 25, otherwise -1
    public long getForYouTagLocalId() {
        // For example, with forYouTagId 25 and a stored local id of 7 the result is 7. With
        // forYouTagId 3 the result is -1 even though 7 is stored, and writeToParcel still writes
        // the raw 7.
        if (getForYouTagId() != 25) return -1;
        return forYouTagLocalId;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getMediaDesc() {
        return mediaDesc;
    }

    public String getMediaShow() {
        return mediaShow;
    }

    public String getMediaViews() {
        return mediaViews;
    }


    public int getResourceType() {
        return resourceType;
    }

    public long getTagId() {
        return tagId;
    }

    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public void setArticleTag(String articleTag) {
        this.articleTag = articleTag;
    }

    public void setArticleTime(long articleTime) {
        this.articleTime = articleTime;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setForYouTagId(long forYouTagId) {
        this.forYouTagId = forYouTagId;
    }

    public void setForYouTagLocalId(long forYouTagLocalId) {
        this.forYouTagLocalId = forYouTagLocalId;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setMediaDesc(String mediaDesc) {
        this.mediaDesc = mediaDesc;
    }

    public void setMediaShow(String mediaShow) {
        this.mediaShow = mediaShow;
    }

    public void setMediaViews(String mediaViews) {
        this.mediaViews = mediaViews;
    }


    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly. Parcel
        // stores no field names, so a swapped or added field shifts every later read.
        dest.writeLong(this.articleId);
        dest.writeString(this.articleTag);
        dest.writeString(this.articleImg);
        dest.writeString(this.articleTitle);
        dest.writeString(this.articleDesc);
        dest.writeLong(this.articleTime);
        dest.writeString(this.articleUrl);
        dest.writeInt(this.resourceType);
        dest.writeString(this.mediaShow);
        dest.writeString(this.mediaContent);
        dest.writeString(this.mediaDesc);
        dest.writeString(this.mediaViews);
        dest.writeLong(this.tagId);
        dest.writeLong(this.forYouTagId);
        dest.writeLong(this.forYouTagLocalId);
    }

    /**
     * Public no-argument constructor used by parseArticleInfo. Fields keep Java defaults until the
     * setters run.
     */
    public ArticleInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. The constructor is protected,
     * so outside code goes through CREATOR.
     */
    protected ArticleInfo(Parcel in) {
        this.articleId = in.readLong();
        this.articleTag = in.readString();
        this.articleImg = in.readString();
        this.articleTitle = in.readString();
        this.articleDesc = in.readString();
        this.articleTime = in.readLong();
        this.articleUrl = in.readString();

        this.resourceType = in.readInt();
        this.mediaShow = in.readString();
        this.mediaContent = in.readString();
        this.mediaDesc = in.readString();
        this.mediaViews = in.readString();

        this.tagId = in.readLong();
        this.forYouTagId = in.readLong();
        this.forYouTagLocalId = in.readLong();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a Parcel, so it must
     * stay public static final under that name.
     */
    public static final Creator<ArticleInfo> CREATOR = new Creator<ArticleInfo>() {
        @Override
        public ArticleInfo createFromParcel(Parcel source) {
            return new ArticleInfo(source);
        }

        @Override
        public ArticleInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new ArticleInfo[size];
        }
    };
}
