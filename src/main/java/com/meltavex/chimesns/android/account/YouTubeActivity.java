/*
 * Plays an article's YouTube video and shows its details, recommendations and share action.
 * onCreate reads the ArticleInfo and origin flags from the intent extras and finishes early when
 * the video id is empty. Otherwise it builds the title bar and views, requests similar articles
 * and initializes the player. On player success it records the start time, counts article views
 * per user in shared preferences, and can show an invitation prompt. On failure it opens the
 * article detail page instead. onDestroy reports how long the video was open, in whole seconds,
 * when the player had started.
 */
package com.meltavex.chimesns.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.ITitleBar;
import com.meltavex.chimesns.android.base.view.TitleBar;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.discovery.ArticleDetailFragment;
import com.meltavex.chimesns.android.discovery.DiscoveryHttpService;
import com.meltavex.chimesns.android.discovery.adapter.DiscoveryLocalPageAdapter;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryListUtil;
import com.meltavex.chimesns.android.discovery.util.DiscoveryTimeFormat;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.ExperimentInvitationFragment;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.publish.PublishTabFragment;
import com.meltavex.chimesns.android.publish.model.DiscoveryShareBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;

import java.util.ArrayList;
import java.util.TimeZone;

public class YouTubeActivity extends YouTubeFailureRecoveryActivity implements ITitleBar {

    public static final String ARGS_KEY_ARTICLE_INFO = "article_info";
    public static final String ARGS_KEY_FROM_PAGE = "from_page";
    public static final String ARGS_KEY_FROM_FOR_YOU = "from_for_you";

    /**
     * Read from the intent extras in onCreate and used by nearly every method, including the title
     * bar callbacks, so it must be set before bar.init and initViews run.
     */
    private ArticleInfo mArticleInfo;
    private String mFromPage;
    private boolean fromForYou;
    private TextView subscribeView;
    private TextView mTitleView;
    private TextView mTimeView;
    private TextView mCircleView;
    private TextView mViewsView;
    private TextView mDescView;
    private ScrollView mScrollView;

    /**
     * Stays 0 unless the player initialized successfully, and onDestroy uses that to decide
     * whether to send the read event.
     */
    private long startReadTime;
    private ListView recommendListView;
    private View recommendLine;
    private TextView recommendTitle;
    private DiscoveryLocalPageAdapter recommendAdapter;
    /**
     * Holds the articles currently shown in the recommendation list. The item click handler
     * indexes into it by list position.
     */
    private ArrayList<ArticleInfo> recommendList = new ArrayList<>();

