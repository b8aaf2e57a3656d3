/*
 * Shows two tabs, "Saved" and "Sent", each backed by its own fragment in a ViewPager linked to a
 * TabLayout, and restyles the tab titles as the selection changes. The view is built in
 * onViewCreated after binding, and mCurrentFragment follows the selected tab. Calls to switchToTab
 * or switchToTagId that arrive before the view or the page list exists are kept in pending fields
 * and applied once at the end of initView.
 */
package com.meltavex.chimesns.android.referrals;

import android.content.Context;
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
import com.meltavex.chimesns.android.discovery.DiscoveryContainerFragment;
import com.meltavex.chimesns.android.discovery.adapter.DiscoveryTabLayoutAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;

import java.util.ArrayList;

public class ManageReferralsFragment extends BaseFragment {

    TabLayout mTabLayout;
    ViewPager mViewPager;

    private ArrayList<BaseFragment> mFragmentList;
    private ArrayList<String> mTabTitles;
    /**
     * -1 means no tab switch is pending. switchToTab sets it while the view is absent, and
     * initView consumes it and resets it to -1.
     */
    private int mPendingSwitchTabIndex = -1;
    /**
     * null means no tag switch is pending. switchToTagId sets it while mFragmentList is still
     * null.
     */
    private Integer mPendingSwitchTagIndex = null;
    /**
     * True from onViewCreated until onDestroyView. switchToTab checks it to decide whether the
     * pager can be touched now or the index must wait.
     */
    private boolean mViewCreated;
    /**
     * Page of the selected tab. It is set in onTabSelected and at the end of initView, so it stays
     * null until the first view is built.
     */
    public BaseFragment mCurrentFragment;

    private void initView() {
        mTabTitles = new ArrayList<>();
        mTabTitles.add("Saved");
        mTabTitles.add("Sent");


        mFragmentList = new ArrayList<>();
        // Page order must match the titles above: index 0 is the saved list and index 1 is the
        // sent list.
        mFragmentList.add(SavedReferralsFragment.newInstance());
        mFragmentList.add(SentReferralsFragment.newInstance());

        // The page-selected callback is empty, so mCurrentFragment is kept up to date only by the
        // tab listener below.
        DiscoveryTabLayoutAdapter adapter = new DiscoveryTabLayoutAdapter(this.getChildFragmentManager(), mFragmentList, mTabTitles, new FragmentSelectedListener() {
            @Override
            public void onPageSelected(int position) {

            }

        });
        mViewPager.setAdapter(adapter);

        // setupWithViewPager creates one tab per page and adds its own tab-selected listener.
        // Clearing all listeners removes that one too, so the listener added below must move the
        // pager itself.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.clearOnTabSelectedListeners();
        // Walks the TabLayout's internal view tree: child 0 is the tab strip, each strip child is
        // one tab view, and child 1 of a tab view is cast to its title TextView. This gives the
        // first tab the selected style before any selection event fires.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        LinearLayout linearLayout1 = (LinearLayout) linearLayout.getChildAt(0);
        TextView textView1 = (TextView) linearLayout1.getChildAt(1);
        textView1.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabTextView = null;
                mCurrentFragment = mFragmentList.get(tab.getPosition());
                // false switches pages without the scroll animation. This call is what keeps the
                // pager in step with a tapped tab, because the default listener was cleared.
                mViewPager.setCurrentItem(tab.getPosition(), false);
                LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabLayout = (LinearLayout) mTabStrip.getChildAt(tab.getPosition());
                tabTextView = (TextView) tabLayout.getChildAt(1);
                tabTextView.setTextAppearance(mContext, R.style.TabLayoutSelectedTextStyle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = null;
                LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabLayout = (LinearLayout) mTabStrip.getChildAt(tab.getPosition());
                tabTextView = (TextView) tabLayout.getChildAt(1);
                // Puts the tab that lost selection back to the unselected text style, using the
                // same child-index walk as onTabSelected.
                tabTextView.setTextAppearance(mContext, R.style.TabLayoutUnSelectTextStyle);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Applies a tab index requested before the view existed. Resetting it to -1 keeps it from
        // being applied again when the view is recreated.
        if (mPendingSwitchTabIndex != -1) {
            mViewPager.setCurrentItem(mPendingSwitchTabIndex);
            mPendingSwitchTabIndex = -1;
        } else {
            mViewPager.setCurrentItem(0);
        }
        // Set from the pager directly rather than left to the tab listener, so it is valid even
        // when the chosen page is the one already showing.
        mCurrentFragment = mFragmentList.get(mViewPager.getCurrentItem());

        // Applied only once, then cleared, in the same way as the pending tab index.
        if (mPendingSwitchTagIndex != null) {
            ((DiscoveryContainerFragment) mFragmentList.get(0)).switchToTagId(mPendingSwitchTagIndex);
            mPendingSwitchTagIndex = null;
        }

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.manage_referrals_fragment;
    }

    public static void show(Context context) {
        TerminalIAcitvity.show(context, ManageReferralsFragment.class, null);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    /**
     * Runs when the back button is clicked, through the listener set up in the view binding class.
     */
    public void onBackClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later switchToTab calls store the index instead of moving a pager whose
        // view is gone.
        mViewCreated = false;
    }

    @Override
    public void onViewCreated(View contentView, Bundle bundle) {
        super.onViewCreated(contentView, bundle);
        mViewCreated = true;
        // Must run before initView, because binding is what assigns mTabLayout and mViewPager.
        ButterKnife.bind(this, contentView);
        initView();
    }

    public static BaseFragment newInstance() {
        return new ManageReferralsFragment();
    }

    /**
     * Only a current page that is a SentReferralsFragment gets the call. When the current page is
     * null or of any other type, nothing happens.
     */
    public void returnTopRefresh() {
        if (mCurrentFragment != null) {
            if (mCurrentFragment instanceof SentReferralsFragment) {
                ((SentReferralsFragment) mCurrentFragment).returnTopRefresh();
            } else {
                if (mCurrentFragment instanceof SentReferralsFragment) {
                    ((SentReferralsFragment) mCurrentFragment).returnTopRefresh();
                }
            }
        }
    }

    /**
     * Returns null until initView has run.
     */
    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * With the view present, the pager moves at once without animation. Otherwise the index waits
     * in mPendingSwitchTabIndex until initView.
     */
    public void switchToTab(int tabIndex) {
        if (mViewCreated) {
            mViewPager.setCurrentItem(tabIndex, false);
        } else {
            mPendingSwitchTabIndex = tabIndex;
        }
    }

    /**
     * mFragmentList is built in initView and never cleared, so after the first view creation the
     * call is forwarded at once. Before that, the tag id is stored for initView.
     */
    public void switchToTagId(int tagId) {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            ((DiscoveryContainerFragment) mFragmentList.get(0)).switchToTagId(tagId);
        } else {
            mPendingSwitchTagIndex = tagId;
        }
    }
}
