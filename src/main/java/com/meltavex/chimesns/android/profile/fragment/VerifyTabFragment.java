/*
 * Hosts a two-tab verification screen: a profile update page and a message appeal page in a
 * ViewPager whose tabs come from a TabLayout. onViewCreated builds the page fragments once, binds
 * the views, then wires the adapter and restores the stored index. mCurrentIndex is shared by the
 * page-selection listener, the profile page's callback and switchVerifyTab. When the view is
 * rebuilt on the same instance, it reopens the last selected tab.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.ArrayList;

public class VerifyTabFragment extends BaseFragment {

    /**
     * Lets a child page ask the host to change tabs; the profile page's callback moves to the
     * second tab.
     */
    interface ITabCallback{
        void onTabSwitch();
    }
    TabLayout mTabLayout;
    ViewPager mViewPager;

    private FragmentAdapter fragmentAdapter;
    private ArrayList<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as the fragments added in initFragment: profile update first,
     * message update second.
     */
    private ArrayList<String> titles = new ArrayList<String>() {
        {
            add(AppUtils.getString2(R.string.profile_update));
            add(AppUtils.getString2(R.string.message_update));
        }
    };

    private BaseFragment mCurrentFragment;

    private int mCurrentIndex = 0;


    @Override
    public int getContentLayout() {
        return  R.layout.verify_tab_fragment_layout;
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.verification_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragments are built before binding, and the guard inside keeps the list at two entries
        // when the view is recreated on the same instance.
        initFragment();
        ButterKnife.bind(this, view);
        initView();
    }

    private void initFragment() {
        if (!mFragmentList.isEmpty()) {
            return;
        }
        ProfileUpdateFragment fragment = ProfileUpdateFragment.newInstance(false);
        fragment.setCallback(new ITabCallback() {
            @Override
            public final void onTabSwitch() {
                VerifyTabFragment.this.switchVerifyTab(1);
            }
        });
        mFragmentList.add(fragment);
        mFragmentList.add(MessageAppealFragment.newInstance(false));
    }

    private void initView() {
        // On every page change the new index is recorded and hideFragmentKeyboard is called.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(),mFragmentList,titles,new FragmentSelectedListener() {
            @Override
            public final void onPageSelected(int position) {
                VerifyTabFragment.this.mCurrentIndex = position;
                VerifyTabFragment.this.hideFragmentKeyboard();
            }
        });
        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 2 keeps both pages alive while off screen, so neither page is torn down when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(mCurrentIndex);
        mCurrentFragment = mFragmentList.get(mCurrentIndex);
        mTabLayout.setupWithViewPager(mViewPager);
    }



    public static void show(Context context){
        TerminalIAcitvity.show(context,VerifyTabFragment.class,null);
    }

    /**
     * index must be 0 or 1, because any other value makes mFragmentList.get throw.
     */
    private void switchVerifyTab(int index){
        mCurrentIndex = index;
        mViewPager.setCurrentItem(mCurrentIndex);
        mCurrentFragment = mFragmentList.get(mCurrentIndex);
    }

}
