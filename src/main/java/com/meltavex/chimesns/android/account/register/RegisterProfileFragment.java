/*
 * Collects a new account's profile (names, company, city, job title, email and an optional license
 * id), registers it through a phone or third-party endpoint, logs the new user in, and then routes
 * to friend recommendations or the home screen. RegisterParams arrive as a parcelable argument and
 * may prefill the form. checkInput overwrites them with the typed values before either register
 * call reads them. The Done button is enabled by updateButtonStatus as required fields fill;
 * company suggestions come from queryCompany as the user types, job titles from a fixed string
 * array, and the city from ChooseCityActivity's result. After a successful register the fragment
 * waits for the account manager's login callback, registered in onStart and removed in onStop, to
 * sync contacts and fetch recommendations. Focus changes along the way send analytics events
 * tagged by whether the form was prefilled.
 */
package com.meltavex.chimesns.android.account.register;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountBaseFragment;
import com.meltavex.chimesns.android.account.AccountCallback;
import com.meltavex.chimesns.android.account.AccountEntryActivity;
import com.meltavex.chimesns.android.account.AccountHttpService;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.account.AccountTerminalActivity;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.account.ListAdapter;
import com.meltavex.chimesns.android.account.TextWatcherListener;
import com.meltavex.chimesns.android.account.recommend.RecommendCourseItem;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsFragment;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsListEntity;
import com.meltavex.chimesns.android.account.recommend.RecommendFriendsPlanBFragment;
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
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.subscribe.ChooseCityActivity;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommonHidePointHttpService;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RegisterProfileFragment extends AccountBaseFragment implements TextWatcher, View.OnFocusChangeListener, AccountCallback {

    /**
     * Bundle key shared by show, which stores the params, and getArgs, which reads them back; both
     * must use the same key or getParcelable finds nothing and mRegisterParams is null.
     */
    private static final String PARAMS_ARG_KEY = "register_params";
    /**
     * Search type code and category passed together to AccountHttpService.searchUser by
     * queryCompany.
     */
    public static final int TYPE_SEARCH_COMPANY = 0x20;
    public static final int TYPE_SEARCH_CITY = 0x800;
    public static final String SEARCH_COMPANY = "work_info";
    public static final String SEARCH_CITY = "state_city";

    @BindView(R.id.company_edit)
    EditText mCompanyEdit;
    @BindView(R.id.city_edit)
    EditText mCityEdit;
    @BindView(R.id.job_edit)
    EditText mJobEdit;
    @BindView(R.id.first_name_edit)
    EditText mFirstNameEdit;
    @BindView(R.id.last_name_edit)
    EditText mLastNameEdit;
    @BindView(R.id.email_edit)
    EditText mEmailEdit;
    @BindView(R.id.company_listView)
    ListView mCompanyListView;
    @BindView(R.id.job_listView)
    ListView mJobListView;
    @BindView(R.id.license_edit)
    EditText mLicenseIdEdit;
    @BindView(R.id.job_edit_layout)
    SmartTextInputLayout jobEditLayout;
    @BindView(R.id.company_edit_layout)
    SmartTextInputLayout companyEditLayout;
    @BindView(R.id.city_edit_layout)
    SmartTextInputLayout cityEditLayout;
    @BindView(R.id.info_layout)
    RelativeLayout mInfoLayout;

    /**
     * The job adapter is filled once from jobNames in initView; the company adapter is refilled on
     * every suggestion response.
     */
    private ListAdapter mJobListAdapter;
    private ListAdapter mCompanyListAdapter;
    /**
     * Rebuilt rather than edited: once for the job list in initView and again on each company
     * response, each time anchored below the matching input layout.
     */
    private RelativeLayout.LayoutParams mListViewPs;

    /**
     * Shared between the form and both register calls; checkInput writes the trimmed inputs into
     * it, so it must run before registerByPhone or registerByThirdParty read it.
     */
    private RegisterParams mRegisterParams;
    /**
     * Parallel lists: index i of companyIds is the id of the company name at index i, as filled by
     * queryCompany and read by the suggestion click handler.
     */
    private ArrayList<String> companyNames = new ArrayList<>();
    private ArrayList<String> companyIds = new ArrayList<>();
    /**
     * Job titles from resources; a click at position p stores p + 1 as the job code, so the array
     * order defines the codes sent to the server.
     */
    private String[] jobNames;
    /**
     * Set in initView when any register parameter was prefilled; picks the S_ versus N_ analytics
     * action names throughout.
     */
    private boolean isFromMLS;

    /**
     * companyName holds the last suggestion picked, which companyWatcher compares against the edit
     * text to tell a pick from typing; companyId is its id, or "0" once the user types something
     * else.
     */
    private String jobName;
    private String companyName;
    private String companyId;

    /**
     * Filled only from the city picker result; a non-empty cityName is what lets checkInput accept
     * a city that differs from the prefilled state.
     */
    private String cityId;
    private String cityName;

    /**
     * True until a suggestion is picked; reported as "hand" or "suggestion" when the company field
     * loses focus.
     */
    private boolean companyHand = true;
    /**
     * isCityMove records whether the root view is currently shifted up, so each animator only
     * starts on a real change of state; the upward shift also requires isCityHasFocus.
     */
    private boolean isCityMove;
    private boolean isCityHasFocus;

    /**
     * Validates the form in screen order, toasting the first problem and returning false. As it
     * goes it copies trimmed values into mRegisterParams, so a failure can leave earlier fields
     * already updated. The license id is copied but never required, and the email check is left to
     * AccountUtil.validateEmail.
     */
    private boolean checkInput() {

        mRegisterParams.mFirstName = mFirstNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mRegisterParams.mFirstName)) {
            Toast.makeText(getContext(), R.string.format_empty_first_name, Toast.LENGTH_SHORT).show();
            return false;
        }

        mRegisterParams.mLastName = mLastNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mRegisterParams.mLastName)) {
            Toast.makeText(getContext(), R.string.format_empty_last_name, Toast.LENGTH_SHORT).show();
            return false;
        }

        mRegisterParams.mCompany = mCompanyEdit.getText().toString().trim();
        // A hand-typed company has no id, so "0" is sent instead of an empty string.
        mRegisterParams.mCompanyId = TextUtils.isEmpty(companyId) ? "0" : companyId;
        if (TextUtils.isEmpty(mRegisterParams.mCompany)) {
            Toast.makeText(getContext(), R.string.format_empty_company, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mCityEdit.getText().toString().trim())) {
            Toast.makeText(getContext(), R.string.format_empty_city, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Equivalent to: (state empty or state differs from the city text) and no city picked. So
        // the city passes if it still equals the prefilled state, e.g. state "Austin" with city
        // text "Austin", or if ChooseCityActivity returned a city name, whatever the text now
        // reads.
        if (!(!TextUtils.isEmpty(mRegisterParams.mState) &&
                (TextUtils.isEmpty(mRegisterParams.mState)
                        || mRegisterParams.mState.equals(mCityEdit.getText().toString().trim()))) &&
                        TextUtils.isEmpty(cityName)) {
            Toast.makeText(getContext(), R.string.format_error_city, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The state and its id are replaced with the city text and the picker's id, or "0"
            // when no city was picked.
            mRegisterParams.mState = mCityEdit.getText().toString().trim();
            mRegisterParams.mStateId = TextUtils.isEmpty(cityId) ? "0" : cityId;
        }

        mRegisterParams.mLicenseId = mLicenseIdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(mJobEdit.getText().toString().trim())) {
            Toast.makeText(getContext(), R.string.format_empty_job, Toast.LENGTH_SHORT).show();
            return false;
        }

        mRegisterParams.mEmail = mEmailEdit.getText().toString().trim();
        return AccountUtil.validateEmail(getActivity(), mRegisterParams.mEmail);
    }

    /**
     * Runs after a successful login. It starts the giveaway-course request, then one second later
     * the invite-list request. courseItems is shared by reference, so the courses parsed by the
     * time the invite response is handled reach the plan-B fragment. With no friends or a non-zero
     * error code it launches the home screen instead.
     */
    private void getRecommendFriends() {
        final ArrayList<RecommendCourseItem> courseItems = new ArrayList<>();
        // A one-element array lets the anonymous response class keep the raw body from
        // onResponseBody, because captured locals must be effectively final; onSuccess logs that
        // body when error_code is non-zero.
        final String[] response = new String[1];
        final GsonResponse responseInviteList = new GsonResponse(RecommendFriendsListEntity.class) {
            @Override
            public void onResponseBody(String body, INetRequest request) {
                super.onResponseBody(body, request);
                response[0] = body;
            }

            @Override
            public void onSuccess(INetRequest request, BaseGsonEntity entity) {
                final RecommendFriendsListEntity recommendFriendsListEntity = (RecommendFriendsListEntity)entity;
                // The response arrives off the UI thread, so the progress bar, fragment navigation
                // and logging are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressBar();
                        if (recommendFriendsListEntity.getError_code() == 0 && recommendFriendsListEntity.getFriends() != null
                                && recommendFriendsListEntity.getFriends().size() > 0) {

                            ArrayList list = new ArrayList<>(recommendFriendsListEntity.getFriends());
                            // showFlag 1 picks the plan-B fragment, which also takes the course
                            // list; any other value picks the fragment that shows the server's
                            // title and copywriting.
                            if (recommendFriendsListEntity.showFlag==1){
                                RecommendFriendsPlanBFragment.show(getContext(),list,courseItems, getScreenName(),
                                        Constants.FROM_REGISTER);
                            }else {
                                RecommendFriendsFragment.show(getContext(), list,
                                        recommendFriendsListEntity.title, recommendFriendsListEntity.copywriting, getScreenName(),
                                        Constants.FROM_REGISTER);
                            }
                        } else {
                            HomeLauncher.newRequest(getContext()).launch();
                        }
                        // Logs 20000 with "total=<n>" on error_code 0, e.g. "total=12", otherwise
                        // 20001 with the raw body captured above.
                        int eventTitle = recommendFriendsListEntity.getError_code() == 0 ? Constants.REQUEST_CODE_20000 : Constants.REQUEST_CODE_20001;
                        String attr1 = recommendFriendsListEntity.getError_code() == 0 ? "total=" + recommendFriendsListEntity.total : response[0];
                        NetworkHttpService.logEvent(eventTitle, request.getUrl(), attr1);
                    }
                });
            }
        };
        INetResponse response2 = new INetResponse() {
            @Override
            public void onValue(INetRequest request, final JsonValue response) {
                // Only a success-flagged response with a non-empty "courses" array adds items;
                // anything else leaves courseItems empty and the plan-B fragment gets no courses.
                JsonObject object = (JsonObject) response;
                if (Methods.isResponseSuccessWithFlag(object, false)) {
                    JsonArray courses = object.getJsonArray("courses");
                    if (courses != null && courses.values.size() > 0) {
                        for (int i = 0; i < courses.values.size(); i++) {
                            JsonObject jsonCourseItem = (JsonObject) courses.get(i);
                            courseItems.add(RecommendCourseItem.parseJsonObj(jsonCourseItem));
                        }
                    }
                }
            }
        };
        NetworkHttpService.listGiveAwayCourses(response2, 1);
        // Waits 1000 ms on the application handler before requesting the invite list.
        RenrenApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkHttpService.registerRecommendAndInvite(responseInviteList);
            }
        }, 1000);
    }

    /**
     * Hides the keyboard for whichever view has focus in the activity; does nothing when no view
     * is focused.
     */
    private void hideSoftInput() {

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wires every input. Text watchers refresh the Done button, focus listeners send analytics and
     * show or hide the two dropdown lists, clicks fill fields from a list or the city picker, and
     * a global layout listener shifts the form when the keyboard opens. Must run after initView,
     * which creates the adapters, jobNames and the animators these listeners use.
     */
    private void initListener() {

        new TextWatcherListener("name", mFirstNameEdit);
        new TextWatcherListener("name", mLastNameEdit);
        new TextWatcherListener("licenseId", mLicenseIdEdit);

        // The fragment's own onFocusChange handles only these four fields; company, city and job
        // get their own focus listeners below.
        mFirstNameEdit.setOnFocusChangeListener(this);
        mLastNameEdit.setOnFocusChangeListener(this);
        mLicenseIdEdit.setOnFocusChangeListener(this);
        mEmailEdit.setOnFocusChangeListener(this);

        // Each of the six required fields re-runs updateButtonStatus after every change; license
        // id is not watched because it is optional.
        mFirstNameEdit.addTextChangedListener(this);
        mLastNameEdit.addTextChangedListener(this);
        mCompanyEdit.addTextChangedListener(this);
        mCityEdit.addTextChangedListener(this);
        mJobEdit.addTextChangedListener(this);
        mEmailEdit.addTextChangedListener(this);
        // Added after the fragment itself, so both the button update and the company search run on
        // every company edit.
        mCompanyEdit.addTextChangedListener(companyWatcher);

        mCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // companyName is assigned before setText so that companyWatcher, seeing the text
                // equal to companyName, hides the list instead of starting another search.
                companyName = companyNames.get(position);
                companyId = companyIds.get(position);
                mCompanyEdit.setText(companyName);
                mCompanyEdit.setSelection(companyName.length());
                mCompanyListView.setVisibility(View.GONE);
                companyHand = false;
            }
        });

        // Tapping the field and gaining focus both open the city picker with the current text; the
        // field is then filled in onActivityResult.
        mCityEdit.setOnClickListener(v -> ChooseCityActivity.startForResult(this,mCityEdit.getText().toString()));

        mCityEdit.setOnFocusChangeListener((v,hasFocus) -> {
            if (hasFocus) {
                ChooseCityActivity.startForResult(this,mCityEdit.getText().toString());
            }
        });

        mJobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The job code is the 1-based position, e.g. the third title sends "3", while the
                // field shows the title itself.
                mRegisterParams.mJob = String.valueOf(position + 1);
                jobName = jobNames[position];
                mJobEdit.setText(jobName);
                mJobListView.setVisibility(View.GONE);
            }
        });
        // Company was not given the shared focus listener, so this is its only one. Losing focus
        // closes the suggestions and reports how the company was entered; gaining focus closes the
        // job list so the two dropdowns are not open together.
        mCompanyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mCompanyListView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mCompanyEdit.getText())) {
                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                .setAction(isFromMLS ? "S_Edit Company" : "N_Edit Company")
                                .send();
                        FirebaseProvider.sendEvent("sign up", isFromMLS ? "sign up profile_strong" : "sign up profile_normal",
                                "company input", null, companyHand ? "hand" : "suggestion", null);
                    }
                } else {
                    new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                            .setAction(isFromMLS ? "S_Click Company" : "N_Click Company")
                            .send();
                    mJobListView.setVisibility(View.GONE);
                }
            }
        });

        mJobEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The job is picked from a list, so the keyboard is hidden on every focus change
                // of this field.
                hideSoftInput();
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                            .setAction(isFromMLS ? "S_Click Position" : "N_Click Position")
                            .send();
                    // bringToFront keeps the list drawn above the sibling inputs in the
                    // RelativeLayout.
                    mJobListView.bringToFront();
                    mJobListView.setVisibility(View.VISIBLE);
                } else {
                    mJobListView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mJobEdit.getText())) {
                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                .setAction(isFromMLS ? "S_Edit Position" : "N_Edit Position")
                                .send();
                        FirebaseProvider.sendEvent("sign up", isFromMLS ? "sign up profile_strong" : "sign up profile_normal",
                                "position input", null, null, null);
                    }
                }
            }
        });
        // Returning false lets the list handle the event normally; this listener only changes
        // whether the parent may intercept it.
        mCompanyListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disalow ScrollView to intercept touch events.
                        mCompanyListView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Allow ScrollView to intercept touch events.
                        mCompanyListView.requestDisallowInterceptTouchEvent(false);
                        break;
                }

                return false;
            }
        });

        mJobListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Disalow ScrollView to intercept touch events.
                        mJobListView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // Allow ScrollView to intercept touch events.
                        mJobListView.requestDisallowInterceptTouchEvent(false);
                        break;
                }

                return false;
            }
        });

        // Fires on every layout pass, so the show methods use isCityMove to avoid restarting their
        // animation.
        mInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r.bottom is the bottom of the window area not covered by system UI or the
                // keyboard.
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                //Calculate the difference between the root view height and the visible frame bottom
                int heightDiff = getActivity().getWindow().getDecorView().
                        getRootView().getHeight() - r.bottom;

                //A positive difference means the keyboard is open.
                if (heightDiff > 0) {
                    showCityUpAnimator();
                } else {
                    showCityDownAnimator();
                }
            }
        });
    }

    /**
     * Prefills inputs from mRegisterParams, setting isFromMLS if any field was present, and sends
     * one autofill event listing all values. It then builds the list adapters, the job list sizing
     * and the two root-view animators. Runs from onViewCreated after ButterKnife binding, since it
     * touches the bound views.
     */
    private void initView() {

        if (!TextUtils.isEmpty(mRegisterParams.mFirstName)) {
            isFromMLS = true;
            mFirstNameEdit.setText(mRegisterParams.mFirstName);
        }

        if (!TextUtils.isEmpty(mRegisterParams.mLastName)) {
            isFromMLS = true;
            mLastNameEdit.setText(mRegisterParams.mLastName);
        }

        if (!TextUtils.isEmpty(mRegisterParams.mCompany)) {
            isFromMLS = true;
            mCompanyEdit.setText(mRegisterParams.mCompany);
        }

        if (!TextUtils.isEmpty(mRegisterParams.mState)) {
            isFromMLS = true;
            mCityEdit.setText(mRegisterParams.mState);
        }

        if (!TextUtils.isEmpty(mRegisterParams.mLicenseId)) {
            isFromMLS = true;
            mLicenseIdEdit.setText(mRegisterParams.mLicenseId);
        }

        if (!TextUtils.isEmpty(mRegisterParams.mJob)) {
            isFromMLS = true;
            mJobEdit.setText(mRegisterParams.mJob);
        }

        if (!TextUtils.isEmpty(mRegisterParams.mEmail)) {
            isFromMLS = true;
            mEmailEdit.setText(mRegisterParams.mEmail);
        }

        if (isFromMLS) {
            // Format is "first:<a>, last:<b>, com:..., city:..., pos:..., email:..., lic:...",
            // with an empty field giving nothing after its colon.
            String operate = "first:" + mFirstNameEdit.getText() + ", last:" + mLastNameEdit.getText()
                    + ", com:" + mCompanyEdit.getText() + ", city:" + mCityEdit.getText() + ", pos:" + mJobEdit.getText()
                    + ", email:" + mEmailEdit.getText() + ", lic:" + mLicenseIdEdit.getText();
            new CommonHidePointHttpService(null).setBusiness(CommentConstants.signUpKey)
                    .setRelatedPage(CommentConstants.signUpProfileStrong)
                    .setBehavior(CommentConstants.profileAutofilled)
                    .setOperateObject(operate)
                    .submit();
        }

        mCompanyListAdapter = new ListAdapter(getActivity());
        mCompanyListView.setAdapter(mCompanyListAdapter);

        // The job list is sized to fit every title at 42 dp per row, e.g. 6 titles give 252 dp.
        jobNames = getResources().getStringArray(R.array.work_title_normal_items);

        // With no input type and a hidden cursor, focusing the field opens no keyboard; its value
        // only comes from mJobListView.
        mJobEdit.setCursorVisible(false);
        mJobEdit.setInputType(InputType.TYPE_NULL);
        mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Methods.dipToPx(42)*jobNames.length);
        // Anchors the job list directly below the job input layout.
        mListViewPs.addRule(RelativeLayout.BELOW, jobEditLayout.getId());
        mJobListView.setLayoutParams(mListViewPs);
        mJobListAdapter = new ListAdapter(getActivity());
        mJobListView.setAdapter(mJobListAdapter);
        mJobListAdapter.setData(jobNames);

        // upAni lifts the whole root view 65 dp in 150 ms and downAni returns it;
        // showCityUpAnimator and showCityDownAnimator start them.
        upAni = ObjectAnimator.ofFloat(mRootView,"translationY",0,Methods.dipToPx(-65));
        upAni.setDuration(150);
        downAni = ObjectAnimator.ofFloat(mRootView,"translationY",Methods.dipToPx(-65),0);
        downAni.setDuration(150);
    }

    /**
     * Searches companies for the typed text and shows matches below the company field. A result
     * whose query no longer matches the field is dropped. The check runs once on arrival and again
     * before the list is shown, since the user may keep typing before either runs.
     */
    private void queryCompany(final String query) {
        AccountHttpService.searchUser(TYPE_SEARCH_COMPANY, SEARCH_COMPANY, query,
                new DefaultResponse() {
                    @Override
                    public void handleObject(INetRequest req, JsonObject object) {
                        if (!query.equals(mCompanyEdit.getText().toString())) {
                            return;
                        }
                        // A missing "workInfo_list" hides the list. The array is read on the
                        // response thread and converted on the UI thread.
                        final JsonArray jsonArray = object.getJsonArray("workInfo_list");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (jsonArray == null) {
                                    mCompanyListView.setVisibility(View.GONE);
                                    return;
                                } else {
                                    JsonValue[] jsonArrays = jsonArray.toArray();
                                    String[] ids = new String[jsonArrays.length];
                                    String[] names = new String[jsonArrays.length];
                                    // Each entry reads "id: name"
                                    for (int i = 0; i < jsonArrays.length; i++) {
                                        // Example: "42: Example Co" gives id "42" and name
                                        // "Example Co". When the part before ": " is not all
                                        // digits, the id slot stays null while the name is kept.
                                        String[] split = jsonArrays[i].toString().split(": ");
                                        if (TextUtils.isDigitsOnly(split[0])) {
                                            ids[i] = split[0];
                                        }
                                        names[i] = split[1];
                                    }
                                    // Both lists are replaced together so their indexes stay
                                    // aligned for the click handler.
                                    companyIds.clear();
                                    companyNames.clear();
                                    companyIds.addAll(Arrays.asList(ids));
                                    companyNames.addAll(Arrays.asList(names));
                                    // Height is 42 dp per row, capped at 210 dp (five rows); e.g.
                                    // 3 matches give 126 dp, and 8 matches give 210 dp with
                                    // scrolling.
                                    if (companyNames.size() >= 5){
                                        mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                Methods.dipToPx(210));
                                    }else {
                                        mListViewPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                Methods.dipToPx(42)*companyNames.size());
                                    }
                                    mListViewPs.addRule(RelativeLayout.BELOW, companyEditLayout.getId());
                                    mCompanyListView.setLayoutParams(mListViewPs);
                                    mCompanyListView.bringToFront();
                                    if (query.equals(mCompanyEdit.getText().toString())) {
                                        mCompanyListView.setVisibility(View.VISIBLE);
                                    }
                                    mCompanyListAdapter.setData(companyNames);
                                    mCompanyListAdapter.notifyDataSetChanged();
                                    // Scrolls back to the top for each new result set.
                                    mCompanyListView.setSelection(0);
                                }
                            }
                        });
                    }

                    @Override
                    public void handleResult(INetRequest req, JsonValue resp, boolean success) {
                        super.handleResult(req, resp, success);
                    }
                });
    }

    /**
     * Sends the validated profile with the phone credentials. On success it fires the
     * completed-registration events across the analytics SDKs and logs in with the same phone and
     * password; the login result comes back through onAccountLogin or onAccountLoginFailed. On
     * failure it dismisses the progress bar and reports the failed Done click. Either way, a JSON
     * object response is logged as 20000 or 20001 with its full text.
     */
    private void registerByPhone() {

        showProgressBar();
        AccountHttpService.registerByMobile(mRegisterParams.mPhone, mRegisterParams.mPassword,
                mRegisterParams.mVerifyCode, mRegisterParams.mFirstName, mRegisterParams.mLastName, mRegisterParams.mEmail,
                mRegisterParams.mCompany,mRegisterParams.mState, mRegisterParams.mStateId,
                mRegisterParams.mJob, mRegisterParams.mLicenseId,mRegisterParams.mCompanyId,
                mRegisterParams.mMlsOrgId, mRegisterParams.mAgentKey,
                new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, final JsonValue response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Responses that are not JSON objects reach neither branch.
                                if (response instanceof JsonObject) {

                                    JsonObject jsonObject = (JsonObject) response;
                                    if (Methods.isResponseSuccessDefault(jsonObject)) {
                                        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                                        Map afEventValue = new HashMap<String,Object>();
                                        afEventValue.put("af_registration_method","Mobile");
                                        AppsFlyerLib.getInstance().trackEvent(RenrenApplication.getContext(),"af_complete_registration",afEventValue);
                                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                                .setAction(isFromMLS ? "S_Click Done" : "N_Click Done")
                                                .setLabel(isFromMLS ? "S_Click Done_Succeed" : "N_Click Done_Succeed")
                                                .send();
                                        RenrenApplication.getFBEventLogger().logEvent("FBSDKAppEventNameCompletedRegistration");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("method", "Mobile");
                                        RenrenApplication.getFirebaseAnalytics().logEvent("sign_up",bundle);
                                        // Login runs with the just-registered credentials; its
                                        // outcome arrives through the callbacks registered in
                                        // onStart.
                                        AccountManager.INSTANCE.loginAsync(mRegisterParams.mPhone, mRegisterParams.mPassword, true);
                                        // Prefilled registrations also report the identity-page
                                        // event with the device id.
                                        if (isFromMLS) {
                                            new CommonHidePointHttpService(null).setBusiness(CommentConstants.signUpKey)
                                                    .setRelatedPage(CommentConstants.signUpIdentity)
                                                    .setLabel(CommentConstants.strong)
                                                    .setPrepare1(Variables.deviceId)
                                                    .submit();
                                        }
                                    } else {
                                        dismissProgressBar();
                                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                                .setAction(isFromMLS ? "S_Click Done" : "N_Click Done")
                                                .setLabel(isFromMLS ? "S_Click Done_Fail" : "N_Click Done_Fail")
                                                .send();
                                    }
                                    int eventTitle = Methods.isResponseSuccessDefault
                                            (jsonObject) ? Constants.REQUEST_CODE_20000 : Constants.REQUEST_CODE_20001;
                                    NetworkHttpService.logEvent(eventTitle, request.getUrl(), jsonObject.toJsonString());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Same flow as registerByPhone for accounts linked to a third party, sending the third-party
     * user, token, type and avatar URL. The registration method reported to analytics is
     * mThirdType, and login goes through loginThirdParty.
     */
    private void registerByThirdParty() {
        showProgressBar();
        AccountHttpService.registerByThirdParty(mRegisterParams.mVerifyCode, mRegisterParams.mEmail,
                mRegisterParams.mFirstName, mRegisterParams.mLastName, mRegisterParams.mState,
                mRegisterParams.mStateId, mRegisterParams.mJob, mRegisterParams.mLicenseId, mRegisterParams.mPhone,
                mRegisterParams.mThirdHeadUrl, mRegisterParams.mThirdUser, mRegisterParams.mThirdType,
                mRegisterParams.mThirdToken, mRegisterParams.mCompany,mRegisterParams.mCompanyId,
                mRegisterParams.mMlsOrgId, mRegisterParams.mAgentKey,
                new INetResponse() {
                    @Override
                    public void onValue(INetRequest request, final JsonValue response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response instanceof JsonObject) {
                                    JsonObject jsonObject = (JsonObject) response;
                                    if (Methods.isResponseSuccessDefault(jsonObject)) {
                                        Adjust.trackEvent(new AdjustEvent("ADJUST_EVENT_TOKEN"));
                                        Map afEventValue = new HashMap<String,Object>();
                                        afEventValue.put("af_registration_method",mRegisterParams.mThirdType);
                                        AppsFlyerLib.getInstance().trackEvent(RenrenApplication.getContext(),"af_complete_registration",afEventValue);
                                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                                .setAction(isFromMLS ? "S_Click Done" : "N_Click Done")
                                                .setLabel(isFromMLS ? "S_Click Done_Succeed" : "N_Click Done_Succeed")
                                                .send();
                                        RenrenApplication.getFBEventLogger().logEvent("FBSDKAppEventNameCompletedRegistration");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("method",mRegisterParams.mThirdType);
                                        RenrenApplication.getFirebaseAnalytics().logEvent("sign_up",bundle);
                                        AccountManager.INSTANCE.loginThirdParty(mRegisterParams.mThirdUser,
                                                mRegisterParams.mThirdToken, mRegisterParams.mThirdType, true);
                                        if (isFromMLS) {
                                            new CommonHidePointHttpService(null).setBusiness(CommentConstants.signUpKey)
                                                    .setRelatedPage(CommentConstants.signUpIdentity)
                                                    .setLabel(CommentConstants.strong)
                                                    .setPrepare1(Variables.deviceId)
                                                    .submit();
                                        }
                                    } else {
                                        dismissProgressBar();
                                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                                .setAction(isFromMLS ? "S_Click Done" : "N_Click Done")
                                                .setLabel(isFromMLS ? "S_Click Done_Fail" : "N_Click Done_Fail")
                                                .send();
                                    }
                                    int eventTitle = Methods.isResponseSuccessDefault
                                            (jsonObject) ? Constants.REQUEST_CODE_20000 : Constants.REQUEST_CODE_20001;
                                    NetworkHttpService.logEvent(eventTitle, request.getUrl(), jsonObject.toJsonString());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Created in initView; the layout listener that starts them is added afterwards in
     * initListener, so they exist by the time it fires.
     */
    private ObjectAnimator upAni;
    private ObjectAnimator downAni;

    /**
     * Entry point: packs params under PARAMS_ARG_KEY and opens this fragment in
     * AccountTerminalActivity; getArgs later unpacks them.
     */
    public static void show(Context context, RegisterParams params) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAMS_ARG_KEY, params);
        AccountTerminalActivity.show(context, RegisterProfileFragment.class, bundle);
    }

    /**
     * Cancels a running upAni before starting downAni so the two do not run at once; does nothing
     * if the view was not shifted.
     */
    private void showCityDownAnimator() {
        if (isCityMove){
            isCityMove = false;
            upAni.cancel();
            downAni.start();
        }
    }

    /**
     * Shifts only when not already shifted and isCityHasFocus is true.
     */
    private void showCityUpAnimator() {
        if (!isCityMove && isCityHasFocus){
            isCityMove = true;
            downAni.cancel();
            upAni.start();
        }
    }

    /**
     * Starts disabled at half opacity and enables only once all six required fields are non-empty;
     * e.g. everything filled but email leaves Done disabled. The license id is ignored. The check
     * uses raw text, so spaces count here; checkInput trims and catches those.
     */
    private void updateButtonStatus() {

        getRightView().setEnabled(false);
        getRightView().setAlpha(0.5f);

        if (TextUtils.isEmpty(mFirstNameEdit.getText())) {
            return;
        }

        if (TextUtils.isEmpty(mLastNameEdit.getText())) {
            return;
        }

        if (TextUtils.isEmpty(mCompanyEdit.getText())) {
            return;
        }

        if (TextUtils.isEmpty(mCityEdit.getText())) {
            return;
        }

        if (TextUtils.isEmpty(mJobEdit.getText())) {
            return;
        }

        if (TextUtils.isEmpty(mEmailEdit.getText())) {
            return;
        }

        getRightView().setEnabled(true);
        getRightView().setAlpha(1);
    }

    /**
     * Syncs contacts only when READ_CONTACTS is already granted; success, failure or no permission
     * all continue to getRecommendFriends.
     */
    private void uploadContact() {
        if (PermissionChecker.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED) {
            ContactManager.getInstance(getContext()).syncContacts(
                    new ContactManager.ContactSyncResponse() {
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
     * Shared by all six watched fields; which one changed does not matter because
     * updateButtonStatus rechecks them all.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateButtonStatus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);

        // Reads the RegisterParams stored by show; initView, checkInput and getScreenName read it
        // without a null check.
        mRegisterParams = bundle.getParcelable(PARAMS_ARG_KEY);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_register_profile;
    }

    @Override
    public String getRightText() {
        return "Done";
    }

    /**
     * Returns the Normal name only when all seven profile fields of mRegisterParams are empty.
     * Since checkInput writes the typed values into mRegisterParams, after a Done click that
     * passes the first-name check this returns the Strong name, including when getRecommendFriends
     * passes it on.
     */
    @Override
    public String getScreenName() {
        if (TextUtils.isEmpty(mRegisterParams.mFirstName)
                && TextUtils.isEmpty(mRegisterParams.mLastName)
                && TextUtils.isEmpty(mRegisterParams.mCompany)
                && TextUtils.isEmpty(mRegisterParams.mState)
                && TextUtils.isEmpty(mRegisterParams.mLicenseId)
                && TextUtils.isEmpty(mRegisterParams.mJob)
                && TextUtils.isEmpty(mRegisterParams.mEmail)) {
            return "Sign Up_Profile_Normal";
        } else {
            return "Sign Up_Profile_Strong";
        }
    }

    @Override
    public CharSequence getTitleText() {
        return "Sign Up Information";
    }

    /**
     * Ignores success and always moves on to contacts and recommendations; the sign-up level comes
     * from mHasMLSInso, not from isFromMLS.
     */
    @Override
    public void onAccountLogin(boolean success) {
        uploadContact();

        String signUpLevel = mRegisterParams.mHasMLSInso ? CommentConstants.strongLevel : CommentConstants.normal;
        CommentUtils.reportSignUp(CommentConstants.signUpEntry, signUpLevel);
    }

    /**
     * Shows the error message and sends the user back to the account entry screen.
     */
    @Override
    public void onAccountLoginFailed(int errorCode, String errorMessage) {
        dismissProgressBar();
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        AccountEntryActivity.show(getContext(), 0);
    }

    @Override
    public void onAccountLogout() {

    }

    @Override
    public void onAccountUpdate() {

    }

    /**
     * Accepts only request code 1001 with RESULT_OK. The picked name becomes cityName, which
     * checkInput then accepts, and an empty region id falls back to "1000000". setSelection puts
     * the cursor after the name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK){
            CityBean cityBean = data.getParcelableExtra("args_city_result");
            cityName = cityBean.getCityName();
            cityId = TextUtils.isEmpty(cityBean.getRegionId()) ? "1000000" : cityBean.getRegionId();
            mCityEdit.setText(cityName);
            mCityEdit.setSelection(cityName.length());
        }
    }

    /**
     * Sends Click events on focus gain, and Edit events on focus loss only when the field has
     * text. The email event labels the value "correct" when it contains "@", e.g. "a@b" is correct
     * and "ab" is wrong, with no further validation.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.first_name_edit:
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                            .setAction(isFromMLS ? "S_Click First Name" : "N_Click First Name")
                            .send();
                } else {
                    if (!TextUtils.isEmpty(mFirstNameEdit.getText())) {
                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                .setAction(isFromMLS ? "S_Edit First Name" : "N_Edit First Name")
                                .send();
                        FirebaseProvider.sendEvent("sign up", isFromMLS ? "sign up profile_strong" : "sign up profile_normal",
                                "first name input", "", "", null);
                    }
                }
                break;
            case R.id.last_name_edit:
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                            .setAction(isFromMLS ? "S_Click Last Name" : "N_Click Last Name")
                            .send();
                } else {
                    if (!TextUtils.isEmpty(mLastNameEdit.getText())) {
                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                .setAction(isFromMLS ? "S_Edit Last Name" : "N_Edit Last Name")
                                .send();
                        FirebaseProvider.sendEvent("sign up", isFromMLS ? "sign up profile_strong" : "sign up profile_normal",
                                "last name input", "", "", null);
                    }
                }
                break;
            case R.id.license_edit:
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                            .setAction(isFromMLS ? "S_Click License ID" : "N_Click License ID")
                            .send();
                } else {
                    if (!TextUtils.isEmpty(mLicenseIdEdit.getText())) {
                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                .setAction(isFromMLS ? "S_Edit License ID" : "N_Edit License ID")
                                .send();
                        FirebaseProvider.sendEvent("sign up", isFromMLS ? "sign up profile_strong" : "sign up profile_normal",
                                "license input", null, null, null);
                    }
                }
                break;
            case R.id.email_edit:
                if (hasFocus) {
                    new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                            .setAction(isFromMLS ? "S_Click Email" : "N_Click Email")
                            .send();
                } else {
                    if (!TextUtils.isEmpty(mEmailEdit.getText())) {
                        new GTMEventSender.EventBuilder().setCategory("Sign Up Profile")
                                .setAction(isFromMLS ? "S_Edit Email" : "N_Edit Email")
                                .send();
                        FirebaseProvider.sendEvent("sign up", isFromMLS ? "sign up profile_strong" : "sign up profile_normal",
                                "email input", null,
                                mEmailEdit.getText().toString().contains("@") ? "correct" : "wrong", null);
                    }
                }
                break;
        }
    }

    /**
     * Toggles the job list, bringing it to the front when it opens.
     */
    public void onJobClick() {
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

        // Hides the keyboard via the right view so it does not stay open when the screen is left.
        Methods.hideKeyboard(getRightView());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop; login results reach onAccountLogin only while this
        // registration is in place.
        AccountManager.INSTANCE.registerAccountCallback(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AccountManager.INSTANCE.unRegisterAccountCallback(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Order matters: views must be bound before initView fills them and initListener attaches to
     * them. Prefilled text is set before the watchers are added, so the Done button stays disabled
     * until a watched field is edited.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        getRightView().setEnabled(false);
        getRightView().setAlpha(0.5f);
        initView();
        initListener();
    }

    /**
     * Done runs checkInput and then picks the register path by mAccountType; a type other than 0,
     * 1 or 2 passes validation but sends nothing.
     */
    @Override
    public View.OnClickListener rightViewListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failed check has already toasted its reason; nothing is sent.
                if (checkInput()) {
                    // 0: phone number account, 1 and 2: third-party accounts
                    switch (mRegisterParams.mAccountType) {
                        case 0:
                            registerByPhone();
                            break;
                        case 1:
                        case 2:
                            registerByThirdParty();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Drives the company search. Typing anything other than the last picked name clears the pick
     * (id back to "0") and queries. Text equal to the pick hides the list and keyboard. Empty text
     * hides and clears the suggestions.
     */
    private TextWatcher companyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String key = s.toString();

            if (key.length() > 0) {
                if (!key.equals(companyName)) {
                    companyName = "";
                    companyId = "0";
                    queryCompany(key);
                } else {
                    mCompanyListView.setVisibility(View.GONE);
                    hideSoftInput();
                }
            } else {
                mCompanyListView.setVisibility(View.GONE);
                companyNames.clear();
                companyIds.clear();
                mCompanyListAdapter.notifyDataSetChanged();
            }
        }
    };
}
