/*
 * Lets a user pick their MLS during sign-up. It loads the MLS list grouped by state, shows it
 * under a pinned section title, and routes the choice onward. getMLSData fills both the fragment's
 * dataList and the adapter, and the scroll listener indexes dataList by adapter position, so the
 * two must be set together. mTitle is shared by the loader and the scroll listener as the title
 * currently pinned. Picking an entry, choosing "not listed" or returning from search with the
 * create flag leads to phone verification, or to FindYourselfFragment for a fully covered MLS.
 */
package com.meltavex.chimesns.android.account.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;

public class MLSListFragment extends BaseFragment implements MLSListAdapter.OnItemClickerListener {

    /**
     * ARGS_KEY_MLS_CREATE is read as a boolean extra from the search screen's result.
     * ARGS_KEY_REG_PARAMS keys the registration params both in this fragment's arguments and in
     * the bundles handed to the next screens.
     */
    public static final String ARGS_KEY_MLS_DATA = "mls_data_key";
    public static final String ARGS_KEY_MLS_CREATE = "mls_create_key";
    public static final String ARGS_KEY_REG_PARAMS = "register_params_key";

    /**
     * Filled by MLSListFragment_ViewBinding when onViewCreated calls ButterKnife.bind, and null
     * before then.
     */
    RecyclerView mlsList;
    TextView mTopTitle;
    SearchEditText searchEditText;
    TextView searchCancel;
    EmptyErrorView mEmptyView;
    View notListedLayout;
    ImageView notListedIcon;
    TextView notListedTitle;
    TextView notListedText;
    TextView mSuggestView;

    /**
     * Height of the pinned section title in pixels, computed once when the class loads. The title
     * is pushed up once the next section's row comes within this distance of the list top.
     */
    private static final int TITLE_HEIGHT = Methods.dipToPx(26);

    private MLSListAdapter adapter;
    /**
     * Text of the pinned title. It is set from the first header on load, then from whichever row
     * is first visible while scrolling.
     */
    private String mTitle = "";
    private RegisterParams mRegisterParams;
    /**
     * Holds the same beans in the same order as the adapter's list, so layout-manager positions
     * index into it directly.
     */
    private ArrayList<MLSDataBean> dataList = new ArrayList<>();

    @Override
    public void onItemClicked(MLSDataBean dataBean) {
        // Only an MLS with both include_agent and include_phone equal to 1 goes to
        // FindYourselfFragment with its origin id. Any other combination, such as include_agent 1
        // with include_phone 0, goes straight to phone verification.
        if (dataBean.includeAgent == 1 && dataBean.includePhone == 1) {
            new GTMEventSender.EventBuilder()
                    .setCategory("MLS List")
                    .setAction("Select a MLS")
                    .setLabel("Select MLS covered")
                    .send();

            Bundle data = new Bundle();
            data.putLong(FindYourselfFragment.MLS_KEY, dataBean.mlsOriginId);
            data.putParcelable(ARGS_KEY_REG_PARAMS, mRegisterParams);

            FindYourselfFragment.show(getActivity(), data);
        } else {
            new GTMEventSender.EventBuilder()
                    .setCategory("MLS List")
                    .setAction("Select a MLS")
                    .setLabel("Select MLS uncovered")
                    .send();

            VerifyPhoneCodeFragment.show(getActivity(), mRegisterParams);
        }

    }

