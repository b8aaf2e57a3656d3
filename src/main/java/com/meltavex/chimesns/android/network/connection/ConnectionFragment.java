/*
 * Shows a user's network as two swipeable pages, followings and followers, under a tab strip, with
 * a search box and a back and a plus button in the title bar. onCreate reads the arguments, and
 * then onViewCreated calls initView, which builds the pages, wires the pager, tabs and search box,
 * and may show a timed guide overlay. Tapping the search box hides the tab strip to enter search
 * mode, and onBackPressed leaves that mode through the cancel button. Page code can call
 * updateTitleCount to relabel the tabs with counts, which is posted to the UI thread.
 */
package com.meltavex.chimesns.android.network.connection;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.network.ExpandNetworkFragment;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.AutoHideView;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.SearchEditText;

import java.util.ArrayList;

public class ConnectionFragment extends BaseFragment {
    private BaseActivity mActivity;
    private View mTitleBarView;
    public TextView cancelButton;
    private ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private ViewGroup mRootView;
    private LinearLayout mSearchLayout;
    private SearchEditText mSearchEditText;
    private long mAccountId;
    public TabLayout pageIndicator;
    /**
     * The three flags are volatile and public, so they can be read or set outside the UI thread
     * and by other classes; the touch listener clears isCancelClick and sets one search flag
     * whenever search mode starts.
     */
    public volatile boolean isCancelClick = false;
    public volatile boolean isSearchingFollowings = false;
    public volatile boolean isSearchingFollowers = false;
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Tab labels handed to the adapter; index 0 is the followings tab and index 1 the followers
     * tab, and updateTitleCount overwrites both entries in place.
     */
    private ArrayList<String> titles = new ArrayList<String>() {{
        add("Followings");
        add("Followers");
    }};
    private String titleStr;
    private IconTextView mPlusIconTextView;
    private View mBackBtnView;
    /**
     * Index of the visible page, taken from the "fragment_index" argument and then kept in step by
     * the adapter's page-selected callback; the search touch listener reads it.
     */
    private int mCurrentIndex = 0;
    private BaseFragment mCurrentFragment;
    private AutoHideView mNetworkGuideView;

