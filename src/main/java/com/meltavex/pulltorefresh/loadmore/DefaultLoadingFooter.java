/*
 * Default footer: a progress bar and a text view inflated into this FrameLayout, which is itself
 * the view handed to the controller. Each callback sets the frame's visibility and the text for
 * one state: loading, error, idle with more pages, no more pages, or refreshing.
 */
package com.meltavex.pulltorefresh.loadmore;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.pulltorefresh.R;

public class DefaultLoadingFooter extends FrameLayout implements ILoadMoreFooter {
    private ProgressBar mProgressBar;
    private TextView mTextView;
    public DefaultLoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
      // Inflating with this as the root attaches the layout's children to this frame, which is why
      // getView can return this.
      View view = View.inflate(context, R.layout.default_footer_layout, this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.loadmore_progressBar);
        mTextView = (TextView) view.findViewById(R.id.loadmore_textView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onLoading() {
        setVisibility(FrameLayout.VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
        mTextView.setText("Loading...");

    }

    /**
     * Hides the progress bar and shows "Load more". The controller's container click turns a tap
     * here into a retry.
     */
    @Override
    public void onLoadError(int code, String msg) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTextView.setText("Load more");
    }

    /**
     * Reuses the prepare path with refreshing false. The footer ends visible with blank text when
     * more pages remain, and hidden when none do.
     */
    @Override
    public void onLoadFinish(boolean hasMore) {
        onLoadPrepare(hasMore, false);
    }

    @Override
    public void onLoadPrepare(boolean hasMore, boolean refreshing) {
        // A refresh hides the whole footer and leaves the progress bar and text as they were.
        if (refreshing) {
            setVisibility(FrameLayout.GONE);
            return;
        }
        mProgressBar.setVisibility(GONE);

        if (hasMore) {
            setVisibility(FrameLayout.VISIBLE);
            mTextView.setText("");
        } else {
            // With no more pages the frame is hidden as well.
            setVisibility(FrameLayout.GONE);
            mTextView.setText("No more");
        }
    }

}