    /**
     * The params go into the arguments bundle, and getArgs reads them back under the same key.
     */
    public static MLSListFragment newInstance(RegisterParams params) {
        MLSListFragment fragment = new MLSListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_KEY_REG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // With no arguments, mRegisterParams stays null and is passed on as null.
        if (args != null) {
            mRegisterParams = args.getParcelable(ARGS_KEY_REG_PARAMS);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.mls_list_fragment;
    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        final IconTextView iconTextView = TitleBarUtils.createBackIconView(context, R.color.white);
        iconTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return iconTextView;

    }

    @Override
    public String getScreenName() {
        return "Sign Up_MLS List";
    }

    @Override
    public View getMiddleView(Context context, ViewGroup container) {
        TextView titleText = TitleBarUtils.createTitleTextView(context, R.color.white);
        titleText.setText(R.string.confirm_mls_title);
        return titleText;
    }

    @Override
    public boolean isShowTitleBarLine() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 101 is the request code onSearchClick uses to open MLSSearchFragment. A cancelled
        // result, or one without the create extra set to true, leaves the user on this list.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            boolean create = intent.getBooleanExtra(ARGS_KEY_MLS_CREATE, false);
            if (create) {
                new GTMEventSender.EventBuilder()
                        .setCategory("MLS List")
                        .setAction("MLS Search")
                        .setLabel("Select a MLS in Search_MLS Uncovered")
                        .send();

                VerifyPhoneCodeFragment.show(getActivity(), mRegisterParams);
            }
        }
    }

    private void getMLSData() {
        // The progress bar is dismissed only inside posted tasks. Every branch of the response
        // handler posts at least one such task: with a non-empty mlsList, the first header always
        // posts either rows or the empty view.
        showProgressBar();
        AccountHttpService.getMlsList(new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue value) {
                final JsonObject jsonObject = (JsonObject) value;
                if (Methods.isResponseSuccess(jsonObject)) {
                    final JsonArray headers = jsonObject.getJsonArray("mlsList");
                    if (headers != null && headers.items.size() > 0) {
                        // The list is replaced only when the response has a header with entries,
                        // so an empty or missing mlsList leaves earlier data in place.
                        final ArrayList<MLSDataBean> newList = new ArrayList<>();
                        for (int x = 0; x < headers.items.size(); x++) {
                            JsonObject header = (JsonObject) headers.get(x);
                            MLSDataBean headBean = new MLSDataBean();
                            headBean.viewType = MLSListAdapter.MLS_SEPARATOR_VIEW_TYPE;
                            headBean.state = header.getString("state");

                            JsonArray lists = header.getJsonArray("list");
                            // mTitle comes from the first header even when that header's list is
                            // empty and adds no rows.
                            if (x == 0) {
                                mTitle = headBean.state;
                            }

                            // A header with an empty or missing list adds no separator. Each
                            // header with entries posts its own UI update, and these run in
                            // posting order; an empty one posts the empty view only while no
                            // entries have been added.
                            if (lists != null && lists.items.size() > 0) {
                                // The separator goes in before its entries, so a header with two
                                // entries adds three rows: separator, entry, entry.
                                newList.add(headBean);
                                for (int y = 0; y < lists.items.size(); y++) {
                                    JsonObject listItem = (JsonObject) lists.get(y);
                                    MLSDataBean itemBean = new MLSDataBean();
                                    itemBean.viewType = MLSListAdapter.MLS_ITEM_VIEW_TYPE;
                                    itemBean.mlsName = listItem.getString("mls_name");
                                    itemBean.mlsShortName = listItem.getString("mls_short_name");
                                    itemBean.state = listItem.getString("state");
                                    // mls_org_id is the number FindYourselfFragment later receives
                                    // under MLS_KEY. The include flags are cast to int for the ==
                                    // 1 test in onItemClicked.
                                    itemBean.mlsOriginId = listItem.getNum("mls_org_id");
                                    itemBean.includeAgent = (int) listItem.getNum("include_agent");
                                    itemBean.includePhone = (int) listItem.getNum("include_phone");
                                    newList.add(itemBean);
                                }
                                // Copied because newList keeps growing in later iterations, so
                                // each task gets the rows up to its own header and the last task
                                // leaves the full list. For example, headers with 2, 0 and 1
                                // entries post copies of 3 and then 5 rows.
                                final ArrayList<MLSDataBean> snapshot = new ArrayList<>(newList);

                                RenrenApplication.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressBar();
                                        mEmptyView.showEmptyView(false);
                                        // dataList and the adapter are refilled in the same task,
                                        // so the positions the scroll listener reads stay aligned
                                        // with the adapter.
                                        dataList.clear();
                                        dataList.addAll(snapshot);
                                        adapter.setDataList(dataList);
                                        mTopTitle.setVisibility(View.VISIBLE);
                                        mTopTitle.setText(mTitle);
                                    }
                                });
                            } else if (newList.isEmpty()) {
                                RenrenApplication.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressBar();
                                        mEmptyView.showEmptyView(true);
                                    }
                                });
                            }
                        }
                    } else {
                        // A successful response whose mlsList is missing or empty shows the empty
                        // view with its retry action.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressBar();
                                mEmptyView.showEmptyView(true);
                            }
                        });
                    }
                } else {
                    // Any response that Methods.isResponseSuccess rejects also ends in the empty
                    // view.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            mEmptyView.showEmptyView(true);
                        }
                    });
                }
            }
        });
    }

    void onSearchClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("MLS List")
                .setAction("MLS Search")
                .setLabel("Click MLS Search")
                .send();

        FirebaseProvider.sendEvent("sign up", "confirm mls", "search mls", null, null, null);
        // Before the list has loaded, a tap on search reloads instead of opening search. A later
        // tap opens MLSSearchFragment, whose result returns to onActivityResult under request code
        // 101.
        if (dataList.size() == 0) {
            getMLSData();
        } else {
            Bundle data = new Bundle();
            // putParcelableArrayList requires MLSDataBean to be Parcelable, and the search screen
            // receives the separator beans as well as the entries.
            data.putParcelableArrayList("mls_list_key", dataList);
            data.putParcelable(ARGS_KEY_REG_PARAMS, mRegisterParams);
            MLSSearchFragment.show(this, data, 101);
        }
    }

    void onNotListedClick() {
        new GTMEventSender.EventBuilder()
                .setCategory("MLS List")
                .setAction("Click Not in the list")
                .send();

        FirebaseProvider.sendEvent("sign up", "search mls", "mls not listed", null, null, null);
        // Choosing "not listed" skips MLS selection and goes straight to phone verification with
        // the same params.
        VerifyPhoneCodeFragment.show(getActivity(), mRegisterParams);
    }

    public static void show(Context context, Bundle data) {
        // data becomes this fragment's arguments, so it should carry the params under
        // ARGS_KEY_REG_PARAMS.
        TerminalIAcitvity.show(context, MLSListFragment.class, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this, view);
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.login_status_bar_bg), false);
        getTitleBar().setBackground(AppUtils.getDrawable2(R.drawable.blue_gradual_login_title_bg));

        searchCancel.setVisibility(View.GONE);
        notListedTitle.setText(R.string.mls_not_listed_title);
        notListedText.setText(R.string.mls_not_listed_text);
        mSuggestView.setVisibility(View.GONE);
        searchEditText.setHintColor(R.color.white_pressed);

        // The two-argument constructor means rows here hide the state text and use the narrower
        // padding.
        adapter = new MLSListAdapter(getActivity(), this);
        mlsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mlsList.setAdapter(adapter);
        mlsList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                MLSDataBean primaryData = dataList.get(firstVisibleItemPosition);

                // Push the pinned section title up while the next section's header scrolls into its place
                MLSDataBean secondaryData;
                // The push-up is only adjusted when a next row exists; a next row whose state
                // differs from mTitle marks the start of another section.
                if (firstVisibleItemPosition + 1 < dataList.size()) {
                    secondaryData = dataList.get(firstVisibleItemPosition + 1);
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopTitle.getLayoutParams();

                    if (secondaryData != null && !mTitle.equals(secondaryData.state)) {
                        View secondView = mlsList.getChildAt(1);
                        // When that row's top is above TITLE_HEIGHT, the title's top margin
                        // becomes top minus TITLE_HEIGHT. With TITLE_HEIGHT at 78 px and the row's
                        // top at 30 px, the margin is -48 and the title moves 48 px up. At or
                        // below TITLE_HEIGHT, the margin is left as it was.
                        if (secondView != null && secondView.getTop() < TITLE_HEIGHT) {
                            lp.setMargins(0, secondView.getTop() - TITLE_HEIGHT, 0, 0);
                            mTopTitle.setLayoutParams(lp);
                        }
                    } else {
                        // When the next row is in the same section, the title returns to its
                        // normal place.
                        lp.setMargins(0, 0, 0, 0);
                        mTopTitle.setLayoutParams(lp);
                    }
                }

                // The title switches only after the shift is worked out, so the comparison above
                // still used the previous section's title.
                if (!mTitle.equals(primaryData.state)) {
                    mTitle = primaryData.state;
                    mTopTitle.setText(mTitle);
                }
            }
        });

        // Made non-focusable so a tap does not start text entry; the tap goes to onSearchClick
        // through the binding's click listener instead.
        searchEditText.setCursorVisible(false);
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);

        getMLSData();

        mEmptyView.setEmptyInfo(R.drawable.empty_icon3,
                AppUtils.getString2(R.string.mls_list_empty_info),
                AppUtils.getString2(R.string.empty_refresh),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry hides the empty view and loads again; getMLSData shows the
                        // progress bar itself.
                        mEmptyView.showEmptyView(false);
                        getMLSData();
                    }
                });
        mEmptyView.setLoginStyle1();
    }
}
