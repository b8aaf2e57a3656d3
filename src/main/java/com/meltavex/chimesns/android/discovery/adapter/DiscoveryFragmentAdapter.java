/*
 * Supplies pages from a caller-owned fragment list with matching titles, and reports the primary
 * page to an optional listener.
 */
package com.meltavex.chimesns.android.discovery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;

import java.util.ArrayList;

public class DiscoveryFragmentAdapter extends FragmentStatePagerAdapter {
    // 管理子fragment的列表
    private ArrayList<BaseFragment> fragments;
    // 页面标题
    private ArrayList<String> titles;
    private ArrayList<Integer> tags = new ArrayList<>();
    private FragmentSelectedListener listener;

    /**
     * Both lists are stored by reference, and titles needs an entry for every fragment position or
     * getPageTitle fails.
     */
    public DiscoveryFragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles, FragmentSelectedListener listener) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return fragments.size();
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
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The listener fires on every primary-item call with no check against the previous
        // position, so it may receive the same position more than once.
        super.setPrimaryItem(container, position, object);
        if (listener != null)
            listener.onPageSelected(position);
    }

    /**
     * Null or empty input keeps the current tags; otherwise the elements are copied into the
     * adapter's own list.
     */
    public void setTags(ArrayList<Integer> tags) {
        if (tags == null)
            return;
        if (tags.size() > 0) {
            this.tags.clear();
            this.tags.addAll(tags);
        }
    }

    /**
     * Unlike setTags, this stores the caller's list itself; null or empty input is ignored.
     */
    public void setTitles(ArrayList<String> titles) {
        if (titles != null && titles.size() > 0)
            this.titles = titles;
    }
}
