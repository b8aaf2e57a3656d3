/*
 * Search screen that lets the user pick a city or a company name by typing. Each text change sends
 * a search request through AccountHttpService. Matches are shown in a list, and picking one or
 * tapping save returns a SearchResultInfo to the caller under ARGS_SEARCH_RESULT with RESULT_OK.
 * The view setup, the title and the request parameters all depend on mSearchType, which getArgs
 * fills from the launch bundle. mSearchResult is shared state: the text watcher rewrites it, a
 * list tap replaces it, and onBackPressed compares it with mOriginalSearchResult before letting
 * the user leave.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.model.SearchResultInfo;
import com.meltavex.chimesns.android.profile.view.SearchResultAdapter;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CitySuggestionFragment extends BaseFragment
{
    /**
     * Bundle and result-Intent keys: the initial value goes in under ARGS_SEARCH_INIT, and the
     * chosen value comes back under ARGS_SEARCH_RESULT.
     */
    public static final String ARGS_SEARCH_INIT = "search_init_text";
    public static final String ARGS_SEARCH_TYPE = "search_type";
    public static final String ARGS_SEARCH_RESULT = "search_result";
    public static final int SEARCH_REQUEST_CODE = 1000;

    /**
     * Values for ARGS_SEARCH_TYPE. Any other value leaves the request parameters at their
     * defaults, and onViewCreated then shows the company field.
     */
    public static final int SEARCH_TYPE_CITY = 1;
    public static final int SEARCH_TYPE_COMPANY = 2;

    /**
     * Filled by CitySuggestionFragment_ViewBinding; onViewCreated shows only one of the two
     * fields.
     */
    SearchEditText mCitySearchEditText;
    SearchEditText mCompanySearchEditText;
    ListView mSearchResultListView;
    EmptyErrorView mEmptyView;

    private TextView mRightView;
    /**
     * Value handed back by onSaveClicked: either the typed text with an empty id, or an item
     * picked from the list.
     */
    private SearchResultInfo mSearchResult;
    /**
     * Points at whichever of the two fields is visible, so the rest of the code need not check the
     * type again.
     */
    SearchEditText mSearchEditText;
    private List<SearchResultInfo> mSearchResultList;
    private SearchResultAdapter mSearchResultAdapter;
    private int mSearchType;
    /**
     * Request parameters and the response key, set together in getArgs from the search type.
     */
    private int mSearchTypeParam;
    private String mSearchInfoParam;
    private String mSearchParseStr;
    /**
     * Keeps the prefilled text so onBackPressed can tell whether the user changed anything; its
     * result stays null when nothing was prefilled.
     */
    private SearchResultInfo mOriginalSearchResult;

    /**
     * 启动搜索页面
     * @param fragment 调用CitySuggestionFragment的Fragment
     * @param searchType 搜索的类型，城市或者工作
     * @param initStr 默认搜索条件
     * @param requestCode 调用端对请求的编码，在onActivityResult时使用
     */
    public static void showForResult(Fragment fragment, int searchType, SearchResultInfo initStr, int requestCode) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_SEARCH_INIT, initStr);
        args.putInt(ARGS_SEARCH_TYPE, searchType);

        TerminalIAcitvity.showForResult(fragment, CitySuggestionFragment.class, args, requestCode);
    }

    @Override
    public int getContentLayout() {
        return R.layout.common_suggesting_search;
    }

    /**
     * Starts with empty objects so the fields are non-null even when the launch bundle has no
     * ARGS_SEARCH_INIT.
     */
    public CitySuggestionFragment() {
        mSearchResult = new SearchResultInfo();
        mSearchResultList = new ArrayList<>();

        mOriginalSearchResult = new SearchResultInfo();
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        // The type is read only when an initial value is present, so without one mSearchType stays
        // 0 and matches neither constant.
        if (args != null && args.containsKey(ARGS_SEARCH_INIT)) {
            mSearchResult = args.getParcelable(ARGS_SEARCH_INIT);
            mSearchType = args.getInt(ARGS_SEARCH_TYPE);

            // Sets the numeric type and info name sent to searchUser, and the JSON key the matches
            // are read from in handleObject.
            if (mSearchType == SEARCH_TYPE_CITY) {
                mSearchTypeParam = 2048;
                mSearchInfoParam = "state_city";
                mSearchParseStr = "state_city_list";
                
            } else if (mSearchType == SEARCH_TYPE_COMPANY) {
                mSearchTypeParam = 32;
                mSearchInfoParam = "work_info";
                mSearchParseStr = "workInfo_list";
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any view field is used, because the binding is what assigns them.
        ButterKnife.bind(this, view);

        int maxLength;
        if (mSearchType == SEARCH_TYPE_CITY) {
            mCompanySearchEditText.setVisibility(View.GONE);
            mCitySearchEditText.setVisibility(View.VISIBLE);
            mSearchEditText = mCitySearchEditText;
            maxLength = getResources().getInteger(R.integer.profile_city_max_length);
        } else {
            mCitySearchEditText.setVisibility(View.GONE);
            mCompanySearchEditText.setVisibility(View.VISIBLE);
            mSearchEditText = mCompanySearchEditText;
            maxLength = getResources().getInteger(R.integer.profile_company_max_length);
        }

        // Prefills the field before the watcher is attached at the later addTextChangedListener
        // call, so setText neither starts a search nor clears mSearchResult.id. The cursor is
        // clamped to the type's max length: a 40-character value with a max of 30 puts it at 30.
        if (!TextUtils.isEmpty(mSearchResult.result)) {
            mOriginalSearchResult.result = mSearchResult.result;
            mSearchEditText.setText(mSearchResult.result);
            mSearchEditText.showIcon();
            mSearchEditText.setSelection(mSearchResult.result.length() > maxLength ? maxLength : mSearchResult.result.length());
            mSearchEditText.requestFocus();
        }

        mSearchEditText.addTextChangedListener(mSearchTextWatcher);

        mSearchResultListView.setDivider(null);
        mSearchResultAdapter = new SearchResultAdapter(getContext(), mSearchResultList);
        mSearchResultListView.setAdapter(mSearchResultAdapter);
        // Tapping a match hides the list, adopts that item as the result and returns it at once
        // through onSaveClicked.
        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSearchResultListView.setVisibility(View.GONE);
                mSearchResult = mSearchResultAdapter.getItem(position);
                mRightView.setEnabled(true);
                onSaveClicked();
            }
        });

        // Opens the keyboard 300 ms later through the application handler instead of immediately.
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Methods.showKeyboard(mSearchEditText);
            }
        }, 300L);
    }

    @Override
    public String onSetTitleString() {
        return getString((mSearchType == SEARCH_TYPE_CITY)
                ? R.string.profile_search_city_title : R.string.profile_search_company_title);
    }

    @Override
    public View getRightView(Context context, ViewGroup viewGroup) {
        // Save button: disabled until the watcher sees non-blank text. For the city type it is
        // hidden, so a city can only be returned by tapping a list item.
        mRightView = TitleBarUtils.createSelectorTextView(getContext(), getResources().getString(R.string.listing_save));
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        mRightView.setEnabled(false);

        if(mSearchType==SEARCH_TYPE_CITY) {
            mRightView.setVisibility(View.GONE);
        }
        return mRightView;
    }

    private void onSaveClicked() {
        // Builds a result from the raw field text only if mSearchResult became null, for example
        // when the bundle held a null parcelable.
        if (mSearchResult == null) {
            mSearchResult = new SearchResultInfo();
            mSearchResult.result = mSearchEditText.getText().toString();
        }

        Methods.hideKeyboard(mSearchEditText);

        Intent data = new Intent();
        data.putExtra(ARGS_SEARCH_RESULT, mSearchResult);
        // The result is set before finish(), so the caller's onActivityResult receives the extra.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * On every edit it trims the text, enables save only when it is non-blank and starts a search.
     * It then overwrites mSearchResult with the trimmed text and an empty id, so typed text never
     * keeps the id of an earlier pick.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString().trim();
            mRightView.setEnabled(!TextUtils.isEmpty(text));

            searchCity(text);

            mSearchResult.id = "";
            mSearchResult.result = text;
        }
    };

    @Override
    public boolean onBackPressed() {
        // Asks before leaving when the current text is non-empty and differs from the prefilled
        // one. For example, a prefilled "Paris" edited to "Pari" asks, while clearing the field
        // leaves without asking. Returning true consumes the back press.
        if (!TextUtils.isEmpty(mSearchResult.result) &&
                !Objects.equals(mOriginalSearchResult.result, mSearchResult.result)) {
            new DialogBuilder(getActivity()).setTitle(R.string.exit_with_unsaved_changes)
                    .setPositiveButton(R.string.confirm_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Discarding finishes the activity without setting a result; the
                            // cancel button only closes the dialog.
                            Methods.hideKeyboard(mSearchEditText);
                            getActivity().finish();
                        }
                    }).setNegativeButton(R.string.confirm_cancel, null).build().show();
            return true;
        }
        Methods.hideKeyboard(mSearchEditText);
        return super.onBackPressed();
    }

    private void searchCity(String cityKey) {
        // An empty key makes no request; it clears the icon and hides both the list and the empty
        // view.
        if (TextUtils.isEmpty(cityKey)) {
            mSearchEditText.removeIcon();
            mSearchResultListView.setVisibility(View.GONE);
            mEmptyView.showEmptyView(false);
            return;
        }

        mSearchEditText.showIcon();
        AccountHttpService.searchUser(mSearchTypeParam, mSearchInfoParam, cityKey, new DefaultResponse() {

            @Override
            public void handleResult(INetRequest request, JsonValue result, boolean fromCache) {
                // Both callbacks drop a reply once the activity is gone or finishing, and also
                // when the field no longer holds cityKey. This keeps a late reply for an older
                // query from overwriting newer results.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                super.handleResult(request, result, fromCache);
                if (!cityKey.equals(mSearchEditText.getText().toString().trim())) {
                    return;
                }
                // Clears the list and shows the error message with a refresh action wired to
                // mRefreshListener; the view updates are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        mSearchResultList.clear();
                        mSearchResultAdapter.notifyDataSetChanged();
                        mSearchResultListView.setVisibility(View.GONE);
                        mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_error), getString(R.string.empty_refresh), mRefreshListener);
                        mEmptyView.showEmptyView(true);
                    }
                });
            }

            @Override
            public void handleObject(INetRequest req, JsonObject result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!cityKey.equals(mSearchEditText.getText().toString().trim())) {
                    return;
                }
                // Reads the matches under the key chosen in getArgs.
                final JsonArray array = result.getJsonArray(mSearchParseStr);
                // With no array, or when the field has since been blanked, the list is cleared.
                // The no-result message is shown only if text remains; otherwise the empty view is
                // hidden.
                if (array == null || TextUtils.getTrimmedLength(mSearchEditText.getText()) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressBar();
                            mSearchResultList.clear();
                            mSearchResultAdapter.notifyDataSetChanged();
                            mSearchResultListView.setVisibility(View.GONE);
                            boolean hasText = TextUtils.getTrimmedLength(mSearchEditText.getText()) != 0;
                            if (hasText) {
                                mEmptyView.setEmptyInfoNoPadding(getString(R.string.search_city_no_result));
                            }
                            mEmptyView.showEmptyView(hasText);
                        }
                    });
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // Rebuilds the list from scratch: each entry is split into the id and
                        // display text of a new SearchResultInfo.
                        JsonValue[] array2 = array.toArray();
                        mSearchResultList.clear();
                        for (JsonValue value : array2) {
                            // Each entry has the form "id: name"
                            String[] resultArray = value.toString().split(": ");

                            SearchResultInfo resultInfo = new SearchResultInfo();
                            resultInfo.id = resultArray[0];
                            resultInfo.result = resultArray[1];
                            mSearchResultList.add(resultInfo);
                        }

                        mSearchResultAdapter.notifyDataSetChanged();
                        mSearchResultListView.setVisibility(View.VISIBLE);
                        mEmptyView.showEmptyView(false);
                    }
                });
            }
        });

    }

    /**
     * Retry from the error view: hides it, shows progress and searches again with the current
     * trimmed text. Either callback dismisses the progress bar.
     */
    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEmptyView.showEmptyView(false);
            showProgressBar();
            searchCity(mSearchEditText.getText().toString().trim());
        }
    };
}
