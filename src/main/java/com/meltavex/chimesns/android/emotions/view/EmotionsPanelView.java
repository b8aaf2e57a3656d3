/*
 * Hosts the emotion ViewPager and wires it to one page adapter. Once inflation finishes, the pager
 * is bound and given the adapter. The pages are reloaded from the emotion manager and handed to
 * the adapter each time the view is attached to a window.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.emotions.EmotionManager;
import com.meltavex.chimesns.android.emotions.model.EmotionPage;

import java.util.List;

public class EmotionsPanelView extends RelativeLayout {

    private static final String TAG = "EmotionsPanelView";

    ViewPager mViewPager;
    private EmotionPageAdapter mPageAdapter = new EmotionPageAdapter();

    public EmotionsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionsPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode is the layout preview, where page loading and binding are skipped.
        if (isInEditMode()) {
            return;
        }

        List<EmotionPage> emotionPages = EmotionManager.INSTANCE.loadEmotionPages();
        mPageAdapter.setEmotionPages(emotionPages);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }

        ButterKnife.bind(this);

        mViewPager.setAdapter(mPageAdapter);

    }

    /**
     * The callback passes straight to the adapter, which forwards clicks from every page to it.
     */
    public void setOnEmotionSelectCallback(OnEmotionSelectCallback callback) {
        mPageAdapter.setOnEmotionSelectCallback(callback);
    }

}
