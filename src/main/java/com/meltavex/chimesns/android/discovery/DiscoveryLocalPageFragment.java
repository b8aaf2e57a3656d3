/*
 * Shows a paged list of articles for tag 25, loaded through DiscoveryHttpService.listRssArticles.
 * onRefresh resets to page 1 and onLoadMore increments the page; each response moves to the UI
 * thread, fills the shared articlesList and hands it to the adapter, or shows an empty or
 * network-error view. Tapping an article opens a video screen or a detail screen and starts a read
 * timer. The next onResume turns that timer into seconds and reports it with
 * recordUserInterestingInfo. Returning OK from the local manage screen triggers a fresh refresh.
 */
package com.meltavex.chimesns.android.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.YouTubeActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.DiscoveryLocalPageAdapter;
import com.meltavex.chimesns.android.discovery.model.ArticleInfo;
import com.meltavex.chimesns.android.discovery.view.SearchListView;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

public class DiscoveryLocalPageFragment extends BaseFragment implements SearchListView.OnRefreshListener, LoadMoreListener {

    /**
     * Shared by the search-view click and the empty-view manage button, so onActivityResult
     * refreshes after either path returns OK.
     */
    private static final int REQUEST_CODE_MANAGE_LOCAL_TOPICS = 301;

    private SearchListView mListView;
    private EmptyErrorView mEmptyView;
    private DiscoveryLocalPageAdapter articlesAdapter;

    private ILoadMoreController mLoadMoreController;

    /**
     * Holds every article loaded since the last page-1 response, and is handed whole to the
     * adapter after each page.
     */
    private ArrayList<ArticleInfo> articlesList = new ArrayList<ArticleInfo>();
    private int page = 1;
    private int pageSize = 20;
    /**
     * Read-tracking state: set on an item click and consumed once by the next onResume.
     */
    private boolean startRead;
    private long startReadTime;
    private long readId;

    public static DiscoveryLocalPageFragment newInstance(String fromPage) {
        Bundle args = new Bundle();
        // Stores the caller's page name under "from_page" in the arguments bundle.
        args.putString("from_page", fromPage);
        DiscoveryLocalPageFragment fragment = new DiscoveryLocalPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_discovery_local_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because onRefresh starts a request whose response uses
        // mListView, the adapter and mEmptyView.
        initView(view);
        showProgressBar();
        onRefresh();
    }

    @Override
    public String getScreenName() {
        return "Discover_Local";
    }

