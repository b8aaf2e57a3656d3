/*
 * Adapts a ShareGetEntity for a re-shared post with several photos to the multi-photo feed model,
 * and acts as its own FeedShareable. Every getter and setter reads or writes the wrapped entity
 * directly, so the entity is the only state. Setters change the object passed to the constructor,
 * and parceling writes just that entity and rebuilds the model around it. Presenters, commentables
 * and photo lists are built anew on each call. The in-app and talk share payloads come from these
 * same getters.
 */
package com.meltavex.chimesns.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareCommentable;
import com.meltavex.chimesns.android.feed.entity.ShareGetEntity;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.FeedShareable;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.MultiPhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareMultiPhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareGetMultiPhotoModel implements ShareMultiPhotoModel, FeedShareable {
    /**
     * Kept by reference, not copied, so anyone else holding the same entity sees changes made
     * through the setters.
     */
    private ShareGetEntity mEntity;

    public ShareGetMultiPhotoModel(ShareGetEntity entity) {
        mEntity = entity;
    }

    // ===========================================================
    // FeedTypeWrapper
    // ===========================================================

    @Override
    public int getFeedType() {
        // Constant code that does not depend on the entity's contents.
        return 104;
    }

    // ===========================================================
    // FeedPresenterWrapper
    // ===========================================================
    @Override
    public FeedPresenter getPresenter() {
        // A new presenter wraps this model on every call, so a caller that needs one instance must
        // keep it.
        return new CommonFeedPresenter(this);
    }

    // ===========================================================
    // FeedCommentableWrapper
    // ===========================================================
    @Override
    public FeedCommentable getCommentable() {
        // Keyed by the sharer's user id and this share's own entity id, not the original post's
        // source_id.
        return new ShareCommentable(getUserId(), getSourceId());
    }

    // ===========================================================
    // FeedShareableWrapper
    // ===========================================================
    @Override
    public FeedShareable getShareable() {
        // The model is its own shareable and supplies getInternalShareable and getToTalkShareable
        // below.
        return this;
    }

    // ===========================================================
    // FeedViewWrapper
    // ===========================================================
    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_MULTI_IMAGE;
    }

    // ===========================================================
    // FeedEntity
    // ===========================================================
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the entity, and the Parcel constructor reads it back with one matching
     * readParcelable call. If fields are added, the two must stay in step.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mEntity, flags);
    }


    /**
     * Parcelable needs this creator to unparcel; createFromParcel hands off to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ShareGetMultiPhotoModel> CREATOR = new Parcelable.Creator<ShareGetMultiPhotoModel>() {
        public ShareGetMultiPhotoModel createFromParcel(Parcel source) {
            return new ShareGetMultiPhotoModel(source);
        }

        public ShareGetMultiPhotoModel[] newArray(int size) {
            return new ShareGetMultiPhotoModel[size];
        }
    };

    protected ShareGetMultiPhotoModel(Parcel in) {
        // ShareGetEntity's class loader lets the nested Parcelable be resolved when it is read
        // back.
        this.mEntity = in.readParcelable(ShareGetEntity.class.getClassLoader());
    }

    // ===========================================================
    // FeedShareInfo
    // ===========================================================
    @Override
    public long getUserId() {
        return mEntity.user_id;
    }

    @Override
    public String getUserName() {
        return mEntity.user_name;
    }

    @Override
    public String getHeadUrl() {
        return mEntity.head_url;
    }

    @Override
    public String getContentText() {
        return mEntity.forward_comment;
    }

    @Override
    public String getPreviewPhotoUrl() {
        // Takes the first photo's main image, so photo_list must hold at least one entry here.
        return mEntity.photo_list.get(0).img_main;
    }

    @Override
    public PrivacyRelationInfo getRelation() {
        return  mEntity.relationStatus;
    }

    @Override
    public void setRelation(PrivacyRelationInfo relation) {
        mEntity.relationStatus = relation;
    }

    @Override
    public String getLikeGidStr() {
        // The like gid, flag and count all live in the entity's like object, which must be
        // non-null for these accessors.
        return mEntity.like.gid;
    }

    @Override
    public boolean isLiked() {
        // The flag is stored as an int. Only the value 1 counts as liked, and setIsLiked writes 1
        // or 0.
        return mEntity.like.is_like == 1;
    }

    @Override
    public void setIsLiked(boolean isLiked) {
        mEntity.like.is_like = isLiked ? 1 : 0;

    }

    @Override
    public int getCommentCount() {
        return mEntity.comment_count;
    }

    public void setCommentCount(int commentCount) {
        mEntity.comment_count = commentCount;
    }

    @Override
    public int getLikeCount() {
        return mEntity.like.like_count;

    }

    public void setLikeCount(int likeCount) {
        mEntity.like.like_count = likeCount;
    }

    @Override
    public int getShareCount() {
        return mEntity.share_count;
    }

    public void setShareCount(int shareCount) {
        mEntity.share_count = shareCount;
    }


    public void setFeedListType(int feedListType) {
        mEntity.feedListType = feedListType;
    }
    @Override
    public int getFeedListType() {
        return mEntity.feedListType;
    }

    @Override
    public long getFeedTime() {
        return mEntity.time;
    }

    @Override
    public long getFeedId() {
        return mEntity.feedId;
    }

    @Override
    public long getSourceId() {
        return mEntity.id;
    }

    public String getWokeSpace() {
        // Joins job and company with a middle dot, so "Agent" and "Realty" give "Agent · Realty".
        // A null part shows up as "null" through string concatenation.
        return mEntity.workJob + " · " + mEntity.workCompany;
    }

    // ===========================================================
    // MultiImageModelShareWrapper
    // ===========================================================
    @Override
    public List<Pair<Integer, Integer>> getLargePhotoHW() {
        // Builds one (height, width) pair per photo in list order, as the interface documents.
        // photo_list must be non-null because it is iterated directly, and an empty list gives an
        // empty result.
        List<Pair<Integer, Integer>> lwh = new ArrayList<>();
        for (ShareGetEntity.PhotoListEntity pic : mEntity.photo_list) {
            lwh.add(new Pair<>(pic.img_large_height, pic.img_large_width));
        }
        return lwh;
    }

    @Override
    public List<String> getLargePhotoUrls() {
        // URLs come out in photo_list order, so index i lines up with getLargePhotoHW and
        // getPreviewPhotoUrls.
        List<String> list = new ArrayList<>();
        for (ShareGetEntity.PhotoListEntity pic : mEntity.photo_list) {
            list.add(pic.img_large);
        }
        return list;
    }

    @Override
    public List<Long> getPhotoIds() {
        List<Long> list = new ArrayList<>();
        // A null photo_list gives an empty list.
        if (mEntity.photo_list != null) {
            for (ShareGetEntity.PhotoListEntity pic : mEntity.photo_list) {
                list.add(pic.idX);
            }
        }
        return list;
    }

    public long getPhotoId() {
        // Returns the first photo's id, or 0 when photo_list is null or empty; a list with ids [5,
        // 8] gives 5.
        if (mEntity.photo_list != null && mEntity.photo_list.size() > 0) {
            return mEntity.photo_list.get(0).idX;
        } else {
            return 0;
        }
    }

    @Override
    public List<String> getPreviewPhotoUrls() {
        List<String> list = new ArrayList<>();
        for (ShareGetEntity.PhotoListEntity pic : mEntity.photo_list) {
            list.add(pic.img_main);
        }
        return list;
    }

    @Override
    public int getPhotoCount() {
        // A null list counts as zero photos.
        if (mEntity.photo_list != null) {
            return mEntity.photo_list.size();
        } else {
            return 0;
        }
    }

    // ===========================================================
    // FeedShareMultiImageModel
    // ===========================================================
    @Override
    public int getShareSrcFeedType() {
        // Constant code for the original post's type, returned whatever the entity holds.
        return 709;
    }

    @Override
    public long getShareSrcUserId() {
        return mEntity.source_owner_id;
    }

    @Override
    public String getShareSrcUserName() {
        return mEntity.source_owner_name;
    }

    @Override
    public String getShareSrcContent() {
        return mEntity.description;
    }

    @Override
    public String getShareSrcUserHeadUrl() {
        // The original author's avatar is read from the first photo, so a non-empty photo_list is
        // needed, as in getPreviewPhotoUrl.
        return mEntity.photo_list.get(0).user_head_url;
    }

    @Override
    public long getShareSrcSourceId() {
        return mEntity.source_id;
    }

    @Override
    public String getShareSrcUserTitle() {
        // Puts the company first, then the job, with a slash between them, the reverse of
        // getWokeSpace's order.
        return mEntity.workCompany + "/" + mEntity.workJob;
    }

    @Override
    public String getSourceOwnerUserName() {
        // Uses the nested share record's owner name when the entity has one, and otherwise falls
        // back to source_owner_name.
        if (mEntity.getShare() != null) {
            return mEntity.getShare().getOwner_name();
        } else {
            return mEntity.source_owner_name;
        }
    }

    @Override
    public String getSourceOwnerContent() {
        // Only the nested share record holds a comment; without one the result is null, not an
        // empty string.
        if (mEntity.getShare() != null) {
            return mEntity.getShare().getComment();
        } else {
            return null;
        }
    }


    // ===========================================================
    // InternalShareWrapper
    // ===========================================================
    @Override
    public FeedInternalShareable getInternalShareable() {
        // Fills the in-app share payload with this share's id, author, comment and first preview
        // photo, and the original owner's id. It then adds the owner name and comment that take
        // the nested share into account, the entity's source_id, this share's id again and the
        // first photo id. getPreviewPhotoUrl makes a non-empty photo_list a precondition.
        return new MultiPhotoInterShareable(this.getSourceId(), this.getUserId(), this.getUserName(), this.getContentText(),
                this.getPreviewPhotoUrl(), this.getShareSrcUserId(), this.getSourceOwnerUserName(), this.getSourceOwnerContent(),
                mEntity.source_id, this.getSourceId(), this.getPhotoId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        // Hands this model itself to the talk shareable, not copied values.
        return new ShareMultiPhotoToTalkShareable(this);
    }
}
