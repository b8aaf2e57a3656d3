/*
 * Shows one tag's articles as a paged list loaded from DiscoveryHttpService, and switches between
 * the list, a no-data panel and a network-error panel. onViewCreated builds the views and runs the
 * first refresh. Pull-to-refresh resets to page 1 and load-more asks for the next page; both go
 * through getArticleList, which adds the results to articlesList and gives that list to the
 * adapter. Tapping an article records its id and a start time. The next onResume turns the elapsed
 * time into a reading duration and sends it back to the server.
 */
package com.meltavex.chimesns.android.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.pulltorefresh.OnPullRefreshListener;
import com.meltavex.pulltorefresh.loadmore.ILoadMoreController;
import com.meltavex.pulltorefresh.loadmore.LoadMoreListener;

import java.util.ArrayList;

public class DiscoveryPageFragment extends BaseFragment implements SearchListView.OnRefreshListener, OnPullRefreshListener, LoadMoreListener {

    private SearchListView mListView;
    private DiscoveryLocalPageAdapter articlesAdapter;
    private ArrayList<ArticleInfo> articlesList = new ArrayList<ArticleInfo>();
    /**
     * Tag sent with every list request. It is 0 when no argument was given, and 0 also picks the
     * "For You" screen name when an article is tapped.
     */
    private int tagId = 0;
    /**
     * Last page requested. onRefresh resets it to 1 and onLoadMore pre-increments it.
     */
    private int page = 1;
    private int pageSize = 20;
    private RelativeLayout mEmptyLayout, mEmptyNoData;
    private EmptyErrorView mEmptyNetworkError;
    private ILoadMoreController mLoadMoreController;
    /**
     * readId, startReadTime and startRead are set by a tap on an article and read in onResume.
     * startRead makes only the first resume after a tap report a duration.
     */
    private long readId;
    private long startReadTime;
    private boolean startRead;

    /**
     * Both values go into the argument bundle, but getArgs here reads back only tagId.
     */
    public static DiscoveryPageFragment newInstance(int tagId, String fromPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("tagId", tagId);
        bundle.putString("from_page", fromPage);
        DiscoveryPageFragment fragment = new DiscoveryPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // A missing key gives 0, the same as the field's default.
        tagId = args.getInt("tagId", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before onRefresh, because the response callbacks use the list,
        // adapter, load-more controller and empty panels that it sets up.
        initView(view);
        showProgressBar();
        onRefresh();
    }

    @Override
    public String getScreenName() {
        return "Discovery_Article Tabs";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_discovery_page;
    }

    private static final int GET_RECOMMEND_LIST = 3;

    private void initView(View view) {
        mListView = (SearchListView) view.findViewById(R.id.page_listview);
        mListView.getSearchView().setVisibility(View.GONE);
        mListView.setOnRefreshListener(this);
        articlesAdapter = new DiscoveryLocalPageAdapter(getActivity(), tagId, "discover_home");
        mListView.setAdapter(articlesAdapter);

        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        // The cast needs empty_layout to sit inside a FrameLayout in the layout, or it throws
        // ClassCastException. Setting topMargin to 0 puts the empty panels flush with the top.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
        lp.topMargin = 0;
        mEmptyLayout.setLayoutParams(lp);

        mEmptyNetworkError = (EmptyErrorView) view.findViewById(R.id.empty_network_error);
        mEmptyNetworkError.setImgMargin(90);
        // The error panel's retry goes to listener, which hides the empty layout and refreshes
        // again.
        mEmptyNetworkError.setNetworkErrorInfo(listener);
        mEmptyNoData = (RelativeLayout) view.findViewById(R.id.empty_no_data);
        ImageView ivNoDataIcon = (ImageView) view.findViewById(R.id.no_data_icon);
        ivNoDataIcon.setImageResource(R.drawable.empty_no_data_icon2);
        TextView tvNoDataTitle = (TextView) view.findViewById(R.id.no_data_title);
        tvNoDataTitle.setText(R.string.empty_no_data_discovery_title);
        TextView tvNoDataMsg = (TextView) view.findViewById(R.id.no_data_msg);
        tvNoDataMsg.setText(R.string.empty_no_data_discovery_msg);
        ImageView ivNoDataArrow = (ImageView) view.findViewById(R.id.no_data_arrow);
        ivNoDataArrow.setVisibility(View.GONE);

        // finishLoad takes a has-more flag (DiscussionFragment passes hasMore to it). Passing true
        // here leaves load-more open before the first page arrives, and auto-load lets the
        // controller call onLoadMore on its own.
        mLoadMoreController = mListView.getLoadMoreController();
        mLoadMoreController.setAutoLoad(true);
        mLoadMoreController.finishLoad(true);
        mLoadMoreController.setLoadMoreListener(this);

        mListView.setOnItemClickListener(clickListener);

    }

    /**
     * Fetches one page for tagId and applies it on the UI thread. If the items array is not empty
     * and this is page 1, articlesList is cleared first, so a refresh replaces the list instead of
     * duplicating it; later pages are added to the end. Example: page 1 with 20 items leaves 20
     * articles, and page 2 with 20 more leaves 40.
     */
    private void getArticleList(final int pageNum, int pageSize) {
        DiscoveryHttpService.listRssArticles(tagId, pageNum, pageSize, new DefaultResponse() {
            @Override
            public void handleObject(INetRequest iNetRequest, final JsonObject object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        JsonArray array = object.getJsonArray("items");
                        // A null or empty items array on page 1 shows the no-data panel. On later
                        // pages the list is kept and load-more is just closed with false. Example:
                        // page 3 returns 0 items, 40 articles stay, and no further loads are
                        // offered.
                        if (array != null && array.values.size() != 0) {
                            if (pageNum == 1) {
                                articlesList.clear();
                            }

                            for (int i = 0; i < array.values.size(); i++) {
                                JsonObject value = (JsonObject) array.get(i);
                                ArticleInfo info = ArticleInfo.parseArticleInfo(value);
                                articlesList.add(info);
                            }
                            // The adapter gets the whole list built up so far, not only the new
                            // page.
                            articlesAdapter.setData(articlesList);
                            mEmptyLayout.setVisibility(View.GONE);
                            //返回成功 隐藏下拉刷新
                            mListView.hideHeaderView();
                            mLoadMoreController.finishLoad(true);
                        } else {
                            if (pageNum == 1) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                                mEmptyNetworkError.setVisibility(View.GONE);
                                mEmptyNoData.setVisibility(View.VISIBLE);
                                mListView.hideHeaderView();
                            }
                            mLoadMoreController.finishLoad(false);
                        }
                    }
                });
            }

