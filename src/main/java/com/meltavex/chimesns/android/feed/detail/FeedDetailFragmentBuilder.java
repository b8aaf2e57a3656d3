/*
 * Collects the parameters for opening a feed detail screen through chained setters and validates
 * them. It then launches the detail fragment with itself packed into the arguments bundle. obtain
 * reads it back from such a bundle, and createDetailLoader picks a loader by feed type from the
 * stored ids. Parcelling carries only the five numeric fields, in one fixed order shared by the
 * parcel constructor and writeToParcel.
 */
package com.meltavex.chimesns.android.feed.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.detail.loader.FeedDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.ListingDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.MultiPhotoDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.ShareLinkDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.ShareListingDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.ShareMultiPhotoDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.ShareSinglePhotoDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.SinglePhotoDetailLoader;
import com.meltavex.chimesns.android.feed.detail.loader.StatusDetailLoader;

public class FeedDetailFragmentBuilder implements Parcelable {
    private static final String TAG = "FeedDetailFragmentBuild";

    /**
     * Bundle key for the parcelled builder; obtain reads the same "builder" string literally, so
     * both must stay equal.
     */
    public static final String ARG_KEY = "builder";
    public static final String RELATION_ARGS_KEY = "relation_key";
    public int mFeedType;
    public long mOwnerId;
    public long mSourceId;
    public long mFeedId;
    public int mFrom;
    /**
     * Not written to the parcel, so a builder rebuilt from a parcel has a null context.
     */
    private Context mContext;


    public FeedDetailFragmentBuilder(Context context) {
        mContext = context;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected FeedDetailFragmentBuilder(Parcel in) {
        mFeedType = in.readInt();
        mOwnerId = in.readLong();
        mSourceId = in.readLong();
        mFeedId = in.readLong();
        mFrom = in.readInt();

    }

    /** 创建不同的Loader */
    private FeedDetailLoader createDetailLoader(long ownerId, long sourceId, long feedId) {
        // Maps each supported feed type code to its loader; any other code, including the unset 0,
        // falls through to null, so callers must handle a null loader.
        switch (mFeedType) {
            case 601: //用户原创
                return new ListingDetailLoader(ownerId, sourceId, feedId);
            case 701: //相册原创单图
                return new SinglePhotoDetailLoader(ownerId, sourceId, feedId);
            case 709: //相册原创多图
                return new MultiPhotoDetailLoader(ownerId, sourceId, feedId);

            case 502: //状态分享
                return new StatusDetailLoader(ownerId, sourceId, feedId);
            case 107:  //推荐分享
                return new ShareLinkDetailLoader(ownerId, sourceId, feedId);
            case 102: //用户原创分享
                return new ShareListingDetailLoader(ownerId, sourceId, feedId);
            case 103: //相册原创单图分享
                return new ShareSinglePhotoDetailLoader(ownerId, sourceId, feedId);
            case 104: //相册原创多图分享
                return new ShareMultiPhotoDetailLoader(ownerId, sourceId, feedId);


        }
        return null;
    }


    /**
     * Returns null when the bundle has no builder under the key; a null bundle throws
     * NullPointerException.
     */
    public static FeedDetailFragmentBuilder obtain(Bundle arguments) {
        return arguments.getParcelable("builder");
    }

    /**
     * Uses the ids stored by with(), so with() and of() must have run on this instance or on the
     * parcelled one.
     */
    public FeedDetailLoader createDetailLoader() {
        return createDetailLoader(mOwnerId, mSourceId, mFeedId);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFeedType);
        dest.writeLong(mOwnerId);
        dest.writeLong(mSourceId);
        dest.writeLong(mFeedId);
        dest.writeInt(mFrom);
    }


    public static final Creator<FeedDetailFragmentBuilder> CREATOR = new Creator<FeedDetailFragmentBuilder>() {
        @Override
        public FeedDetailFragmentBuilder createFromParcel(Parcel in) {
            return new FeedDetailFragmentBuilder(in);
        }

        @Override
        public FeedDetailFragmentBuilder[] newArray(int size) {
            return new FeedDetailFragmentBuilder[size];
        }
    };

    /**
     * Setters return this so calls chain, e.g. new FeedDetailFragmentBuilder(ctx).of(601).with(5,
     * 9, 0).enter(1).show().
     */
    public FeedDetailFragmentBuilder of(int feedType) {
        this.mFeedType = feedType;
        return this;
    }

    public FeedDetailFragmentBuilder enter(int from) {
        this.mFrom = from;
        return this;
    }

    /**
     * Feed type 0 and owner or source id 0 count as unset and throw; feedId and mFrom are not
     * checked, so with(5, 9, 0) passes while with(5, 0, 7) throws.
     */
    public void show() {
        if (mFeedType == 0) {
            throw new IllegalArgumentException("You must specify the feedType");
        }
        if (mOwnerId == 0 || mSourceId == 0) {
            throw new IllegalArgumentException("No feedModel." +
                    "You must specify the ownerId and sourceId");
        }
        Bundle bundle = new Bundle();
        // The whole builder travels as a Parcelable, so only the parcelled fields reach the
        // fragment.
        bundle.putParcelable(ARG_KEY, this);
        TerminalIAcitvity.show(mContext, FeedDetailFragment.class, bundle);
    }

    public FeedDetailFragmentBuilder with(long ownerId, long sourceId, long feedId) {
        this.mOwnerId = ownerId;
        this.mSourceId = sourceId;
        this.mFeedId = feedId;
        return this;
    }
}
