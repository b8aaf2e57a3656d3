/*
 * Base class for home fragments that builds their title bar. onCreateTitleBarView inflates the
 * title bar layout and passes this fragment as host, so the bar asks it for left and right views;
 * the bar is then kept in mTitleBar. The left slot gets a bold title text with the string from
 * onSetTitleString, and the right slot stays empty.
 */
package com.meltavex.chimesns.android.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;

public abstract class HomeBaseFragment extends BaseFragment implements HomeFragmentTitleBar.TitleBarHost {
  protected HomeFragmentTitleBar mTitleBar;

  @Override
  public View getLeftTitleBarView(Context context, FrameLayout parent) {
    TextView titleTextView = HomeFragmentTitleBarUtil.createTitleTextView(context);
    // onSetTitleString is called twice; when it returns null, the text view is still returned,
    // with no text set.
    if (onSetTitleString() != null) {
      titleTextView.setText(onSetTitleString());
    }
    return titleTextView;
  }

  @Override
  public View getLeftView(Context context, ViewGroup container) {
    return super.getLeftView(context, container);
  }

  @Override
  public View getMiddleView(Context context, ViewGroup container) {
    return super.getMiddleView(context, container);
  }

  @Override
  public View getRightTitleBarView(Context context, FrameLayout parent) {
    // Null makes the title bar add nothing on the right; overriding this is the way to supply
    // right-side views.
    return null;
  }

  @Override
  public View getRightView(Context context, ViewGroup container) {
    return super.getRightView(context, container);
  }

  @Override
  public View onCreateTitleBarView(LayoutInflater inflater, FrameLayout container) {
    HomeFragmentTitleBar view =
        (HomeFragmentTitleBar) inflater.inflate(R.layout.home_fragment_titlebar, container, false);
    view.inflate(this);
    mTitleBar = view;
    return view;
  }
}
