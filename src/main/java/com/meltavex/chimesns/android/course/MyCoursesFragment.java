/*
 * Shows the user's course lists as tabbed pages in a ViewPager. Coaches get two pages, "Published"
 * and "Purchased"; other accounts get only "Purchased", with the tab strip hidden. onViewCreated
 * binds the views, then initFragment builds the page and title lists, then initView reads both to
 * set up the adapter and tabs. The starting page comes from the "my_purchase" argument and is
 * updated as the user switches pages.
 */
package com.meltavex.chimesns.android.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.network.FragmentAdapter;
import com.meltavex.chimesns.android.network.FragmentSelectedListener;
import com.meltavex.chimesns.android.profile.view.ProfileTabView;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.utils.AppUtils;

import java.util.ArrayList;

public class MyCoursesFragment extends BaseFragment {

    TabLayout mTabLayout;

    ViewPager mViewPager;

    private BaseFragment mCurrentFragment;

    private ArrayList<String> titles;

    /**
     * Page to show first; updated by the adapter's selection callback.
     */
    private int mCurrentIndex = 0;

    private ArrayList<BaseFragment> mFragmentList;

    /**
     * Builds two parallel lists, where titles[i] labels mFragmentList[i]. For a coach, index 0 is
     * newInstance(2) "Published" and index 1 is newInstance(3) "Purchased".
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();
        if (AccountManager.INSTANCE.getAccount().isCoach()) {
            titles = new ArrayList<String>() {{
                add("Published");
                add("Purchased");
            }};
            mFragmentList.add(MyCoursesPageFragment.newInstance(2));
        } else {
            titles = new ArrayList<String>() {{
                add("Purchased");
            }};
        }
        // The purchased page is always added, and always last.
        mFragmentList.add(MyCoursesPageFragment.newInstance(3));
    }

    private void initView() {
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList,
                titles,
                new FragmentSelectedListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mCurrentIndex = position;
                    }
                });
        mViewPager.setAdapter(adapter);
        // The limit equals the page count, so every page stays alive while switching, e.g. 2 for a
        // coach.
        mViewPager.setOffscreenPageLimit(titles.size());
        // The requested index is applied only when there are several pages. For a single page,
        // "my_purchase" 1 is ignored and page 0 is shown.
        if (mFragmentList.size() > 1) {
            mViewPager.setCurrentItem(mCurrentIndex);
        }

        mTabLayout.setupWithViewPager(mViewPager);
        // Non-coaches have one page, so the tab strip is hidden.
        mTabLayout.setVisibility(AccountManager.INSTANCE.getAccount().isCoach() ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // Each tab gets a ProfileTabView as its custom view.
            mTabLayout.getTabAt(i).setCustomView(new ProfileTabView(mContext));
        }
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        if (bundle != null) {
            // A missing key gives 0, the first page.
            mCurrentIndex = bundle.getInt("my_purchase", 0);
        }
    }

    @Override
    public boolean isShowTitleBarLine() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.my_courses_fragment_layout;
    }

    @Override
    public String getScreenName() {
        return "My Courses";
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.me_courses);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initFragment();
        initView();
    }
}
