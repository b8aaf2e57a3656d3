/*
 * Hosts two child pages, a NetworkFragment and a MyLeadsFragment, in a ViewPager paired with a
 * TabLayout, and swaps each tab's text style as selection moves. Tab selection sets
 * mCurrentFragment, moves the pager and, for the first tab only, sends the analytics events. A tab
 * or tag switch that arrives before the view exists is parked in mPendingSwitchTabIndex or
 * mPendingSwitchTagIndex and replayed once at the end of initView. returnTopRefresh forwards to
 * the current child, and search opens a separate expand-network screen.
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
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.discovery.adapter.DiscoveryTabLayoutAdapter;
import com.meltavex.chimesns.android.lead.MyLeadsFragment;
import com.meltavex.chimesns.android.network.ExpandNetworkFragment;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.network.NetworkFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

import java.util.ArrayList;

public class NetworkHubFragment extends BaseFragment {

    // 视图创建之前的切换Tab请求先记在mPendingSwitchTabIndex里，initView时再执行
    private boolean mViewCreated;

    public static BaseFragment newInstance() {
        BaseFragment fragment = new NetworkHubFragment();

        return fragment;
    }

    /**
     * These three view fields are set by the view binding when ButterKnife.bind runs in
     * onViewCreated, and cleared again by its unbind.
     */
    TabLayout mTabLayout;
    ViewPager mViewPager;
    View btnSearch;

    /** 标题 */
    private ArrayList<String> mTabTitles;
    /** 子fragment */
    private ArrayList<BaseFragment> mFragmentList;

    public BaseFragment mCurrentFragment;

    /**
     * -1 means no pending tab; any other value is applied once by initView and then reset to -1.
     */
    private int mPendingSwitchTabIndex = -1;
    /**
     * Null means no pending tag; switchToTagId sets it only while the child list has not been
     * built.
     */
    private Integer mPendingSwitchTagIndex;

    @Override
    public int getContentLayout() {
        return R.layout.discovery_fragment;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("Referrals");
        mTabTitles.add("Leads");

        mFragmentList = new ArrayList<>();
        mFragmentList.add(NetworkFragment.newInstance());
        mFragmentList.add(MyLeadsFragment.newInstance());

        btnSearch.setVisibility(View.VISIBLE);
        // The adapter callback shows the search button only on page 0 (Referrals) and hides it on
        // the Leads page.
        final DiscoveryTabLayoutAdapter adapter = new DiscoveryTabLayoutAdapter(getChildFragmentManager(),
                mFragmentList, mTabTitles, new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                btnSearch.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Clearing drops the tab listener that setupWithViewPager installed, which is why
        // onTabSelected below calls setCurrentItem itself; it must run before
        // addOnTabSelectedListener or the custom listener would be removed as well.
        mTabLayout.clearOnTabSelectedListeners();

        // 第一个Tab默认使用选中样式
        TextView selectTextView = (TextView) ((LinearLayout)((LinearLayout)mTabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1);
        selectTextView.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes mFragmentList directly, so the tab order must match the
                // list built in initView: 0 is NetworkFragment and 1 is MyLeadsFragment.
                NetworkHubFragment.this.mCurrentFragment = NetworkHubFragment.this.mFragmentList.get(tab.getPosition());
                // Passing false skips the smooth scroll, so a tap jumps straight to the page.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                TextView selectTextView = (TextView) ((LinearLayout)((LinearLayout)mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                selectTextView.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);

                // Only the first tab sends a screen view and an event, both under the same name.
                if (tab.getPosition() == 0) {
                    GTMEventSender.sendScreenView("Academy Tab");

                    new GTMEventSender.EventBuilder()
                            .setCategory("Academy Tab")
                            .setAction("Academy Tab")
                            .send();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView selectTextView = (TextView) ((LinearLayout)((LinearLayout)mTabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                selectTextView.setTextAppearance(mContext, R.style.TabLayoutUnSelectTextStyle);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A tab requested before the view existed takes priority over the default first page.
        if (mPendingSwitchTabIndex != -1) {
            mViewPager.setCurrentItem(mPendingSwitchTabIndex);
            mPendingSwitchTabIndex = -1;
        }
        else {
            mViewPager.setCurrentItem(0);
        }

        // Read back from the pager so it matches whichever page was just selected, pending or
        // default.
        this.mCurrentFragment = mFragmentList.get(mViewPager.getCurrentItem());

        // The pending tag goes to the first child and is then cleared, so it is applied only once.
        if (mPendingSwitchTagIndex != null) {
            ((DiscoveryContainerFragment)mFragmentList.get(0)).switchToTagId(mPendingSwitchTagIndex);
            mPendingSwitchTagIndex = null;
        }
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void returnTopRefresh() {
        // Does nothing before a child has been chosen, or when the current child is neither of the
        // two known types.
        if (this.mCurrentFragment != null) {
            if (this.mCurrentFragment instanceof NetworkFragment) {
                ((NetworkFragment)this.mCurrentFragment).returnTopRefresh();
            }
            else if (this.mCurrentFragment instanceof MyLeadsFragment) {
                ((MyLeadsFragment)this.mCurrentFragment).returnTopRefresh();
            }
        }
    }

    public void search() {
        new GTMEventSender.EventBuilder()
                .setCategory("Network")
                .setAction("Expand Network")
                .send();
        // Runs when btn_search is clicked; opens ExpandNetworkFragment inside TerminalIAcitvity
        // with no arguments.
        TerminalIAcitvity.show(getContext(), ExpandNetworkFragment.class, null);
    }

    public void switchToTab(int index) {
        if (this.mViewCreated) {
            mViewPager.setCurrentItem(index, false);
        }
        else {
            mPendingSwitchTabIndex = index;
        }
    }

    public void switchToTagId(int tagId) {
        // Gated on the child list rather than mViewCreated: the list is built in initView and kept
        // after onDestroyView, so once the view has been created a tag is always forwarded at
        // once.
        if (mFragmentList != null && mFragmentList.size() > 0) {
            ((DiscoveryContainerFragment)mFragmentList.get(0)).switchToTagId(tagId);
        }
        else {
            mPendingSwitchTagIndex = tagId;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
    }
}
