/*
 * Enumerates the feed item kinds and, for each one, builds the view holder used on a detail page
 * and the one used as a list row. Every constant overrides all three abstract factories. Only
 * SINGLE_IMAGE, MULTI_IMAGE and LISTING pass screenWidth to their list holder. The others ignore
 * it and, except REFERRAL, delegate to the two-argument factory. ARTICLE_RSS, VIDEO_RSS and
 * REFERRAL have no detail holder and return null from createDetailViewHolder.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.feed.detail.viewholder.ListingDetailViewHolder;
import com.meltavex.chimesns.android.feed.detail.viewholder.MultiPhotoDetailViewHolder;
import com.meltavex.chimesns.android.feed.detail.viewholder.ShareLinkDetailViewHodler;
import com.meltavex.chimesns.android.feed.detail.viewholder.ShareListingDetailViewHolder;
import com.meltavex.chimesns.android.feed.detail.viewholder.ShareMultiPhotoDetaiViewHolder;
import com.meltavex.chimesns.android.feed.detail.viewholder.ShareSinglePhotoDetailViewHolder;
import com.meltavex.chimesns.android.feed.detail.viewholder.SinglePhotoDetaiViewHolder;
import com.meltavex.chimesns.android.feed.detail.viewholder.StatusDetailViewHolder;

public enum FeedViewTemplate {
    /**
     * Status items use StatusDetailViewHolder on the detail page and StatusViewHolder in lists.
     */
    STATUS {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new StatusDetailViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new StatusViewHolder(activity, parent);
        }

        // screenWidth is ignored; delegating keeps both list factories returning the same holder
        // type.
        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            return createInListViewHolder(activity, parent);
        }
    },

    /**
     * 单张图片
     */
    SINGLE_IMAGE {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new SinglePhotoDetaiViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new SinglePhotoViewHolder(activity, parent);
        }

        // Passes screenWidth to the holder constructor, unlike the two-argument form, which omits
        // it.
        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            return new SinglePhotoViewHolder(activity, parent, screenWidth);
        }
    },

    /**
     * 多张图片
     */
    MULTI_IMAGE {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new MultiPhotoDetailViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new MultiPhotoViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            // Same pattern as SINGLE_IMAGE: only this overload forwards screenWidth.
            return new MultiPhotoViewHolder(activity, parent, screenWidth);
        }
    },

    /**
     * 分享的图片动态
     */
    SHARE_SINGLE_IMAGE {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new ShareSinglePhotoDetailViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ShareSinglePhotoViewHolder(activity, parent);
        }

        // Shared single-image items ignore screenWidth and reuse the two-argument factory, so they
        // do not get the width that SINGLE_IMAGE receives.
        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            return createInListViewHolder(activity, parent);
        }
    },

    /**
     * 分享的图集动态
     */
    SHARE_MULTI_IMAGE {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new ShareMultiPhotoDetaiViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ShareMultiPhotoViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            // Width is ignored for shared multi-image items as well.
            return createInListViewHolder(activity, parent);
        }
    },

    /**
     * 荐场
     */
    LISTING {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new ListingDetailViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ListingViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            // LISTING is the third kind that forwards screenWidth to its list holder.
            return new ListingViewHolder(activity, parent,screenWidth);
        }
    },

    /**
     * 分享的链接动态
     */
    SHARE_LINK {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new ShareLinkDetailViewHodler(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ShareLinkViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            // Shared links ignore screenWidth and delegate to the two-argument factory.
            return createInListViewHolder(activity, parent);
        }
    },

    /**
     * 分享的荐场
     */
    SHARE_LISTING {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return new ShareListingDetailViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ShareListingViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            // Shared listings also ignore screenWidth, unlike LISTING.
            return createInListViewHolder(activity, parent);
        }
    },


    /**
     * RSS 文章源消息
     */
    ARTICLE_RSS {
        // There is no detail holder for RSS articles, so this returns null. Code opening a detail
        // page from a FeedViewTemplate must handle null for this constant, VIDEO_RSS and REFERRAL.
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            return null;
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ArticleRssViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            return createInListViewHolder(activity, parent);
        }
    },

    /**
     * RSS 视频源消息
     */
    VIDEO_RSS {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            // Returns null, as for ARTICLE_RSS.
            return null;
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new VideoRssViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            return createInListViewHolder(activity, parent);
        }
    },

    /**
     * 内推视图
     */
    REFERRAL {
        @Override
        public final FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent) {
            // REFERRAL likewise has no detail holder.
            return null;
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent) {
            return new ReferralViewHolder(activity, parent);
        }

        @Override
        public final FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth) {
            // Builds the holder directly instead of delegating. The result matches the
            // two-argument overload, and screenWidth is unused.
            return new ReferralViewHolder(activity, parent);
        }
    };

    /**
     * May return null: the two RSS kinds and REFERRAL have no detail holder.
     */
    public abstract FeedViewHolder createDetailViewHolder(Activity activity, ViewGroup parent);

    public abstract FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent);

    /**
     * Width-aware list factory; only SINGLE_IMAGE, MULTI_IMAGE and LISTING use the value.
     */
    public abstract FeedViewHolder createInListViewHolder(Activity activity, ViewGroup parent, int screenWidth);
}
