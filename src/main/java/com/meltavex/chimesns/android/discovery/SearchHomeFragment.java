/*
 * Shows a search home screen as one of four panes: a VIP guide scroll layout, the user's site page
 * in a WebView, a layout for users without a site, or an error view. getAndLoadUrl picks the pane.
 * When AccountManager.showVipGuide() is true the guide is shown at once; otherwise the user's site
 * detail is fetched and parsed with Gson, and then its site_url is loaded or the no-site or error
 * pane is shown. The isError flag is shared by the network callback, the WebViewClient, the
 * WebChromeClient and the retry action, so later page events do not hide an error. The pane choice
 * is redone when the hidden state changes, when a subscription finishes, and on returnTopRefresh.
 */
package com.meltavex.chimesns.android.discovery;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.discovery.model.SiteDetailInfo;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.NetCallback;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.subscribe.SubscribeConfirmActivity;
import com.meltavex.chimesns.android.subscribe.SubscribeFinishedEvent;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.List;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索主页
 */

public class SearchHomeFragment extends BaseFragment {

    /**
     * Opens the screen inside TerminalIAcitvity with an empty argument bundle.
     */
    public static void show(Context context) {
        Bundle bundle = new Bundle();
        TerminalIAcitvity.show(context, SearchHomeFragment.class, bundle);
    }

    public static SearchHomeFragment newInstance() {
        return new SearchHomeFragment();
    }

    /**
     * Set by every load or parse failure. The error view's retry action and a new site load clear
     * it; while it is true, onPageFinished keeps the error view shown.
     */
    private boolean isError = false;

    WebView mWebView;
    ProgressBar mProgressBar;
    EmptyErrorView mErrorView;
    NestedScrollView mVipLayout;
    NestedScrollView mVipNoSiteLayout;
    XTextView mGetStartedTv;
    ImageView mIdxTopIv;
    LinearLayout mFloatLayout;

