/*
 * Represents a reshared listing. It reuses ListingItem's parsing of the listing JSON for the
 * listing's own details and caption. The resharer's text and the original poster's identity come
 * from the entity's share record. Overridden share, comment and talk adapters carry both the
 * resharer's and the original poster's data.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.ShareListingModel;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.ListingInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareListingToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

public class ShareListingItem extends ListingItem implements ShareListingModel {

    public ShareListingItem(FeedEntity entity) {
        super(entity);
    }

    public ShareListingItem(Parcel source) {
        super(source);
    }

    @Override
    public int getFeedType() {
        return 102;
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_LISTING;
    }

    @Override
    public String getContentText() {
        // The text shown is the resharer's forward comment, not the listing caption, which moves
        // to getShareSrcContent. Like the other share getters, this needs getShare() to be
        // non-null.
        return mFeedEntity.getShare().getForward_comment();
    }

    @Override
    public long getShareSrcUserId(){
        return mFeedEntity.getShare().getOwner_id();
    }

    @Override
    public String getShareSrcUserName(){
        return mFeedEntity.getShare().getOwner_name();
    }

    @Override
    public String getShareSrcUserHeadUrl(){
        return mFeedEntity.getShare().getUser_head();
    }

    @Override
    public String getShareSrcUserTitle(){
        // Joins the original poster's workplace name and job title with a slash, e.g. "Harbor
        // Realty" and "Broker" give "Harbor Realty/Broker".
        return mFeedEntity.getShare().workplace.workplaceName + "/" + mFeedEntity.getShare().workplace.jobTitle;
    }

    @Override
    public String getShareSrcContent(){
        if(mInnerEntity != null) {
            return mInnerEntity.caption;
        }
        return null;
    }

    @Override
    public long getShareSrcSourceId(){
        return mFeedEntity.getShare().getSource_id();
    }

    @Override
    public int getShareSrcFeedType(){
        // Reports the listing feed type that ListingItem.getFeedType returns, since the shared
        // content is always a listing.
        return 601;
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Unlike ListingItem, this fills in the share-source user, content and source id so the
        // shareable describes both the reshare and the original.
        return new ListingInterShareable(this.getSourceId(), this.getUserId(), this.getUserName(), this.getContentText(), this.getPreviewPhotoUrl(),
                this.getShareSrcUserId(), this.getShareSrcUserName(), this.getShareSrcContent(), this.getShareSrcSourceId(), getFeedId(), 0);
    }

    @Override
    public FeedCommentable getCommentable() {
        return new ShareCommentable(this.getUserId(), this.getSourceId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ShareListingToTalkShareable(this);
    }

    public static final Parcelable.Creator<ShareListingItem> CREATOR = new Parcelable.Creator<ShareListingItem>() {
        public final ShareListingItem createFromParcel(Parcel source) {
            return new ShareListingItem(source);
        }

        public final ShareListingItem[] newArray(int size) {
            return new ShareListingItem[size];
        }
    };
}
