// Stand-in for LoopingViewPager (com.asksira.loopingviewpager, not served): a ViewPager that wraps
// from the last page to the first and back (with a LoopingPagerAdapter), turns pages by itself
// while auto-scroll runs, and reports the shown list position to an indicator.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopingViewPager extends ViewPager {
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    public interface IndicatorPageChangeListener {
        void onIndicatorPageChange(int newIndicatorPosition);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };
    private IndicatorPageChangeListener indicatorListener;

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to ViewPager and reads none of LoopingViewPager's own XML
     * attributes, such as isInfinite, autoScroll or scrollInterval, which the library reads. So
     * here the auto-scroll interval is always 5000 ms, and auto-scroll starts only when
     * resumeAutoScroll is called.
     */
    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (indicatorListener != null && adapter != null && adapter.getListCount() > 0) {
                    indicatorListener.onIndicatorPageChange(adapter.toListPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (state != SCROLL_STATE_IDLE || adapter == null || !adapter.loops()) {
                    return;
                }
                // On a copy page at either end, jump without animation to the real page.
                int last = adapter.getCount() - 1;
                if (getCurrentItem() == 0) {
                    setCurrentItem(last - 1, false);
                } else if (getCurrentItem() == last) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) adapter : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).loops()) {
            setCurrentItem(1, false);
        }
    }

    /** The number of list items, one indicator dot each. */
    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        if (adapter != null) {
            return adapter.getListCount();
        }
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorListener = listener;
    }

    public void pauseAutoScroll() {
        handler.removeCallbacks(autoScroll);
    }

    public void resumeAutoScroll() {
        handler.removeCallbacks(autoScroll);
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
