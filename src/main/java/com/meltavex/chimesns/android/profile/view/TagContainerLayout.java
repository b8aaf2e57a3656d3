/*
 * Shows a list of strings as tag views that flow left to right and wrap to new rows. setTagsObj
 * and removeTag change mTags and then rebuild every child from it. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the measured height matches where the tags are placed.
 * Each child's click handler reports its index and text to the listener.
 */
package com.meltavex.chimesns.android.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.profile.entity.TagSkillsEntity;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap, as the preset skill groups of the add-skills screen show them.
 * A tap reports the tag's position and text.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * Used both as the gap between tags in a row and as the gap between rows.
     */
    private final int mSpacing = Methods.dipToPx(8);
    private final List<String> mTags = new ArrayList<>();
    private TagView.OnTagClickListener mOnTagClickListener;

    public TagContainerLayout(Context context) {
        super(context);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagsObj(List<TagSkillsEntity> tags) {
        mTags.clear();
        for (TagSkillsEntity tag : tags) {
            mTags.add(tag.tagName);
        }
        rebuild();
    }

    public List<String> getTags() {
        // Returns the live list. Changing it directly does not rebuild the views; only setTagsObj
        // and removeTag do.
        return mTags;
    }

    public void removeTag(int position) {
        // An out-of-range position throws from ArrayList.remove before any view changes. The full
        // rebuild renumbers the positions the click handlers hold, so later taps report the new
        // indices.
        mTags.remove(position);
        rebuild();
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < mTags.size(); i++) {
            final int position = i;
            final TagView tagView = new TagView(getContext(), mTags.get(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set before or after the tags.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(position, tagView.getText().toString());
                    }
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test puts a tag wider than the row at the start of its own row, instead of
            // leaving an empty row above it. Example: maxWidth 300, spacing 8 and three 120-wide
            // tags: x goes 0, 128, 256, and 256 + 120 > 300, so the third tag starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            // x already includes the gap after this tag, so the next fit test counts that gap.
            x += child.getMeasuredWidth() + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row is not added into y inside the loop, so its height is added here. With no
        // children the height is just the padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Matches the width used in onMeasure, because setMeasuredDimension took the full spec
        // width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Must repeat onMeasure's wrapping rule exactly, or tags land outside the measured
            // height.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
