/*
 * Adapts one listing feed item to ListingModel and FeedShareable. Top-level fields hold the
 * poster, the ids and the counts, while the listing details sit in mInnerEntity and are read
 * through getters that guard against nulls. Like state is delegated to the nested LikeEntity. Only
 * part of the state is parcelled: feedId, feedListType, relationStatus, title, the work fields and
 * mInnerEntity are not. A copy rebuilt from a Parcel therefore answers the detail getters with
 * their null, zero or "0" defaults. Presenter, commentable and shareable objects are built fresh
 * from the current fields on each call.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ListingCommentable;
import com.meltavex.chimesns.android.feed.model.ListingModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.ListingInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ListingToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ListingGetEntity extends BaseGsonEntity implements ListingModel, FeedShareable {
    public String user_name;
    public long user_id;
    public String content;
    public String head_url;
    public long id;
    public long time;

    /**
     * Like getters and setters and getLikeGidStr dereference this without a null check, so it must
     * be set before they are called.
     */
    public LikeEntity like;
    public int feedListType;
    /**
     * Returned by getFeedId and passed into the internal shareable. It is separate from id, which
     * getSourceId returns.
     */
    public long feedId;

    /**
     * Starts as an empty PrivacyRelationInfo, so getRelation returns an object until setRelation
     * replaces it.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();

    /**
     * 评论数量
     */
    public int comment_count;
    /**
     * 分享数量
     */
    public int share_count;

    public int sourceControl;

    /**
     * listing extra
     */
    public String title;
    public String workCompany;
    public String workJob;

    /**
     * Source of every listing detail getter. When it is null they return null, 0 or "0" instead of
     * failing.
     */
    public ListingInnerEntity mInnerEntity;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ListingGetEntity> CREATOR = new Parcelable.Creator<ListingGetEntity>() {
        @Override
        public ListingGetEntity createFromParcel(Parcel in) {
            return new ListingGetEntity(in);
        }

        @Override
        public ListingGetEntity[] newArray(int size) {
            return new ListingGetEntity[size];
        }
    };

    public ListingGetEntity() {
    }

    /**
     * Reads in the exact order writeToParcel writes. like is read with LikeEntity's class loader
     * so its CREATOR can be found.
     */
    protected ListingGetEntity(Parcel in) {
        share_count = in.readInt();
        like = in.readParcelable(LikeEntity.class.getClassLoader());
        time = in.readLong();
        id = in.readLong();
        sourceControl = in.readInt();
        user_name = in.readString();
        content = in.readString();
        head_url = in.readString();
        comment_count = in.readInt();
        user_id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(share_count);
        dest.writeParcelable(like, flags);
        dest.writeLong(time);
        dest.writeLong(id);
        dest.writeInt(sourceControl);
        dest.writeString(user_name);
        dest.writeString(content);
        dest.writeString(head_url);
        dest.writeInt(comment_count);
        dest.writeLong(user_id);
    }

    @Override
    public void setFeedListType(int feedListType) {
        this.feedListType = feedListType;
    }

    @Override
    public long getFeedId() {
        return feedId;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.LISTING;
    }

    @Override
    public int getFeedType() {
        // The same fixed feed type value for every listing.
        return 601;
    }

    @Override
    public long getSourceId() {
        return id;
    }

    @Override
    public long getUserId() {
        return user_id;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public String getHeadUrl() {
        return head_url;
    }

    @Override
    public long getFeedTime() {
        return time;
    }

    /**
     * 文本
     *
     * @return
     */
    @Override
    public String getContentText() {
        return null == mInnerEntity ? null : mInnerEntity.caption;
    }

    /**
     * 图片链接
     *
     * @return
     */
    @Override
    public List<String> getPreviewPhotoUrls() {
        // Builds a new list on each call, empty rather than null when any level is missing. Each
        // entry takes img_large, so this list matches getLargePhotoUrls.
        List<String> previewImgUrls = new ArrayList<>();
        if (null != mInnerEntity && mInnerEntity.photos != null && mInnerEntity.photos.imgDetail != null)
            for (ListingInnerEntity.ImgDetailEntity url : mInnerEntity.photos.imgDetail) {
                previewImgUrls.add(url.img_large);
            }
        return previewImgUrls;
    }

    /**
     * 列表展示的图片数量
     *
     * @return
     */
    @Override
    public int getPhotoCount() {
        // Uses the count field from photos, not the size of imgDetail, so it can differ from the
        // length of the URL lists.
        return null == mInnerEntity ? 0 : null == mInnerEntity.photos ? 0 : mInnerEntity.photos.count;
    }

    /**
     * 图片预览链接
     *
     * @return
     */
    @Override
    public List<String> getLargePhotoUrls() {
        List<String> previewImgUrls = new ArrayList<>();
        if (null != mInnerEntity && mInnerEntity.photos != null && mInnerEntity.photos.imgDetail != null)
            for (ListingInnerEntity.ImgDetailEntity url : mInnerEntity.photos.imgDetail) {
                previewImgUrls.add(url.img_large);
            }
        return previewImgUrls;
    }

    /**
     * 封面链接
     *
     * @return
     */
    @Override
    public String getPreviewPhotoUrl() {
        // Returns the first image's img_large, or null if mInnerEntity, photos or imgDetail is
        // missing, or if imgDetail is empty.
        return null == mInnerEntity ? null : null == mInnerEntity.photos ? null : mInnerEntity.photos.imgDetail == null || mInnerEntity.photos.imgDetail.isEmpty() ? null : mInnerEntity.photos.imgDetail.get(0).img_large;
    }

    @Override
    public String getVideoUrl() {
        return null == mInnerEntity ? null : mInnerEntity.video;
    }

    @Override
    public String getVideoPreviewUrl() {
        return null;
    }

    /**
     * 点赞数
     *
     * @return
     */
    @Override
    public int getLikeCount() {
        // Throws if like was never set.
        return like.like_count;
    }

    /**
     * 是否点赞
     *
     * @return
     */
    @Override
    public boolean isLiked() {
        return like.is_like == 1;
    }

    @Override
    public void setIsLiked(boolean isLiked) {
        like.is_like = isLiked ? 1 : 0;
    }

    @Override
    public void setLikeCount(int likeCount) {
        like.like_count = likeCount;
    }

    /**
     * 评论数
     *
     * @return
     */
    @Override
    public int getCommentCount() {
        return comment_count;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.comment_count = commentCount;
    }

    /**
     * 分享数
     *
     * @return
     */
    @Override
    public int getShareCount() {
        return share_count;
    }

    @Override
    public void setShareCount(int shareCount) {
        share_count = shareCount;
    }

    @Override
    public FeedPresenter getPresenter() {
        // A new presenter on each call, so no presenter state survives between calls.
        return new CommonFeedPresenter(this);
    }


    @Override
    public PrivacyRelationInfo getRelation() {
        return relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relationStatus) {
        this.relationStatus = relationStatus;
    }

    @Override
    public String getLikeGidStr() {
        return like.gid;
    }

    @Override
    public int getFeedListType() {
        return feedListType;
    }

    @Override
    public FeedCommentable getCommentable() {
        return new ListingCommentable(user_id, id);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Passes id, user_id, user_name, the caption and the cover URL, then zeros and nulls for
        // the remaining arguments, with feedId as the tenth argument.
        return new ListingInterShareable(id, user_id, user_name, getContentText(), getPreviewPhotoUrl(), 0, null, null, 0, feedId, 0);
    }

    @Override
    public FeedShareable getShareable() {
        return this;
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ListingToTalkShareable(this);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getMLS() {
        return null == mInnerEntity ? null : mInnerEntity.mls;
    }

    @Override
    public String getPurchaseType() {
        return null == mInnerEntity ? null : mInnerEntity.purchase_type;
    }

    @Override
    public String getOpenHouseRanges() {
        // Returns null only when the inner entity or the array is missing; an empty array yields
        // "". Each entry becomes one line. A same-day range shows the weekday and time at both
        // ends trimmed to time only at the end, while a range across days shows weekday and time
        // at both ends.
        if (null == mInnerEntity || null == mInnerEntity.open_house) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mInnerEntity.open_house.length; i++) {
                ListingInnerEntity.OpenHouseEntity houseEntity = mInnerEntity.open_house[i];
                if (DateUtils.isSameDay(houseEntity.start, houseEntity.end)) {
                    sb.append(DateUtils.formatWeekAndTime(houseEntity.start)).append(" - ").append(DateUtils.formatTime(houseEntity.end)).append("\n");
                } else {
                    sb.append(DateUtils.formatWeekAndTime(houseEntity.start)).append(" - ").append(DateUtils.formatWeekAndTime(houseEntity.end)).append("\n");
                }
            }
            // drop the trailing line break
            if (sb.length() > 0) {
                // For two entries, "A - B\nC - D\n" becomes "A - B\nC - D".
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    }

    @Override
    public ListingInnerEntity.OpenHouseEntity[] getOpenHouseRangesArray() {
        // Returns the entity's own array, so changes made by a caller show up in this entity.
        return null == mInnerEntity ? null : null == mInnerEntity.open_house ? null : mInnerEntity.open_house;
    }

    @Override
    public String getBathCount() {
        // Counts are strings, with "0" standing in when missing.
        return null == mInnerEntity ? "0" : null == mInnerEntity.bath_rooms ? "0" : mInnerEntity.bath_rooms;
    }

    @Override
    public String getBedCount() {
        return null == mInnerEntity ? "0" : null == mInnerEntity.bed_rooms ? "0" : mInnerEntity.bed_rooms;
    }

    @Override
    public String getHouseSize() {
        return null == mInnerEntity ? null : mInnerEntity.size;
    }

    @Override
    public String getPropertyType() {
        return null == mInnerEntity ? null : mInnerEntity.property_type;
    }

    @Override
    public String getCooling() {
        return null == mInnerEntity ? null : mInnerEntity.cooling;
    }

    @Override
    public String getEquipment() {
        return null == mInnerEntity ? null : mInnerEntity.equipment;
    }

    @Override
    public String getFlooring() {
        return null == mInnerEntity ? null : mInnerEntity.flooring;
    }

    @Override
    public String getHeating() {
        return null == mInnerEntity ? null : mInnerEntity.heating;
    }

    @Override
    public long getHOAFee() {
        return null == mInnerEntity ? 0 : mInnerEntity.hoa_fee;
    }

    @Override
    public long getPrice() {
        return null == mInnerEntity ? 0 : mInnerEntity.price;
    }

    @Override
    public String getWater() {
        return null == mInnerEntity ? null : mInnerEntity.water;
    }

    @Override
    public int getYearBuilt() {
        return null == mInnerEntity ? 0 : mInnerEntity.year_build;
    }

    @Override
    public String getAddress() {
        // Street and city are joined unconditionally, so a null one shows as the text "null". The
        // zip code is added only when non-empty, for example street "S", city "C" and zip "" give
        // "S, C".
        return null == mInnerEntity ? null : mInnerEntity.street_address + ", " + mInnerEntity.city + (TextUtils.isEmpty(mInnerEntity.zip_code) ? "" : (", " + mInnerEntity.zip_code));
    }

    @Override
    public String getSchoolDistrict() {
        return null == mInnerEntity ? null : mInnerEntity.school_district;
    }

    @Override
    public String getTags() {
        return null == mInnerEntity ? null : mInnerEntity.tag;
    }

    @Override
    public String getWokeSpace() {
        // Joins job and company with a middle dot, with no null check on either.
        return workJob + " \u00b7 " + workCompany;
    }

}
