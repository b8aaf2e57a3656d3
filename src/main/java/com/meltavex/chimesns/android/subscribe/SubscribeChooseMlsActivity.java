/*
 * Lets the user pick one MLS from a server-provided list grouped by state, and returns the choice
 * to the calling activity. startForResult launches it with an optional starting search text.
 * onCreate binds the views, then initView wires the list, a sticky state header, the search box
 * and the retry view before getMLSData fetches the list. The fetched data fills dataList as one
 * separator row per state followed by that state's MLS rows. Typing filters those rows into
 * resultList through searchMLS, clearing the box restores dataList, and tapping a row ends the
 * activity with the chosen bean as its result.
 */
package com.meltavex.chimesns.android.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.register.MLSDataBean;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.Collections;

public class SubscribeChooseMlsActivity extends BaseActivity implements
        SubscribeMLSAdapter.OnItemClickerListener {

    /**
     * These view fields are package-private because SubscribeChooseMlsActivity_ViewBinding, in the
     * same package, assigns them during ButterKnife.bind and sets them back to null on unbind.
     */
    IconTextView mBackBtn;

    RecyclerView mlsList;

    TextView mTopTitle;

    SearchEditText searchEditText;

    EmptyErrorView mEmptyView;

    private SubscribeMLSAdapter adapter;

    /**
     * State name currently shown in the sticky header mTopTitle. It is compared against row states
     * while scrolling, so the header text changes only when the group of the first visible row
     * changes.
     */
    private String mTitle = "";
    /**
     * Height used to push the header up as the next group's row reaches it. With a height of 52px
     * and the next row's top at 10px, the header's top margin becomes 10 - 52 = -42px.
     */
    private static final int TITLE_HEIGHT = Methods.dipToPx(26);

    private static final String ARGS_INIT_MLS = "args_init_mls";
    public static final String ARGS_MLS_RESULT = "args_mls_result";
    /**
     * Request code passed to startActivityForResult. The caller matches it in onActivityResult and
     * reads the MLSDataBean stored under ARGS_MLS_RESULT.
     */
    public static final int CHOOSE_MLS_CODE = 1003;

    /**
     * Full list as parsed from the server, with separator rows and item rows interleaved.
     * resultList holds at most 50 search matches and searchList holds the unsorted match
     * candidates; both are rebuilt on every search.
     */
    private ArrayList<MLSDataBean> dataList = new ArrayList<>();
    private ArrayList<MLSDataBean> resultList = new ArrayList<>();
    private ArrayList<MLSSearchData> searchList = new ArrayList<>();

    private String initMls;

    public static void startForResult(Activity activity,
                                      String initMls) {
        Intent intent = new Intent(activity, SubscribeChooseMlsActivity.class);
        intent.putExtra(ARGS_INIT_MLS, initMls);
        activity.startActivityForResult(intent, CHOOSE_MLS_CODE);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // Reads the initial search text that startForResult stored under ARGS_INIT_MLS.
        initMls = bundle.getString(ARGS_INIT_MLS);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mls_list_activity);
        // Binding must run before initView, because initView dereferences the bound views.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        adapter = new SubscribeMLSAdapter(this, this);

        mlsList.setLayoutManager(new LinearLayoutManager(this));
        mlsList.setAdapter(adapter);
        mlsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // findFirstVisibleItemPosition returns a negative value when no item is laid out,
                // and in that case the header is left unchanged.
                if (firstVisibleItemPosition >= 0) {
                    MLSDataBean firstBean = dataList.get(firstVisibleItemPosition);
                    if ((firstVisibleItemPosition + 1) < dataList.size()) {
                        MLSDataBean secondBean = dataList.get(firstVisibleItemPosition + 1);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTopTitle.getLayoutParams();

                        // When the second visible row belongs to a different state, a new group is
                        // about to reach the top, so the header is shifted up by as far as that
                        // row's top lies inside TITLE_HEIGHT. Otherwise the margin is reset to
                        // zero so the header sits at the top.
                        if (secondBean != null && !mTitle.equals(secondBean.state)) {
                            // The second on-screen child supplies the pixel position of the row
                            // that follows the first visible one.
                            View view = mlsList.getChildAt(1);
                            if (view != null) {
                                int top = view.getTop();
                                if (top < TITLE_HEIGHT) {
                                    layoutParams.setMargins(0, top - TITLE_HEIGHT, 0, 0);
                                    mTopTitle.setLayoutParams(layoutParams);
                                }
                            }

                        } else {
                            layoutParams.setMargins(0, 0, 0, 0);
                            mTopTitle.setLayoutParams(layoutParams);
                        }
                    }

                    // The header text is only replaced when the top row's state differs, so
                    // scrolling within one group leaves the text as it is.
                    if (!mTitle.equals(firstBean.state)) {
                        mTitle = firstBean.state;
                        mTopTitle.setText(mTitle);
                    }
                }

            }
        });

        // The text is set before the watcher is attached, so the initial value does not trigger
        // afterTextChanged or searchMLS.
        searchEditText.setText(initMls);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty and restores the full list. Non-empty
                // input is passed untrimmed because searchMLS strips spaces itself. The header is
                // hidden while results are shown, since those results hold only item rows drawn
                // from several states.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    searchEditText.showIcon();
                    searchMLS(s.toString());
                    mTopTitle.setVisibility(View.GONE);
                } else {
                    mEmptyView.showEmptyView(false);
                    mlsList.setVisibility(View.VISIBLE);
                    searchEditText.removeIcon();
                    adapter.setDataList(dataList);
                    mTopTitle.setVisibility(View.VISIBLE);
                }
            }
        });

        getMLSData();

        // The retry action hides the empty view and repeats the whole fetch, which rebuilds
        // dataList on success.
        mEmptyView.setEmptyInfo(R.drawable.empty_icon3, AppUtils.getString2(
                R.string.mls_list_empty_info), AppUtils.getString2(R.string.empty_refresh), v ->
        {
            mEmptyView.showEmptyView(false);
            getMLSData();
        });
        mEmptyView.setLoginStyle1();
    }

    public void onBackClick() {
        finish();
    }


    /**
     * Matches case-insensitively with every space removed from both sides. It tries mlsName first
     * and falls back to mlsShortName only when the name has no match, and it skips separator rows.
     * For example, the key "new  york" is compared as "newyork". Matches are sorted by short-name
     * length and at most 50 reach the adapter. Zero matches switch the screen to the empty view
     * with the search-specific message.
     */
    private void searchMLS(String searchKey) {
        resultList.clear();
        searchList.clear();

        for (MLSDataBean bean : dataList) {
            if (bean.viewType == SubscribeMLSAdapter.MLS_ITEM_VIEW_TYPE) {
                int pos = bean.mlsName.toLowerCase().replace(" ", "")
                        .indexOf(searchKey.toLowerCase().replace(" ", ""));

                if (pos < 0) {
                    pos = bean.mlsShortName.toLowerCase().replace(" ", "")
                            .indexOf(searchKey.toLowerCase().replace(" ", ""));
                }
                if (pos >= 0) {
                    searchList.add(new MLSSearchData(pos, bean));
                }
            }
        }

        // Collections.sort is stable, so matches whose short names have equal length keep their
        // dataList order.
        Collections.sort(searchList);

        for (MLSSearchData data : searchList) {
            // Keeps only the first 50 matches in sorted order, which are those with the shortest
            // short names.
            if (resultList.size() < 50) {
                resultList.add((data.bean));
            } else {
                break;
            }
        }

        if (resultList.size() == 0) {
            RenrenApplication.getHandler().post(
                    () -> {
                        mEmptyView.setEmptyInfoNoPadding(AppUtils
                                .getString2(R.string.mls_list_search_empty_info));
                        mEmptyView.setLoginStyle2();
                        mEmptyView.showEmptyView(true);
                        mlsList.setVisibility(View.GONE);
                    });
        } else {
            mEmptyView.showEmptyView(false);
            mlsList.setVisibility(View.VISIBLE);
            adapter.setDataList(resultList);
            // Jumps back to the top so a new result set is not shown at the previous scroll
            // offset.
            mlsList.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onItemClicked(MLSDataBean bean) {
        // A null bean is ignored and the activity stays open.
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra(ARGS_MLS_RESULT, bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Shows progress, requests the MLS list and rebuilds dataList from the response's "mlsList"
     * array. Each element yields a separator row carrying its "state", followed by one item row
     * per entry of its "list" array. A state whose list is missing or empty adds no rows at all. A
     * failed response or an empty "mlsList" shows the empty view and leaves dataList unchanged. UI
     * updates are posted through the application handler.
     */
    private void getMLSData() {
        showProgress();
        AccountHttpService.getMlsList(new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue o) {
                JsonObject jsonObject = (JsonObject) o;
                if (Methods.isResponseSuccessDefault(jsonObject)) {
                    JsonArray jsonArray = jsonObject.getJsonArray("mlsList");
                    if (jsonArray != null && jsonArray.values.size() > 0) {
                        dataList.clear();
                        for (int i = 0; i < jsonArray.values.size(); i++) {
                            JsonObject obj = (JsonObject) jsonArray.get(i);
                            final MLSDataBean dataBean = new MLSDataBean();
                            dataBean.viewType = SubscribeMLSAdapter.MLS_SEPARATOR_VIEW_TYPE;
                            dataBean.state = obj.getString("state");
                            JsonArray itemArray = obj.getJsonArray("list");
                            if (i == 0) {
                                // The header starts with the first group's state, which is taken
                                // even when that group adds no rows.
                                mTitle = dataBean.state;
                            }

                            if (itemArray != null && itemArray.values.size() > 0) {
                                dataList.add(dataBean);
                                for (int j = 0; j < itemArray.values.size(); j++) {
                                    JsonObject itemObj = (JsonObject) itemArray.get(j);
                                    MLSDataBean itemBean = new MLSDataBean();
                                    itemBean.viewType = SubscribeMLSAdapter.MLS_ITEM_VIEW_TYPE;
                                    itemBean.mlsName = itemObj.getString("mls_name");
                                    itemBean.mlsShortName = itemObj.getString("mls_short_name");
                                    itemBean.state = itemObj.getString("state");
                                    itemBean.mlsOriginId = itemObj.getLong("mls_org_id");
                                    itemBean.includeAgent = (int) itemObj.getLong("include_agent");
                                    itemBean.includePhone = (int) itemObj.getLong("include_phone");
                                    dataList.add(itemBean);
                                }
                            }
                        }

                        RenrenApplication.getHandler().post(() -> {
                            dismissProgress();
                            mEmptyView.showEmptyView(false);
                            adapter.setDataList(dataList);
                            mTopTitle.setVisibility(View.VISIBLE);
                            mTopTitle.setText(mTitle);
                        });

                    } else {
                        RenrenApplication.getHandler().post(() -> {
                            dismissProgress();
                            mEmptyView.showEmptyView(true);
                        });
                    }
                } else {
                    RenrenApplication.getHandler().post(() -> {
                        dismissProgress();
                        mEmptyView.showEmptyView(true);
                    });
                }
            }
        });
    }

    /**
     * 本地搜索的排序
     */
    class MLSSearchData implements Comparable {
        /**
         * Index at which the key was found in the space-stripped, lowercased name or short name.
         */
        int matchIndex;
        MLSDataBean bean;

        public MLSSearchData(int i, MLSDataBean dataBean) {
            matchIndex = i;
            bean = dataBean;
        }

        /**
         * Orders by short-name length, shortest first. For short names "ABC" and "ABCDE" the
         * result is 3 - 5 = -2, so "ABC" sorts ahead.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            MLSSearchData o1 = (MLSSearchData) o;
            return bean.mlsShortName.length() - o1.bean.mlsShortName.length();
        }
    }
}
