/*
 * Shows a video article row with a cover image or, for a first item, a larger lead image. The row
 * also has an HTML title cut to three lines, a tag, a local time string and a more button. The
 * more button opens an action sheet whose first action marks the item as not interesting: this
 * logs analytics, calls the discovery service and, on reply, posts an ArticleDeleteEvent. Tapping
 * the row, wired by the binding class, packs the item into an ArticleInfo and starts
 * YouTubeActivity.
 */
package com.meltavex.chimesns.android.feed.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.YouTubeActivity;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.event.ArticleDeleteEvent;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryTimeFormat;
import com.meltavex.chimesns.android.feed.model.StatusModel;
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

import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class VideoRssViewHolder extends BaseFeedViewHolder<StatusModel, FeedPresenter> {

    /**
     * firstImage and first_playIcon are package-private, and the binding class in the same package
     * assigns them.
     */
    RoundedImageView firstImage;

    ImageView first_playIcon;

    protected TextView articleTitle;

    protected ImageView playIcon;

    protected RoundedImageView coverImg;

    protected TextView articleTag;

    protected TextView articleTime;

    protected ImageView articleMoreBtn;

    public VideoRssViewHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.discussion_feed_video_item;
    }

    @Override
    public void bindViews(final StatusModel feedItem, FeedPresenter presenter) {
        super.bindViews(feedItem, presenter);
        // Visibilities are reset on every bind because holders are recycled. Without the reset, a
        // row could keep the first-image layout of an earlier item.
        playIcon.setVisibility(View.VISIBLE);
        coverImg.setVisibility(View.VISIBLE);
        firstImage.setVisibility(View.GONE);
        first_playIcon.setVisibility(View.GONE);
        // First-image items show the large image and its play icon and hide the cover. playIcon
        // stays visible in both cases.
        if (feedItem.isFirstImg()) {
            firstImage.setVisibility(View.VISIBLE);
            first_playIcon.setVisibility(View.VISIBLE);
            coverImg.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.rss_article_default_img_first)
                    .error(R.drawable.rss_article_default_img_first);
            // The load runs only while the activity is alive. Center-crop is applied first, then
            // the first-image placeholder, which is used both while loading and on error.
            if (firstImage != null && AppUtils.isActivityAlive(mActivity)) {
                GlideApp.with(mActivity)
                        .asDrawable()
                        .load(feedItem.getArticleImg())
                        .apply(new RequestOptions().optionalCenterCrop())
                        .apply(options)
                        .into(firstImage);
            }
        }

        // The cover is loaded even for a first-image item, where it was just hidden.
        LoadOptions options = new LoadOptions();
        options.defaultImageRes = R.drawable.rss_article_default_img;
        options.errorImageRes = R.drawable.rss_article_default_img;
        coverImg.loadImage(feedItem.getArticleImg(), options, null);

        // The content text is parsed as HTML, so tags in it render as styling rather than as
        // literal text.
        articleTitle.setText(Html.fromHtml(feedItem.getContentText()));

        articleTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                articleTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (articleTitle.getLineCount() > 3) {
                    int lineEndIndex = articleTitle.getLayout().getLineEnd(2);
                    String text = articleTitle.getText().subSequence(0, lineEndIndex - 3) + "…";
                    articleTitle.setText(text);
                }
            }
        });

        articleTag.setText(feedItem.getArticleTag());

        // Adds the default zone's raw UTC offset, which leaves out daylight saving, before
        // formatting. For example, a zone at UTC+8 adds 28,800,000, the offset in milliseconds.
        long localTime = feedItem.getFeedTime() + TimeZone.getDefault().getRawOffset();
        String timeStr = new DiscoveryTimeFormat(mActivity, localTime).format();
        articleTime.setText(timeStr);

        // A new listener is set on each bind, and it captures this bind's item.
        articleMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haveMore(feedItem);
            }
        });
    }

    /**
     * Only the first entry of the article_more_action array does anything. Taps on other positions
     * are ignored.
     */
    private void haveMore(final StatusModel model) {

        ActionSheetDialog sheetDialog = new ActionSheetDialog(mActivity);
        String[] array = mActivity.getResources().getStringArray(R.array.article_more_action);
        sheetDialog.setItems(array, new ActionSheetDialog.OnActionClickListener() {
            @Override
            public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem item, int position) {
                if (position == 0) {
                    // This event is logged under the "For You" category before notInterest logs
                    // its own "Video" category event, so one choice sends two events.
                    new GTMEventSender
                            .EventBuilder()
                            .setCategory("For You")
                            .setAction("More")
                            .setLabel("Not Interest")
                            .send();

                    notInterest(model);
                }

            }
        });

        sheetDialog.show();
    }

    private void notInterest(final StatusModel model) {

        new GTMEventSender
                .EventBuilder()
                .setCategory("Video")
                .setAction("More")
                .setLabel("Not Intersted")
                .send();

        // The service reply arrives in handleObject. The toast and the event are posted through
        // runOnUiThread, while reportNotInterest runs directly in the callback.
        DiscoveryHttpService.setInterest(model.getFeedId(), new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest request, JsonObject object) {

                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Methods.showToast("Got it! We’ll adjust the feed accordingly!");
                                // Subscribers on the default EventBus receive the feed id of the
                                // dismissed item.
                                ArticleDeleteEvent event = new ArticleDeleteEvent(model.getFeedId());
                                EventBus.getDefault().post(event);
                            }
                        });

                CommentUtils.reportNotInterest("-1", model.getFeedId());
            }
        });
    }

    @Override
    public void onRootClick() {
        // Copies the bound item's fields into an ArticleInfo, with tag id -1 and resource type 2.
        // It is passed under "article_info", with "from_for_you" set to true.
        Intent intent = new Intent(getActivity(), YouTubeActivity.class);
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setArticleImg(mFeedItem.getArticleImg());
        articleInfo.setArticleTime(mFeedItem.getFeedTime());
        articleInfo.setMediaViews(mFeedItem.getVideoViews());
        articleInfo.setMediaDesc(mFeedItem.getVideoDesc());
        articleInfo.setMediaShow(mFeedItem.getVideoId());
        articleInfo.setArticleTitle(mFeedItem.getContentText());
        articleInfo.setArticleUrl(mFeedItem.getArticleLink());
        articleInfo.setTagId(-1L);
        articleInfo.setArticleId(mFeedItem.getFeedId());
        articleInfo.setArticleTag(mFeedItem.getArticleTag());
        articleInfo.setForYouTagId(mFeedItem.getForYouTagId());
        articleInfo.setForYouTagLocalId(mFeedItem.getForYouTagLocalId());
        articleInfo.setResourceType(2);
        intent.putExtra("article_info", articleInfo);
        intent.putExtra("from_for_you", true);
        getActivity().startActivity(intent);
    }
}
