/*
 * Wraps a FeedEntity for a shared multi-photo post and exposes it through ShareMultiPhotoModel,
 * reading every value on demand from the entity's attachment list and share block without caching
 * anything. The per-photo list getters walk the attachment list in the same order, so index i of
 * the large URLs, preview URLs, height/width pairs and photo ids all describe the same attachment.
 * The comment target, the talk shareable and the internal shareable are built fresh on each call
 * from these getters. The CREATOR and the Parcel constructor rebuild an item from a Parcel, and
 * the FeedEntity constructor builds one from parsed feed data.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.ShareCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.ShareMultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.MultiPhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.ShareMultiPhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

import java.util.ArrayList;
import java.util.List;

public class ShareMultiPhotoItem extends FeedItem implements ShareMultiPhotoModel {
    /**
     * Android requires this static CREATOR for Parcelable; createFromParcel hands the whole read
     * to FeedItem through the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareMultiPhotoItem> CREATOR = new Parcelable.Creator<ShareMultiPhotoItem>() {
        @Override
        public final ShareMultiPhotoItem createFromParcel(Parcel source) {
            return new ShareMultiPhotoItem(source);
        }

        @Override
        public final ShareMultiPhotoItem[] newArray(int size) {
            return new ShareMultiPhotoItem[size];
        }
    };

    public ShareMultiPhotoItem(Parcel in) {
        super(in);
    }

    public ShareMultiPhotoItem(FeedEntity feedEntity) {
        super(feedEntity);
    }

    @Override
    protected CommonFeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    //1.data-common-----------------------------------------------------------------------
    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.SHARE_MULTI_IMAGE;
    }

    @Override
    public FeedCommentable getCommentable() {
        // The comment target is the poster's user id plus the feed source id, not any photo's
        // media id.
        return new ShareCommentable(getUserId(), getSourceId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new ShareMultiPhotoToTalkShareable(this);
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // The payload is assembled from this class's getters: getSourceId() fills both the first
        // and the ninth argument, and the last argument is the first attachment's media id, or 0
        // when there are no attachments.
        return new MultiPhotoInterShareable(getSourceId(), getUserId(), getUserName(),
                getContentText(), getPreviewPhotoUrl(), getShareSrcUserId(),
                getSourceOwnerUserName(), getSourceOwnerContent(), getSourceId(), getFeedId(), getPhotoId());
    }

    //2.data-custom-----------------------------------------------------------------------
    @Override
    public List<Pair<Integer, Integer>> getLargePhotoHW() {
        // Each pair is (height, width) in that order; for example, an attachment 800 high and 600
        // wide gives Pair(800, 600), so a caller that reads first as width gets the sides swapped.
        List<Pair<Integer, Integer>> pairs = new ArrayList<Pair<Integer, Integer>>();
        // A null attachment list yields an empty list rather than null, so callers can iterate the
        // result without a check.
        if (mFeedEntity.getAttachement_list() == null)
            return pairs;
        List<FeedEntity.AttachementList> attachementLists = mFeedEntity.getAttachement_list();
        if (attachementLists != null)
            for (FeedEntity.AttachementList attachementList : attachementLists) {
                pairs.add(new Pair<Integer, Integer>(attachementList.getBig_height(), attachementList.getBig_width()));
            }
        return pairs;
    }

    @Override
    public List<String> getLargePhotoUrls() {
        // Holds one large URL per attachment, in list order, and stays parallel to
        // getPreviewPhotoUrls and getPhotoIds.
        List<String> lagrePhotoList = new ArrayList<String>();
        if (mFeedEntity.getAttachement_list() == null)
            return lagrePhotoList;
        List<FeedEntity.AttachementList> attachementLists = mFeedEntity.getAttachement_list();
        if (attachementLists != null)
            for (FeedEntity.AttachementList attachementList : attachementLists) {
                lagrePhotoList.add(attachementList.getLarge_url());
            }
        return lagrePhotoList;
    }

    @Override
    public int getPhotoCount() {
        // The count equals the attachment list size, which is 0 both for a null list and for an
        // empty one.
        if (mFeedEntity.getAttachement_list() != null) {
            return mFeedEntity.getAttachement_list().size();
        }
        return 0;
    }

    /**
     * Returns the first attachment's media id, or 0 for a null or empty list, so 0 also means "no
     * photo"; getInternalShareable passes this value on.
     */
    public long getPhotoId() {
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            FeedEntity.AttachementList attachementList = mFeedEntity.getAttachement_list().get(0);
            return attachementList.getMedia_id();
        }
        return 0;
    }

    @Override
    public List<Long> getPhotoIds() {
        List<Long> idList = new ArrayList<Long>();
        List<FeedEntity.AttachementList> attachementLists;
        // The list is fetched and null-checked in one step; a null list leaves idList empty.
        if ((attachementLists = mFeedEntity.getAttachement_list()) != null)
            for (FeedEntity.AttachementList attachementList : attachementLists) {
                idList.add(attachementList.getMedia_id());
            }
        return idList;
    }

    @Override
    public String getPreviewPhotoUrl() {
        // With no or an empty attachment list the preview is "", otherwise it is the first
        // attachment's main URL.
        List<FeedEntity.AttachementList> list = mFeedEntity.getAttachement_list();
        if (list == null || list.isEmpty()) {
            return "";
        }
        return list.get(0).getMain_url();
    }

    @Override
    public List<String> getPreviewPhotoUrls() {
        // Preview URLs come from each attachment's main URL, not from the large URL.
        List<String> smallPhotoList = new ArrayList<String>();
        if (mFeedEntity.getAttachement_list() == null)
            return smallPhotoList;
        List<FeedEntity.AttachementList> attachementLists = mFeedEntity.getAttachement_list();
        if (attachementLists != null)
            for (FeedEntity.AttachementList attachementList : attachementLists) {
                smallPhotoList.add(attachementList.getMain_url());
            }
        return smallPhotoList;
    }

    @Override
    public String getShareSrcContent() {
        // With no or an empty attachment list the content is "", otherwise it is the first
        // attachment's digest.
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty()) {
            new StringBuilder("id : ").append(mFeedEntity.getSource_id());
            return "";
        }
        // Only the first attachment's digest is used; digests of any later attachments are
        // ignored.
        return mFeedEntity.getAttachement_list().get(0).getDigest();
    }

    @Override
    public int getShareSrcFeedType() {
        // A fixed source feed type code that does not depend on the entity; the single-photo share
        // item returns 701 here.
        return 709;
    }

    @Override
    public long getShareSrcSourceId() {
        // getShare() is dereferenced directly, so this and the other share-source getters below
        // require the entity to carry a share block.
        return mFeedEntity.getShare().getSource_id();
    }

    @Override
    public String getShareSrcUserHeadUrl() {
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
        // Joins the name and the job title with a slash, e.g. "Studio" and "Designer" give
        // "Studio/Designer"; both the share block and its workplace must be non-null.
        return mFeedEntity.getShare().workplace.workplaceName + "/"
                + mFeedEntity.getShare().workplace.jobTitle;
    }

    @Override
    public String getSourceOwnerContent() {
        // Without a share block this returns null, unlike the attachment getters above, which fall
        // back to "".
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
    public String getContentText() {
        // The item's content text is the forwarder's comment from the share block, not an
        // attachment digest; that digest is returned by getShareSrcContent.
        return mFeedEntity.getShare().getForward_comment();
    }
}
