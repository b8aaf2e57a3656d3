/*
 * Wraps a FeedEntity for a text status and exposes it through StatusModel, where the status may
 * carry a forwarded status in status_forward. The presence of status_forward decides the
 * share-related getters. When it is present they read the forwarded status's owner, text and id.
 * When it is absent, the "share" getters fall back to this item's own poster and text, while the
 * "status forward" getters return null or 0. isShareStatus reports which case applies, and the
 * article, tag and video getters pass entity fields straight through.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.StatusCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.StatusInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.StatusToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

public class StatusItem extends FeedItem implements StatusModel {


    /**
     * Android requires this CREATOR for Parcelable; reading is delegated to FeedItem through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<StatusItem> CREATOR = new Parcelable.Creator<StatusItem>() {
        @Override
        public final StatusItem createFromParcel(Parcel source) {
            return new StatusItem(source);
        }

        @Override
        public final StatusItem[] newArray(int size) {
            return new StatusItem[size];
        }
    };

    public StatusItem(Parcel in) {
        super(in);
    }

    public StatusItem(FeedEntity feedEntity) {
        super(feedEntity);
    }

    @Override
    protected CommonFeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    //1.data-common-----------------------------------------------------------------------
    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.STATUS;
    }

    @Override
    public FeedCommentable getCommentable() {
        // The comment target is the poster and the feed source id, even when the status forwards
        // another one.
        return new StatusCommentable(getUserId(), getSourceId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new StatusToTalkShareable(this);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // For a status with no forward, the forward user id and the source id are 0 and the
        // forward name and content are null in this payload.
        return new StatusInterShareable(getSourceId(),getUserId(),getUserName(),
                getContentText(),getStatusForwardUserId(),
                getStatusForwardUserName(),
                getStatusForwardContent(),
                getShareSrcSourceId(),
                getFeedId());
    }

    //2.data-custom-----------------------------------------------------------------------
    @Override
    public String getArticleImg() {
        return mFeedEntity.getPhoto();
    }

    @Override
    public boolean isFirstImg() {
        // isFirstImg and the tag ids below read public entity fields directly rather than through
        // getters.
        return mFeedEntity.isFirstImg;
    }



    @Override
    public String getArticleLink() {
        return mFeedEntity.getLink();
    }

    @Override
    public String getArticleTag() {
        return mFeedEntity.getTag();
    }

    @Override
    public long getForYouTagId() {
        return mFeedEntity.tag_id;
    }

    @Override
    public long getForYouTagLocalId() {
        return mFeedEntity.local_tag_id;
    }

    @Override
    public long getShareSrcFeedId() {
        // This always returns 0, whatever the entity holds.
        return 0l;
    }

    @Override
    public long getShareSrcSourceId() {
        // The forwarded status's own id, or 0 for a plain status.
        if (mFeedEntity.getStatus_forward() != null) {
            return mFeedEntity.getStatus_forward().getId();
        }
        return 0l;
    }

    @Override
    public String getShareContent() {
        // With a forward this is the forwarded text; without one it calls FeedItem's
        // getContentText directly, e.g. a plain status "hi" returns "hi".
        if (mFeedEntity.getStatus_forward()!=null) {
            return mFeedEntity.getStatus_forward().getStatus();
        }
        return super.getContentText();
    }

    @Override
    public String getShareUserHeader() {
        // Falls back to this poster's head URL, so the result describes whoever wrote the visible
        // status.
        if (mFeedEntity.getStatus_forward()!=null) {
            return mFeedEntity.getStatus_forward().getUser_head();
        }
        return getHeadUrl();
    }

    @Override
    public long getShareUserId() {
        // The fallback reads user_id straight from the entity rather than going through
        // getUserId().
        if (mFeedEntity.getStatus_forward()!=null) {
            return mFeedEntity.getStatus_forward().getOwner_id();
        }
        return mFeedEntity.getUser_id();
    }

    @Override
    public String getShareUserName() {
        if (mFeedEntity.getStatus_forward()!=null) {
            return mFeedEntity.getStatus_forward().getOwner_name();
        }
        return getUserName();
    }

    @Override
    public FeedEntity.StatusForward getStatusForward() {
        // Both branches return the same value as getStatus_forward(), so the result is null for a
        // plain status.
        if (mFeedEntity.getStatus_forward()!=null) {
            return mFeedEntity.getStatus_forward();
        }
        return null;
    }

    @Override
    public String getStatusForwardTitle() {
        // A title is built only when both the forward and its workplace exist, e.g.
        // "Studio/Designer"; otherwise the result is null.
        if (mFeedEntity.getStatus_forward()!=null) {
            if(mFeedEntity.getStatus_forward().workplace != null){
                return mFeedEntity.getStatus_forward().workplace.workplaceName + "/"
                        + mFeedEntity.getStatus_forward().workplace.jobTitle;
            }
        }
        return null;

    }

    @Override
    public String getStatusForwardContent() {
        // Unlike getShareContent, this returns null for a plain status instead of falling back to
        // the item's own text.
        if (mFeedEntity.getStatus_forward() != null) {
            return mFeedEntity.getStatus_forward().getStatus();
        }
        return null;
    }

    @Override
    public long getStatusForwardUserId() {
        // Returns 0 for a plain status, matching getShareSrcSourceId's fallback.
        if (mFeedEntity.getStatus_forward() != null) {
            return  mFeedEntity.getStatus_forward().getOwner_id();
        }
        return 0l;
    }

    @Override
    public String getStatusForwardUserName() {
        if (mFeedEntity.getStatus_forward() != null) {
            return mFeedEntity.getStatus_forward().getOwner_name();
        }
        return null;
    }

    @Override
    public String getVideoDesc() {
        // The video getters return raw entity fields with no null handling or defaults.
        return mFeedEntity.media_discription;
    }

    @Override
    public String getVideoId() {
        return mFeedEntity.media_show;
    }

    @Override
    public String getVideoViews() {
        return mFeedEntity.media_statistics_views;
    }

    @Override
    public boolean isShareStatus() {
        // This is the single test that every forward-dependent getter above repeats.
        return mFeedEntity.getStatus_forward() != null;
    }
}
