/*
 * Wraps a FeedEntity for a shared single-photo post and exposes it through ShareSinglePhotoModel.
 * Every photo getter reads only the first attachment and falls back to 0 or "" when the attachment
 * list is null or empty. The owner of the shared source and the forwarder's comment come from the
 * entity's share block. The shared source id returned by getShareSrcSourceId is the photo's media
 * id, and getShareSourceId exposes the entity's own source id for the internal share payload.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.ShareSinglePhotoModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.SinglePhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareSinglePhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.img.ImageUtil;

public class ShareSinglePhotoItem extends FeedItem implements ShareSinglePhotoModel {
    /**
     * Android requires this CREATOR for Parcelable; reading is delegated to FeedItem through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ShareSinglePhotoItem> CREATOR = new Parcelable.Creator<ShareSinglePhotoItem>() {
        @Override
        public final ShareSinglePhotoItem createFromParcel(Parcel source) {
            return new ShareSinglePhotoItem(source);
        }

        @Override
        public final ShareSinglePhotoItem[] newArray(int size) {
            return new ShareSinglePhotoItem[size];
        }
    };

    public ShareSinglePhotoItem(Parcel in) {
        super(in);
    }

    public ShareSinglePhotoItem(FeedEntity feedEntity) {
        super(feedEntity);
    }

    @Override
    protected CommonFeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    //1.os-common-----------------------------------------------------------------------
    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_SINGLE_IMAGE;
    }

    @Override
    public FeedCommentable getCommentable() {
        // The comment target is the poster plus the feed source id, the same as for the
        // multi-photo share item.
        return new ShareCommentable(getUserId(), getSourceId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ShareSinglePhotoToTalkShareable(this);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Unlike the multi-photo share item, this passes the first attachment's digest, where that
        // class passes the share block's comment, and passes the entity's source id from
        // getShareSourceId in the ninth slot.
        return new SinglePhotoInterShareable(getSourceId(), getUserId(), getUserName(),
                getContentText(), getPreviewPhotoUrl(), getShareSrcUserId(),
                getSourceOwnerUserName(), getShareSrcContent(), getShareSourceId(), getFeedId(), getPhotoId());
    }

    //2.os-custom-----------------------------------------------------------------------
    @Override
    public int getPhotoHeight() {
        // A height of 0 means there is no photo, so a caller that computes an aspect ratio from
        // this and getPhotoWidth must guard against division by zero.
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return 0;
        }
        return mFeedEntity.getAttachement_list().get(0).getBig_height();
    }

    @Override
    public long getPhotoId() {
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return 0;
        }
        return mFeedEntity.getAttachement_list().get(0).getMedia_id();
    }

    @Override
    public String getPhotoUrl() {
        // The large URL feeds isGif, which receives "" when there are no attachments.
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return "";
        }
        return mFeedEntity.getAttachement_list().get(0).getLarge_url();
    }

    @Override
    public int getPhotoWidth() {
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return 0;
        }
        return mFeedEntity.getAttachement_list().get(0).getBig_width();
    }

    @Override
    public String getPreviewPhotoUrl() {
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return "";
        }
        return mFeedEntity.getAttachement_list().get(0).getMain_url();
    }

    /**
     * This is not an interface method; it returns the entity's source id directly and is used only
     * for the internal share payload in the code shown.
     */
    public long getShareSourceId() {
        return mFeedEntity.getSource_id();
    }

    @Override
    public String getShareSrcContent() {
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return "";
        }
        return mFeedEntity.getAttachement_list().get(0).getDigest();
    }

    @Override
    public int getShareSrcFeedType() {
        // A fixed source feed type code that does not depend on the entity; the multi-photo share
        // item returns 709.
        return 701;
    }

    @Override
    public long getShareSrcSourceId() {
        // The shared source is identified by the photo's media id, so it is 0 when there are no
        // attachments.
        return getPhotoId();
    }

    @Override
    public String getShareSrcUserHeadUrl() {
        // getShare() is dereferenced without a check, so these share getters require a share block
        // on the entity.
        return mFeedEntity.getShare().getUser_head();
    }

    @Override
    public long getShareSrcUserId() {
        return mFeedEntity.getShare().getOwner_id();
    }

    @Override
    public String getShareSrcUserName() {
        return mFeedEntity.getShare().getOwner_name();
    }

    @Override
    public String getShareSrcUserTitle() {
        // Produces "workplaceName/jobTitle", e.g. "Studio/Designer"; the share block and its
        // workplace must both be non-null.
        return mFeedEntity.getShare().workplace.workplaceName + "/"
                + mFeedEntity.getShare().workplace.jobTitle;
    }

    @Override
    public String getSourceOwnerContent() {
        // Returns null, not "", when the entity has no share block.
        if(mFeedEntity.getShare()!=null){
            return mFeedEntity.getShare().getComment();
        }
       return null;
    }

    @Override
    public String getSourceOwnerUserName() {
        if(mFeedEntity.getShare()!=null){
            return mFeedEntity.getShare().getOwner_name();
        }
        return null;
    }

    @Override
    public boolean isGif() {
        // The GIF check runs on the large URL rather than the preview URL, and ImageUtil.isGifUrl
        // receives "" when there is no photo.
        return ImageUtil.isGifUrl(getPhotoUrl());
    }

    @Override
    public String getContentText() {
        // The item's own text is the forwarder's comment, while the photo's digest is returned by
        // getShareSrcContent.
        return mFeedEntity.getShare().getForward_comment();
    }
}
