package com.meltavex.chimesns.android.publish.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a ViewPager, with a line under the selected tab that follows the pager's
 * scrolling. Child 0 is the strip of tabs; each tab is a LinearLayout holding an icon (child 0)
 * and the title (child 1), or a custom view once one is set. A selected tab's view is marked
 * selected, so custom views can restyle themselves.
 */
public class TabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);
    }

    /**
     * One tab. position is its index in the strip.
     */
    public static class Tab {
        public int position;
        private final TabLayout mParent;
        private final LinearLayout mView;
        private final TextView mTextView;

        Tab(TabLayout parent, CharSequence text) {
            mParent = parent;
            Context context = parent.getContext();
            mView = new LinearLayout(context);
            mView.setOrientation(LinearLayout.VERTICAL);
            mView.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setVisibility(View.GONE);
            mView.addView(icon);
            mTextView = new TextView(context);
            mTextView.setText(text);
            mTextView.setGravity(Gravity.CENTER);
            mView.addView(mTextView);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        /**
         * Shows the view in place of the icon and title. A view holding a TextView with id
         * android.R.id.text1 gets the tab's title there.
         */
        public Tab setCustomView(View view) {
            CharSequence text = mTextView.getText();
            mView.removeAllViews();
            mView.addView(view);
            TextView title = (TextView) view.findViewById(android.R.id.text1);
            if (title != null) {
                title.setText(text);
            }
            mView.setSelected(mParent.mSelectedTab == this);
            return this;
        }

        public void select() {
            mParent.selectTab(this);
        }
    }

    private final SlidingTabStrip mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void clearOnTabSelectedListeners() {
        mListeners.clear();
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /**
     * One tab for each page of the pager's adapter, titled with its page title. Selecting a tab
     * turns the pager, and turning the pager selects the tab. The tabs are built again when the
     * pager's adapter is set later, and with autoRefresh when the adapter's pages change.
     */
    public void setupWithViewPager(final ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mTabStrip.setIndicatorPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelectedTab) {
                    selectTab(tab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        final android.database.DataSetObserver observer = new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                if (mViewPager == viewPager) {
                    populateFromPagerAdapter();
                }
            }
        };
        if (viewPager.getAdapter() != null && autoRefresh) {
            viewPager.getAdapter().registerDataSetObserver(observer);
        }
        // An adapter set later (or replaced) builds the tabs again.
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> {
            if (mViewPager != viewPager) {
                return;
            }
            if (oldAdapter != null && autoRefresh) {
                oldAdapter.unregisterDataSetObserver(observer);
            }
            if (newAdapter != null && autoRefresh) {
                newAdapter.registerDataSetObserver(observer);
            }
            populateFromPagerAdapter();
        });
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        mTabs.clear();
        mTabStrip.removeAllViews();
        mSelectedTab = null;
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(this, adapter.getPageTitle(i));
            tab.position = i;
            mTabs.add(tab);
            mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        Tab current = getTabAt(mViewPager.getCurrentItem());
        if (current != null) {
            mSelectedTab = current;
            current.mView.setSelected(true);
            mTabStrip.setIndicatorPosition(current.position, 0f);
        }
    }

    void selectTab(Tab tab) {
        if (tab == mSelectedTab) {
            return;
        }
        Tab old = mSelectedTab;
        mSelectedTab = tab;
        if (old != null) {
            old.mView.setSelected(false);
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(old);
            }
        }
        tab.mView.setSelected(true);
        mTabStrip.setIndicatorPosition(tab.position, 0f);
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.position) {
            mViewPager.setCurrentItem(tab.position);
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(tab);
        }
    }

    /**
     * The strip of tabs, which draws the selection line along its bottom.
     */
    private static class SlidingTabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;
        private int mPosition;
        private float mOffset;

        SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            mPaint.setColor(0xFF506ED7);
            mIndicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        }

        void setIndicatorPosition(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(mPosition);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(mPosition + 1);
            if (next != null && mOffset > 0f) {
                left += (next.getLeft() - left) * mOffset;
                right += (next.getRight() - right) * mOffset;
            }
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