            @Override
            public void handleResult(INetRequest req, JsonValue result, boolean netError) {
                super.handleResult(req, result, netError);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        mListView.hideHeaderView();
                        mLoadMoreController.finishLoad(false);
                        if (articlesList.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mEmptyNetworkError.setVisibility(View.VISIBLE);
                            mEmptyNoData.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }


    /**
     * 下拉刷新时的点击事件
     */
    @Override
    public void onRefresh() {
        page = 1;
        getArticleList(page, pageSize);

    }

    @Override
    public void onLoadMore() {
        // Pre-increment: after page 1, the first load-more requests page 2, and page keeps the new
        // value.
        getArticleList(++page, pageSize);
    }

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps do nothing while the adapter holds no articles.
            if ((articlesAdapter.getArticleList() != null) && (articlesAdapter.getArticleList().size() > 0)) {
                // The click position is reduced by one to index the adapter's list, so the row at
                // position 1 opens article 0.
                ArticleInfo info = articlesAdapter.getArticleList().get(position - 1);
                // onResume reads these three values when the user comes back from the opened
                // screen.
                startRead = true;
                readId = info.getArticleId();
                startReadTime = System.currentTimeMillis();
                // Video articles open YouTubeActivity, with tagId as a string under "from_page".
                // Every other type goes to ArticleDetailFragment. Both paths send the same
                // screen-view name, chosen by whether tagId is 0.
                if (info.getResourceType() == ArticleInfo.SOURCE_TYPE_VIDEO) {
                    if (tagId == 0)
                        GTMEventSender.sendScreenView("Discovery_For You_Details");
                    else
                        GTMEventSender.sendScreenView("Discovery_Article Tabs_Details");
                    Intent intent = new Intent(getActivity(), YouTubeActivity.class);
                    intent.putExtra("from_page", tagId + "");
                    intent.putExtra("article_info", info);
                    getActivity().startActivity(intent);
                } else {
                    if (tagId == 0)
                        GTMEventSender.sendScreenView("Discovery_For You_Details");
                    else
                        GTMEventSender.sendScreenView("Discovery_Article Tabs_Details");
                    ArticleDetailFragment.show(getActivity(), info);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so each tap is reported once. The duration is sent in seconds
        // as a float string; for example, 12,500 ms becomes "12.5".
        if (startRead) {
            startRead = false;
            long endRead = System.currentTimeMillis();
            float timeStamp = (float) (endRead - startReadTime) / 1000.0f;
            String duration = String.valueOf(timeStamp);
            // The server's reply is ignored.
            DiscoveryHttpService.recordUserInterestingInfo(readId, duration, new INetResponse() {
                @Override
                public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {

                }
            });
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEmptyLayout.setVisibility(View.GONE);
            onRefresh();
        }
    };

    /**
     * Hides any empty panel, scrolls to the first row and shows the pull header. It does not call
     * onRefresh itself.
     */
    public void returnTopRefresh() {
        mEmptyLayout.setVisibility(View.GONE);
        mListView.setSelection(0);
        mListView.showHeaderView();
    }
}
