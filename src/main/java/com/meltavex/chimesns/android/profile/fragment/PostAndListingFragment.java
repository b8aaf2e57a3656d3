/*
 * Hosts a two-tab pager whose first tab shows the current user's profile feed and whose second tab
 * shows a SendFeedListFragment. onViewCreated must first build the page list, then bind the pager
 * and tab views, and only then wire the adapter, because initView dereferences both views and
 * indexes the list. The selected page index lives on the fragment, so when the view is rebuilt the
 * pager reopens on the last selected tab.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.thirdmanager.fragment.SendFeedListFragment;

import java.util.ArrayList;

public class PostAndListingFragment extends BaseFragment {

    private FragmentAdapter fragmentAdapter;
    private int mCurrentIndex = 0;
    private BaseFragment mCurrentFragment;

    /**
     * Assigned by PostAndListingFragment_ViewBinding; it is null until ButterKnife.bind runs in
     * onViewCreated.
     */
    ViewPager mViewPager;

    TabLayout mTabLayout;

    /**
     * Page order here must match titles index by index, because the adapter receives both lists.
     */
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();

    private ArrayList<String> titles = new ArrayList<String>() {
        {
            add("ACME");
            add("Social Media Accounts");
        }
    };

    private void initFragment() {
        // Guards against view recreation: the page fragments are created once per fragment
        // instance, so a second onViewCreated reuses them instead of growing the list to four
        // pages.
        if (!mFragmentList.isEmpty()) {
            return;
        }
        mFragmentList.add(ProfileFeedFragment.newInstance(AccountUtil.getCurrentUserId()));
        mFragmentList.add(SendFeedListFragment.newInstance(null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(){
        fragmentAdapter = new FragmentAdapter(this.getChildFragmentManager(), mFragmentList, titles, new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Recording the index lets setCurrentItem restore this tab after the view is
                // recreated.
                mCurrentIndex = position;
            }
        });
        mViewPager.setAdapter(fragmentAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive while they are off
        // screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mCurrentIndex);
        mCurrentFragment = mFragmentList.get(mCurrentIndex);

        // Called after setAdapter so that the tabs are built from the adapter already attached to
        // the pager.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public int getContentLayout() {
        return R.layout.post_and_listing_fragment_layout;
    }

    @Override
    public String onSetTitleString() {
        return this.getContext().getResources().getString(R.string.post_and_listing);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page list must exist before initView, which reads the entry at mCurrentIndex.
        initFragment();
        ButterKnife.bind(this,view);
        initView();
    }

}
