/*
 * Presents a shared-link feed entity as a LinkModel. The title and description come from the
 * entity, the photo fields come from the first attachment, and the comment and URL come from the
 * share record. Each first-attachment accessor checks the list again and returns null or 0 when it
 * is null or empty. The internal share payload, talk-share adapter and commentable are built from
 * these same getters, and the item is shown with the SHARE_LINK template.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareLinkCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.LinkModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.ShareLinkInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareLinkToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;
import com.meltavex.chimesns.android.img.ImageUtil;

public class LinkItem extends FeedItem implements LinkModel {

    /**
     * Protected, so restoring from a parcel goes through CREATOR.
     */
    protected LinkItem(Parcel in) {
        super(in);
    }

    public LinkItem(FeedEntity feedEntity) {
        super(feedEntity);
    }

    @Override
    public String getTitle() {
        return mFeedEntity.getTitle();
    }

    @Override
    public String getDescription() {
        return mFeedEntity.getDescription();
    }

    @Override
    public String getPhotoUrl() {
        // Only the first attachment is used; any later attachments are ignored.
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            return mFeedEntity.getAttachement_list().get(0).getUrl();
        }
        return null;
    }

    @Override
    public int getPhotoWidth() {
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            return mFeedEntity.getAttachement_list().get(0).getBig_width();
        }
        return 0;
    }

    @Override
    public int getPhotoHeight() {
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            return mFeedEntity.getAttachement_list().get(0).getBig_height();
        }
        return 0;
    }

    @Override
    public String getPreviewPhotoUrl() {
        // Prefers large_url and falls back to url when large_url is null or empty; for example,
        // large_url "" with url "a.jpg" returns "a.jpg".
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            if (TextUtils.isEmpty(mFeedEntity.getAttachement_list().get(0).getLarge_url())) {
                return mFeedEntity.getAttachement_list().get(0).getUrl();
            } else {
                return mFeedEntity.getAttachement_list().get(0).getLarge_url();
            }

        }
        return null;
    }

    @Override
    public long getPhotoId() {
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            return mFeedEntity.getAttachement_list().get(0).getMedia_id();
        }
        return 0;
    }

    public String getShareComment() {
        if (mFeedEntity.getShare() != null) {
            // forward_comment is used when it is non-empty; otherwise the share's plain comment is
            // returned.
            if (TextUtils.isEmpty(mFeedEntity.getShare().getForward_comment())) {
                return mFeedEntity.getShare().getComment();
            } else {
                return mFeedEntity.getShare().getForward_comment();
            }

        }
        return null;
    }

    public String getLinkUrl() {
        if (mFeedEntity.getShare() != null) {
            return mFeedEntity.getShare().getUrl();
        }
        return null;
    }

    /**
     * The body text is the share comment, not the entity title, which getTitle returns instead.
     */
    @Override
    public String getContentText() {
        return getShareComment();
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_LINK;
    }

    @Override
    public boolean isGif() {
        // GIF detection checks the original photo URL, not the preview URL.
        return ImageUtil.isGif(getPhotoUrl());
    }


    @Override
    public FeedInternalShareable getInternalShareable() {
        // The arguments are positional; the two 0l literals are passed as fixed zeros, and the
        // feed id and photo id fill the last two slots.
        return new ShareLinkInterShareable(getSourceId(), getUserId(), getUserName(), getContentText(), getPreviewPhotoUrl(), 0l, getTitle(), getLinkUrl(), 0l, getFeedId(), getPhotoId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ShareLinkToTalkShareable(this);
    }


    @Override
    public FeedCommentable getCommentable() {
        // Built from getUserId and getSourceId.
        return new ShareLinkCommentable(getUserId(), getSourceId());
    }

    @Override
    protected FeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    /**
     * Restores a LinkItem through the protected parcel constructor.
     */
    public static final Parcelable.Creator<LinkItem> CREATOR = new Parcelable.Creator<LinkItem>() {
        @Override
        public LinkItem createFromParcel(Parcel in) {
            return new LinkItem(in);
        }

        @Override
        public LinkItem[] newArray(int size) {
            return new LinkItem[size];
        }
    };
}
