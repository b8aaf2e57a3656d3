/*
 * Feeds emotion pages to a ViewPager, building a fresh grid view for each position the pager
 * requests and removing it when the pager discards it. Every page view reports its clicks to this
 * adapter. The adapter relays them to the one callback set from outside, so clicks are dropped
 * while no callback is set.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.emotions.model.Emotion;
import com.meltavex.chimesns.android.emotions.model.EmotionPage;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class EmotionPageAdapter extends PagerAdapter implements OnEmotionSelectCallback {
    private List<EmotionPage> mEmotionPages = new ArrayList<>();
    private OnEmotionSelectCallback mCallback;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mEmotionPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmotionPageView emotionPageView = new EmotionPageView(container.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(emotionPageView, params);
        // This resets the padding of the pager container itself, not the page, to 12dp on each
        // side every time a page is instantiated.
        container.setPadding(Methods.dipToPx(12), 0, Methods.dipToPx(12), 0);
        emotionPageView.setEmotionPage(mEmotionPages.get(position));
        emotionPageView.setOnEmotionSelectCallback(this);
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem casts it back to a View.
        return emotionPageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onBackspaceClick() {
        if (mCallback != null) {
            mCallback.onBackspaceClick();
        }
    }

    @Override
    public void onEmotionClick(Emotion emotion, CharSequence spannableEmotion) {
        if (mCallback != null) {
            mCallback.onEmotionClick(emotion, spannableEmotion);
        }
    }

    public void setEmotionPages(List<EmotionPage> emotionPages) {
        // Pages are copied into the adapter's own list, so later changes to the caller's list do
        // not alter the count reported to the pager.
        mEmotionPages.clear();
        mEmotionPages.addAll(emotionPages);
        notifyDataSetChanged();
    }

    public void setOnEmotionSelectCallback(OnEmotionSelectCallback callback) {
        mCallback = callback;
    }

}