    private void initView(View view) {
        mListView = (SearchListView) view.findViewById(R.id.local_listview);
        mListView.setOnRefreshListener(this);
        // The same 25 is passed as the tag in getArticleList and as the from_page extra for the
        // video screen.
        articlesAdapter = new DiscoveryLocalPageAdapter(getActivity(), 25, "discover_home");
        mListView.setAdapter(articlesAdapter);
        mEmptyView = (EmptyErrorView) view.findViewById(R.id.empty_view);
        mEmptyView.setImgMargin(90);

        mLoadMoreController = mListView.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        // 设置初始可以加载更多
        mLoadMoreController.finishLoad(true);
        mLoadMoreController.setLoadMoreListener(this);
        mListView.getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalManageFragment.showForResult(DiscoveryLocalPageFragment.this, null, REQUEST_CODE_MANAGE_LOCAL_TOPICS);
            }
        });
        mListView.setSearchTitle(AppUtils.getString2(R.string.local_manage_tip));
        mListView.setOnItemClickListener(clickListener);
    }

    /**
     * The parameters shadow the page and pageSize fields. Each callback therefore compares against
     * the page it asked for, even if the field has moved on by the time the reply arrives.
     */
    private void getArticleList(final int page, final int pageSize) {
    	DiscoveryHttpService.listRssArticles(25, page, pageSize, new DefaultResponse() {
            @Override
            public final void handleObject(INetRequest req, final JsonObject o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        JsonArray array = o.getJsonArray("items");
                        // An empty first page shows the empty view with a manage button. An empty
                        // later page only stops load-more, so articles already shown stay in
                        // place.
                        if (array == null || array.values.size() == 0) {
                            if (page == 1) {
                                mListView.hideHeaderView();
                                mEmptyView.setVisibility(View.VISIBLE);
                                mEmptyView.setNoDataInfo(R.drawable.empty_no_data_icon1,
                                        AppUtils.getString2(R.string.empty_no_data_discovery_places_title),
                                        AppUtils.getString2(R.string.empty_no_data_discovery_places_msg),
                                        AppUtils.getString2(R.string.empty_no_data_discovery_places_btn), manageListener);
                            }
                            // finishLoad(false) stops further load-more, matching the initial
                            // finishLoad(true) that allowed it.
                            mLoadMoreController.finishLoad(false);
                            return;
                        }

                        // The clear happens only after a non-empty page 1 arrives, so old items
                        // stay visible while a refresh is in flight.
                        if (page == 1) {
                            articlesList.clear();
                        }

                        for (int i = 0; i < array.values.size(); i++) {
                            JsonObject obj = (JsonObject) array.get(i);
                            ArticleInfo article = ArticleInfo.parseArticleInfo(obj);
                            articlesList.add(article);
                        }
                        articlesAdapter.setData(articlesList);
                        // The header is hidden and the search view shown only for page 1, so a
                        // refresh can show the search bar again.
                        if (page == 1) {
                            mListView.hideHeaderView();
                            mListView.showSearchView();
                        }
                        mEmptyView.setVisibility(View.GONE);
                        mLoadMoreController.finishLoad(true);
                    }
                });
            }

            // super.handleResult runs first, then the UI work is posted. Load-more is always
            // stopped here.
            @Override
            public final void handleResult(INetRequest req, JsonValue result,
                                           boolean success) {
                super.handleResult(req, result, success);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        mListView.hideHeaderView();
                        mLoadMoreController.finishLoad(false);

                        // The adapter is cleared and the network-error view with retry shown only
                        // when no articles are held. Otherwise the loaded list stays on screen.
                        if (articlesList.size() == 0) {
                            articlesAdapter.clearData();
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.setNetworkErrorInfo(refreshListener);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the field so later onLoadMore calls count up from 1 again. For example, after
        // pages 1, 2 and 3, a refresh followed by one load-more asks for page 2.
        page = 1;
        getArticleList(page, pageSize);
    }

    /**
     * Only scrolls to the top, shows the list header and hides the empty view; no request is
     * started here.
     */
    public void returnTopRefresh() {
        mEmptyView.setVisibility(View.GONE);
        mListView.setSelection(0);
        mListView.showHeaderView();
    }

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (articlesAdapter.getArticleList() != null && articlesAdapter.getArticleList().size() > 0) {
                // The list view position is offset by one, so its row 0 is not an article and row
                // 1 maps to index 0.
                ArticleInfo article = articlesAdapter.getArticleList().get(position - 1);
                // Records which article was opened and when, for onResume to report. For example,
                // a click at 10,000 ms followed by a resume at 22,500 ms gives 12,500 ms, sent as
                // "12.5".
                startRead = true;
                readId = article.getArticleId();
                startReadTime = System.currentTimeMillis();
                if (article.getResourceType() == ArticleInfo.SOURCE_TYPE_VIDEO) {
                    Intent intent = new Intent(getActivity(), YouTubeActivity.class);
                    intent.putExtra("from_page", "25");
                    intent.putExtra("article_info", article);
                    getActivity().startActivity(intent);
                } else {
                	ArticleDetailFragment.show(getActivity(), article);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // startRead is cleared before reporting so each click is reported once. The first onResume
        // after creation sends nothing because startRead starts false.
        if (startRead) {
            startRead = false;
            long duration = System.currentTimeMillis() - startReadTime;
            // Dividing by a float keeps fractions, so 12,500 ms becomes 12.5 seconds rather than
            // 12.
            float readTime = duration / (float) 1000;
            String readingTime = String.valueOf(readTime);
            // The reply is ignored, so a failed report has no effect on this screen.
            DiscoveryHttpService.recordUserInterestingInfo(readId, readingTime, new INetResponse() {
                @Override
                public void onValue(INetRequest req, JsonValue result) {
                }
            });
        }
    }

    private View.OnClickListener refreshListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hides the network-error view before reloading page 1.
            mEmptyView.setVisibility(View.GONE);
            onRefresh();
        }
    };

    private View.OnClickListener manageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalManageFragment.showForResult(DiscoveryLocalPageFragment.this, null, REQUEST_CODE_MANAGE_LOCAL_TOPICS);
        }
    };

    @Override
    public void onLoadMore() {
        // The page field is incremented before the request, so it already names the page being
        // asked for.
        page++;
        getArticleList(page, pageSize);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with non-null data and the manage request code triggers a refresh;
        // anything else only reaches super.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_MANAGE_LOCAL_TOPICS:
                    onRefresh();
                    break;
            }
        }

        // super.onActivityResult is called for every result, after any refresh has started.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
