/*
 * Hosts two fixed top-level tabs, "Discover" (a DiscoveryContainerFragment) and "Academy", in a
 * ViewPager under a TabLayout bound by DiscoveryFragment_ViewBinding. onViewCreated binds the
 * views and calls initView, which builds the pages and applies any tab or tag switch that was
 * asked for before the view existed. Tag switches, including those from SwitchPageEvent, are
 * passed on to the container fragment at index 0.
 */
package com.meltavex.chimesns.android.discovery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.discovery.adapter.DiscoveryTabLayoutAdapter;
import com.meltavex.chimesns.android.discovery.event.SwitchPageEvent;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseFragment {


    /**
     * Left package-private so DiscoveryFragment_ViewBinding can assign it and clear it on unbind.
     */
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private ArrayList<BaseFragment> mFragmentList;
    private ArrayList<String> mTabTitles;
    /**
     * -1 means no tab switch is waiting; initView applies any other value once and resets it.
     */
    private int mPendingSwitchTabIndex = -1;
    /**
     * Tag id held by switchToTagId until the page list exists; null means none.
     */
    private Integer mPendingSwitchTagIndex;
    public BaseFragment mCurrentFragment;

    /**
     * True from onViewCreated until onDestroyView, which tells switchToTab whether the pager can
     * be used now.
     */
    private boolean mViewCreated;

    private void initView() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("Discover");
        mTabTitles.add("Academy");

        mFragmentList = new ArrayList<>();
        DiscoveryContainerFragment discoveryContainerFragment =  DiscoveryContainerFragment.newInstanceParam();
        mFragmentList.add(discoveryContainerFragment);
        AcademyPageFragment academyFragment =  AcademyPageFragment.newInstance();
        mFragmentList.add(academyFragment);

        DiscoveryTabLayoutAdapter fragmentAdapter = new DiscoveryTabLayoutAdapter(getChildFragmentManager(), mFragmentList, mTabTitles, new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
       mViewPager.setAdapter(fragmentAdapter);
       // setupWithViewPager adds the support library's own tab listener. The clear call just below
       // removes it, so the listener added after it must move the pager itself.
       mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.clearOnTabSelectedListeners();
        // Assumes child 0 of the TabLayout is a LinearLayout of tab items whose child 1 is the
        // title TextView; the casts fail otherwise.
        LinearLayout tab = (LinearLayout) mTabLayout.getChildAt(0);
        LinearLayout tabItem = (LinearLayout) tab.getChildAt(0);
        TextView tabTitle = (TextView) tabItem.getChildAt(1);
        tabTitle.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurrentFragment = mFragmentList.get(tab.getPosition());
                mViewPager.setCurrentItem(tab.getPosition(), false);
                LinearLayout tab1 = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabItem = (LinearLayout) tab1.getChildAt(tab.getPosition());
                TextView tabTitle = (TextView) tabItem.getChildAt(1);
                tabTitle.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);
                // Tab 1 is Academy, and selecting it sends a screen view and an event.
                if(tab.getPosition() == 1){
                    GTMEventSender.sendScreenView("Academy Tab");
                    new GTMEventSender.EventBuilder().setCategory("Academy Tab").setAction("Academy Tab").send();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LinearLayout tab1 = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabItem = (LinearLayout) tab1.getChildAt(tab.getPosition());
                TextView tabTitle = (TextView) tabItem.getChildAt(1);
                tabTitle.setTextAppearance(mContext, R.style.TabLayoutUnSelectTextStyle);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A tab index held from before the view existed takes priority over the default first tab.
        if(mPendingSwitchTabIndex != -1){
            mViewPager.setCurrentItem(mPendingSwitchTabIndex);
            mPendingSwitchTabIndex = -1;
        }else {
            mViewPager.setCurrentItem(0);
        }

        mCurrentFragment = mFragmentList.get(mViewPager.getCurrentItem());
       // Index 0 is always the DiscoveryContainerFragment built above, so the cast holds. The
       // container holds the tag itself if its own view is not ready yet.
       if(mPendingSwitchTagIndex != null){
            DiscoveryContainerFragment discoveryFragment = (DiscoveryContainerFragment)(mFragmentList.get(0));
            discoveryFragment.switchToTagId(mPendingSwitchTagIndex);
            mPendingSwitchTagIndex = null;
       }
    }

    public static BaseFragment newInstance() {
        BaseFragment fragment = new DiscoveryFragment();
        return fragment;
    }


    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.discovery_fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView so a switchToTab call during setup already uses the pager.
        mViewCreated = true;
        ButterKnife.bind(DiscoveryFragment.this, view);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }


    /**
     * Before the view exists, or after it is destroyed, the index is stored and applied by the
     * next initView.
     */
    public void switchToTab(int index) {
        if (mViewCreated) {
            mViewPager.setCurrentItem(index, false);
        } else {
            mPendingSwitchTabIndex = index;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchPage(SwitchPageEvent event){
        // The event's pageIndex is used as a tag id.
        switchToTagId(event.pageIndex);
    }

    public void switchToTagId(int tagId){
            // mFragmentList exists only after initView. Before that the id is held and forwarded
            // at the end of initView.
            if(mFragmentList != null && mFragmentList.size() >0){
              DiscoveryContainerFragment discoveryFragment = (DiscoveryContainerFragment)(mFragmentList.get(0));
               discoveryFragment.switchToTagId(tagId);
            }else {
                mPendingSwitchTagIndex = tagId;
            }
    }


}
