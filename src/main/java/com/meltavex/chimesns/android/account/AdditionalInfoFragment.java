/*
 * Runs a registration step that collects a user's company, job title, city and optional license
 * id, hiding any field the signed-in account already fills. Each edit refreshes the Submit button,
 * which is enabled only when every visible required field has text. Company text drives a live
 * search that fills two parallel id/name lists behind a dropdown. Job titles come from a fixed
 * string array, and the city comes back from a picker activity through onActivityResult. Submit
 * validates and fills the fields in checkChange, posts them, then syncs contacts if permitted and
 * opens either a friend-recommendation screen or the home screen.
 */
package com.meltavex.chimesns.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.recommend.RecommendCourseItem;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsFragment;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsListEntity;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsPlanBFragment;
import com.meltavex.chimesns.android.account.register.CityBean;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.contact.ContactManager;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.home.HomeLauncher;
import com.meltavex.chimesns.android.network.NetworkHttpService;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.ChooseCityActivity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class AdditionalInfoFragment extends AccountBaseFragment implements TextWatcher {

    /**
     * Parallel lists from the last company search: index i in companyIds and companyNames
     * describes the same entry, and the dropdown click reads both at the clicked position.
     */
    private ArrayList<String> companyIds = new ArrayList<String>();
    private ArrayList<String> companyNames = new ArrayList<String>();
    private ArrayList<String> cityIds = new ArrayList<String>();
    private ArrayList<String> cityNames = new ArrayList<String>();

    @BindView(R.id.et_company_name)
    EditText mCompanyEdit;
    @BindView(R.id.et_area)
    EditText mCityEdit;
    @BindView(R.id.et_position)
    EditText mJobEdit;
    @BindView(R.id.list_company_id)
    ListView mCompanyListView;
    @BindView(R.id.list_position_id)
    ListView mJobListView;

    /**
     * One layout-params object is rebuilt for each dropdown, sized at 42dp per row, before it is
     * applied to the company or job list.
     */
    private ListAdapter mCompanyListAdapter;// 公司信息适配器
    private ListAdapter mJobListAdapter;//职位信息

    @BindView(R.id.et_driver_id)
    EditText mLicenseIdEdit;

    private RelativeLayout.LayoutParams mListViewPs;

    /**
     * Values sent on submit; checkChange finalizes them, taking them from the account when the
     * matching layout is hidden.
     */
    private String companyName;
    private String jobName;
    private String cityName; //城市名称
    private String cityId; //城市id
    private String companyId; //公司id
    private String jobId; //职位id
    private String licenseId; //驾照id


    @BindView(R.id.layout_company)
    SmartTextInputLayout companyEditLayout;
    @BindView(R.id.layout_position)
    SmartTextInputLayout jobEditLayout;
    @BindView(R.id.layout_area)
    SmartTextInputLayout cityEditLayout;
    @BindView(R.id.layout_driver_id)
    SmartTextInputLayout licenseIdEditLayout;
    /**
     * Set only when contacts permission is granted at submit time; it is later sent as 1 or 0 with
     * the friend-recommendation request.
     */
    private boolean hasContactPermission = false;


    @Override
    public String getScreenName() {
        return "Web Register - Additional Info";
    }

    @Override
    protected boolean isShowBack() {
        return false;
    }


    @Override
    protected CharSequence getTitleText() {
        return "Professional Profile";
    }

    @Override
    protected String getRightText() {
        return "Submit";
    }

    @Override
    protected View.OnClickListener rightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent on every tap, even when validation then stops the
                // submit.
                new GTMEventSender.EventBuilder().setCategory("AddInfo").setAction("AddInfo - Tap Done").send();
                //下一步
                if (!checkChange()) {
                    return;
                }
                showProgressBar();
                //请求网络
                AccountHttpService.fillCityInfo(companyName, companyId, jobId, cityName, cityId, licenseId, new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, final JsonValue responseValue) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressBar();
                                if (responseValue instanceof JsonObject && Methods.isResponseSuccessDefault((JsonObject) responseValue)) {
                                    //补充信息成功
                                    SharedPrefHelper.putBoolean2(Variables.userId + AppUtils.getString2(R.string.need_additional_info), false);
                                    // 个人信息补充完成，再次进行登录信息拉取
                                    AccountHttpService.fetchLoginInfo();
                                    uploadContact();
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Sync success and sync failure both continue to getRecommendFriends, so a failed upload never
     * blocks leaving this screen.
     */
    private void uploadContact() {
        showProgressBar();
        // Without the permission, no sync is attempted and the flow goes directly to
        // recommendations.
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED) {
            hasContactPermission = true;
            ContactManager.getInstance(getContext()).syncContacts(new ContactManager.ContactSyncResponse() {
                @Override
                public void onSuccess() {
                    getRecommendFriends();
                }

                @Override
                public void onFailure() {
                    getRecommendFriends();
                }
            }, new ContactManager.ContactSyncProgressListener() {
            });
        } else {
            getRecommendFriends();
        }
    }


    /**
     * Sends two requests: a course list that fills courseItems, and, one second later, the
     * recommended-friend list that decides the next screen.
     */
    private void getRecommendFriends() {

        // The course list is passed by reference to the recommendation screen, so it holds
        // whatever the course response has added by the time friends arrive; nothing waits for
        // that response.
        final ArrayList<RecommendCourseItem> courseItems = new ArrayList<>();
        // A one-element array lets the anonymous response keep the raw body; it is logged only
        // when the friend request returns a nonzero error code.
        final String[] bodyHolder = new String[1];
        final GsonResponse response = new GsonResponse(RecommendFriendsListEntity.class) {
            @Override
            public void onSuccess(final INetRequest req, final BaseGsonEntity response) {
                final RecommendFriendsListEntity listEntity = (RecommendFriendsListEntity) response;
                /**
                 * 主线程操作：包含对View、ActionBar等的操作
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        // A screen is shown only for error code 0 with at least one friend; an
                        // error or an empty or null list goes straight to home.
                        if (listEntity.getError_code() == 0 && listEntity.getFriends() != null && listEntity.getFriends().size() > 0) {
                            ArrayList fragmentData = new ArrayList<>(listEntity.getFriends());
                            // showFlag 1 selects the screen that also shows course items; any
                            // other value uses the screen with a title and copywriting text.
                            if (listEntity.showFlag == 1) {
                                RecommendFriendsPlanBFragment.show(getContext(), fragmentData, courseItems, getScreenName(), Constants.FEED_CODE_2);
                            } else {
                                RecommendFriendsFragment.show(getContext(), fragmentData, listEntity.title, listEntity.copywriting, getScreenName(), Constants.FEED_CODE_2);
                            }
                        } else {
                            HomeLauncher.newRequest(getContext()).launch();
                        }
                        // On success the log text is "total=" plus the count, for example
                        // "total=12"; on error it is the stored raw body.
                        NetworkHttpService.logEvent(listEntity.getError_code() == 0 ? Constants.REQUEST_CODE_20000 : Constants.REQUEST_CODE_20001, req.getUrl(), listEntity.getError_code() == 0 ? "total=" + listEntity.total : bodyHolder[0]);
                    }
                });
            }

            @Override
            public void onResponseBody(String body, INetRequest request) {
                super.onResponseBody(body, request);
                bodyHolder[0] = body;
            }
        };
        INetResponse listCoursesResponse = new INetResponse() {
            @Override
            public void onValue(INetRequest request, JsonValue responseValue) {
                // Courses are collected only when the response passes the success check; otherwise
                // courseItems stays empty.
                JsonObject result = (JsonObject) responseValue;
                if (Methods.isResponseSuccessWithFlag(result, false)) {
                    JsonArray jsonArray = result.getJsonArray("courses");
                    if (jsonArray != null && jsonArray.list.size() > 0) {
                        for (int i = 0; i < jsonArray.list.size(); i++) {
                            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                            final RecommendCourseItem item = RecommendCourseItem.parseJsonObj(jsonObject);
                            courseItems.add(item);
                        }
                    }
                }
            }
        };

        NetworkHttpService.listGiveAwayCourses(listCoursesResponse, 1);
        // The one-second delay gives the course request a head start before the friend list is
        // requested.
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkHttpService.listWapAndWebFriends(hasContactPermission ? 1 : 0, response);
            }
        }, 1000);
    }


    /**
     * Time of the last Back press, reset to 0 after a double press so a third press starts a new
     * pair.
     */
    private long mLastBackTime;
    private static final long DOUBLE_BACK_INTERVAL = 3000;

    @Override
    public boolean onBackPressed() {
        final long currentTime = System.currentTimeMillis();
        // 监听两次按键
        if (currentTime - mLastBackTime < DOUBLE_BACK_INTERVAL) {
            mLastBackTime = 0;
            if (getActivity() != null) {
                getActivity().moveTaskToBack(true);
            }
        } else {
            mLastBackTime = currentTime;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen first, because initView and initListener use the bound view fields.
        ButterKnife.bind(this, view);
        // Submit starts disabled and dimmed until updateButtonStatus finds every visible required
        // field filled.
        getRightView().setEnabled(false);
        getRightView().setAlpha(0.5f);
        // 设置pan模式，当输入法弹出时整个Activity向上移动。
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initView();
        initListener();
    }

    @Override
    public int getContentLayout() {
        return R.layout.additional_info_layout;
    }


    private void initView() {
        // A field already present on the account is hidden and skipped in both validation and
        // button checks; the city is hidden only when both city and state are set.
        if (!TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().company)) { //公司
            companyEditLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().job)) { //职位
            jobEditLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().city) && !TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().state)) { //城市
            cityEditLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().licenseID)) {//驾照ID
            licenseIdEditLayout.setVisibility(View.GONE);
        }

        mCompanyListAdapter = new ListAdapter(getActivity());
        mCompanyListView.setAdapter(mCompanyListAdapter);


        // Coach accounts get a job list that includes coach titles; the array order fixes the job
        // ids, which are 1-based positions.
        if (AccountManager.INSTANCE.getAccount().isCoach()) {
            jobNames = getResources().getStringArray(R.array.work_title_contain_coach_items);
        } else {
            jobNames = getResources().getStringArray(R.array.work_title_normal_items);

        }
        // The job field takes no typed input and shows no cursor; its value is set only from the
        // dropdown list.
        mJobEdit.setCursorVisible(false);
        mJobEdit.setInputType(InputType.TYPE_NULL);

        // The job list is as tall as all its rows, for example 6 titles × 42dp = 252dp, placed
        // below the job field.
        mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Methods.dipToPx(42) * jobNames.length);
        mListViewPs.addRule(RelativeLayout.BELOW, jobEditLayout.getId());
        mJobListView.setLayoutParams(mListViewPs);

        mJobListAdapter = new ListAdapter(getActivity());
        mJobListView.setAdapter(mJobListAdapter);
        mJobListAdapter.setData(jobNames);
    }


    private String[] jobNames;

    private void initListener() {
        new TextWatcherListener("licenseId", mLicenseIdEdit);
        // The fragment itself watches the four inputs so that each edit reruns updateButtonStatus.
        mCompanyEdit.addTextChangedListener(this);
        mJobEdit.addTextChangedListener(this);
        mCityEdit.addTextChangedListener(this);
        mLicenseIdEdit.addTextChangedListener(this);
        // A separate watcher on the company field drives the search and the dropdown.
        mCompanyEdit.addTextChangedListener(companyWatcher);

        //公司信息选中
        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Setting the text below fires companyWatcher, which sees it equal to companyName
                // and hides the list instead of searching again.
                companyName = companyNames.get(position);
                companyId = companyIds.get(position);

                mCompanyEdit.setText(companyName);
                mCompanyEdit.setSelection(companyName.length());
                mCompanyListView.setVisibility(View.GONE);
            }
        });
        // A tap and a gain of focus both open the city picker, passing the current text; the
        // result arrives in onActivityResult.
        mCityEdit.setOnClickListener(v -> ChooseCityActivity.startForResult(this, mCityEdit.getText().toString()));
        mCityEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ChooseCityActivity.startForResult(this, mCityEdit.getText().toString());
                mJobListView.setVisibility(View.GONE);
            }
        });

        //职位信息选中
        mJobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                jobName = jobNames[position];
                // Job ids are 1-based, so the first title gives "1".
                jobId = String.valueOf(position + 1);

                mJobEdit.setText(jobName);
                mJobListView.setVisibility(View.GONE);
            }
        });


        mCompanyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mCompanyListView.setVisibility(View.GONE);
                } else {
                    new GTMEventSender.EventBuilder().setCategory("AddInfo").setAction("AddInfo - Tap Company").send();

                    mJobListView.setVisibility(View.GONE);
                }
            }
        });

        mJobEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The keyboard is hidden on any focus change, since this field takes no typed
                // input.
                KeyboardUtil.hideKeyboard(getView());

                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("AddInfo").setAction("AddInfo - Tap Position").send();
                    mJobListView.bringToFront();

                    mJobListView.setVisibility(View.VISIBLE);
                } else {
                    mJobListView.setVisibility(View.GONE);
                }
            }
        });

        mLicenseIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("AddInfo").setAction("AddInfo - Tap Lic").send();
                }
            }
        });

    }

    /**
     * Returns false, with a toast, only when the city field is visible and no city has been
     * picked; otherwise it fills every submit value and returns true.
     */
    private boolean checkChange() {

        if (cityEditLayout.getVisibility() == View.VISIBLE) {//城市
            // cityName is set by the picker result, not by typing, so an empty value means no city
            // was picked.
            if (TextUtils.isEmpty(cityName)) {
                Toast.makeText(getContext(), R.string.format_error_city, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        //公司ID
        if (companyEditLayout.getVisibility() != View.VISIBLE) {
            // A hidden field sends the account's value with an empty id; a visible company sends
            // the typed text with id "0" unless a search result was picked.
            companyName = AccountManager.INSTANCE.getAccount().company;
            companyId = "";
        } else {
            companyName = mCompanyEdit.getText().toString().trim();
            if (TextUtils.isEmpty(companyId)) {
                companyId = "0";
            }
        }

        //职位ID
        if (jobEditLayout.getVisibility() != View.VISIBLE) {
            // The account stores the job as text, which is converted to an index; when the field
            // is visible, jobId keeps the value set by the list click.
            jobId = AccountManager.INSTANCE.getAccount().job;
            int index = ProfileUtil.findCoachItemIndex(jobId);
            jobId = String.valueOf(index);
        }

        //城市
        if (cityEditLayout.getVisibility() != View.VISIBLE) {
            // A hidden city is sent as city and state joined, for example "Austin, TX", with an
            // empty id.
            cityName = AccountManager.INSTANCE.getAccount().city + ", " + AccountManager.INSTANCE.getAccount().state;
            cityId = "";
        } else {
            cityName = mCityEdit.getText().toString().trim();
            cityId = TextUtils.isEmpty(cityId) ? "0" : cityId;
        }

        //驾照ID
        if (licenseIdEditLayout.getVisibility() != View.VISIBLE) {
            // The license is optional: a hidden field sends an empty string and a visible one
            // sends trimmed text, which may be empty.
            licenseId = "";
        } else {
            licenseId = mLicenseIdEdit.getText().toString().trim();
        }
        return true;
    }

    private void queryCompany(String keyword) {
        // Search results are applied only if they still match the field, and they replace both
        // company lists together.
        AccountHttpService.searchUser(32, "work_info", keyword, new DefaultResponse() {
            @Override
            public void handleObject(INetRequest request, JsonObject response) {
                // A response for older text is dropped, so a slow reply cannot overwrite results
                // for what the user now sees.
                if (!keyword.equals(mCompanyEdit.getText().toString())) {
                    return;
                }

                JsonArray jsonArray = response.getJsonArray("workInfo_list");
                if (jsonArray == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCompanyListView.setVisibility(View.GONE);
                        }
                    });
                    return;
                }
                final JsonValue[] jsonValues = jsonArray.toArray();
                int length = jsonValues.length;
                String[] names = new String[length];
                String[] keys = new String[length];
                for (int i = 0; i < length; i++) {
                    // Each entry must contain ": "; the part before it becomes the id when it is
                    // all digits, otherwise that id stays null. For example "123: Acme" gives id
                    // "123" and name "Acme".
                    String value = jsonValues[i].toString();
                    String[] dublicate = value.split(": ");
                    if (TextUtils.isDigitsOnly(dublicate[0])) {
                        keys[i] = dublicate[0];
                    }
                    names[i] = dublicate[1];
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        companyIds.clear();
                        companyNames.clear();

                        companyIds.addAll(Arrays.asList(keys));
                        companyNames.addAll(Arrays.asList(names));
                        // The dropdown shows at most five rows, 5 × 42dp = 210dp; three results
                        // give 126dp.
                        if (companyNames.size() >= 5) {
                            mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Methods.dipToPx(210));
                        } else {
                            mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Methods.dipToPx(42) * companyNames.size());
                        }
                        mListViewPs.addRule(RelativeLayout.BELOW, companyEditLayout.getId());
                        mCompanyListView.setLayoutParams(mListViewPs);
                        mCompanyListView.bringToFront();
                        mCompanyListView.setVisibility(View.VISIBLE);
                        mCompanyListAdapter.setData(companyNames);
                        mCompanyListAdapter.notifyDataSetChanged();
                        // Scrolls back to the top so a new result set does not open partway down.
                        mCompanyListView.setSelection(0);
                    }
                });
            }


            @Override
            public void handleResult(INetRequest request, JsonValue jsonValue, boolean success) {
                super.handleResult(request, jsonValue, success);
            }
        });
    }

    /**
     * 职位搜索点击
     */
    public void onJobClick() {
        // Toggles the job dropdown, bringing it above sibling views when it is shown.
        if (mJobListView.getVisibility() == View.VISIBLE) {
            mJobListView.setVisibility(View.GONE);
        } else {
            mJobListView.bringToFront();

            mJobListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open when the fragment is paused.
        KeyboardUtil.hideKeyboard(getView());
    }

    private TextWatcher companyWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.length() > 0) {

                // Typing anything other than the picked name clears the selection to name "" and
                // id "0" and starts a new search; matching text means a pick just happened.
                if (!str.equals(companyName)) {
                    companyName = "";
                    companyId = "0";
                    queryCompany(str);
                } else {
                    mCompanyListView.setVisibility(View.GONE);
                    KeyboardUtil.hideKeyboard(getView());
                }
            } else {
                // An empty field hides the dropdown and clears both lists so stale results cannot
                // be clicked.
                mCompanyListView.setVisibility(View.GONE);
                companyNames.clear();
                companyIds.clear();
                mCompanyListAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void afterTextChanged(Editable editable) {
        updateButtonStatus();
    }

    private void updateButtonStatus() {
        // The button is disabled first and re-enabled only if no visible required field is empty;
        // the license field is not checked.
        getRightView().setEnabled(false);
        getRightView().setAlpha(0.5f);

        if (companyEditLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mCompanyEdit.getText())) {
                return;
            }
        }
        if (jobEditLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mJobEdit.getText())) {
                return;
            }
        }
        if (cityEditLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(mCityEdit.getText())) {
                return;
            }
        }
        getRightView().setEnabled(true);
        getRightView().setAlpha(1f);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1001 is read; a cancelled picker leaves the
        // city unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            CityBean cityBean = data.getParcelableExtra("args_city_result");
            cityName = cityBean.getCityName();
            // An empty region id falls back to the fixed id "1000000".
            cityId = TextUtils.isEmpty(cityBean.getRegionId()) ? "1000000" : cityBean.getRegionId();
            // Setting the text fires the fragment's watcher, so the Submit button state updates
            // after a city is picked.
            mCityEdit.setText(cityName);
            mCityEdit.setSelection(cityName.length());
        }
    }
}
