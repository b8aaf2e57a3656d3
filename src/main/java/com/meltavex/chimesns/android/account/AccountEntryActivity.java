/*
 * Hosts the first account screen: a three-page image pager with login and register buttons, plus a
 * container for the login fragment. mEntryType, read from saved state or the launch extras,
 * decides how the screen starts. A value of 0 opens login immediately, 1 opens MLSListFragment,
 * and any other value leaves the pager showing. Login hides the pager and buttons and shows
 * LoginFragment in fragment_container, while register leaves them in place. Both click handlers
 * send analytics events carrying currentIndex, which the pager listener keeps current.
 */
package com.meltavex.chimesns.android.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.PageIndicatorView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.register.MLSListFragment;
import com.meltavex.chimesns.android.account.register.RegisterFragment;
import com.meltavex.chimesns.android.account.register.RegisterParams;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.debug.server.DebugServerActivity;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.view.SelectorTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AccountEntryActivity extends BaseActivity {
    /**
     * Extra keys read by getExtras; both show methods write the same strings as literals.
     */
    public static final String LOGIN_PHONE = "login_phone";
    public static final String LOGIN_OPEN_FORGOT = "login_open_forgot";
    private static final String ENTRY_TYPE_KEY = "entry_type";
    PageIndicatorView mPageIndicator;
    ViewPager mViewPager;
    SelectorTextView mRegisterBtn;
    SelectorTextView mLoginBtn;
    FrameLayout mContainer;
    TextView mServerBtn;
    private PageAdapter mPagerAdapter;
    private BaseFragment mLoginFragment;
    private BaseFragment mRegisterFragment;
    /**
     * A value of 0 means login, 1 means register, and any other value shows the intro pager. The
     * constructor and getExtras default it to 2.
     */
    private int mEntryType;
    private String mPhone;
    private boolean mLoginOpenForgot;
    /**
     * Index of the pager page selected most recently, sent with the login and register events.
     */
    private int currentIndex = 0;

    public AccountEntryActivity() {
        this.mEntryType = 2;
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_NEW_TASK the activity starts as the only one
     * in its task and can be started from a non-activity context.
     */
    public static void show(Context context, int entryType) {
        Intent intent = new Intent(context, AccountEntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entry_type", entryType);
        context.startActivity(intent);
    }

    /**
     * Works like show(context, entryType) but also passes phone and openForgot, which
     * attachFragment hands to LoginFragment.newInstance when login is shown.
     */
    public static void show(Context context, int entryType, String phone, boolean openForgot) {
        Intent intent = new Intent(context, AccountEntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("entry_type", entryType);
        intent.putExtra("login_phone", phone);
        intent.putExtra("login_open_forgot", openForgot);
        context.startActivity(intent);
    }

    @Override
    public String getScreenName() {
        return "First Screen";
    }

    /**
     * Picks up the fragments the framework re-attaches after recreation, so attachFragment shows
     * them instead of adding duplicates. Only the first fragment of each type is kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (this.mLoginFragment == null && fragment instanceof LoginFragment) {
            this.mLoginFragment = (LoginFragment) fragment;
        }

        if (this.mRegisterFragment == null && fragment instanceof RegisterFragment) {
            this.mRegisterFragment = (RegisterFragment) fragment;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_entry_activity);
        this.getExtras(savedInstanceState);
        ButterKnife.bind(this);
        // initViewPager and onLoginClick both use the view fields, so they run after
        // ButterKnife.bind.
        this.initViewPager();
        if (this.mEntryType == 0) {
            this.onLoginClick();
        } else if (this.mEntryType == 1) {
            this.onRegisterClick();
        }

        SharedPrefHelper.putBoolean2("login_session_expired", true);
    }

    public void changeServer() {
        DebugServerActivity.show(this);
    }

    /**
     * Saved state takes priority over the intent, so a recreated activity restores the last entry
     * type. The onSaveInstanceState methods save only the entry type, so on recreation mPhone
     * comes back null and mLoginOpenForgot comes back false.
     */
    private void getExtras(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            bundle = intent.getExtras();
        }

        if (bundle != null) {
            this.mEntryType = bundle.getInt("entry_type", 2);
            this.mPhone = bundle.getString("login_phone");
            this.mLoginOpenForgot = bundle.getBoolean("login_open_forgot", false);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mEntryType so that onCreate reopens the same screen after recreation.
        outState.putInt("entry_type", this.mEntryType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putInt("entry_type", this.mEntryType);
    }

    /**
     * Recording 0 makes a recreated activity open login directly. Unlike onRegisterClick, this
     * also sends a GTM event.
     */
    public void onLoginClick() {
        this.mEntryType = 0;
        (new GTMEventSender.EventBuilder()).setCategory("First Screen").setAction("Log In").send();
        FirebaseProvider.sendEvent("sign up", "first screen", "log in", (String) null, String.valueOf(this.currentIndex), (String) null);
        this.mViewPager.setVisibility(View.GONE);
        this.mPageIndicator.setVisibility(View.GONE);
        this.mRegisterBtn.setVisibility(View.GONE);
        this.mLoginBtn.setVisibility(View.GONE);
        this.attachFragment(0);
    }

    /**
     * Recording 1 makes a recreated activity call this again. The pager and buttons stay visible,
     * and MLSListFragment is opened through its show method.
     */
    public void onRegisterClick() {
        this.mEntryType = 1;
        FirebaseProvider.sendEvent("sign up", "first screen", "sign up", (String) null, String.valueOf(this.currentIndex), (String) null);
        this.gotoMLSListFragment();
    }

    private void initViewPager() {
        ArrayList<Integer> pages = new ArrayList<>();
        pages.add(R.drawable.page1);
        pages.add(R.drawable.page2);
        pages.add(R.drawable.page3);
        this.mPagerAdapter = new PageAdapter(this, pages);
        this.mViewPager.setAdapter(this.mPagerAdapter);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AccountEntryActivity.this.currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void gotoMLSListFragment() {
        RegisterParams params = new RegisterParams(0);
        Bundle bundle = new Bundle();
        // Passes RegisterParams(0) as a Parcelable under register_params_key.
        bundle.putParcelable("register_params_key", params);
        MLSListFragment.show(this, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        GTMEventSender.sendScreenView("First Screen");
    }

    /**
     * Index 0 shows login, 1 shows RegisterFragment, and 2 hides both fragments and the container.
     * Any other value commits an empty transaction. Existing fragments are shown or hidden rather
     * than added again, and each one is created and added to fragment_container only on first use.
     * Within this class, only index 0 is passed.
     */
    private void attachFragment(int index) {
        FragmentTransaction trans = this.getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                this.mContainer.setVisibility(View.VISIBLE);
                if (this.mRegisterFragment != null && !this.mRegisterFragment.isHidden()) {
                    trans.hide(this.mRegisterFragment);
                }

                if (this.mLoginFragment != null) {
                    trans.show(this.mLoginFragment);
                } else {
                    this.mLoginFragment = LoginFragment.newInstance(this.mPhone, this.mLoginOpenForgot);
                    trans.add(R.id.fragment_container, this.mLoginFragment);
                }
                break;
            case 1:
                this.mContainer.setVisibility(View.VISIBLE);
                if (this.mLoginFragment != null && !this.mLoginFragment.isHidden()) {
                    trans.hide(this.mLoginFragment);
                }

                if (this.mRegisterFragment != null) {
                    trans.show(this.mRegisterFragment);
                } else {
                    this.mRegisterFragment = RegisterFragment.newInstance();
                    trans.add(R.id.fragment_container, this.mRegisterFragment);
                }
                break;
            case 2:
                this.mContainer.setVisibility(View.GONE);
                if (this.mRegisterFragment != null && !this.mRegisterFragment.isHidden()) {
                    trans.hide(this.mRegisterFragment);
                }

                if (this.mLoginFragment != null && !this.mLoginFragment.isHidden()) {
                    trans.hide(this.mLoginFragment);
                }
        }

        // commit() is asynchronous, so the change is applied on a later main-thread pass. Calling
        // it after onSaveInstanceState throws IllegalStateException.
        trans.commit();
    }

    /**
     * Retained only in source and declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntryType {
    }

    /**
     * Shows each drawable id in resList as a full-size ImageView stretched with FIT_XY. A view is
     * created for each position and removed when that page is destroyed.
     */
    public class PageAdapter extends PagerAdapter {
        Context context;
        List<Integer> resList;

        public PageAdapter(Context context, List<Integer> resList) {
            this.context = context;
            this.resList = resList;
        }

        @Override
        public int getCount() {
            return this.resList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough to match a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView v = new ImageView(this.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            v.setImageResource(this.resList.get(position));
            v.setLayoutParams(params);
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
