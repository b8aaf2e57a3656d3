// Stand-in for ViewPagerLayoutManager (com.leochuan, not served): a horizontal row of items spaced
// by itemSpace (negative pulls them together) whose items shrink, down to minScale, as they move
// one item width away from the centre.
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * This extends LinearLayoutManager, so items are laid out from the start and scrolling never
 * snaps; the library's ScaleLayoutManager extends ViewPagerLayoutManager, which keeps the current
 * item in the centre.
 */
public class ScaleLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private final float minScale;
    private final RecyclerView.ItemDecoration spacing = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = itemSpace;
            }
        }
    };

    ScaleLayoutManager(Context context, int itemSpace, float minScale) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
        this.minScale = minScale;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(spacing);
        view.addItemDecoration(spacing);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(spacing);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(1f, Math.abs(childCenter - center) / Math.max(1, child.getWidth()));
            float scale = 1f - (1f - minScale) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private float minScale = 0.8f;

        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(context, itemSpace, minScale);
        }
    }
}
