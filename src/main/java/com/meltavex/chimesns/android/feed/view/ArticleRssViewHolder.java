/*
 * Binds an article feed item into one of two layouts in the same row: a large-image layout, or a
 * text layout with an optional small first image. The video layout is hidden in both cases.
 * bindViews picks the layout, fills the title, description, tag and time, and wires the more
 * button to an action sheet. The first entry of that sheet posts a not-interested request, shows a
 * toast and broadcasts an ArticleDeleteEvent for the item id. A click on a row container, wired by
 * the binding class, opens the article detail from mFeedItem.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.discovery.ArticleDetailFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.event.ArticleDeleteEvent;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryTimeFormat;
import com.meltavex.chimesns.android.feed.model.StatusModel;
import com.meltavex.chimesns.android.feed.model.item.ArticleRssItem;
import com.meltavex.chimesns.android.feed.presenter.FeedPresenter;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.ActionSheetDialog;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class ArticleRssViewHolder extends BaseFeedViewHolder<StatusModel, FeedPresenter> {
    /**
     * These are the views of the large-image layout, while titleNoImg and the fields after it
     * belong to the text layout; ArticleRssViewHolder_ViewBinding assigns all of them.
     */
    protected RelativeLayout haveImgLayout;
    protected View line1;
    protected RelativeLayout noImgLayout;
    RoundedImageView firstImag;
    protected View line3;
    protected RelativeLayout videoLayout;
    protected TextView articleTitle;
    protected TextView articleDesc;
    protected TextView articleTag;
    protected TextView articleTime;
    protected RoundedImageView articleImg;
    protected IconTextView articleMoreBtn;

    protected TextView titleNoImg;
    protected TextView descNoImg;
    protected TextView tagNoImg;
    protected TextView timeNoImg;
    protected IconTextView moreBtnNoImg;

    public ArticleRssViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.discussion_feed_article_item;
    }

    @Override
    public void bindViews(final StatusModel info, final FeedPresenter presenter) {
        super.bindViews(info, presenter);
        // The second test is always true once the first passes, so the image layout is used only
        // when an image URL is set and the item is not a first image. For example, a URL with
        // isFirstImg true goes to the text layout.
        if (!TextUtils.isEmpty(info.getArticleImg()) && (TextUtils.isEmpty(info.getArticleImg()) || !info.isFirstImg())) {
            setHaveImgDataToView(info);
        } else {
            //图片为空或者是首图
            setNoImgDataToView(info);
        }
    }

    //有图片的情况
    private void setHaveImgDataToView(final StatusModel info) {
        // Only one of the two layouts is visible at a time, and this holder never shows the video
        // layout.
        haveImgLayout.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        noImgLayout.setVisibility(View.GONE);

        // The same default drawable covers both the loading state and the failed state.
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.placeholderResId = R.drawable.rss_article_default_img;
        loadOptions.errorResId = R.drawable.rss_article_default_img;
        articleImg.loadImage(info.getArticleImg(), loadOptions, null);
        // Title and description are set only for ArticleRssItem; for any other StatusModel these
        // views keep whatever text they already hold.
        if (info instanceof ArticleRssItem) {
            setTitleAndDesc(articleTitle, articleDesc, Html.fromHtml(info.getContentText()),
                    ((ArticleRssItem) info).mFeedEntity.getArticleDescription());
        }
        articleTag.setVisibility(View.VISIBLE);
        articleTag.setText(info.getArticleTag());
        // Adds the default zone's raw offset, which excludes daylight saving, to the feed time
        // before DiscoveryTimeFormat formats it.
        long curTime = info.getFeedTime() + TimeZone.getDefault().getRawOffset();
        articleTime.setText(new DiscoveryTimeFormat(mActivity, curTime).format());
        // Each bind replaces the previous listener with a new one, so the click always acts on the
        // item bound last.
        articleMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haveMore(info);
            }
        });
    }

    //没有图片的情况
    private void setNoImgDataToView(final StatusModel info) {
        haveImgLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        noImgLayout.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        // It is hidden first so that a row without an image URL never shows a stale first image.
        firstImag.setVisibility(View.GONE);
        // Glide rejects loads for a destroyed activity, so the load runs only while mActivity is
        // alive; otherwise the view stays hidden.
        if (!TextUtils.isEmpty(info.getArticleImg()) && AppUtils.isActivityAlive(mActivity)) {
            firstImag.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.rss_article_default_img_first)
                    .error(R.drawable.rss_article_default_img_first);
            GlideApp
                    .with(mActivity)
                    .asDrawable()
                    .load(info.getArticleImg())
                    .apply(options)
                    .into(firstImag);
        }

        if (info instanceof ArticleRssItem) {
            setTitleAndDesc(titleNoImg, descNoImg, Html.fromHtml(info.getContentText()),
                    ((ArticleRssItem) info).mFeedEntity.getArticleDescription());
        }
        tagNoImg.setVisibility(View.VISIBLE);
        tagNoImg.setText(info.getArticleTag());
        long curTime = info.getFeedTime() + TimeZone.getDefault().getRawOffset();
        timeNoImg.setText(new DiscoveryTimeFormat(mActivity, curTime).format());
        moreBtnNoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                haveMore(info);
            }
        });
    }
    /**
     * Sets both texts but keeps the description hidden until the title has been laid out, then
     * lets the description fill what is left of three lines. A 1-line title allows 2 description
     * lines, a 2-line title allows 1, and a title of 3 or more lines keeps the description hidden.
     */
    private void setTitleAndDesc(final TextView articleTitle, final TextView articleDesc,
                                 final CharSequence title, final CharSequence desc) {
        articleTitle.setText(title);
        articleDesc.setText(desc);
        articleDesc.setVisibility(View.GONE);
        articleTitle.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the check runs once
                        // per bind and not on every later layout pass.
                        articleTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // An empty description stays hidden whatever the title length.
                        if (TextUtils.isEmpty(desc)) {
                            return;
                        }
                        if (articleTitle.getLineCount() < 3) {
                            if (articleTitle.getLineCount() == 1) {
                                articleDesc.setVisibility(View.VISIBLE);
                                articleDesc.setMaxLines(2);
                            } else if (articleTitle.getLineCount() == 2) {
                                articleDesc.setVisibility(View.VISIBLE);
                                articleDesc.setMaxLines(1);
                            }
                        }
                    }
                });
    }

    private void haveMore(final StatusModel info) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        // Only the first action, index 0, is handled: it sends a tracking event and then the
        // not-interested request.
        dialog.setItems(mActivity.getResources().getStringArray(R.array.article_more_action), new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog actionDialog, ActionSheetDialog.ActionItem action, int i) {
                if (i == 0) {
                    //not interest
                    new GTMEventSender.EventBuilder().
                            setCategory("For You").
                            setAction("More").
                            setLabel("Not Interest").
                            send();
                    notInterest(info);
                }
            }
        });
        dialog.show();
    }

    private void notInterest(final StatusModel info) {
        // The toast and the ArticleDeleteEvent are posted to the UI thread through runOnUiThread,
        // while the report call runs straight away in the handler, so it can happen before them.
        DiscoveryHttpService.setInterest(info.getFeedId(), new DefaultResponse() {
            @Override
            public final void handleObject(final INetRequest request, final JsonObject jsonObject) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Methods.showToast("Got it! We’ll adjust the feed accordingly!");
                        EventBus.getDefault().post(new ArticleDeleteEvent(info.getFeedId()));
                    }
                });
                CommentUtils.reportNotInterest("-1", info.getFeedId());
            }
        });
    }

    @Override
    public void onRootClick() {
        // Builds the detail request from mFeedItem, not from a parameter, so it reflects the item
        // bound last. The tag id is fixed at -1, while the for-you tag ids are copied from the
        // item.
        ArticleInfo info = new ArticleInfo();
        info.setArticleTitle(mFeedItem.getContentText());
        info.setArticleUrl(mFeedItem.getArticleLink());
        info.setArticleImg(mFeedItem.getArticleImg());
        info.setTagId(-1L);
        info.setArticleId(mFeedItem.getFeedId());
        info.setArticleTag(mFeedItem.getArticleTag());
        info.setForYouTagId(mFeedItem.getForYouTagId());
        info.setForYouTagLocalId(mFeedItem.getForYouTagLocalId());
        ArticleDetailFragment.show(getActivity(), info, true);
    }
}