    /**
     * Must run after mSearchEditText is looked up, because both pages receive that view and this
     * fragment at creation. Each page bundle is a copy of the shared base bundle with its own
     * "select_tab" value added.
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_show_titlebar", false);
        bundle.putBoolean("is_show_alphabet_separator", true);
        bundle.putLong("account_user_id", mAccountId);
        Bundle followingBundle = new Bundle(bundle);
        followingBundle.putInt("select_tab", 0);
        Bundle followersBundle = new Bundle(bundle);
        followersBundle.putInt("select_tab", 1);
        Bundle tagsBundle = new Bundle(bundle);
        tagsBundle.putInt("select_tab", 2);

        ConnectionPageFragment followingFragment = ConnectionPageFragment.newInstance(followersBundle, mSearchEditText, this);
        ConnectionPageFragment followerFragment = ConnectionPageFragment.newInstance(tagsBundle, mSearchEditText, this);

        mFragmentList.add(followingFragment);
        mFragmentList.add(followerFragment);
    }

    private void initView(View v) {
        mRootView = v.findViewById(R.id.contact_content_layout);

        mSearchLayout = v.findViewById(R.id.search_layout);
        mSearchEditText = v.findViewById(R.id.search_friend_edit_text);
        cancelButton = v.findViewById(R.id.search_friend_cancel_btn);
        cancelButton.setTypeface(Typeface.createFromAsset(RenrenApplication.getContext().getAssets(), "fonts/Avenir-Medium.otf"));


        pageIndicator = v.findViewById(R.id.page_indicator);
        viewPager = v.findViewById(R.id.view_pager_container);

        initFragment();
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, titles, new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                new GTMEventSender.EventBuilder()
                        .setCategory("My Network")
                        .setAction(position == 0 ? "Followings" : "Followers").send();
                mCurrentIndex = position;
            }
        });
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count (two) keeps every page alive while swiping, so neither
        // page is rebuilt.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setCurrentItem(mCurrentIndex);
        mCurrentFragment = mFragmentList.get(mCurrentIndex);

        pageIndicator.setupWithViewPager(viewPager);
        // Reaches into the TabLayout's views: child 0 is the tab strip, each tab is a
        // LinearLayout, and its child 1 is the label TextView. This applies the selected style to
        // the first tab's label at startup.
        LinearLayout peopleLinearLayout = (LinearLayout) pageIndicator.getChildAt(0);
        LinearLayout peopleTextLayout = (LinearLayout) peopleLinearLayout.getChildAt(0);
        TextView tv = (TextView) peopleTextLayout.getChildAt(1);
        tv.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);

        pageIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with a tapped tab before restyling that tab's label
                // through the same child indices used above.
                viewPager.setCurrentItem(tab.position);
                LinearLayout tabLinearLayout = (LinearLayout) pageIndicator.getChildAt(0);
                LinearLayout textLayout = (LinearLayout) tabLinearLayout.getChildAt(tab.position);
                TextView tv = (TextView) textLayout.getChildAt(1);
                tv.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tabLinearLayout = (LinearLayout) pageIndicator.getChildAt(0);
                LinearLayout textLayout = (LinearLayout) tabLinearLayout.getChildAt(tab.position);
                TextView tv = (TextView) textLayout.getChildAt(1);
                tv.setTextAppearance(mContext, R.style.TabLayoutUnSelectTextStyle);
            }
        });

        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("My Network")
                            .setAction("Input Search").send();
                }
            }
        });
        // Any touch on the search box enters search mode: the tab strip is hidden, which
        // onBackPressed later uses as the search-mode test.
        mSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                new GTMEventSender.EventBuilder()
                        .setCategory("My Network")
                        .setAction("Click Search").send();
                pageIndicator.setVisibility(View.GONE);
                isCancelClick = false;
                // mCurrentIndex + 1 == 1 is the followings page (index 0) and == 2 the followers
                // page. Each flag makes the empty search view appear only the first time search
                // starts on that page while the flag stays true.
                if (mCurrentIndex + 1 == 1) {
                    if (!isSearchingFollowings) {
                        isSearchingFollowings = true;
                        ConnectionPageFragment fragment = (ConnectionPageFragment) mFragmentList.get(mCurrentIndex);
                        fragment.showSearchEmptyView(true, null);
                    }
                } else if (mCurrentIndex + 1 == 2) {
                    if (!isSearchingFollowers) {
                        isSearchingFollowers = true;
                        ConnectionPageFragment fragment = (ConnectionPageFragment) mFragmentList.get(mCurrentIndex);
                        fragment.showSearchEmptyView(true, null);
                    }
                }
                mSearchEditText.requestFocus();
                Methods.showKeyboard(mSearchEditText);
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual, for example by placing the cursor.
                return false;
            }
        });

        // The guide overlay appears only on the signed-in user's own network. It is inflated into
        // the activity's content root so that it floats above this fragment, and it is shown for 6
        // * 1000 = 6000 ms.
        if(AccountUtil.isCurrentUser(mAccountId)){
            ViewGroup rootView = v.getRootView().findViewById(android.R.id.content);
            mNetworkGuideView = (AutoHideView) getLayoutInflater().inflate(R.layout.network_expand_guide_layout, rootView, false);
            rootView.addView(mNetworkGuideView);
            mNetworkGuideView.show(6 * 1000);
        }
    }

    @Override
    public void getArgs(Bundle bundle) {
        // With no arguments, or with missing keys, the screen defaults to the "My Network" title,
        // the signed-in user and the first page.
        if (bundle != null) {
            titleStr = bundle.getString("title", "My Network");
            mAccountId = bundle.getLong("accountId", Variables.userId);
            mCurrentIndex = bundle.getInt("fragment_index", 0);
        } else {
            titleStr = "My Network";
            mAccountId = Variables.userId;
            mCurrentIndex = 0;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.connnection_fragment_layout;
    }

    @Override
    public View getLeftView(Context context, ViewGroup parent) {
        // The back button is created once and reused on later calls, and it is made visible again
        // each time.
        if (mBackBtnView == null) {
            mBackBtnView = TitleBarUtils.createBackButton(context);
            mBackBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        mBackBtnView.setVisibility(View.VISIBLE);
        return mBackBtnView;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        if (mPlusIconTextView == null) {
            mPlusIconTextView = TitleBarUtils.createPlusIconView(context);
            mPlusIconTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new GTMEventSender.EventBuilder()
                            .setCategory("My Network")
                            .setAction("Expand Network").send();
                    TerminalIAcitvity.show(mActivity, ExpandNetworkFragment.class, null);
                }
            });
            FrameLayout.LayoutParams plusLayoutParams = TitleBarUtils.createRightLayoutParams();
            plusLayoutParams.rightMargin = Methods.dipToPx(22);
            mPlusIconTextView.setLayoutParams(plusLayoutParams);
        }

        // The plus button is shown only when the listed account equals the signed-in user id.
        mPlusIconTextView.setVisibility(mAccountId == Variables.userId ? View.VISIBLE : View.GONE);

        return mPlusIconTextView;
    }

    @Override
    public String getScreenName() {
        return "Network My Network";
    }

    @Override
    public boolean onBackPressed() {
        // A hidden tab strip means search mode is active. The back press is then turned into a
        // click on the cancel button and consumed by returning true; otherwise it is left to the
        // default handling.
        if (pageIndicator.getVisibility() != View.VISIBLE) {
            cancelButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be read here, before onViewCreated, because initView depends on
        // mAccountId and mCurrentIndex.
        getArgs(args);
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public String onSetTitleString() {
        return titleStr;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The guide overlay is hidden only when the stop is not caused by the app going to the
        // background, for example when another screen is opened on top.
        if(!RenrenApplication.isAppBackground()){
            if(mNetworkGuideView != null){
                mNetworkGuideView.hide();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleBarView = getTitleBar();
        initView(view);
    }

    /**
     * Labels are singular for 0 or 1 and plural above 1. For example, 5 gives "5 Followings" and 1
     * gives "1 Follower", while a negative total leaves that label unchanged. The work is posted
     * to the UI thread because the adapter and tabs must change there.
     */
    public void updateTitleCount(int followingCount, int followingTotalCount, int followerTotalCount) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (followingTotalCount > 1) {
                    titles.set(0, followingTotalCount + " Followings");
                } else if (followingTotalCount == 0 || followingTotalCount == 1) {
                    titles.set(0, followingTotalCount + " Following");
                }
                if (followerTotalCount > 1) {
                    titles.set(1, followerTotalCount + " Followers");
                } else if (followerTotalCount == 0 || followerTotalCount == 1) {
                    titles.set(1, followerTotalCount + " Follower");
                }
                // The adapter gets the edited list and then a data-change notice, so the new
                // labels are picked up.
                fragmentAdapter.setTitles(titles);
                fragmentAdapter.notifyDataSetChanged();
            }
        });
    }

}
