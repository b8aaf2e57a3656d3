/*
 * Shows a profile-verification form whose fields are copied into a ProfileUpdateDate as the user
 * types, while the company and city fields offer suggestions from the server in drop-down lists.
 * onViewCreated binds the views, initView attaches watchers and listeners, and setDefaulDate fills
 * the fields from the current account and adds the company and city watchers that start
 * queryCompany and queryCity. Those queries go through AccountHttpService and refill the shared
 * name lists and adapters on the UI thread. clickSubmit checks the form with haveRequiredInfo,
 * sends it through ProfileHttpService, and acts on the returned status by finishing the activity
 * or switching tabs through the callback.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.model.ProfileUpdateDate;
import com.meltavex.chimesns.android.profile.view.ProfileUpdateAdapter;
import com.meltavex.chimesns.android.publish.utils.RequiredTextWatcher;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class ProfileUpdateFragment extends BaseFragment {


    /**
     * Key in the arguments Bundle: newInstance writes it, getArgs copies it into isShowTitleBar,
     * and isShowTitleBar() returns it.
     */
    public static final String SHOW_TITLE_BAR_KEY = "show_title_bar_key";
    boolean isShowTitleBar;
    @BindView(R.id.name_edit)
    EditText name_edit;
    @BindView(R.id.license_id_edit)
    EditText license_id_edit;
    @BindView(R.id.email_edit)
    EditText email_edit;
    @BindView(R.id.company_edit)
    EditText company_edit;
    EditText mCityEdit;
    @BindView(R.id.txt_next)
    TextView txt_next;


    @BindView(R.id.name_edit_layout)
    SmartTextInputLayout name_edit_layout;
    @BindView(R.id.phone_edit_layout)
    SmartTextInputLayout phone_edit_layout;
    @BindView(R.id.email_edit_layout)
    SmartTextInputLayout email_edit_layout;
    @BindView(R.id.company_edit_layout)
    SmartTextInputLayout company_edit_layout;
    @BindView(R.id.city_edit_layout)
    SmartTextInputLayout cityEditLayout;
    @BindView(R.id.license_id_edit_layout)
    SmartTextInputLayout license_id_edit_layout;
    @BindView(R.id.edit_city_listView)
    ListView mCityListView;
    @BindView(R.id.phone_edit)
    EditText phone_edit;
    @BindView(R.id.edit_company_listView)
    ListView mCompanyListView;

    private RelativeLayout.LayoutParams mListViewPs;
    private ProfileUpdateAdapter mCompanyListAdapter;
    private ProfileUpdateAdapter mCityListAdapter;
    /**
     * Holds the last company picked from the suggestion list, and is reset to empty once the user
     * types something else. The company watcher compares new text with it to tell a list pick from
     * typing.
     */
    private String companyName;
    /**
     * Same role as companyName for the city field. haveRequiredInfo rejects an empty value here,
     * so a city counts only if it was picked from the list or prefilled from the account.
     */
    private String cityName;

    /**
     * Backs the company suggestion list; the item-click handler indexes into it by position, so it
     * must hold the same entries the adapter shows. queryCompany sets both together.
     */
    private ArrayList<String> companyNames;
    private ArrayList<String> cityNames;
    /**
     * Holds the trimmed values that clickSubmit sends. They are filled by the text watchers, not
     * read from the views at submit time.
     */
    private ProfileUpdateDate mProfileUpdateDate;

    /**
     * When set, a status-3 submit result switches tabs through this callback instead of finishing
     * the activity.
     */
    private VerifyTabFragment.ITabCallback mCallback;

    /**
     * Creating the lists and data holder here means the watchers and haveRequiredInfo never find
     * them unset, even before the view exists.
     */
    public ProfileUpdateFragment() {
        companyNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        mProfileUpdateDate = new ProfileUpdateDate();
    }

    private void initView() {
        new TextWatcherListener("phone", phone_edit);
        new TextWatcherListener("name", name_edit);
        new TextWatcherListener("licenseId", license_id_edit);

        // These watchers are attached before setDefaulDate sets the text, so prefilled name,
        // phone, email and license values also reach mProfileUpdateDate.
        name_edit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mProfileUpdateDate.name = name_edit.getText().toString().trim();
            }
        });

        phone_edit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String inputText = phone_edit.getText().toString().trim();
                // The phone number is stored with dashes removed by AccountUtil.stripDashes, while
                // the field keeps what was typed.
                mProfileUpdateDate.phone = AccountUtil.stripDashes(inputText);
            }
        });

        email_edit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mProfileUpdateDate.email = email_edit.getText().toString().trim();
            }
        });

        license_id_edit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mProfileUpdateDate.licenseId = license_id_edit.getText().toString().trim();
            }
        });

        mCompanyListAdapter = new ProfileUpdateAdapter(getActivity());
        mCompanyListView.setAdapter(mCompanyListAdapter);
        mCityListAdapter = new ProfileUpdateAdapter(getActivity());
        mCityListView.setAdapter(mCityListAdapter);

        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text below fires the company watcher. Because companyName already
                // equals the new text, that watcher hides the list and keyboard instead of
                // starting another query.
                companyName = companyNames.get(position);
                company_edit.setText(companyName);
                // Moves the cursor to the end of the picked name.
                company_edit.setSelection(companyName.length());
                mCompanyListView.setVisibility(View.GONE);
            }
        });
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works like the company pick: cityName is set first, so the resulting text change
                // is seen as a pick, not typing.
                cityName = cityNames.get(position);
                mCityEdit.setText(cityName);
                mCityEdit.setSelection(cityName.length());
                mCityListView.setVisibility(View.GONE);
            }
        });

        mCompanyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On ACTION_DOWN, ancestor views are asked not to take over the gesture,
                        // so dragging scrolls this list; ACTION_CANCEL hands control back.
                        // Returning false still lets the ListView handle the touch itself.
                        mCompanyListView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mCompanyListView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mCityListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same gesture handling as the company list above.
                        mCityListView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mCityListView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;

                }
                return false;
            }
        });


        // Each of these focus listeners sends an analytics event whenever its field gains focus.
        name_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //Click on Input
                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Edit Name").send();
                }
            }
        });
        email_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //Click on Input
                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Edit Email").send();
                }
            }
        });

        company_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the company field hides its suggestion list; gaining focus only logs the
                // event.
                if (!hasFocus) {
                    mCompanyListView.setVisibility(View.GONE);
                } else {
                    //Click on Input
                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Edit Company").send();
                }
            }
        });

        mCityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the city field hides its suggestions; unlike the other fields, no event
                // is sent on focus.
                if (!hasFocus) {
                    mCityListView.setVisibility(View.GONE);
                }
            }
        });

        license_id_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //Click on Input
                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Edit License ID").send();
                }
            }
        });
    }


    /**
     * Stores the title-bar flag in the arguments so it is read back through getArgs when the
     * fragment is set up.
     */
    public static ProfileUpdateFragment newInstance(boolean isShowTitleBar) {

        ProfileUpdateFragment fragment = new ProfileUpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_TITLE_BAR_KEY, isShowTitleBar);
        fragment.setArguments(args);
        return fragment;
    }


    private void queryCity(String queryStr) {
        AccountHttpService.searchUser(
                2048, "state_city", queryStr,
                new DefaultResponse() {
                    @Override
                    public void handleObject(INetRequest request, JsonObject response) {
                        // Replies can arrive after the user has typed more, so a reply whose query
                        // no longer matches the field text is dropped. For example, a reply for
                        // "Bos" is ignored once the field reads "Bost", so stale suggestions never
                        // replace newer ones.
                        if (!queryStr.equals(mCityEdit.getText().toString())) {
                            return;
                        }
                        JsonArray rspItemList = response.getArray("state_city_list");
                        // A reply with no city list just hides the drop-down. View changes here
                        // and below go through runOnUiThread.
                        if (null == rspItemList) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCityListView.setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                        final JsonValue[] values = rspItemList.toArray();
                        final String[] names = new String[values.length];
                        final String[] ids = new String[values.length];
                        for (int i = 0; i < values.length; i++) {
                            final String value = values[i].toString();
                            // each item has the form "<id>: <name>"
                            String[] value1 = value.split(": ");
                            // Each item is split at ": ", and only the part after it becomes the
                            // shown name. For example, "17: Austin, TX" gives the id "17" and the
                            // name "Austin, TX".
                            if (TextUtils.isDigitsOnly(value1[0])) {
                                ids[i] = value1[0];
                            }
                            names[i] = value1[1];
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cityNames.clear();
                                cityNames.addAll(Arrays.asList(names));

                                // Five or more results get a fixed height of 273dp, so the list
                                // scrolls; fewer results use wrap content. For example, 3 results
                                // size to fit, while 8 results are capped at 273dp.
                                if (cityNames.size() >= 5) {
                                    int height = Methods.dipToPx(273);
                                    mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                                } else {
                                    mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }

                                // The list sits below the city layout with a negative 20dp top
                                // margin, so it overlaps that layout's bottom edge. bringToFront
                                // then draws it above its siblings.
                                mListViewPs.addRule(RelativeLayout.BELOW, cityEditLayout.getId());
                                mListViewPs.topMargin = Methods.dipToPx(-20);
                                mCityListView.setLayoutParams(mListViewPs);
                                mCityListView.bringToFront();
                                mCityListView.setVisibility(View.VISIBLE);
                                mCityListAdapter.setData(cityNames);
                                mCityListAdapter.notifyDataSetChanged();
                                // Each new result set starts scrolled to the first entry.
                                mCityListView.setSelection(0);
                            }
                        });

                    }

                    @Override
                    public void handleResult(INetRequest request, JsonValue response, boolean isFromCache) {
                        // Only defers to DefaultResponse; the suggestions are built in
                        // handleObject.
                        super.handleResult(request, response, isFromCache);
                    }
                });
    }


    private void queryCompany(String companyName) {
        AccountHttpService.searchUser(
                32, "work_info", companyName,
                new DefaultResponse() {
                    @Override
                    public void handleObject(INetRequest request, JsonObject response) {
                        // Drops stale replies in the same way as queryCity.
                        if (!companyName.equals(company_edit.getText().toString())) {
                            return;
                        }
                        // Same parsing as for cities, but read from "workInfo_list".
                        JsonArray rspItemList = response.getArray("workInfo_list");
                        if (null == rspItemList) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCompanyListView.setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                        final JsonValue[] values = rspItemList.toArray();
                        final String[] names = new String[values.length];
                        final String[] ids = new String[values.length];
                        for (int i = 0; i < values.length; i++) {
                            final String value = values[i].toString();
                            // each item has the form "<id>: <name>"
                            String[] value1 = value.split(": ");
                            if (TextUtils.isDigitsOnly(value1[0])) {
                                ids[i] = value1[0];
                            }
                            names[i] = value1[1];
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                companyNames.clear();
                                companyNames.addAll(Arrays.asList(names));

                                if (companyNames.size() >= 5) {
                                    int height = Methods.dipToPx(273);
                                    mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                                } else {
                                    mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                }

                                // The company list is placed right below its layout with no
                                // negative margin, unlike the city list.
                                mListViewPs.addRule(RelativeLayout.BELOW, company_edit_layout.getId());
                                mCompanyListView.setLayoutParams(mListViewPs);
                                mCompanyListView.bringToFront();
                                mCompanyListView.setVisibility(View.VISIBLE);
                                mCompanyListAdapter.setData(companyNames);
                                mCompanyListAdapter.notifyDataSetChanged();
                                mCompanyListView.setSelection(0);
                            }
                        });

                    }

                    @Override
                    public void handleResult(INetRequest request, JsonValue response, boolean isFromCache) {
                        super.handleResult(request, response, isFromCache);

                    }
                });
    }

    private void setDefaulDate() {
        // The name, phone, email and license watchers were attached in initView, so these setText
        // calls also fill mProfileUpdateDate.
        name_edit.setText(AccountManager.INSTANCE.getAccount().username);
        phone_edit.setText(AccountManager.INSTANCE.getAccount().account);
        email_edit.setText(AccountManager.INSTANCE.getAccount().email);
        license_id_edit.setText(AccountManager.INSTANCE.getAccount().licenseID);
        company_edit.setText(AccountManager.INSTANCE.getAccount().company);
        // The city is shown as "city, state" only when both parts are present. That text also
        // becomes cityName, so a prefilled city passes the pick check in haveRequiredInfo.
        if (!TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().city) && !TextUtils.isEmpty(AccountManager.INSTANCE.getAccount().state)) {
            mCityEdit.setText(AccountManager.INSTANCE.getAccount().city + ", " + AccountManager.INSTANCE.getAccount().state);
            mProfileUpdateDate.city = mCityEdit.getText().toString().trim();
            cityName = mProfileUpdateDate.city;
        }
        // The company is copied in directly because its watcher is added only after the setText
        // above. Because of that order, prefilling the company also starts no query.
        mProfileUpdateDate.company = AccountManager.INSTANCE.getAccount().company;
        company_edit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mProfileUpdateDate.company = company_edit.getText().toString().trim();
                String text = s.toString();
                if (text.length() > 0) {
                    // Text that differs from the last pick clears the pick and queries the server.
                    // Text equal to it, as after a list pick, hides the list and keyboard instead.
                    if (!text.equals(companyName)) {
                        companyName = "";
                        queryCompany(text);
                    } else {
                        mCompanyListView.setVisibility(View.GONE);
                        hideFragmentKeyboard();
                    }
                } else {
                    // An emptied field hides the list and clears its data, so an old suggestion
                    // can't be tapped later.
                    mCompanyListView.setVisibility(View.GONE);
                    companyNames.clear();
                    mCompanyListAdapter.notifyDataSetChanged();
                }
            }
        });

        mCityEdit.addTextChangedListener(new RequiredTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mProfileUpdateDate.city = mCityEdit.getText().toString().trim();
                String text = s.toString();
                if (text.length() > 0) {
                    // Same pick-or-query rule as the company field, for the city.
                    if (!text.equals(cityName)) {
                        cityName = "";
                        queryCity(text);
                    } else {
                        mCityListView.setVisibility(View.GONE);
                        hideFragmentKeyboard();
                    }
                } else {
                    mCityListView.setVisibility(View.GONE);
                    cityNames.clear();
                    mCityListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns true and shows msg on the layout only when text is null or empty, which lets callers
     * chain checks until the first failure.
     */
    private boolean showEditError(SmartTextInputLayout editTextLayout, String text, String msg) {
        if (TextUtils.isEmpty(text)) {
            editTextLayout.setError(msg);
            return true;
        }
        return false;
    }

    /**
     * Checks run in a set order: empty required fields first, then the email format, then whether
     * the city was picked from the list. Only the first failing check sets an error.
     */
    public boolean haveRequiredInfo() {
        if (mProfileUpdateDate == null || TextUtils.isEmpty(mProfileUpdateDate.name) || TextUtils.isEmpty(mProfileUpdateDate.phone) || TextUtils.isEmpty(mProfileUpdateDate.email) || TextUtils.isEmpty(mProfileUpdateDate.company)
                || TextUtils.isEmpty(mProfileUpdateDate.city)) {

            // shows the error of the first empty field only
            if (showEditError(name_edit_layout, mProfileUpdateDate.name,
                    getActivity().getString(R.string.profile_update_name_error_enter))) {
            } else if (showEditError(phone_edit_layout, mProfileUpdateDate.phone,
                    getActivity().getString(R.string.profile_update_phone_error_enter))) {
            } else if (showEditError(email_edit_layout, mProfileUpdateDate.email,
                    getActivity().getString(R.string.profile_update_email_error_enter))) {
            } else if (showEditError(company_edit_layout, mProfileUpdateDate.company,
                    getActivity().getString(R.string.profile_update_company_error_enter))) {
            } else if (showEditError(cityEditLayout, mProfileUpdateDate.city,
                    getActivity().getString(R.string.profile_update_city_error_enter))) {
            }
            // The empty else-if chain stops at the first empty field, so only one error shows. For
            // example, if the name is filled but phone and email are empty, only the phone error
            // appears. The license ID is not required.
            return false;
        } else if (!AccountUtil.validateEmail(getActivity(), mProfileUpdateDate.email)) {
            // The email has a value but AccountUtil.validateEmail rejects its format.
            email_edit_layout.setError(AppUtils.getString2(R.string.profile_invalid_email_error));
            return false;
        } else {
            // A city typed but never picked from the suggestions, or changed after picking, leaves
            // cityName empty and is rejected here.
            if (TextUtils.isEmpty(cityName)) {
                cityEditLayout.setError(AppUtils.getString2(R.string.format_error_city));
                return false;
            }
            return true;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.profile_update_fragment;
    }

    @Override
    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    @Override
    public String getScreenName() {
        return "Verify_Profile";
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView and setDefaulDate use them.
        ButterKnife.bind(this, view);
        initView();
        // Runs after initView so the watchers added there pick up the prefilled values.
        setDefaulDate();
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // Reads the flag newInstance stored under SHOW_TITLE_BAR_KEY.
        isShowTitleBar = bundle.getBoolean(SHOW_TITLE_BAR_KEY);
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the base class handles the back press.
        hideFragmentKeyboard();
        return super.onBackPressed();
    }

    public void clickSubmit() {
        new GTMEventSender.EventBuilder().setCategory("Profile Submit").setAction("Click Profile Submit").send();
        // Nothing is sent unless haveRequiredInfo passes, and on failure the field errors it set
        // stay on screen.
        if (haveRequiredInfo()) {
            hideFragmentKeyboard();
            ProfileHttpService.getRealNameVerifyStatus(mProfileUpdateDate.name, mProfileUpdateDate.phone, mProfileUpdateDate.email, mProfileUpdateDate.licenseId, mProfileUpdateDate.company,
                    mProfileUpdateDate.city, new INetResponse() {
                        @Override
                        public void onValue(INetRequest req, JsonValue value) {
                            JsonObject object = (JsonObject) value;
                            // A response with an error code shows the failure toast only when
                            // HttpResponseUtil.isFailedResponse returns false; otherwise nothing
                            // is shown here.
                            if (HttpResponseUtil.hasErrorCode(object)) {
                                if (!HttpResponseUtil.isFailedResponse(object)) {
                                    Methods.showToastById(R.string.message_appeal_submit_failed_toast);
                                }
                            } else {


                                int status = object.getInt("status");

                                // Status 3 shows the failure toast, refreshes login info and logs
                                // the event. Then it either switches tabs through the callback or,
                                // with no callback, finishes the activity.
                                if (status == 3) {
                                    Methods.showToastById(R.string.appeal_profile_update_failed_toast);
                                    AccountHttpService.fetchLoginInfo();
                                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Click Profile Submit")
                                            .setLabel("Re-Verify Failed").send();
                                    if (mCallback != null) {
                                        // The tab switch is posted through AppUtils.post2 instead
                                        // of running inside this response handler.
                                        AppUtils.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCallback.onTabSwitch();
                                            }
                                        });
                                    } else if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else if (status == 1) {

                                    // Status 1 logs the pass, shows the success toast, refreshes
                                    // login info and finishes the activity.
                                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Click Profile Submit")
                                            .setLabel("Re-Verify Passed").send();

                                    Methods.showToastById(R.string.appeal_profile_update_success_toast);
                                    AccountHttpService.fetchLoginInfo();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    // Any other status shows the general submit-success toast,
                                    // refreshes login info and finishes the activity.
                                    new GTMEventSender.EventBuilder().setCategory("Verify Profile").setAction("Click Profile Submit").send();

                                    Methods.showToastById(R.string.profile_update_submit_success_toast);
                                    AccountHttpService.fetchLoginInfo();
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void onPhoneClicked() {
        // The phone field can't be edited here, so clicking it only shows a toast.
        Methods.showToastByIdWithFlag(R.string.profile_phone_not_editable_toast, false);
    }

    /**
     * The callback is optional; without it, clickSubmit finishes the activity on every successful
     * response.
     */
    public void setCallback(VerifyTabFragment.ITabCallback callback) {
        this.mCallback = callback;

    }
}
