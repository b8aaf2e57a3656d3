/*
 * Wraps an RSS article or video FeedEntity as a status-style feed item. The link, image, tag,
 * first-image flag, video fields and ForYou tag ids are read directly from the shared entity.
 * Every share and forward accessor returns null or 0. The internal-share, talk-share and comment
 * hooks return null, and the view template is chosen from the feed type.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

public class ArticleRssItem extends FeedItem implements StatusModel {
    public ArticleRssItem(FeedEntity entity) {
        super(entity);
    }

    /**
     * Rebuilds the item from a parcel through FeedItem, which reads back only the entity; CREATOR
     * below calls this.
     */
    public ArticleRssItem(Parcel in) {
        super(in);
    }

    @Override
    public boolean isShareStatus() {
        // Always false for this class, which matches the null or zero values returned by every
        // forward and share getter below.
        return false;
    }

    @Override
    public String getArticleLink() {
        return mFeedEntity.getLink();
    }

    @Override
    public String getArticleImg() {
        return mFeedEntity.getPhoto();
    }

    @Override
    public String getArticleTag() {
        return mFeedEntity.getTag();
    }

    @Override
    public boolean isFirstImg() {
        return mFeedEntity.isFirstImg;
    }

    @Override
    public String getVideoId() {
        // The video id comes from the entity's media_show field, and the view count and
        // description below map other media fields the same way.
        return mFeedEntity.media_show;
    }

    @Override
    public String getVideoViews() {
        return mFeedEntity.media_statistics_views;
    }

    @Override
    public String getVideoDesc() {
        return mFeedEntity.media_discription;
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
    public String getShareContent() {
        return null;
    }

    @Override
    public long getShareSrcFeedId() {
        return 0;
    }

    @Override
    public long getShareSrcSourceId() {
        return 0;
    }

    @Override
    public String getShareUserHeader() {
        return null;
    }

    @Override
    public String getShareUserName() {
        return null;
    }

    @Override
    public long getShareUserId() {
        return 0;
    }


    @Override
    protected FeedPresenter createFeedPresenter() {
        // FeedItem.getPresenter calls this lazily and caches the result, so it normally runs once
        // per item instance.
        return new CommonFeedPresenter(this);
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        // -101: video RSS feed type
        if (getFeedType() == -101) {
            // Of the two types FeedItemFactory maps to this class, only -101 gets VIDEO_RSS; -100
            // falls through to ARTICLE_RSS.
            return FeedViewTemplate.VIDEO_RSS;
        }
        return FeedViewTemplate.ARTICLE_RSS;
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Null is returned for internal sharing here, and the talk-share and commentable getters
        // below return null in the same way.
        return null;
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return null;
    }

    @Override
    public FeedCommentable getCommentable() {
        return null;
    }

    @Override
    public FeedEntity.StatusForward getStatusForward() {
        return null;
    }

    @Override
    public String getStatusForwardTitle() {
        return null;
    }

    @Override
    public String getStatusForwardContent() {
        return null;
    }

    @Override
    public String getStatusForwardUserName() {
        return null;
    }

    @Override
    public long getStatusForwardUserId() {
        return 0;
    }

    /**
     * Restores an ArticleRssItem through the parcel constructor, so the concrete type survives a
     * parcel round trip.
     */
    public static final Parcelable.Creator<ArticleRssItem> CREATOR = new Parcelable.Creator<ArticleRssItem>() {
        @Override
        public ArticleRssItem createFromParcel(Parcel in) {
            return new ArticleRssItem(in);
        }

        @Override
        public ArticleRssItem[] newArray(int size) {
            return new ArticleRssItem[size];
        }
    };
}
