/*
 * Lets a user find their own agent listing by name during sign-up. Typed text is trimmed into
 * mSearchKey and handed to an OptionSearch, whose getKeyword callback starts a request to
 * AccountHttpService using the MLS id from the arguments. Replies arrive through DefaultResponse
 * callbacks and are posted back with runOnUiThread. There isStaleKey drops any reply whose key no
 * longer matches the box, so only the current key can fill mSearchAgenList or change the empty
 * view. Tapping a result copies that agent's details onto a clone of the incoming RegisterParams
 * and opens VerifyPhoneCodeFragment; the not-listed row opens it with the params as received.
 */
package com.meltavex.chimesns.android.account.register;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.publish.listing.search.OptionSearch;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.KeyboardRelativeLayout;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FindYourselfFragment extends BaseFragment implements OptionSearch.IFinishListener {

    /**
     * Bundle key for the MLS id, read with getLong in getArgs; whoever builds the arguments for
     * show must use the same key.
     */
    static String MLS_KEY = "mls_key";

    SearchEditText mSearchEditText;
    ListView mSearchResultListView;
    EmptyErrorView mEmptyView;
    View notListedLayout;
    TextView mInputText;
    TextView mSuggestView;
    LinearLayout mLayout;
    KeyboardRelativeLayout mKeyboardLayout;
    /**
     * Last trimmed text of the search box. Replies for any other key count as stale, and the
     * refresh action reruns the search with this value.
     */
    private String mSearchKey = "";
    /**
     * Sent with every name lookup. A bundle without MLS_KEY gives "0", because getLong defaults to
     * 0 and the value is then turned into a string.
     */
    String mMlsId = "";
    /**
     * The same list instance is passed to the result adapter's constructor. The fragment clears
     * and refills it in place and then calls notifyDataSetChanged rather than assigning a new
     * list.
     */
    List<AgentData.MlsAgentInfoListEntity> mSearchAgenList = new ArrayList<>();
    OptionSearch mOptionSearch;
    FindYouselfResultAdapter mFindYouselfResultAdapter;
    /**
     * Sign-up state taken from the arguments. It stays null if none was passed, until
     * goToVerifyPhoneCode creates a blank one with argument 0.
     */
    RegisterParams mRegisterParams;

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            long mlsId = bundle.getLong(MLS_KEY, 0);
            mRegisterParams = (RegisterParams) bundle.getParcelable("register_params_key");
            mMlsId = String.valueOf(mlsId);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.find_yourself_fragment;
    }

    @Override
    public String getScreenName() {
        return "Sign Up_Find Yourself";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to run before initViews, which reads every bound view.
        ButterKnife.bind(this, view);
        StatusBarColorUtil.setStatusBarColor(getActivity(), AppUtils.getColor2(R.color.login_status_bar_bg), false);
        getTitleBar().setBackground(AppUtils.getDrawable2(R.drawable.blue_gradual_login_title_bg));
        initViews();
        // Built on the current thread's looper with a delay setting of 500 ms. The text watcher
        // registered in initViews calls mOptionSearch.search, and keywords come back through
        // getKeyword because listener is this fragment.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.delayMillis = 500;
        mOptionSearch.listener = this;
    }

    @Override
    public boolean isShowTitleBarLine() {
        return false;
    }

    private void initViews() {
        // Asks for the soft keyboard on the search box from the Timer's own thread, 300 ms after
        // setup rather than immediately.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) RenrenApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mSearchEditText, 0);
            }
        }, 300L);
        // Starts in the empty-key state: the list is cleared and hidden and the prompt message is
        // shown. The adapter is still null at this point, which is why setNoSearchTxt checks it
        // before notifying.
        setNoSearchTxt(mSearchKey);
        mSearchResultListView.setVisibility(View.GONE);
        mSuggestView.setVisibility(View.GONE);
        mInputText.setText(R.string.find_yourself_input_text);
        mFindYouselfResultAdapter = new FindYouselfResultAdapter(getActivity(), mSearchAgenList);
        mSearchResultListView.setAdapter(mFindYouselfResultAdapter);
        mSearchEditText.setLeftIcon(R.drawable.login_search_icon);
        mSearchEditText.setHintColor(R.color.white_pressed);
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseProvider.sendEvent("sign up", "find yourself", "search name", null, null, null);
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLayout.setFocusable(false);
                mLayout.setFocusableInTouchMode(false);
                // mSearchKey is updated before the search is queued, so a reply already in flight
                // for older text fails isStaleKey.
                mSearchKey = s.toString().trim();
                mOptionSearch.search(mSearchKey);
                // An empty box is reset at once instead of waiting for the option search callback.
                if (TextUtils.isEmpty(mSearchKey)) {
                    setNoSearchTxt(mSearchKey);
                }
            }
        });

        mSearchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSearchAgenList == null) return;
                // Only positions inside the current list open the verify screen; anything else is
                // ignored.
                if (mSearchAgenList.size() > position) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("Find Yourself")
                            .setAction("Name Search")
                            .setLabel("Select Agent")
                            .send();
                    goToVerifyPhoneCode(mSearchAgenList.get(position));
                }
            }
        });
    }

    private void goToVerifyPhoneCode(AgentData.MlsAgentInfoListEntity agentInfo) {
        if (mRegisterParams == null) {
            mRegisterParams = new RegisterParams(0);
        }
        // Agent fields are written to the object returned by clone() rather than to
        // mRegisterParams itself. When agentInfo is null, that clone is passed on with no agent
        // fields set.
        final RegisterParams params = mRegisterParams.clone();
        if (agentInfo != null) {
            params.mFullName = agentInfo.getFull_name();
            params.mFirstName = agentInfo.getFirst_name();
            params.mLastName = agentInfo.getLast_name();
            params.mPhone = agentInfo.getCell_phone();
            params.mLicenseId = agentInfo.getLicense();
            params.mEmail = agentInfo.getEmail();
            params.mCompany = agentInfo.getOffice_name();
            // Location is filled only when both parts are present: city "Austin" and state "TX"
            // give "Austin, TX". Otherwise the clone keeps whatever mState it already had.
            if (!TextUtils.isEmpty(agentInfo.getCity()) && !TextUtils.isEmpty(agentInfo.getState())) {
                params.mState = agentInfo.getCity() + ", " + agentInfo.getState();
            }
            // Appending "" turns the org id into a string for the params.
            params.mMlsOrgId = agentInfo.getMls_org_id() + "";
            params.mAgentKey = agentInfo.getAgent_key();
            params.mHasMLSInso = true;
        }
        VerifyPhoneCodeFragment.show(getActivity(), params);
    }

    /**
     * Runs one lookup for searchKey. An empty key hides the list, removes the icon and ends the
     * progress without sending anything. Otherwise it shows the progress and sends the request.
     * Each callback reposts to the UI thread and returns early when isStaleKey reports the key is
     * no longer current.
     */
    private void searchYousrself(final String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            mSearchEditText.removeIcon();
            mSearchResultListView.setVisibility(View.GONE);
            dismissProgressBar();
            return;
        }
        mSearchEditText.showIcon();

        // Passes the typed key to the adapter so rows can read it; the adapter redraws on this
        // call.
        mFindYouselfResultAdapter.setSearchKey(searchKey);
        showProgressBar();
        AccountHttpService.getMlsAgentByName(searchKey, mMlsId, new DefaultResponse() {
            @Override
            public void handleObject(INetRequest request, JsonObject jsonObject) {
                final AgentData data = AgentData.parserFindYourselfAgentData(jsonObject);
                // Two cases both end in the empty view: no rows returned, or a box emptied while
                // the request ran. In the second case the prompt is shown instead of the not-found
                // message.
                if (data == null || data.getMls_agent_info_list() == null || data.getMls_agent_info_list().isEmpty()
                        || TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isStaleKey(searchKey)) return;
                            mSearchAgenList.clear();
                            mFindYouselfResultAdapter.notifyDataSetChanged();
                            mSearchResultListView.setVisibility(View.GONE);
                            mSuggestView.setVisibility(View.GONE);
                            setEmptyViewSearchKeyNull(TextUtils.isEmpty(mSearchEditText.getText().toString()));
                            dismissProgressBar();
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isStaleKey(searchKey)) return;
                        mSearchAgenList.clear();
                        mSearchAgenList.addAll(data.getMls_agent_info_list());
                        mFindYouselfResultAdapter.notifyDataSetChanged();
                        // New results scroll back to the first row.
                        mSearchResultListView.setSelection(0);
                        mSearchResultListView.setVisibility(View.VISIBLE);
                        mSuggestView.setVisibility(View.VISIBLE);
                        mEmptyView.showEmptyView(false);
                        dismissProgressBar();
                        // Logs the search with the key as the operate object and the row count as
                        // the label; for example, 3 matches give the label "3".
                        new CommonHidePointHttpService(null)
                                .setBusiness(CommentConstants.signUpKey)
                                .setRelatedPage(CommentConstants.findYourself)
                                .setBehavior(CommentConstants.inputSearch)
                                .setOperateObject(searchKey)
                                .setLabel(mSearchAgenList.size() + "")
                                .setPrepare1(Variables.deviceId)
                                .submit();
                    }
                });

            }

            // UI block of this callback: hides results and chooses the empty view from the current
            // box. Empty text shows the prompt. An error code of -99 shows the message with a
            // refresh action, and any other code shows the not-found message.
            @Override
            public void handleResult(INetRequest request, final JsonValue jsonValue, final boolean response) {
                super.handleResult(request, jsonValue, response);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isStaleKey(searchKey)) return;
                        mSearchResultListView.setVisibility(View.GONE);
                        mSuggestView.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
                            setEmptyViewSearchKeyNull(true);
                        } else {
                            if (HttpResponseUtil.getErrorCode((JsonObject) jsonValue) == -99) {
                                setEmptyViewSearchKeyNull(false, true);
                            } else {
                                setEmptyViewSearchKeyNull(false, false);
                            }
                        }
                        dismissProgressBar();
                    }
                });
            }
        });
    }

    /**
     * True when the reply belongs to a key other than the current one. If the box is now empty,
     * no newer request will end the progress, so it is dismissed here.
     */
    private boolean isStaleKey(String searchKey) {
        // Exact, case-sensitive comparison against the trimmed text last typed.
        if (searchKey.equals(mSearchKey)) {
            return false;
        }
        if (TextUtils.isEmpty(mSearchKey)) {
            dismissProgressBar();
        }
        return true;
    }

    private void setEmptyViewSearchKeyNull(boolean searchKeyNull) {
        setEmptyViewSearchKeyNull(searchKeyNull, false);
    }

    /**
     * Three outcomes. With searchKeyNull, the prompt is shown in style 2. Otherwise
     * showNetWorkError selects the error message with a refresh button in style 3, or else the
     * not-found message in style 2. The empty view is made visible in every case.
     */
    private void setEmptyViewSearchKeyNull(boolean searchKeyNull, boolean showNetWorkError) {
        if (searchKeyNull) {
            mEmptyView.setEmptyInfoNoPadding(AppUtils.getString2(R.string.find_yourself_empty_msg));
            mEmptyView.setLoginStyle2();
        } else {
            if (showNetWorkError) {
                mEmptyView.setEmptyInfoNoPadding(AppUtils.getString2(R.string.find_yourself_not_find_notwork_error), AppUtils.getString2(R.string.empty_refresh),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Refresh reruns with the current box text, not the key of the
                                // request that failed.
                                startSearch(mSearchKey);
                            }
                        });
                mEmptyView.setLoginStyle3();
            } else {
                mEmptyView.setEmptyInfoNoPadding(AppUtils.getString2(R.string.find_yourself_not_find_msg));
                mEmptyView.setLoginStyle2();
            }
        }
        mEmptyView.showEmptyView(true);
    }

    /**
     * Empty content puts the screen back in its initial state. Any other content only hides the
     * empty view and leaves the list to the pending reply.
     */
    private void setNoSearchTxt(String content) {
        if (TextUtils.isEmpty(content)) {
            mSearchEditText.removeIcon();
            mSearchAgenList.clear();
            if (mFindYouselfResultAdapter != null) {
                mFindYouselfResultAdapter.notifyDataSetChanged();
            }
            mSearchResultListView.setVisibility(View.GONE);
            mSuggestView.setVisibility(View.GONE);
            setEmptyViewSearchKeyNull(true);
            return;
        }
        mEmptyView.showEmptyView(false);
    }

    /**
     * Opens this fragment in a TerminalIAcitvity; params should hold MLS_KEY and
     * "register_params_key" as read by getArgs.
     */
    public static void show(Context context, Bundle params) {
        TerminalIAcitvity.show(context, FindYourselfFragment.class, params);
    }

    @Override
    public View getLeftView(Context context, ViewGroup viewGroup) {
        View backView = TitleBarUtils.createBackIconView(context, R.color.white);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return backView;
    }

    @Override
    public View getMiddleView(Context context, ViewGroup viewGroup) {
        TextView titleTextView = TitleBarUtils.createTitleTextView(context, R.color.white);
        titleTextView.setText(R.string.find_yourself_titls);
        return titleTextView;
    }

    /**
     * IFinishListener callback from the option search. It updates the empty view for the keyword
     * and starts a lookup only when the keyword is non-empty.
     */
    @Override
    public void getKeyword(String s) {
        setNoSearchTxt(s);
        if (!TextUtils.isEmpty(s)) {
            startSearch(s);
        }
    }

    /**
     * Ignores empty input. Otherwise it sends the request, hides the empty view and takes focus
     * off the box.
     */
    private void startSearch(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        searchYousrself(content);
        setNoSearchTxt(content);
        mSearchEditText.clearFocus();
    }

    /**
     * Bound to the not-listed row. After sending the analytics events it opens the verify screen
     * with mRegisterParams as stored. That is null unless the arguments carried one or an earlier
     * result tap created one.
     */
    public void onNotListedClick() {
        new CommonHidePointHttpService(null)
                .setBusiness(CommentConstants.signUpKey)
                .setRelatedPage(CommentConstants.findYourself)
                .setBehavior(CommentConstants.tapNotListedWhenZero)
                .setOperateObject(CommentConstants.cantFindYourProfile)
                .setPrepare1(Variables.deviceId)
                .submit();
        new GTMEventSender.EventBuilder()
                .setCategory("Find Yourself")
                .setAction("Name Search")
                .setLabel("Click Name Cant Find")
                .send();
        FirebaseProvider.sendEvent("sign up", "find yourself", "cant find profile", null, null, null);
        FirebaseProvider.sendEvent("sign up", "search name", "cant find profile", null, null, null);
        VerifyPhoneCodeFragment.show(getActivity(), mRegisterParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        Methods.hideKeyboard(mSearchEditText);
        // The abandon events are sent only when text is still in the box as the screen pauses.
        if (!TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            new GTMEventSender.EventBuilder()
                    .setCategory("Find Yourself")
                    .setAction("Name Search")
                    .setLabel("Edit Name Search")
                    .send();
            FirebaseProvider.sendEvent("sign up", "search name", "cancel", null, null, null);
        }
    }
}
