/*
 * Wraps one feed item in which a user reshares a property listing, exposing the nested listing
 * (mInnerEntity), the original poster (blog_info) and the resharer's own fields through the
 * listing model and sharing interfaces. Listing getters read through mInnerEntity and fall back to
 * null, 0, an empty list or "0" when it is absent. The share-source getters read blog_info and
 * mInnerEntity directly, so they need both present. Like counts and the liked flag are read and
 * written in place on the LikeEntity. Sharing, commenting and presenting go through helper objects
 * built from this entity on each call.
 */
package com.meltavex.chimesns.android.feed.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareCommentable;
import com.meltavex.chimesns.android.feed.model.ShareListingModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.ListingInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareListingToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareListingGetEntity extends BaseGsonEntity implements
        ShareListingModel, FeedShareable {

    /**
     * Id of this share; returned by getSourceId and passed with user_id to the commentable.
     */
    public long id;
    public long time;
    public int comment_count;
    public long user_id;
    public int share_count;
    public LikeEntity like;
    public String user_name;
    public String head_url;
    public String comment;
    public String description;
    /**
     * Neither feedId nor feedListType is carried through the Parcel, so both are 0 after
     * unparceling until set again.
     */
    public long feedId;
    public int feedListType;

    public String forward_comment;
    /**
     * Author and id of the shared post; the share-source getters dereference it without a null
     * check, so it must be set before they or getInternalShareable run.
     */
    public BlogInfoEntity blog_info;
    /**
     * Nested listing; when null, the listing getters return their defaults, but getShareSrcContent
     * and getInternalShareable still need it.
     */
    public ListingInnerEntity mInnerEntity;
    public String workCompany;
    public String workJob;

    /**
     * The field initializer runs before any constructor body, so even a parcel-built entity starts
     * with an empty PrivacyRelationInfo rather than null.
     */
    public PrivacyRelationInfo relationStatus = new PrivacyRelationInfo();

    /**
     * Reads exactly the eight fields writeToParcel writes, in the same order; changing one side
     * without the other shifts every later read. Fields not in the parcel, such as mInnerEntity,
     * blog_info and the work fields, keep their Java defaults.
     */
    protected ShareListingGetEntity(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        comment_count = in.readInt();
        user_id = in.readLong();
        share_count = in.readInt();
        // readParcelable gives back null if null was written, and the like getters below then
        // throw NullPointerException, so like must be non-null.
        like = in.readParcelable(LikeEntity.class.getClassLoader());
        user_name = in.readString();
        head_url = in.readString();
    }

    @Override
    public String getHeadUrl() {
        return head_url;
    }

    @Override
    public String getFlooring() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.flooring;
        }
        return null;
    }

    @Override
    public String getHeating() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.heating;
        }
        return null;
    }

    @Override
    public String getWater() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.water;
        }
        return null;
    }

    @Override
    public String getEquipment() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.equipment;
        }
        return null;
    }

    @Override
    public String getCooling() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.cooling;
        }
        return null;
    }

    @Override
    public String getAddress() {
        if(this.mInnerEntity != null) {
            // Joins street, city and an optional zip, for example street "12 Oak St", city
            // "Springfield" and zip "" give "12 Oak St, Springfield", and zip "12345" adds ",
            // 12345"; string concatenation renders a null street or city as "null".
            return this.mInnerEntity.street_address + ", " + this.mInnerEntity.city + (TextUtils.isEmpty(this.mInnerEntity.zip_code) ? "" : (", " + this.mInnerEntity.zip_code));
        }
        return null;
    }

    @Override
    public long getFeedId() {
        return feedId;
    }

    @Override
    public int getFeedListType() {
        return feedListType;
    }

    @Override
    public void setFeedListType(int type) {
        this.feedListType = type;
    }

    @Override
    public long getFeedTime() {
        return time;
    }

    /**
     * Constant for every instance; not taken from the payload.
     */
    @Override
    public int getFeedType() {
        return 102;
    }

    /**
     * The resharer's own text, forward_comment, not comment or description.
     */
    @Override
    public String getContentText() {
        return forward_comment;
    }

    @Override
    public String getPreviewPhotoUrl() {
        // Only the first image's large URL; null when any link in the chain is missing or the list
        // is empty.
        if(this.mInnerEntity != null && this.mInnerEntity.photos != null && this.mInnerEntity.photos.imgDetail != null
                && !this.mInnerEntity.photos.imgDetail.isEmpty()) {
            return this.mInnerEntity.photos.imgDetail.get(0).img_large;
        }
        return null;
    }

    @Override
    public List<String> getPreviewPhotoUrls() {
        // Never returns null: the list is empty when the listing, its photos or imgDetail is
        // missing; the URLs are the same large ones getLargePhotoUrls returns.
        List<String> photoUrls = new ArrayList<String>();
        if(this.mInnerEntity != null && this.mInnerEntity.photos != null && this.mInnerEntity.photos.imgDetail != null) {
            for(ListingInnerEntity.ImgDetailEntity img : this.mInnerEntity.photos.imgDetail) {
                photoUrls.add(img.img_large);
            }
        }
        return photoUrls;
    }

    @Override
    public List<String> getLargePhotoUrls() {
        List<String> photoUrls = new ArrayList<String>();
        if(this.mInnerEntity != null && this.mInnerEntity.photos != null && this.mInnerEntity.photos.imgDetail != null) {
            for(ListingInnerEntity.ImgDetailEntity img : this.mInnerEntity.photos.imgDetail) {
                photoUrls.add(img.img_large);
            }
        }
        return photoUrls;
    }

    @Override
    public int getPhotoCount() {
        // Uses the payload's count field, which is not derived from the length of imgDetail.
        if(this.mInnerEntity != null && this.mInnerEntity.photos != null) {
            return this.mInnerEntity.photos.count;
        }
        return 0;
    }

    @Override
    public String getVideoPreviewUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.video;
        }
        return null;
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
    public int getCommentCount() {
        return comment_count;
    }

    @Override
    public void setCommentCount(int count) {
        comment_count = count;
    }

    @Override
    public int getShareCount() {
        return share_count;
    }

    @Override
    public void setShareCount(int count) {
        share_count = count;
    }

    /**
     * Requires like to be non-null; setLikeCount writes to the same object, so a later read sees
     * the new value.
     */
    @Override
    public int getLikeCount() {
        return like.like_count;
    }

    @Override
    public void setLikeCount(int count) {
        like.like_count = count;
    }

    @Override
    public boolean isLiked() {
        // is_like is stored as an int: only 1 reads as liked, and setIsLiked writes back 1 or 0.
        return like.is_like == 1;
    }

    @Override
    public void setIsLiked(boolean isLiked) {
        like.is_like = isLiked ? 1 : 0;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        return relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relation) {
        this.relationStatus = relation;
    }

    @Override
    public String getLikeGidStr() {
        return like.gid;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_LISTING;
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ShareListingToTalkShareable(this);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Builds a snapshot of the current values on each call; the share-source getters it calls
        // require blog_info and mInnerEntity to be non-null.
        return new ListingInterShareable(getSourceId(), getUserId(),
                getUserName(), getContentText(), getPreviewPhotoUrl(),
                getShareSrcUserId(), getShareSrcUserName(),
                getShareSrcContent(), getShareSrcSourceId(), getFeedId(), 0L);
    }

    @Override
    public FeedShareable getShareable() {
        return this;
    }

    @Override
    public FeedCommentable getCommentable() {
        return new ShareCommentable(user_id, id);
    }

    @Override
    public FeedPresenter getPresenter() {
        return new CommonFeedPresenter(this);
    }

    @Override
    public int getShareSrcFeedType() {
        return 601;
    }

    @Override
    public String getShareSrcUserTitle() {
        // Company then job, for example "Lab" and "Analyst" give "Lab/Analyst"; a null part
        // appears as "null".
        return workCompany + "/" + workJob;
    }

    @Override
    public String getShareSrcUserHeadUrl() {
        return blog_info.head_url;
    }

    @Override
    public long getShareSrcUserId() {
        return blog_info.user_id;
    }

    @Override
    public String getShareSrcUserName() {
        return blog_info.user_name;
    }

    @Override
    public String getShareSrcContent() {
        // Unlike the listing getters, this has no null guard on mInnerEntity.
        return this.mInnerEntity.caption;
    }

    @Override
    public long getShareSrcSourceId() {
        return this.blog_info.id;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getHouseSize() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.size;
        }
        return null;
    }

    @Override
    public int getYearBuilt() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.year_build;
        }
        return 0;
    }

    @Override
    public long getPrice() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.price;
        }
        return 0;
    }

    @Override
    public String getPropertyType() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.property_type;
        }
        return null;
    }

    @Override
    public String getMLS() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.mls;
        }
        return null;
    }

    @Override
    public String getSchoolDistrict() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.school_district;
        }
        return null;
    }

    @Override
    public String getTags() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.tag;
        }
        return null;
    }

    @Override
    public long getHOAFee() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.hoa_fee;
        }
        return 0;
    }

    @Override
    public String getPurchaseType() {
        if(this.mInnerEntity != null) {
            return this.mInnerEntity.purchase_type;
        }
        return null;
    }

    /**
     * Builds one line per open-house range; returns null when there is no listing or no open_house
     * array, and "" when the array is empty.
     */
    @Override
    public String getOpenHouseRanges() {
        if(this.mInnerEntity != null && this.mInnerEntity.open_house != null) {
            StringBuilder builder = new StringBuilder();
            for(int i= 0; i<this.mInnerEntity.open_house.length; i++) {
                ListingInnerEntity.OpenHouseEntity entity = this.mInnerEntity.open_house[i];
                // a range within one day shows only the end time
                if (DateUtils.isSameDay(entity.start, entity.end)) {
                    // Same-day ranges print the end with formatTime instead of formatWeekAndTime.
                    builder.append(DateUtils.formatWeekAndTime(entity.start)  + " - " + DateUtils.formatTime(entity.end) + "\n");
                } else {
                    builder.append(DateUtils.formatWeekAndTime(entity.start)  + " - " + DateUtils.formatWeekAndTime(entity.end) + "\n");
                }
            }
            // Removes the newline after the last range so the text ends without a blank line.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return null;
    }

    @Override
    public ListingInnerEntity.OpenHouseEntity[] getOpenHouseRangesArray() {
        return null;
    }

    @Override
    public String getWokeSpace() {
        // Job then middle dot then company, the opposite order of getShareSrcUserTitle; null parts
        // appear as "null".
        return workJob + " \u00b7 " + workCompany;
    }

    @Override
    public String getBedCount() {
        // Returns the count as the payload's string, or "0" when the listing or its value is
        // missing.
        if(this.mInnerEntity != null && this.mInnerEntity.bed_rooms != null) {
            return this.mInnerEntity.bed_rooms;
        }
        return "0";
    }

    @Override
    public String getBathCount() {
        if(this.mInnerEntity != null && this.mInnerEntity.bath_rooms != null) {
            return this.mInnerEntity.bath_rooms;
        }
        return "0";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor.
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeInt(comment_count);
        dest.writeLong(user_id);
        dest.writeInt(share_count);
        dest.writeParcelable(like, flags);
        dest.writeString(user_name);
        dest.writeString(head_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareListingGetEntity> CREATOR = new Parcelable.Creator<ShareListingGetEntity>() {
        @Override
        public ShareListingGetEntity createFromParcel(Parcel in) {
            return new ShareListingGetEntity(in);
        }

        @Override
        public ShareListingGetEntity[] newArray(int size) {
            return new ShareListingGetEntity[size];
        }
    };

}
