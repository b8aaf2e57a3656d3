/*
 * Base class for account screens that share one title bar. onCreateTitleBarView inflates the
 * layout, sets the status bar color, and fills the back button, title and right text from hooks
 * that subclasses override. A tap on the back button reaches onClick, which triggers the
 * activity's back press. The three view getters and onSetTitleString are final pass-throughs to
 * BaseFragment.
 */
package com.meltavex.chimesns.android.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;

public abstract class AccountBaseFragment extends BaseFragment implements
    View.OnClickListener {
    private TextView mTitleTV;
    private ImageView mBackView;
    private TextView mRightView;

    public AccountBaseFragment() {
    }

    protected abstract CharSequence getTitleText();

    /**
     * Null by default, which leaves the right view with no text.
     */
    protected String getRightText() {
        return null;
    }

    @Override
    public final View getLeftView(Context context, ViewGroup parent) {
        return super.getLeftView(context, parent);
    }

    @Override
    public final View getRightView(Context context, ViewGroup parent) {
        return super.getRightView(context, parent);
    }

    @Override
    public final View getMiddleView(Context context, ViewGroup parent) {
        return super.getMiddleView(context, parent);
    }

    /**
     * Returns null until onCreateTitleBarView has run, and so does getRightView().
     */
    protected View getTitleView() {
        return this.mTitleTV;
    }

    protected View getRightView() {
        return this.mRightView;
    }

    /**
     * Null by default, so the right view gets no click listener.
     */
    protected View.OnClickListener rightViewListener() {
        return null;
    }

    @Override
    public final String onSetTitleString() {
        return super.onSetTitleString();
    }

    /**
     * When this returns false, the back button, title and right view are all GONE, and the other
     * hooks are not called.
     */
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isShowTitleBarLine() {
        return false;
    }

    protected boolean isShowBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            this.getActivity().onBackPressed();
        }

    }

    @Override
    public View onCreateTitleBarView(LayoutInflater inflater,
                                     FrameLayout titleBarParent) {
        // attachToRoot is false, so the view is returned without being added to titleBarParent.
        View view = inflater.inflate(R.layout.account_base_titlebar,
            titleBarParent, false);
        // Applies the login status bar color every time the title bar is created.
        int color = AppUtils.getColor2(R.color.login_status_bar_bg);
        StatusBarColorUtil.setStatusBarColor(this.getActivity(), color, false);
        this.mBackView = (ImageView) view.findViewById(R.id.back);
        this.mTitleTV = (TextView) view.findViewById(R.id.title_text);
        this.mRightView = (TextView) view.findViewById(R.id.right_view);
        byte visibility;
        // INVISIBLE hides the back button but keeps its space in the layout.
        if (this.isShowTitle()) {
            if (this.isShowBack()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.INVISIBLE;
            }

            this.mBackView.setVisibility(visibility);
            this.mBackView.setOnClickListener(this);
            this.mTitleTV.setText(this.getTitleText());
            this.mRightView.setText(this.getRightText());
            View.OnClickListener onClickListener = this.rightViewListener();
            this.mRightView.setOnClickListener(onClickListener);
        } else {
            this.mBackView.setVisibility(View.GONE);
            this.mTitleTV.setVisibility(View.GONE);
            this.mRightView.setVisibility(View.GONE);
        }

        return view;
    }
}
