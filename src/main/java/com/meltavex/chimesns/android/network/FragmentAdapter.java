/*
 * Pages a fixed list of fragments and replaces FragmentPagerAdapter's item handling with its own
 * transaction logic. instantiateItem reattaches a fragment the FragmentManager already holds under
 * its switcher tag, or adds it otherwise. destroyItem only detaches, and finishUpdate commits the
 * batch and runs it at once. setPrimaryItem moves menu visibility and the user-visible hint to the
 * newly shown fragment and tells the FragmentSelectedListener its position.
 */
package com.meltavex.chimesns.android.network;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.view.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    protected ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    protected FragmentManager fragmentManager;
    /**
     * Open transaction shared by instantiateItem and destroyItem; it is null from a finishUpdate
     * commit until the next call that needs one.
     */
    protected FragmentTransaction transaction;
    protected BaseFragment mCurrentFragment;

    private FragmentSelectedListener listener;

    /**
     * The fragment list must not be empty, because its first entry becomes the current fragment;
     * as a result, showing position 0 first does not fire the listener.
     */
    public FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles, FragmentSelectedListener listener) {
        super(fm);
        this.fragments = fragments;
        transaction = fm.beginTransaction();
        fragmentManager = fm;
        this.titles = titles;
        this.listener = listener;
        mCurrentFragment = fragments.get(0);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);

    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * titles needs an entry for every fragment position, or this lookup throws.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * A page object is its fragment, so a page matches when that fragment's root view is the given
     * view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        return ((Fragment) object).getView() == view;
    }

    /**
     * Builds the tag used to find a fragment again; for example, container id 5 and item id 2 give
     * android:switcher:5:2.
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);
        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);

        // A fragment found by tag was only detached earlier, so attaching it restores it instead
        // of adding a duplicate.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Every fragment except the current one starts hidden from menus and marked as not visible
        // to the user.
        if (fragment != mCurrentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag, so instantiateItem can
        // reattach it later.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        BaseFragment fragment = (BaseFragment) object;
        // Visibility is swapped and the listener notified only when the primary item changes;
        // repeated calls for the same page do nothing.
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

    /**
     * Commits allowing state loss, so the commit is not refused after state has been saved, then
     * runs pending transactions at once so later lookups by tag see the result.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    public BaseFragment getCurrentFragment() {
        if (this.mCurrentFragment == null) {
            return null;
        }
        return this.mCurrentFragment;
    }

    /**
     * Null or empty lists are ignored and the previous titles stay.
     */
    public void setTitles(ArrayList<String> titles) {
        if (titles == null || titles.size() <= 0) {
            return;
        } else {
            this.titles = titles;
        }
    }


}
