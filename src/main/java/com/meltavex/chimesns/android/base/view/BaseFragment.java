/*
 * Base fragment that wraps each subclass's content layout in a shared root with an optional title
 * bar, and adds EventBus wiring, back-key delegation, an empty-state view and a blocking progress
 * overlay. onCreate reads arguments, from saved state when restoring and otherwise from
 * getArguments. The final onCreateView then inflates the root, builds the title bar through
 * onCreateTitleBarView and TitleBar.init(this), and inflates getContentLayout() into the content
 * container. Subclasses customise it by overriding hooks such as getContentLayout, isShowTitleBar,
 * onSetTitleString, hasEvent and onEvent. On start, and whenever it is shown again, the fragment
 * registers itself as back handler with its parent fragment or activity, if that host implements
 * OnBackSupporter.
 */
package com.meltavex.chimesns.android.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements ITitleBar, OnBackHandler, OnBackSupporter {

    /**
     * Bundle key under which putFromPage stores, and getArgs reads, the name of the calling page.
     */
    public static final String FROM_PAGE = "from_page";

    private static final String TAG = "BaseFragment";
    private String mFromPage = "";
    private View backBtnView;
    public Bundle args;
    public Activity mContext;
    /**
     * Static, so it holds the class name of the most recently attached BaseFragment across all
     * instances; onAttach sets it and nothing here clears it.
     */
    public static String currentFragmentName;

    private boolean showTitleBar = true;
    private FrameLayout mTitleBarContainer;
    private View line;
    private TitleBar mTitleBar;
    public FrameLayout mContentLayout;
    public RelativeLayout mRootView;
    private TextView titleView;
    private EmptyView emptyView;
    /**
     * Child handler registered through setOnBackHandler; being weak, it does not keep that handler
     * from being collected, and onBackPressed returns false once it is cleared.
     */
    protected WeakReference<OnBackHandler> mOnBackHandlerWeRf;
    private View progressBarLayout;

    /**
     * 是否注册EventBus
     */
    protected boolean hasEvent(){
        // Returning true registers the fragment with the default EventBus in onActivityCreated and
        // unregisters it in onDestroy.
        return false;
    }

    /**
     * Title text for the middle view; returning null leaves the title view's text as it is.
     */
    public String onSetTitleString() {
        return null;
    }

    /**
     * Saved state takes precedence so the bundle stored under "args_bundle" by onSaveInstanceState
     * is used after recreation; if both sources are null, args stays null and getArgs is skipped.
     */
    private void initArgs(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.args = (Bundle) savedInstanceState.getParcelable("args_bundle");
        } else {
            this.args = getArguments();
        }
        if (args!=null)
            getArgs(args);
    }

    /**
     * Meant for the arguments bundle before the fragment is created; extra must not be null.
     */
    public static void putFromPage(Bundle extra, String fromPage) {
        extra.putString(FROM_PAGE, fromPage);
    }

    public void getArgs(Bundle args) {
        if (args != null) {
            // A missing key yields "", so getFromPage does not return null through this path.
            mFromPage = args.getString(FROM_PAGE, "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check avoids a second register call for the same instance, which
        // EventBus rejects with an exception.
        if (hasEvent() && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /** 接收EventBus事件并交给onEvent处理*/
    @Subscribe
    public void onEventCenter(EventCenter eventCenter){
        // Reached only while registered, that is, when hasEvent() returns true; code and data are
        // passed on unchanged.
        onEvent(eventCenter.code,eventCenter.data);
    }

    /**
     * event响应事件具体方法
     */
    protected void onEvent(int code, Object data) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public String getFromPage() {
        return mFromPage;
    }

    /**
     * Layout resource inflated into mContentLayout during onCreateView; every subclass must supply
     * one.
     */
    public abstract int getContentLayout();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        currentFragmentName = this.getClass().getName();
    }

    /**
     * Final so that every subclass gets the same root, a title bar container above a content
     * container, both taken from base_fragment_with_titlebar.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.base_fragment_with_titlebar, null);
        mTitleBarContainer = (FrameLayout) view.findViewById(R.id.title_bar_container);
        mContentLayout = (FrameLayout) view.findViewById(R.id.content_container);
        // The field is reread from isShowTitleBar here, so any value set earlier through
        // showTitleBar(boolean) is replaced.
        showTitleBar = isShowTitleBar();
        if (showTitleBar) {
            addTitleBar(mTitleBarContainer, onCreateTitleBarView(inflater, mTitleBarContainer));
        } else {
            mTitleBarContainer.setVisibility(View.GONE);
        }
        initContentView(inflater, mContentLayout);
        mRootView = view;
        return view;
    }

    protected String getScreenName() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is sent on every resume, but only when a subclass overrides getScreenName
        // with a non-empty value.
        if (!TextUtils.isEmpty(getScreenName())) {
            GTMEventSender.sendScreenView(getScreenName());
        }
    }

    protected void addTitleBar(FrameLayout titleBarContainer, View titleBar) {
        // A null bar, for example from an overriding onCreateTitleBarView, leaves the container
        // empty and adds no divider.
        if (titleBar == null) {
            return;
        }
        if (titleBar.getLayoutParams() == null) {
            titleBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        titleBarContainer.addView(titleBar);
        // The 0.5 dp divider is added after the bar with bottom gravity, so it is drawn over the
        // bar's bottom edge.
        if (isShowTitleBarLine()) {
            line = new View(RenrenApplication.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(0.5f));
            line.setBackgroundColor(AppUtils.getColor2(R.color.common_divider_color));
            layoutParams.gravity = Gravity.BOTTOM;
            titleBarContainer.addView(line, layoutParams);
        }

    }

    /**
     * Null when the title bar is hidden or when an overriding onCreateTitleBarView does not call
     * the base version.
     */
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public FrameLayout getTitleBarContainer() {
        return mTitleBarContainer;
    }

    public View getTitleBarLine() {
        return line;
    }

    /**
     * The parent fragment takes precedence over the activity; if neither implements
     * OnBackSupporter, nothing is registered, and each call makes this fragment the supporter's
     * current handler.
     */
    private void initOnBackHandler() {
        OnBackSupporter supporter = null;
        if (getParentFragment() != null && getParentFragment() instanceof OnBackSupporter) {
            supporter = (OnBackSupporter) getParentFragment();
        } else if (getActivity() instanceof OnBackSupporter) {
            supporter = (OnBackSupporter) getActivity();
        }
        if (supporter != null) {
            supporter.setOnBackHandler(BaseFragment.this);
        }
    }

    @Override
    public void setOnBackHandler(OnBackHandler onBackHandler) {
        // Null is ignored, so a registered handler cannot be cleared through this method.
        if (onBackHandler != null) {
            mOnBackHandlerWeRf = new WeakReference<>(onBackHandler);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Delegates to the registered child handler; returns false, meaning not handled, when none
        // was set or it has been collected.
        if (mOnBackHandlerWeRf != null && mOnBackHandlerWeRf.get() != null) {
            return mOnBackHandlerWeRf.get().onBackPressed();
        } else {
            return false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment that is shown again takes back handling over from whichever sibling
        // registered last.
        if (!hidden) {
            initOnBackHandler();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs(savedInstanceState);
        // Captures the activity at creation; showProgressBar checks this field rather than
        // getActivity().
        mContext = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration also happens here because onHiddenChanged is not called when the fragment
        // is first shown.
        initOnBackHandler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current args, including any changes made after creation, for initArgs to
        // restore.
        if (args != null) {
            outState.putParcelable("args_bundle", args);
        }
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected boolean isShowTitleBarLine() {
        return true;
    }

    @Deprecated
    public void showTitleBar(boolean b) {
        showTitleBar = b;
    }

    protected View onCreateTitleBarView(LayoutInflater inflater, FrameLayout container) {
        // Inflated with attachToRoot false so that addTitleBar attaches it; init(this) takes the
        // left, middle and right views from this fragment's ITitleBar methods.
        mTitleBar = (TitleBar) inflater.inflate(R.layout.titlebar_layout, container, false);
        mTitleBar.init(this);
        return mTitleBar;
    }

    protected void showFragmentKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both keyboard helpers do nothing unless the input method manager is active and a view in
        // the activity has focus; getActivity() must be non-null, so call them only while
        // attached.
        if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(getActivity().getCurrentFocus(), 0);
        }
    }

    public void hideFragmentKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with
                // SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initContentView(LayoutInflater inflater, FrameLayout container) {
        // attachToRoot true makes the layout's root a child of mContentLayout, with its XML layout
        // params applied.
        inflater.inflate(getContentLayout(), container, true);
    }

    @Override
    public View getLeftView(Context context, ViewGroup container) {
        // The back button is created once and cached; a click calls the activity's onBackPressed.
        if (backBtnView == null) {
            backBtnView = TitleBarUtils.createBackButton(context);
            backBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        return backBtnView;
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        // No right view by default; TitleBar.init skips null views.
        return null;
    }

    @Override
    public View getMiddleView(Context context, ViewGroup container) {
        // The title view is cached, so later setTitle calls update the same view shown in the bar.
        if (titleView == null) {
            titleView = TitleBarUtils.createTitleView(context);
        }
        String title = onSetTitleString();
        if (title != null) {
            titleView.setText(title);
        }
        return titleView;
    }

    public void setTitle(CharSequence title) {
        // Before the title bar exists, or when it is hidden, titleView is null and the call is
        // ignored.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void showEmptyView(int type, int str) {
        // str is a string resource id, resolved through the application context.
        showEmptyView(type, RenrenApplication.getContext().getString(str));
    }

    public void showEmptyView(int type, String notice) {
        // Created on first use and added as the root's last child, so it sits above the content;
        // it needs mRootView, so it only works after onCreateView.
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            mRootView.addView(emptyView);
        }
        emptyView.setEmptyInfo(type, notice);
    }

    public void runOnUiThread(Runnable runnable) {
        // The runnable is dropped without notice when the fragment is detached or the activity is
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(runnable);
        }
    }

    public void showProgressBar() {
        // Nothing is shown while the activity is finishing; the overlay is inflated once and then
        // only toggled.
        if (mContext != null && !mContext.isFinishing()) {
            if (progressBarLayout == null) {
                initProgressBar();
            }
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    private void initProgressBar() {
        // mRootView supplies layout params only; the overlay is added below as the last child,
        // covering both the title bar and the content.
        progressBarLayout = LayoutInflater.from(getActivity()).inflate(R.layout.v4_5_6_load_progressbar, mRootView, false);
        progressBarLayout.setFocusable(true);
        // Consuming every touch blocks interaction with the views underneath while the overlay is
        // visible.
        progressBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progressBarLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back hides the overlay, yet returning false lets the key event continue on
                    // to other handlers; setFocusable above allows the overlay to receive keys
                    // when it has focus.
                    case KeyEvent.KEYCODE_BACK:
                        dismissProgressBar();
                        return false;
                }
                return false;
            }
        });
        mRootView.addView(progressBarLayout);
    }

    public View getProgressBarLayout() {
        return progressBarLayout;

    }
}