    @Override
    public int getContentLayout() {
        return R.layout.search_home_fragment_layout;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public View getLeftView(Context mContext, ViewGroup activity_search_networkHead_leftContainer) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initView();

        // Shows the floating get-started bar only while the guide is visible and scrolled past the
        // top image; for example, with an image measured at 600 px high, scrollY 601 shows the bar
        // and 600 hides it.
        mVipLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mVipLayout.getVisibility() == View.VISIBLE) {
                    if (scrollY > mIdxTopIv.getMeasuredHeight()) {
                        mFloatLayout.setVisibility(View.VISIBLE);
                    } else {
                        mFloatLayout.setVisibility(View.GONE);
                    }
                } else {
                    // When the guide is not showing, the bar is forced off so it does not stay
                    // over another pane.
                    if (mFloatLayout.getVisibility() == View.VISIBLE) {
                        mFloatLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs both when the fragment is hidden and when it is shown; each time, it resets the
        // panes to the WebView and redoes the pane choice.
        mWebView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mVipLayout.setVisibility(View.GONE);
        getAndLoadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delivered on the main thread, so views are touched directly; it resets the panes the same
     * way as onHiddenChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeFinish(SubscribeFinishedEvent event) {
        mWebView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mVipLayout.setVisibility(View.GONE);
        getAndLoadUrl();
    }

    private void initView() {
        setTitle("Search Home");
        initWebView();
        // Html.fromHtml turns the font tags into colour spans for the two highlighted words.
        mGetStartedTv.setText(Html.fromHtml("A marketing solution aims to bring more <font color= '#2EB7F2'>clients</font> & <font color= '#2EB7F2'>business</font>"));

        getAndLoadUrl();
    }

    private void getAndLoadUrl() {
        // While the guide is shown, no request is made and the WebView keeps whatever it last
        // loaded.
        if (AccountManager.showVipGuide()) {
            mVipLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mVipNoSiteLayout.setVisibility(View.GONE);
        } else {
            // Each callback below switches to the UI thread with runOnUiThread before touching
            // views, so the response may arrive on another thread.
            AccountHttpService.getSiteDetailOfUser(new NetCallback() {
                @Override
                public void onResponseBody(String result, INetRequest request) {
                    try {
                        // Any parse failure, including malformed JSON, lands in the catch and
                        // shows the error pane; a null result or an empty site_url counts as
                        // having no site.
                        final SiteDetailInfo site = new Gson().fromJson(result, new TypeToken<SiteDetailInfo>() {
                        }.getType());
                        if (null != site && !TextUtils.isEmpty(site.getSite_url())) {
                            runOnUiThread(() -> showSiteDetail(site));
                        } else {
                            runOnUiThread(() -> showNoSite());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showParseError());
                    }
                }

                @Override
                public JsonObject createErrorResponse() {
                    return super.createErrorResponse();
                }

                @Override
                public void onError(INetRequest request) {
                    runOnUiThread(() -> showNetworkError());
                }

                // This clears isError before loading, so an earlier failure does not decide what
                // onPageFinished shows.
                private void showSiteDetail(SiteDetailInfo site) {
                    isError = false;
                    mWebView.loadUrl(site.getSite_url());
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                    mVipLayout.setVisibility(View.GONE);
                    mVipNoSiteLayout.setVisibility(View.GONE);
                }

                private void showParseError() {
                    isError = true;
                    mWebView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mVipLayout.setVisibility(View.GONE);
                }

                private void showNetworkError() {
                    isError = true;
                    mWebView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mVipLayout.setVisibility(View.GONE);
                }

                private void showNoSite() {
                    mVipNoSiteLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.GONE);
                    mVipLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initWebView() {

        WebSettings settings = mWebView.getSettings();

        //jsenable
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        String userAgent = settings.getUserAgentString();
        // The app prefix goes in front of the default agent, so pages see "Maven Android
        // <version>##<default agent>".
        settings.setUserAgentString(String.format("Maven Android %s##%s", AppConfig.getVersionName(), userAgent));

        // 5.0以上允许加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    List<String> list = httpUrl.pathSegments();
                    if (list.size() > 0) {
                        String group = list.get(0);
                        if (group.equals("listing-detail")) {
                            WebViewFragment.show(mContext, "Search Home", url);
                            return true;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing a page does not clear isError, so a failure reported earlier in the
                // same load keeps the error view up; in that case the WebView's visibility is left
                // as the error handler set it.
                if (!isError) {
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                mVipLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Sets isError so that the onPageFinished and onProgressChanged calls that follow
                // keep the error pane up.
                isError = true;
                mWebView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                mVipLayout.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows only while a page is loading and hides at 100.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                // Reveals the WebView before the page finishes; for example, after retry has
                // hidden it, progress 80 with no error brings it back.
                if (newProgress >= 75 && !isError && mWebView.getVisibility() == View.GONE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mVipLayout.setVisibility(View.GONE);
                }
            }

        });
        mErrorView.setNetworkErrorInfo(v -> {
            // Retry clears the flag first so the reload's callbacks can show the page; the WebView
            // stays hidden until progress reaches 75 or the page finishes.
            isError = false;
            mErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);
            // reload repeats the WebView's current page; the site-detail request is not sent again
            // here.
            mWebView.reload();
            mVipLayout.setVisibility(View.GONE);
        });
    }

    public void onGetStartedClick() {
        // Bound to the top image and to both get-started buttons; passes 3 as the second argument
        // to SubscribeConfirmActivity.start.
        SubscribeConfirmActivity.start(getActivity(), 3);
    }


    public void returnTopRefresh() {
        // Same pane reset as onHiddenChanged; the pane choice is then redone and, for a user with
        // a site, the page is loaded again.
        mWebView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mVipLayout.setVisibility(View.GONE);
        getAndLoadUrl();
    }
}
