/*
 * Shows a given URL in a WebView, by default the forgot-password page, opened through
 * TerminalIAcitvity.show. show packs a title and URL into a Bundle, and getArgs reads them back.
 * onViewCreated finds the views and configures the WebView and its clients, then onActivityCreated
 * loads the URL, so setup comes before the load. Load errors replace the WebView with an error
 * text, and a progress bar tracks loading until it reaches 100.
 */
package com.meltavex.chimesns.android.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.StringUtils;

public class ForgotPasswordFragment extends AccountBaseFragment {

    public static final String FORGOT_PASSWORD_URL = "https://safe.accounts.example/3g/forgetpwd/findpwd";
    /**
     * Callers append a phone number to this, e.g. 5551234 makes the URL end in ?tel=5551234.
     */
    public static final String FORGOT_PASSWORD_URL_CONTAIN_PHONE = FORGOT_PASSWORD_URL + "?tel=";

    private String mUrl;
    private String mTitle;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mErrorView;

    @Override
    public int getContentLayout() {
        return R.layout.forgot_password_layout;
    }

    @Override
    protected CharSequence getTitleText() {
        // Returns an empty string when the title argument is null or empty.
        if (TextUtils.isEmpty(mTitle)) {
            return "";
        }
        return mTitle;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mUrl = args.getString("url");
        mTitle = args.getString("title");
    }

    /**
     * The keys must match those read back in getArgs.
     */
    public static void show(Context context, String title, String url) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("url", url);
        TerminalIAcitvity.show(context, ForgotPasswordFragment.class, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings wSet = mWebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);

        String userAgent = wSet.getUserAgentString();
        String appVersion = AppConfig.getVersionName();
        // Prefixes the stock user agent with an app tag and version, e.g. version 3.2 gives a
        // string starting with "Maven Android 3.2##" followed by the original agent.
        String settingUA = String.format("Maven Android %s##%s", appVersion, userAgent);
        wSet.setUserAgentString(settingUA);

        // setMixedContentMode exists only from API 21 onward, so older devices keep the WebView's
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!StringUtils.isHttpUrl(mUrl)) {
            mUrl = "https://" + mUrl;
        }
        // Loading happens here, after onViewCreated has set up mWebView and its clients.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideKeyboard(getView());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up before initWebView, because initWebView reads mWebView's
        // settings.
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.login_status_bar_bg), false);
        getTitleView().setVisibility(View.GONE);
        mWebView = (WebView) view.findViewById(R.id.fragment_webview_wv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mErrorView = (TextView) view.findViewById(R.id.empty_view);
        initWebView();
        mWebView.setBackgroundColor(Color.TRANSPARENT); //去掉网页背景色
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Any load error hides the page and shows the empty view, and nothing in this
                // class makes the WebView visible again.
                mWebView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same WebView with the same https prefixing.
                // Returning true stops the WebView from handling the URL itself.
                if (!StringUtils.isHttpUrl(url)) {
                    url = "https://" + url;
                }
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides; any lower value shows it at that value, e.g. 40 shows the
                // bar at 40.
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                }
            }
        });
    }
}
