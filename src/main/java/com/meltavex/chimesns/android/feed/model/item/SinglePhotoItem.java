/*
 * Wraps a FeedEntity for a user's own single-photo post and exposes it through SinglePhotoModel.
 * Every photo getter reads only the first attachment and falls back to 0 or "" when the attachment
 * list is null or empty. Comments target the photo itself by its media id, and the post's text is
 * that photo's digest. Because the post is not a share, the internal share payload gets 0 or null
 * in every share-source slot.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.PhotoCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.SinglePhotoModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.SinglePhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.SinglePhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.img.ImageUtil;

import java.util.List;

public class SinglePhotoItem extends FeedItem implements SinglePhotoModel {
    /**
     * Android requires this CREATOR for Parcelable; reading is delegated to FeedItem through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SinglePhotoItem> CREATOR = new Parcelable.Creator<SinglePhotoItem>() {
        @Override
        public final SinglePhotoItem createFromParcel(Parcel source) {
            return new SinglePhotoItem(source);
        }

        @Override
        public final SinglePhotoItem[] newArray(int size) {
            return new SinglePhotoItem[size];
        }
    };

    public SinglePhotoItem(Parcel in) {
        super(in);
    }

    public SinglePhotoItem(FeedEntity feedEntity) {
        super(feedEntity);
    }

    @Override
    protected CommonFeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SINGLE_IMAGE;
    }

    //1.data-common-----------------------------------------------------------------------
    @Override
    public FeedCommentable getCommentable() {
        // The comment target is keyed by the photo's media id (0 when there are no attachments),
        // with a fixed 0L as the third argument.
        return new PhotoCommentable(getUserId(), getPhotoId(),0L);
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new SinglePhotoToTalkShareable(this);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // The share-source user id, name, content and id are 0L or null because this item has no
        // shared source; the media id comes from getPhotoId.
        return new SinglePhotoInterShareable(getSourceId(),getUserId(),
                getUserName(),getContentText(), getPreviewPhotoUrl(),0L,null,
                null,0L,getFeedId(),getPhotoId());
    }

    //2.data-custom-----------------------------------------------------------------------

    public FeedEntity.StatusForward getStatus_forward() {
        // This is not an interface method and returns the entity's status_forward unchanged, with
        // no fallback.
        return mFeedEntity.getStatus_forward();
    }

    @Override
    public int getPhotoHeight() {
        // A height of 0 means there is no photo; pair it with getPhotoWidth before computing any
        // ratio.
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
        // The preview comes from the main URL, while getPhotoUrl and isGif use the large URL.
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return "";
        }
        return mFeedEntity.getAttachement_list().get(0).getMain_url();
    }

    @Override
    public List<FeedEntity.CommentList> getCommentList() {
        // Returns whatever the entity's getter returns, with no wrapping or default applied here.
        return mFeedEntity.getComment_list();
    }

    @Override
    public boolean isGif() {
        // The GIF check uses the large URL, so with no attachments it checks "".
        return ImageUtil.isGifUrl(getPhotoUrl());
    }

    @Override
    public String getContentText() {
        // The post's text is the first attachment's digest; with no attachments it is "", never
        // null.
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            return "";
        }
        return mFeedEntity.getAttachement_list().get(0).getDigest();
    }

}
