/*
 * Hosts a single WebView page inside a terminal activity. show() packs the title, URL and origin
 * code into a Bundle, getArgs reads them back, onViewCreated wires up the view and its clients,
 * and onActivityCreated then loads the URL. The host of that first URL is saved as the trusted
 * host, and the JsBridge object exposed to page scripts acts only while the current page is on
 * that host. The isError flag is shared by the WebViewClient and WebChromeClient callbacks and
 * decides whether the page or the EmptyErrorView is visible.
 */
package com.meltavex.chimesns.android.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.publish.PublishActivity;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StringUtils;
import com.meltavex.chimesns.android.utils.SysUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends BaseFragment {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String FROM = "from";
    /**
     * Origin codes passed under FROM. FROM_FORGOT_PASSWORD swaps the retryable network error for a
     * fixed message and stops page titles from replacing the given title.
     */
    public static final int FROM_FORGOT_PASSWORD = 0x2;
    public static final int FROM_PROFILE_CONTACT = 0x3;

    private String mUrl;
    /**
     * Host of the first loaded URL, set in onActivityCreated; JsBridge acts only while the current
     * page is on this host.
     */
    private String mTrustedHost;
    private String mTitle;
    private int mFrom;

    /**
     * Set by onReceivedError and cleared by the retry listener. onPageFinished and
     * onProgressChanged read it to choose between the page and the error view.
     */
    private boolean isError = false;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private EmptyErrorView mErrorView;
    public static final String TERMS_OF_USE = "https://www.app.example/terms-of-use.html";
    public static final String PRIVACY_POLICY = "https://www.app.example/privacy-policy.html";
    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        mUrl = args.getString(URL);
        mTitle = args.getString(TITLE);
        // A missing FROM reads as 0, which matches neither origin constant.
        mFrom = args.getInt(FROM);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!StringUtils.isHttpUrl(mUrl)) {
            mUrl = "http://" + mUrl;
        }
        // Captured once from the initial URL, after the scheme is added. A later redirect or link
        // to another host makes isTrustedPage false, and a null host means JsBridge never acts.
        mTrustedHost = Uri.parse(mUrl).getHost();
        // Loading waits until here because onViewCreated has already created mWebView and attached
        // its clients.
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

    @Override
    public void onResume() {
        super.onResume();
        VarComponent.getActivity().isShowFloatAudio(false);
        Jzvd jzvd = JzvdMgr.getCurrentJzvd();
        // pause a video that is still playing
        if (jzvd != null && jzvd.currentState == 3) {
            jzvd.startButton.performClick();
        }
    }

    @Override
    public String onSetTitleString() {
        return TextUtils.isEmpty(mTitle) ? "" : mTitle;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mWebView must be assigned before initWebView runs; the clients and the JS bridge are
        // attached before onActivityCreated starts the load.
        mWebView = (WebView) view.findViewById(R.id.fragment_webview_wv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        initWebView();
        mErrorView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        // In forgot-password mode the error view shows only a fixed message; every other mode gets
        // a retry action.
        if(mFrom == FROM_FORGOT_PASSWORD){
            mErrorView.setEmptyInfo(AppUtils.getString2(R.string.forgot_password_webview_error));
        }else{
            mErrorView.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry clears the error flag and hides both views; onProgressChanged or
                    // onPageFinished shows the WebView again once the reload gets far enough.
                    WebViewFragment.this.isError = false;
                    mErrorView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    mWebView.reload();
                }
            });
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also fires after a failed load, so the flag decides which view
                // ends up visible.
                if (!isError) {
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                mWebView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String str) {
                try {
                    // mailto: links go to an external app through ACTION_VIEW. If starting it
                    // throws, for example when no app can handle it, returning false lets the
                    // WebView handle the URL itself.
                    if (str.startsWith("mailto:")) {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(str));
                        WebViewFragment.this.startActivity(sendIntent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            	if (!StringUtils.isHttpUrl(str)) {
                    str = "http://" + str;
                }
                mWebView.loadUrl(str);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows the bar at that value.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                // Reveals the page from 75% onward, before onPageFinished, unless an error has
                // been recorded. For example, after a retry has hidden the WebView, progress 80
                // shows it again.
                if (newProgress >= 75) {
                    if (!isError && mWebView.getVisibility() == View.GONE) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Forgot-password mode keeps its given title. In other modes a non-empty page
                // title replaces mTitle and the displayed title.
                if(mFrom == FROM_FORGOT_PASSWORD){
                    return;
                }
                if (!TextUtils.isEmpty(pageTitle)) {
                    mTitle = pageTitle;
                    setTitle(mTitle);
                }
            }
        });

        // Page scripts reach the bridge as window.JsBridge, and every action it takes checks
        // isTrustedPage first.
        mWebView.addJavascriptInterface(new JsBridge(), "JsBridge");
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for page scripts to call JsBridge. From Lollipop, mixed content is
        // allowed explicitly, so HTTPS pages may load HTTP subresources.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(SysUtils.getUserAgent(getContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }
    private boolean isTrustedPage() {
        // Compares the current page's host with mTrustedHost, ignoring case; a null URL or a null
        // trusted host gives false. It reads WebView.getUrl, so it must run on the UI thread.
        String url = mWebView.getUrl();
        return url != null && mTrustedHost != null && mTrustedHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    public static void show(Context context, String title, String url) {
        // Passes 0 as the origin, so the page opens in the default mode.
        show(context, title, url, 0);
    }

    public static void show(Context context, String title, String url, int from) {
        // Packs the arguments under the same keys that getArgs reads.
        Bundle b = new Bundle();
        b.putString(TITLE, title);
        b.putString(URL, url);
        b.putInt(FROM, from);
        TerminalIAcitvity.show(context, WebViewFragment.class, b);
    }
    class JsBridge {

        /**
         * Runs on the UI thread and works with the current page URL. "copylink" puts the URL on
         * the clipboard and shows a toast, "message" opens an SMS composer with the URL as the
         * body, and "email" opens a mail composer with the URL as the text. Any other action does
         * nothing.
         */
        private void handleAction(String action) {
            if (!isTrustedPage()) {
                return;
            }
            if ("copylink".equals(action)) {
                ClipboardManager cmb = (ClipboardManager) RenrenApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", mWebView.getUrl());
                if (cmb != null) {
                    cmb.setPrimaryClip(clip);
                }
                Methods.showToastById(R.string.copy_link_success);
            } else if ("message".equals(action)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:"));
                intent.putExtra("sms_body", mWebView.getUrl());
                startActivity(intent);
            } else if ("email".equals(action)) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl());
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void dispatchEvent(String action) {
            // WebView calls bridge methods on a background thread, so the trust check and the
            // action move to the UI thread.
            runOnUiThread(() -> handleAction(action));
        }

        @JavascriptInterface
        public void dispatchListingDetail(String dataJson){
            try {
                Gson gson = new Gson();
                PublishListingParmBundle parmBundle = gson.fromJson(dataJson, new TypeToken<PublishListingParmBundle>() {
                }.getType());
                if(parmBundle != null){
                    parmBundle.mPublishType = 1;
                    Map<String, String> mPhotoUrl = new LinkedHashMap<>();
                    String[] photos ;
                    if(parmBundle.listingPictures != null) {
                        // listingPictures is a '|'-separated list. For example, "a.jpg||b.jpg"
                        // splits into a.jpg, an empty string and b.jpg, and a trailing '|' adds no
                        // final element.
                        if (parmBundle.listingPictures.contains("|")) {
                            photos = parmBundle.listingPictures.split("[|]");
                        } else {
                            photos = new String[]{
                                    parmBundle.listingPictures
                            };
                        }
                        parmBundle.mPhotoPaths = new ArrayList<>();
                        parmBundle.mPhotoUrl = new LinkedHashMap<>();
                        Gson gson1 =new Gson();
                        for (String photo : photos) {
                            // Skips empty entries and the default house placeholder. Each kept
                            // photo goes into mPhotoPaths and into mPhotoUrl as a JSON string with
                            // fixed 1080x720 dimensions, and LinkedHashMap keeps them in their
                            // original order.
                            if (!TextUtils.isEmpty(photo) && !photo.trim().endsWith("/image/house_default.png")) {
                                parmBundle.mPhotoPaths.add(photo);
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("img_large", photo);
                                    json.put("img_large_width", 1080 );
                                    json.put("img_large_height", 720 );
                                    parmBundle.mPhotoUrl.put(photo, json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Parsing runs on the bridge thread, while the trust check and the launch run
                    // on the UI thread against whichever page is showing at that moment.
                    runOnUiThread(() -> {
                        if (isTrustedPage()) {
                            PublishActivity.show(getActivity(),parmBundle.mPublishType,parmBundle);
                        }
                    });
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
