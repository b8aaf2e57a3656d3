/*
 * Abstract ViewGroup that shows a list of image URLs as a grid of square cells, with subclasses
 * supplying the image views, the loading and the click handling. setUrlList copies the URLs; the
 * first onLayout records the width and posts refresh, and later setUrlList calls post it directly.
 * refresh removes every child, picks rows and columns from the count, sizes cells to the width,
 * sets its own height and places each child with layout() itself, so onLayout never positions
 * children. Past nine URLs, unless show-all is set, eight cells show normally and the ninth
 * carries a "+N" overlay.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class NineImageLayout<T extends ImageView> extends ViewGroup {

    private static final float DEFUALT_SPACING = 3F;
    private static final int MAX_COUNT = 9;

    private int mTotalWidth;
    private int mSingleWidth;
    private int mColumns;//列
    private int mRows;  //行
    /**
     * Gap in pixels between cells, both across and down.
     */
    private float mSpacing = DEFUALT_SPACING;
    protected Context mContext;
    private boolean mIsShowAll = false;
    /**
     * True until the first onLayout; before then setUrlList only stores URLs, since the width is
     * not yet known.
     */
    private boolean mIsFirst = true;

    private List<String> mUrlList = new ArrayList<String>();


    public NineImageLayout(Context context) {
        super(context);
        init(context);
    }

    public NineImageLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NineImageLayout);
        // Index 0 of the styleable is read as the spacing dimension, falling back to 3 pixels.
        mSpacing = typedArray.getDimension(0, DEFUALT_SPACING);
        typedArray.recycle();
        init(context);
    }

    /**
     * calculate rows of the grid!
     */
    private void calculateRows(int size) {
        // Counts 1-3 use one row with one column per image, 4 makes a 2x2 grid and 5-6 a 2x3 grid.
        // Counts of 7 and up use three columns, with three rows unless show-all is set, in which
        // case rows are rounded up, so 11 gives 4 rows.
        if (size <= 3) {  //1- 3: 一行
            mRows = 1;
            mColumns = size;
        } else if (size <= 6) {
            mRows = 2;     //4-6: 两行
            mColumns = 3;
            if (size == 4) {
                mColumns = 2;
            }
        } else {    //7 - 9 : 三行
            mColumns = 3;
            if (mIsShowAll) {
                mRows = size / 3;
                if (size % 3 > 0) {
                    ++mRows;
                }
            } else {
                mRows = 3;
            }
        }
    }

    private T createImageView(int position, final String url) {
        T imageView = createImageView();
        final int pos = position;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and URL are fixed when the view is created; the list passed is the
                // layout's own stored list.
                onClickImage(view, pos, url, mUrlList);
            }
        });
        return imageView;
    }

    /**
     * Finds the row and column whose row-major index equals childNum; with 3 columns, child 5 is
     * row 1, column 2. An index outside the grid returns {0, 0}.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if (i * mColumns + j == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    private int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    private int getListSize(List<String> list) {
        if (list == null || list.size() == 0)
            return 0;
        return list.size();
    }

    private void init(Context context) {
        mContext = context;
        if (getListSize(mUrlList) == 0) {
            // The list is empty at construction, so the layout starts GONE until setUrlList gives
            // it URLs.
            setVisibility(GONE);
        }
    }

    private void layoutImageView(T v, int position, String url, boolean lastOne) {
        addView(v);
        int singleWidth = mSingleWidth;
        int[] postions = findPosition(position);
        // Each step adds one cell plus one gap: a cell of 100 with spacing 3 puts column 2 at left
        // 206.
        int left = (int) ((singleWidth + mSpacing) * postions[1]);
        int top = (int) ((singleWidth + mSpacing) * postions[0]);

        int right = left + singleWidth;
        int bottom = top + singleWidth;

        v.layout(left, top, right, bottom);
        if (lastOne) {
            // Number of URLs beyond the nine shown, drawn as a translucent "+N" over the ninth
            // cell: 12 URLs give "+3".
            int size = getListSize(mUrlList) - MAX_COUNT;
            if (size > 0) {
                TextView textView = new TextView(mContext);
                textView.setText("+" + String.valueOf(size));
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, singleWidth / 2 - getFontHeight(36), 0, 0);
                textView.setTextSize(36);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.parseColor("#4C2492FC"));
                textView.layout(left, top, right, bottom);
                addView(textView);
            }
        }
        displayImage(v, url);
    }

    private void layoutParams() {

        int totalHeight = mSingleWidth;

        LayoutParams params = getLayoutParams();
        // Cell heights plus the gaps between rows: three rows of 100 with spacing 3 give 306.
        params.height = (int) (totalHeight * mRows + mSpacing * (mRows - 1));
        setLayoutParams(params);
    }

    /**
     * if modify the widget's width,we should notify it!
     */
    private void refresh() {
        removeAllViews();
        int size = getListSize(mUrlList);
        if (size > 0) {//第一次调用 refresh, 若URL数量为0，则设置为 GONE
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        calculateRows(size);
        mSingleWidth = calculateSingleWidth(mTotalWidth, mSpacing, mColumns);
        //当只有一张图片时
        if (size == 1) {
            String url = mUrlList.get(0);
            T imageView = createImageView(0, url);
            LayoutParams params = getLayoutParams();
            params.height = mSingleWidth;
            setLayoutParams(params);
            imageView.layout(0, 0, mSingleWidth, mSingleWidth);
            boolean flag = displayOneImage(imageView, url, mTotalWidth);
            if (flag) {
                layoutImageView(imageView, 0, url, false);
            } else {
                addView(imageView);
            }
        } else {
            layoutParams();
            for (int i = 0; i < size; i++) {
                String url = mUrlList.get(i);
                // Within the limit every URL gets a cell; otherwise index 8 gets the overlay and
                // the loop stops.
                if (mIsShowAll || i < MAX_COUNT - 1 || size <= MAX_COUNT) {
                    layoutImageView(createImageView(i, url), i, url, false);
                } else {
                    //显示前8个+XX
                    layoutImageView(createImageView(i, url), i, url, true);
                    break;
                }
            }
        }
    }

    protected int calculateSingleWidth(int mTotalWidth, float mSpacing, int mColumns) {
        // The width left after the gaps is split evenly: 306 wide, spacing 3 and three columns
        // give 100.
        return (int) ((mTotalWidth - mSpacing * (mColumns - 1)) / mColumns);
    }

    protected abstract T createImageView();

    protected abstract void displayImage(T imageView, String url);

    protected abstract boolean displayOneImage(T imageView, String url, int parentWidth);

    public void notifyDataSetChanged() {
        // Posted so refresh runs later on the view's UI thread rather than inside the caller; the
        // TimerTask is used only as a Runnable.
        post(new TimerTask() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    protected abstract void onClickImage(View view, int position, String url, List<String> urlList);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width changes after the first layout are recorded here but take effect only at the next
        // refresh.
        mTotalWidth = r - l;
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //子类可以重载,控制显示图片限制
    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    //子类可以重载,定制图片间隔
    public void setSpacing(float px) {
        mSpacing = px;
    }

    public void setUrlList(List<String> urlList) {
        // An empty or null list hides the view and returns, keeping the URLs already stored.
        int size = getListSize(urlList);
        if (size == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mUrlList.clear();
        mUrlList.addAll(urlList);
        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }


}
