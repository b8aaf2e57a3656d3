/*
 * Lays out one page of emotions as a grid of image cells, puts a backspace button in the
 * bottom-right cell, and turns taps into callback events. setEmotionPage rebuilds all children.
 * Each emotion cell loads its asset image at 40dp, and unused cells get blank 40dp views so the
 * grid keeps its shape. Each clickable view carries a tag for onClick to resolve: its emotion
 * index, or -1 for backspace.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.emotions.model.Emotion;
import com.meltavex.chimesns.android.emotions.model.EmotionPage;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.utils.AssetsUtil;
import com.meltavex.chimesns.android.utils.DisplayUtil;

public class EmotionPageView extends GridLayout implements View.OnClickListener {
    private static final String TAG = "EmotionPageView";
    private EmotionPage mEmotionPage;
    private OnEmotionSelectCallback mCallback;

    public EmotionPageView(Context context) {
        super(context);
        // Only this constructor sets the 4x7 grid, which gives 28 cells, of which 27 can hold
        // emotions.
        setRowCount(4);
        setColumnCount(7);
    }

    public EmotionPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmotionPage(EmotionPage emotionPage) {
        mEmotionPage = emotionPage;
        updateViews();
    }

    private void updateViews() {
        removeAllViews();

        // An empty page shows nothing at all, not even the backspace button.
        if (mEmotionPage.emotionCount == 0) {
            requestLayout();
            return;
        }

        // One cell must stay free for backspace, so on a 4x7 grid a page of 28 or more emotions is
        // rejected.
        if (mEmotionPage.emotionCount >= getRowCount() * getColumnCount()) {
            throw new IllegalArgumentException("rowCount * columnCount must > EmotionPage's size");
        }

        for (int row = 0; row < getRowCount(); row++) {
            for (int col = 0; col < getColumnCount(); col++) {
                // Cells are numbered row by row. With 10 emotions, indexes 0 to 9 get images, 10
                // to 26 get blank views, and 27 is left for backspace.
                int index = row * getColumnCount() + col;
                if (index < mEmotionPage.emotionCount) {
                    addEmotionImageView(index, row, col);
                } else if (index < getRowCount() * getColumnCount() - 1) {
                    // the last cell is reserved for the backspace button
                    addEmptyView(row, col);
                }
            }
        }
        addBackspaceImageView();
    }

    private void addEmotionImageView(int pos, int row, int col) {
        Emotion emotion = mEmotionPage.emotions.get(pos);

        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Spec rowSpec = spec(row, CENTER, 1);
        Spec colSpec = spec(col, CENTER, 1);
        LayoutParams layoutParams = new LayoutParams(rowSpec, colSpec);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        addView(view, layoutParams);
        ImageLoader.loadUrlWithOptions(view,
                AssetsUtil.getAssetUri(emotion.assetsPath).toString(),
                LoadOptions.create().setRequestSize(DisplayUtil.dpToPx(40),DisplayUtil.dpToPx(40)));

        // The tag is the emotion's index within this page, and onClick reads it back.
        view.setTag(pos);

        view.setOnClickListener(this);
    }

    private void addEmptyView(int row, int col) {
        View view = new View(getContext());
        Spec rowSpec = spec(row, CENTER, 1);
        Spec colSpec = spec(col, CENTER, 1);
        LayoutParams layoutParams = new LayoutParams(rowSpec, colSpec);
        layoutParams.width = DisplayUtil.dpToPx(40);
        layoutParams.height = DisplayUtil.dpToPx(40);
        addView(view, layoutParams);
    }

    private void addBackspaceImageView() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Spec rowSpec = spec(getRowCount() - 1, CENTER, 1);
        Spec colSpec = spec(getColumnCount() - 1, CENTER, 1);
        LayoutParams layoutParams = new LayoutParams(rowSpec, colSpec);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        addView(view, layoutParams);

        view.setImageResource(R.drawable.minipublisher_btn_deleteexpression_normal);
        // -1 marks backspace, since no emotion index is negative.
        view.setTag(-1);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every clickable child is given an Integer tag, so this unboxing cast has a value to
        // read.
        int pos = (int) v.getTag();

        if (pos == -1) {
            if (mCallback != null) {
                mCallback.onBackspaceClick();
            }
        } else {
            Emotion emotion = mEmotionPage.emotions.get(pos);
            if (mCallback != null) {
                // The callback receives both the emotion and a fresh span over its name, ready to
                // insert into text.
                mCallback.onEmotionClick(emotion, EmotionSpanParser.createEmotionSpan(getContext(), emotion));
            }
        }
    }

    public void setOnEmotionSelectCallback(OnEmotionSelectCallback callback) {
        mCallback = callback;
    }

}
