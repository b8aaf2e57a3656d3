package com.meltavex.chimesns.android.discovery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.util.DiscoveryListUtil;
import com.meltavex.chimesns.android.discovery.util.URL2io.ReadModeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An article of a Discover topic or of the For You feed, shown as its web page, with the follow
 * button of its topic in the title bar.
 */
public class ArticleDetailFragment extends BaseFragment {

    private static final String ARGS_ARTICLE_INFO = "article_info";
    private static final String ARGS_FROM_FOR_YOU = "from_for_you";

    private ArticleInfo mArticleInfo;
    private boolean mFromForYou;
    private WebView mWebView;

    public static void show(Context context, ArticleInfo info) {
        show(context, info, false);
    }

    /**
     * fromForYou is true when the article is opened from the For You feed.
     */
    public static void show(Context context, ArticleInfo info, boolean fromForYou) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ARTICLE_INFO, info);
        args.putBoolean(ARGS_FROM_FOR_YOU, fromForYou);
        TerminalIAcitvity.show(context, ArticleDetailFragment.class, args);
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        if (args != null) {
            mArticleInfo = args.getParcelable(ARGS_ARTICLE_INFO);
            mFromForYou = args.getBoolean(ARGS_FROM_FOR_YOU);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.article_detail_fragment;
    }

    @Override
    protected boolean hasEvent() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return mFromForYou ? "Discovery_For You_Details" : "Discovery_Article Tabs_Details";
    }

    @Override
    public String onSetTitleString() {
        return mArticleInfo == null ? "" : mArticleInfo.getArticleTag();
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        TextView subscribeView = TitleBarUtils.createSelectorTextView(context, "");
        // Articles opened from a feed or a recommendation (tag id -1) get the follow button.
        if (mArticleInfo != null && mArticleInfo.getTagId() == -1) {
            DiscoveryListUtil.bindSubscribeView(DiscoveryListUtil.getTagInfo((int) mArticleInfo.getForYouTagId(),
                    (int) mArticleInfo.getForYouTagLocalId()), mArticleInfo, subscribeView);
        }
        return subscribeView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WebView) view.findViewById(R.id.article_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (mArticleInfo != null) {
            mWebView.loadUrl(mArticleInfo.getArticleUrl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadModeUpdate(ReadModeEvent event) {
        if (mWebView != null) {
            mWebView.reload();
        }
    }
}
