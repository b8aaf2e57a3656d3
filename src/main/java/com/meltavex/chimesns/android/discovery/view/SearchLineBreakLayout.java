/*
 * setData replaces all children with padded TextViews, one per SearchInfo, each passing its word
 * to the listener when tapped. onMeasure and onLayout run the same wrapping walk: a word stays on
 * the current line while it fits the width less padding, or else starts a new line, with mSpacing
 * between words and between lines. The measured height is the sum of the lines, so both walks must
 * keep the same rule or words would land outside the measured area.
 */
package com.meltavex.chimesns.android.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Recommended search words, laid out left to right and wrapped onto new lines. A tap on a word
 * hands its type and text to the listener.
 */
public class SearchLineBreakLayout extends ViewGroup {

    public interface OnClickRecommendListener {
        void onRecommendSearch(int type, String content);
    }

    public static class SearchInfo {
        public int type;
        public String word;

        public SearchInfo(int type, String word) {
            this.type = type;
            this.word = word;
        }
    }

    private OnClickRecommendListener mListener;
    /**
     * 8 dp in pixels, used as the gap between words and between lines and as the unit of each
     * word's padding.
     */
    private final int mSpacing;

    public SearchLineBreakLayout(Context context) {
        this(context, null);
    }

    public SearchLineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setOnClickRecommendListener(OnClickRecommendListener listener) {
        mListener = listener;
    }

    public void setData(ArrayList<SearchInfo> list) {
        removeAllViews();
        for (final SearchInfo info : list) {
            TextView word = new TextView(getContext());
            word.setText(info.word);
            // Horizontal padding is twice the vertical: 16 dp left and right, 8 dp top and bottom.
            word.setPadding(mSpacing * 2, mSpacing, mSpacing * 2, mSpacing);
            word.setBackgroundColor(0xFFEEF1F8);
            word.setTextColor(0xFF333333);
            word.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener is read at tap time, so one set after setData still
                        // receives the taps.
                        mListener.onRecommendSearch(info.type, info.word);
                    }
                }
            });
            addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width left for words; the measured width itself is always the full spec size.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a word wider than the line on the current empty line instead of wrapping
            // it first. Example: maxWidth 300 and three words 120 wide with spacing 8: the first
            // sits at 0, the second at 128 (ending at 248), and the third would end at 376, so it
            // wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            // Spacing is added after every word, the last on a line included, but the wrap test
            // checks only the next word's own width, so trailing spacing alone never forces a
            // wrap.
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // With no children the height is just the vertical padding.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same test as in onMeasure, with the width taken from the final bounds and the widths
            // that onMeasure measured.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
