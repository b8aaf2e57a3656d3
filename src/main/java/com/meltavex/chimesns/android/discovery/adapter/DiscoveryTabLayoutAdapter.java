/*
 * Pages a fixed list of fragments in a view pager, managing them through one fragment transaction
 * that is opened when needed, collects attach, add and detach calls, and is committed in
 * finishUpdate. Fragments are tagged by container id and page title, detached rather than removed
 * when they scroll away, and reattached when they come back. The adapter also tracks the current
 * page, toggles menu visibility and the user-visible hint, and reports page changes to the
 * listener.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;

import java.util.ArrayList;

public class DiscoveryTabLayoutAdapter extends FragmentPagerAdapter {

    private FragmentSelectedListener listener;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction transaction;
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    private BaseFragment mCurrentFragment;

    public DiscoveryTabLayoutAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments,
                                     ArrayList<String> titles, FragmentSelectedListener listener) {
        super(fragmentManager);
        this.fragments = fragments;
        // A transaction is opened up front; after each commit, the null checks in destroyItem and
        // instantiateItem open a new one.
        this.transaction = fragmentManager.beginTransaction();
        this.fragmentManager = fragmentManager;
        this.titles = titles;
        this.listener = listener;
        // The fragment list must not be empty. The first fragment counts as current, so selecting
        // page 0 first does not call the listener.
        mCurrentFragment = fragments.get(0);
    }

    private String makeFragmentName(int viewId, int index) {
        // Tags use the page title, so once setTitles changes a title the old tag is no longer
        // found; e.g. container 7 with title "News" gives "android:switcher:7:News".
        return "android:switcher:" + viewId + ":" + getPageTitle(index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.transaction == null) {
            this.transaction =  fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its state in the manager, so instantiateItem can attach
        // it again later.
        this.transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // Committing with state loss allowed lets page changes go through even after the
            // host's state is saved; executePendingTransactions applies them at once.
            this.transaction.commitAllowingStateLoss();
            this.transaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public BaseFragment getCurrentFragment() {
        if (mCurrentFragment != null) {
            return mCurrentFragment;
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.transaction == null) {
            this.transaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            this.transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            if (fragment.isDetached()) {
                // Still held by the manager under the tag from an earlier title.
                this.transaction.attach(fragment);
            } else {
                this.transaction.add(container.getId(), fragment, makeFragmentName(container.getId(), position));
            }
        }
        // Pages built off screen start with their menu and user-visible hint off until
        // setPrimaryItem makes them current.
        if (fragment != mCurrentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return ((Fragment) o).getView() == v;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        BaseFragment fragment = (BaseFragment) object;
        // The visibility flags and the listener change only when a different fragment becomes
        // primary.
        if (fragment != mCurrentFragment) {
            if (mCurrentFragment != null) {
                mCurrentFragment.setMenuVisibility(false);
                mCurrentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentFragment = fragment;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    public void setTitles(ArrayList<String> titles) {
        // A null or empty list is ignored, and the previous titles are kept.
        if (titles != null && titles.size() > 0) {
            this.titles = titles;
        }
    }
}
