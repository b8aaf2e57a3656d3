/*
 * Searches referrals by a typed keyword and shows the results in a paged list with load-more.
 * Every text change resets pageNo to 1 and calls search, and each load-more request advances
 * pageNo before calling it. search cancels the previous request through the shared disposable,
 * wraps the callback-based ReferralsHttpService call in a Single, and handles the response on the
 * main thread. The response handler reads pageNo when the response arrives, not when the request
 * was sent. The keyboard is hidden on back, Enter and pause, and shown shortly after the view is
 * created.
 */
package com.meltavex.chimesns.android.referrals;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.network.ReferralsAdapter;
import com.meltavex.chimesns.android.network.entity.ReferralEntity;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.SearchEditText;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReferralSearchFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.search_network)
    SearchEditText mSearchEditText;
    @BindView(R.id.search_result_list)
    RecyclerView searchResultList;
    @BindView(R.id.empty_view)
    EmptyErrorView mEmptyView;
    private ReferralsAdapter referralsAdapter;
    /**
     * One-based page number sent with each request. Load-more increments it first, and a failed
     * later page decrements it back.
     */
    private int pageNo = 1;
    /**
     * A page shorter than this is taken as the last one and turns load-more off.
     */
    private int pageSize = 20;
    /**
     * Latest text of the search field, reused as the keyword for load-more requests.
     */
    private String mSearchKey;
    /**
     * Subscription of the request in flight, if any. Disposing it stops its response from reaching
     * the handler.
     */
    private Disposable disposable;

    public static void show(Context context) {
        TerminalIAcitvity.show(context, ReferralSearchFragment.class, new Bundle());
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_referral_search;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the default back handling runs.
        hideFragmentKeyboard();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the pending request so a late response does not update views that belonged to
        // the destroyed view.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        referralsAdapter = new ReferralsAdapter();
        referralsAdapter.bindToRecyclerView(searchResultList);
        searchResultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Registers load-more on the list. disableLoadMoreIfNotFullPage keeps it from triggering
        // while the loaded rows do not fill the list.
        referralsAdapter.setOnLoadMoreListener(this, searchResultList);
        referralsAdapter.disableLoadMoreIfNotFullPage();

        // Enter only hides the keyboard and consumes the key. Searching already happens on every
        // text change, so Enter sends no extra request.
        mSearchEditText.setOnKeyListener((view1, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                hideFragmentKeyboard();
                return true;
            }
            return false;
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mSearchKey = editable.toString();
                // Each edit hides any empty or network-error view until the next response decides
                // what to show.
                mEmptyView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);

                // Each edit restarts at page 1. search, and clearing the field, drop the previous
                // key's pending result, so only the newest key's results appear.
                if (mSearchKey.length() > 0) {
                    mSearchEditText.showIcon();
                    pageNo = 1;
                    search(mSearchKey);
                } else {
                    mSearchEditText.removeIcon();
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    dismissProgressBar();
                    referralsAdapter.setNewData(Collections.<ReferralEntity>emptyList());
                }
            }
        });

        mSearchEditText.setFocusable(true);
        mSearchEditText.setFocusableInTouchMode(true);
        mSearchEditText.requestFocus();
        // The keyboard is requested 300 ms later on the Timer's own thread, after focus was
        // requested above. The input method service comes from the application context.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) RenrenApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEditText, 0);
            }
        }, 300);

    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        // Cancel closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }


    /**
     * Starts one request for searchKey at the current pageNo, with the progress bar shown only for
     * the first page. Any earlier request is disposed first, so during fast typing only the last
     * keystroke's response is handled.
     */
    private void search(final String searchKey) {
        referralsAdapter.setSearchKey(searchKey);
        if (pageNo == 1) {
            showProgressBar();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        // Single.create bridges the callback. onValue emits one request/value pair unless the
        // subscription was disposed meanwhile, which is what lets search drop stale responses.
        final Single<Pair<INetRequest, JsonValue>> single = Single.create(emitter ->
                ReferralsHttpService.searchReferrals(searchKey, pageNo, pageSize, new INetResponse() {
                    @Override
                    public final void onValue(INetRequest request, JsonValue value) {
                        if (!emitter.isDisposed()) {
                            emitter.onSuccess(new Pair<>(request, value));
                        }
                    }
                }));
        // Responses are handled on the main thread because the handler changes views and adapter
        // data.
        disposable = single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(integerJsonObjectPair -> {
                    JsonValue response = integerJsonObjectPair.second;
                    dismissProgressBar();
                    // A later page that did not come back as a successful JsonObject rolls pageNo
                    // back and marks load-more failed. The next load-more then asks for the same
                    // page again: a failed page 3 leaves pageNo at 2, and the retry requests 3.
                    if (pageNo > 1 && !(response instanceof JsonObject && Methods.isResponseSuccessDefault((JsonObject) response))) {
                        pageNo--;
                        referralsAdapter.loadMoreFail();
                    }
                    if (response instanceof JsonObject) {
                        JsonObject data = (JsonObject) response;
                        if (Methods.isResponseSuccessDefault(data)) {
                            List<ReferralEntity> referralsList = Collections.emptyList();
                            // Any exception while reading or parsing the "referrals" array leaves
                            // the list empty, so bad data is shown like no matches.
                            try {
                                String referralsJson = data.getJsonValue("referrals").toJsonString();
                                Type type = new TypeToken<List<ReferralEntity>>() {
                                }.getType();
                                referralsList = new Gson().fromJson(referralsJson, type);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            searchResultList.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            // CollectionUtils.isEmpty also treats a null list from Gson as empty.
                            if (!CollectionUtils.isEmpty(referralsList)) {
                                if (pageNo == 1) {
                                    referralsAdapter.setNewData(referralsList);
                                } else {
                                    referralsAdapter.addData(referralsList);
                                    referralsAdapter.loadMoreComplete();
                                }
                                // Load-more stays on only after a full page: 20 results keep it
                                // on, 13 turn it off.
                                referralsAdapter.setEnableLoadMore(referralsList.size() >= pageSize);
                            } else {
                                // No results on the first page show the empty message in place of
                                // the list. On a later page they only end load-more.
                                if (pageNo == 1) {
                                    referralsAdapter.setNewData(Collections.<ReferralEntity>emptyList());
                                    mEmptyView.setEmptyInfo("No matched results");
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    searchResultList.setVisibility(View.GONE);
                                } else {
                                    referralsAdapter.loadMoreEnd(true);
                                }
                            }

                        }
                    } else {
                        // A response that is not a JsonObject shows the network error view only
                        // when the device is offline. Otherwise nothing changes beyond the
                        // dismissed progress bar. The retry restarts at page 1 with the key this
                        // request captured, not the current field text.
                        if (!Methods.isNetworkAvailable(mContext)) {
                            searchResultList.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            mEmptyView.setNetworkErrorNoImgInfo(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyView.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(searchKey)) {
                                        pageNo = 1;
                                        search(searchKey);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request. The response handler in search undoes this if the
        // page fails.
        pageNo++;
        search(mSearchKey);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment leaves the foreground.
        hideFragmentKeyboard();
    }
}
