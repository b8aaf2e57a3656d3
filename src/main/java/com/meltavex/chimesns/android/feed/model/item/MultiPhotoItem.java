/*
 * Presents a feed entity's attachment list as a multi-photo feed item. Each list getter maps the
 * attachments in order to one property: main URL, large URL, media id or big size. The
 * single-value getters use the first attachment as the item's representative for text, preview and
 * photo id. When there are no attachments, single values fall back to "" or 0 and lists come back
 * empty, never null. The share adapter is built from these representative values.
 */
package com.meltavex.chimesns.android.feed.model.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.meltavex.chimesns.android.feed.comment.FeedCommentable;
import com.meltavex.chimesns.android.feed.comment.PhotoCommentable;
import com.meltavex.chimesns.android.feed.entity.FeedEntity;
import com.meltavex.chimesns.android.feed.model.MultiPhotoModel;
import com.meltavex.chimesns.android.feed.presenter.CommonFeedPresenter;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.internal.MultiPhotoInterShareable;
import com.meltavex.chimesns.android.feed.share.talk.MultiPhotoToTalkShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.feed.view.FeedViewTemplate;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoItem extends FeedItem implements MultiPhotoModel {

    public MultiPhotoItem(FeedEntity entity) {
        super(entity);
    }

    public MultiPhotoItem(Parcel in) {
        super(in);
    }

    @Override
    protected CommonFeedPresenter createFeedPresenter() {
        return new CommonFeedPresenter(this);
    }

    @Override
    public FeedViewTemplate getViewTemplate() {
        return FeedViewTemplate.MULTI_IMAGE;
    }

    @Override
    public String getContentText() {
        // The first attachment's digest serves as the item's text; with no attachments the result
        // is "" rather than null.
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty())
            return "";

        return mFeedEntity.getAttachement_list().get(0).getDigest();
    }

    @Override
    public String getPreviewPhotoUrl() {
        if (mFeedEntity.getAttachement_list() == null || mFeedEntity.getAttachement_list().isEmpty())
            return "";
        // The preview is the first attachment's main_url, which is the same URL family
        // getPreviewPhotoUrls uses, not the large one.
        return mFeedEntity.getAttachement_list().get(0).getMain_url();
    }

    @Override
    public List<String> getPreviewPhotoUrls() {
        // Preview URLs use main_url while getLargePhotoUrls uses large_url; both keep attachment
        // order, so index i refers to the same photo in each list.
        List<String> previewUrls = new ArrayList<>();
        if (mFeedEntity.getAttachement_list() == null)
            return previewUrls;

        List<FeedEntity.AttachementList> photoList = mFeedEntity.getAttachement_list();
        if (photoList != null) {
            for (FeedEntity.AttachementList photo : photoList) {
                previewUrls.add(photo.getMain_url());
            }
        }
        return previewUrls;
    }

    @Override
    public int getPhotoCount() {
        if (mFeedEntity.getAttachement_list() != null)
            return mFeedEntity.getAttachement_list().size();
        else
            return 0;
    }

    @Override
    public List<String> getLargePhotoUrls() {
        List<String> largeUrls = new ArrayList<>();
        if (mFeedEntity.getAttachement_list() == null)
            return largeUrls;

        List<FeedEntity.AttachementList> photoList = mFeedEntity.getAttachement_list();
        if (photoList != null) {
            for (FeedEntity.AttachementList photo : photoList) {
                largeUrls.add(photo.getLarge_url());
            }
        }
        return largeUrls;
    }

    /**
     * Gives the first attachment's media id, or 0 when there are none; getInternalShareable passes
     * it as the shared photo id.
     */
    public long getPhotoId() {
        if (mFeedEntity.getAttachement_list() != null && mFeedEntity.getAttachement_list().size() > 0) {
            return mFeedEntity.getAttachement_list().get(0).getMedia_id();
        }

        return 0;
    }

    @Override
    public List<Long> getPhotoIds() {
        List<Long> photoIds = new ArrayList<>();
        if (mFeedEntity.getAttachement_list() == null) {
            return photoIds;
        }

        List<FeedEntity.AttachementList> photoList = mFeedEntity.getAttachement_list();
        if (photoList != null) {
            for (FeedEntity.AttachementList photo : photoList) {
                photoIds.add(photo.getMedia_id());
            }
        }
        return photoIds;
    }

    @Override
    public List<Pair<Integer, Integer>> getLargePhotoHW() {

        List<Pair<Integer, Integer>> resPairs = new ArrayList<>();

        if (mFeedEntity.getAttachement_list() == null)
            return resPairs;

        List<FeedEntity.AttachementList> photoList = mFeedEntity.getAttachement_list();
        if (photoList != null) {
            for (FeedEntity.AttachementList photo : photoList) {
                // Each pair is (height, width), in that order, so first is big_height and second
                // is big_width; callers reading it as width first would swap the dimensions.
                resPairs.add(new Pair<Integer, Integer>(photo.getBig_height(), photo.getBig_width()));
            }
        }

        return resPairs;
    }

    @Override
    public FeedInternalShareable getInternalShareable() {
        // Built from the representative first photo: its digest as text, its main URL as preview
        // and its media id as the last argument, with no share-source data.
        return new MultiPhotoInterShareable(this.getSourceId(), this.getUserId(), this.getUserName(), this.getContentText(),
                this.getPreviewPhotoUrl(), 0, null, null, 0, getFeedId(), this.getPhotoId());
    }

    @Override
    public ToTalkShareable getToTalkShareable() {
        return new MultiPhotoToTalkShareable(this);
    }

    @Override
    public FeedCommentable getCommentable() {
        return new PhotoCommentable(this.getUserId(), 0, this.getSourceId());
    }

    public static final Parcelable.Creator<MultiPhotoItem> CREATOR = new Parcelable.Creator<MultiPhotoItem>() {
        public final MultiPhotoItem createFromParcel(Parcel source) {
            return new MultiPhotoItem(source);
        }

        public final MultiPhotoItem[] newArray(int size) {
            return new MultiPhotoItem[size];
        }
    };
}
