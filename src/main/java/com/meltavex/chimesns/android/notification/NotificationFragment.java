package com.meltavex.chimesns.android.notification;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.chat.ChatSessionListFragment;
import com.meltavex.chimesns.android.news.NewsNewFragment;

/**
 * The Notification tab of Home: the chat sessions ("Chats", page 0) and the activity
 * notifications ("Activity", page 1).
 */
public class NotificationFragment extends BaseFragment {

    private static final String[] TITLES = { "Chats", "Activity" };

    private ViewPager mViewPager;
    private int mPendingTab = -1;

    @Override
    public int getContentLayout() {
        return R.layout.notification_fragment;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.notification_viewPager);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.notification_tabLayout);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? ChatSessionListFragment.newInstance() : new NewsNewFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tabLayout.setupWithViewPager(mViewPager);
        if (mPendingTab != -1) {
            mViewPager.setCurrentItem(mPendingTab, false);
            mPendingTab = -1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewPager = null;
    }

    public void switchToChatTab() {
        switchToTab(0);
    }

    public void switchToActivityTab() {
        switchToTab(1);
    }

    private void switchToTab(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, false);
        } else {
            mPendingTab = index;
        }
    }

    /**
     * Scrolls the shown page back to its top.
     */
    public void returnTopRefresh() {
        if (mViewPager == null) {
            return;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (mViewPager.getCurrentItem() == 0 && fragment instanceof ChatSessionListFragment) {
                ((ChatSessionListFragment) fragment).scrollToTop();
            } else if (mViewPager.getCurrentItem() == 1 && fragment instanceof NewsNewFragment) {
                ((NewsNewFragment) fragment).scrollToTop();
            }
        }
    }
}