    /**
     * Requests similar articles by this article's id. The callback switches to the UI thread
     * before it touches any view.
     */
    private void getReadModeSimilar() {
        DiscoveryHttpService.recommendSimilar((int) mArticleInfo.getArticleId(), new INetResponse() {
            @Override
            public final void onValue(INetRequest request, final JsonValue response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response instanceof JsonObject) {
                            JsonObject feedsObjects = (JsonObject) response;
                            if (Methods.isResponseSuccessWithFlag(feedsObjects, false)) {
                                recommendList.clear();
                                JsonArray items = feedsObjects.getJsonArray("items");
                                // When the response has no items, the recommendation line, title
                                // and list keep their layout visibility and are not shown.
                                if (items == null || items.values.size() == 0) {
                                    return;
                                }
                                for (int i = 0; i < items.values.size(); i++) {
                                    JsonObject article = (JsonObject) items.get(i);
                                    recommendList.add(ArticleInfo.parseArticleInfo(article));
                                }

                                recommendAdapter.setData(recommendList);
                                recommendAdapter.setSimilarMode(true);
                                // Resized after setData so it measures the newly added rows inside
                                // the scroll view.
                                DiscoveryListUtil.fitListViewHeight(recommendListView);

                                recommendLine.setVisibility(View.VISIBLE);
                                recommendTitle.setVisibility(View.VISIBLE);
                                recommendListView.setVisibility(View.VISIBLE);

                                // Scrolls back to the top after 500 ms, once the newly shown list
                                // has laid out, so the page opens at the video and not further
                                // down.
                                RenrenApplication.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mScrollView.scrollTo(0, 0);
                                    }
                                }, 500);
                            }
                        }
                    }
                });
            }
        });
    }

    private void initViews() {
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mTitleView = (TextView) findViewById(R.id.video_title);
        mTimeView = (TextView) findViewById(R.id.video_time);
        mCircleView = (TextView) findViewById(R.id.circle);
        mViewsView = (TextView) findViewById(R.id.video_views);
        mDescView = (TextView) findViewById(R.id.video_desc);

        recommendLine = findViewById(R.id.recommend_line);
        recommendTitle = (TextView) findViewById(R.id.recommend_title);
        recommendListView = (ListView) findViewById(R.id.recommend_list);

        // The adapter gets this article's tag id and a fixed page name. It is attached before any
        // data arrives, and getReadModeSimilar fills it later.
        recommendAdapter = new DiscoveryLocalPageAdapter(this, (int) mArticleInfo.getTagId(), "discover_detail");
        recommendListView.setAdapter(recommendAdapter);

        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Chooses the analytics action. Example: opened outside For You with for-you tag
                // 25 gives "Click Local Recommend Content". Outside For You with tag 7 gives the
                // default "Click Article Recommend Content". Opened from For You, or with tag -1,
                // gives "Click For You Recommend Content".
                String action = "Click Article Recommend Content";
                if(!fromForYou && mArticleInfo.getForYouTagId() != -1){
                    if(mArticleInfo.getForYouTagId() == 25){
                        action = "Click Local Recommend Content";
                    }
                }else{
                    action = "Click For You Recommend Content";
                }
                new GTMEventSender.EventBuilder()
                        .setCategory("Recommend")
                        .setAction(action)
                        .send();
                if (recommendList == null || recommendList.size() <= 0) {
                    return;
                }
                ArticleInfo articleInfo = recommendList.get(position);
                // A tag id of -1 makes getRightView in the next YouTubeActivity bind the subscribe
                // view from the for-you tag.
                articleInfo.setTagId(-1);
                if (articleInfo.getResourceType() == ArticleInfo.SOURCE_TYPE_VIDEO) {
                    // Video articles open a new instance of this activity. That intent carries no
                    // from-page or for-you extras, so in the new instance mFromPage is null and
                    // fromForYou is false.
                    Intent intent = new Intent(YouTubeActivity.this, YouTubeActivity.class);
                    intent.putExtra(YouTubeActivity.ARGS_KEY_ARTICLE_INFO, articleInfo);
                    startActivity(intent);
                } else {
                    ArticleDetailFragment.show(RenrenApplication.getContext(), articleInfo);
                }
                // The current video page closes whichever page was opened, so recommendations
                // replace the screen instead of stacking.
                YouTubeActivity.this.finish();
            }
        });

        // One catch covers all of this setup. For example, a non-numeric view count makes
        // Integer.parseInt throw, and then the description below is not set.
        try {
            if (!TextUtils.isEmpty(mArticleInfo.getArticleTitle())) {
                mTitleView.setText(Html.fromHtml(mArticleInfo.getArticleTitle()));
            }

            mTitleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so it runs only once, since the setText below
                    // triggers another layout.
                    mTitleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (mTitleView.getLineCount() > 3) {
                        // Cuts the title to three lines. The text is kept up to the end of line
                        // index 2, minus three characters to make room, and an ellipsis is added.
                        // Example: if the third line ends at offset 60, the first 57 characters
                        // plus "…" remain.
                        int endPos = mTitleView.getLayout().getLineEnd(2);
                        CharSequence subTitle = mTitleView.getText().subSequence(0, (endPos - 3));
                        String title = subTitle + "…";
                        mTitleView.setText(title);
                    }
                }
            });

            // getRawOffset excludes daylight saving, so the timestamp is shifted by the zone's
            // standard offset only.
            long showTime = mArticleInfo.getArticleTime() + TimeZone.getDefault().getRawOffset();
            mTimeView.setText(new DiscoveryTimeFormat(this, showTime).format());
            if (!TextUtils.isEmpty(mArticleInfo.getMediaViews())) {
                mViewsView.setText(AppUtils.getQuantityString2(R.plurals.video_view_count,
                        Integer.parseInt(mArticleInfo.getMediaViews()), mArticleInfo.getMediaViews()));
            } else {
                // With no view count the view-count text is left unset, and only the circle view
                // is hidden.
                mCircleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mArticleInfo.getMediaDesc())) {
                mDescView.setText(Html.fromHtml(mArticleInfo.getMediaDesc().replace("\n", "<br />")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.discovery_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GTMEventSender.EventBuilder()
                        .setCategory("Share")
                        .setAction("Click Share Bottom")
                        .send();
                toPublish();
            }
        });
    }

    /**
     * Sends the share analytics event first. It is sent even when handleVerifyStatus then blocks
     * the publish screen. The related page is "-1" when the page was opened from For You, and
     * otherwise the article's for-you tag id.
     */
    private void toPublish() {
        new CommonHidePointHttpService(null)
                .setBusiness(CommentConstants.articleShare)
                .setRelatedPage(fromForYou ? "-1" : "" + mArticleInfo.getForYouTagId())
                .setBehavior(CommentConstants.share)
                .setOperateObject("" + mArticleInfo.getArticleId())
                .submit();
        if (!ProfileUtil.handleVerifyStatus(this)) {
            PublishParamsBundle paramsBundle = new PublishParamsBundle();
            paramsBundle.mDiscoveryShareBundle = new DiscoveryShareBundle(mArticleInfo.getArticleTitle(), mArticleInfo
                            .getArticleUrl(),
                    mArticleInfo.getArticleImg(), mArticleInfo.getArticleId(), mFromPage);
            paramsBundle.mPublishFrom = 1;
            PublishTabFragment.show(YouTubeActivity.this, paramsBundle);
        }
    }

    @Override
    public View getLeftView(Context context, ViewGroup titleBar) {
        View backBtn = TitleBarUtils.createBackButton(context);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return backBtn;
    }

    @Override
    public View getMiddleView(Context context, ViewGroup titleBar) {
        TextView textView = TitleBarUtils.createTitleTextView(context, R.color.black);
        // The tag title is capped at 140 dp wide so it cannot crowd the back button or the
        // subscribe view.
        textView.setMaxWidth(Methods.dipToPx(140));
        textView.setText(mArticleInfo.getArticleTag());
        return textView;
    }

    @Override
    public View getRightView(Context context, ViewGroup titleBar) {
        subscribeView = TitleBarUtils.createSelectorTextView(context, "");
        // Only articles whose tag id was reset to -1, such as those opened from the recommendation
        // list, get a bound subscribe view. For other articles the selector view is returned with
        // empty text.
        if (mArticleInfo.getTagId() == -1) {
            DiscoveryListUtil.bindSubscribeView(DiscoveryListUtil.getTagInfo((int) mArticleInfo.getForYouTagId(), (int) mArticleInfo
                    .getForYouTagLocalId()), mArticleInfo, subscribeView);
        }
        return subscribeView;
    }

    protected String getScreenName() {
        // A from-page value of "1" names the For You details screen. Any other value, including
        // null, names the article tabs details screen.
        if("1".equals(mFromPage)){
            return "Discovery_For You_Details";
        }
        return "Discovery_Article Tabs_Details";
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_playerview_layout);
        StatusBarColorUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary), true);
        // All three values come from the same extras bundle. A missing from-for-you flag reads as
        // false.
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            mArticleInfo = (ArticleInfo) b.getParcelable(ARGS_KEY_ARTICLE_INFO);
            mFromPage = b.getString(ARGS_KEY_FROM_PAGE);
            fromForYou = b.getBoolean(ARGS_KEY_FROM_FOR_YOU);
        }

        // An empty media id means there is nothing to play, so the activity shows a toast and
        // closes before any views or network calls are set up.
        if (TextUtils.isEmpty(mArticleInfo.getMediaShow())) {
            Methods.showToast("Invalid Video source");
            finish();
            return;
        }

        // The video id is also passed to the superclass through mVideoId.
        mVideoId = mArticleInfo.getMediaShow();
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        // The title bar calls back into getLeftView, getMiddleView and getRightView, which all
        // read mArticleInfo, so this has to follow the extras read.
        bar.init(this);
        initViews();
        getReadModeSimilar();

        YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);

    }

    @Override
    public void onDestroy() {
        if (startReadTime != 0) {
            new CommonHidePointHttpService(null)
                    .setBusiness(CommentConstants.articleRead)
                    .setRelatedPage(fromForYou ? "-1" : "" + mArticleInfo.getForYouTagId())
                    .setBehavior(CommentConstants.read)
                    .setOperateObject("" + mArticleInfo.getArticleId())
                    .setLabel("" + ((System.currentTimeMillis() - startReadTime) / 1000))
                    .submit();
        }
        super.onDestroy();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // When the player cannot start, the same article opens in the detail page and this screen
        // closes.
        ArticleDetailFragment.show(this, mArticleInfo);
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        startReadTime = System.currentTimeMillis();
        // Counts successful video opens per user, and the count is stored only while it is below
        // 3. Trace: stored 0 gives 1, saved. Stored 1 gives 2, which triggers the invitation
        // lookup and is saved. Stored 2 gives 3, which is not saved, so the count stays at 2 and
        // the lookup never runs again.
        int viewCount = SharedPrefHelper.getInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.last_article_viewer_count), 0) + 1;
        if (viewCount == 2) {
            NetworkHttpService.getInvites(new DefaultResponse() {
                @Override
                public final void handleObject(INetRequest request, JsonObject response) {
                    if (Methods.isResponseSuccessWithFlag(response, false)) {
                        int total = (int) response.getNum("total");
                        // The invitation fragment is shown only when the server reports a non-zero
                        // total.
                        if (total != 0) {
                            ExperimentInvitationFragment.show(YouTubeActivity.this, 0, CommentConstants.article, Constants.FEED_CODE_11, Constants.FLAG_ONE);
                        }
                    }
                }

                @Override
                public final void handleResult(INetRequest request, JsonValue response, boolean
                        succ) {
                    super.handleResult(request, response, succ);
                }
            }, Constants.FLAG_ONE, 1, 1);
        }
        if (viewCount < 3) {
            SharedPrefHelper.putInt2(Variables.userId + RenrenApplication.getContext().getString(R.string.last_article_viewer_count), viewCount);
        }

        // A fresh start loads the video by id. After a restore the player already holds the video,
        // so it only resumes playback.
        if (!wasRestored) {
            player.loadVideo(mArticleInfo.getMediaShow());
        } else {
            player.play();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GTMEventSender.sendScreenView("Discover_Video_Details");
        VarComponent.getActivity().closeAudioFloat();
    }
}
