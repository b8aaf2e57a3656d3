/*
 * Shows one user's profile screen. The user id and an optional open-edit flag come in through the
 * arguments bundle and select a shared view model, whose profile LiveData drives both this
 * fragment and the header view. App bar scroll offsets, the selected tab, keyboard changes and
 * relation updates all feed one check that decides whether a floating follow button is shown. Head
 * and cover image changes run in two steps: picking an image, then cropping it, then uploading
 * with a shared callback. The nested coordinator layout and the pager adapter read the fragment's
 * fields directly, so they depend on the fragment being set up first.
 */
package com.meltavex.chimesns.android.profile.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayoutSpringBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.crop.CropImageActivity;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdateCallback;
import com.meltavex.chimesns.android.profile.updater.ProfileInfoUpdaterFactory;
import com.meltavex.chimesns.android.profile.view.ProfileBaseInfoView;
import com.meltavex.chimesns.android.profile.view.ProfileFloatRelationUpdateCallback;
import com.meltavex.chimesns.android.profile.view.ProfileTabView;
import com.meltavex.chimesns.android.profile.viewmodel.ProfileViewModel;
import com.meltavex.chimesns.android.publish.tablayout.TabLayout;
import com.meltavex.chimesns.android.relation.IRelationCallback;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUpdateManager;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.service.Resource;
import com.meltavex.chimesns.android.service.ResourceStatus;
import com.meltavex.chimesns.android.utils.AndroidBug5497Workaround;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.EmptyErrorView;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.StatusBarColorUtil;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.AutoStopFlingCoordinatorLayout;
import com.meltavex.chimesns.android.view.IconTextView;
import com.meltavex.chimesns.android.view.KeyboardRelativeLayout;
import com.meltavex.chimesns.android.view.OnKeyboardChangeListener;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

public class ProfileFragment extends BaseFragment implements Observer<Resource<ProfileBaseInfo>>, OnKeyboardChangeListener {

    /**
     * Bundle key for the profile owner's id, read back in getArgs.
     */
    private static final String USER_ID_ARG_KEY = "user_id";
    private static final String TAG = "ProfileFragment";

    View mTitleBar;

    IconTextView mBackView;


    TextView mTitleView;

    ProfileBaseCoordinatorLayout mCoordinatorLayout;

    KeyboardRelativeLayout mKeyboardLayout;

    AppBarLayout mAppBarLayout;

    View mProfileBaseLayout;

    TabLayout mTabLayout;

    ViewPager mViewPager;

    View mFloatFollowContainer;

    ImageView mFloatFollowHeadView;

    EmptyErrorView mErrorLayout;

    private long mUserId;
    /**
     * Last app bar offset seen; 0 means the header is fully expanded and the value grows more
     * negative as it collapses.
     */
    private int mVerticalOffset;
    private ProfileViewModel mProfileViewModel;
    private ProfileBaseInfoView mBaseInfoView;
    private ProfilePagerAdapter mPagerAdapter;
    /**
     * When true, the edit screen is opened as soon as the view is created.
     */
    private boolean openEdit;

    public static final int REQUEST_CODE_SELECT_HEAD_IMG = 1;
    public static final int REQUEST_CODE_CROP_HEAD_IMG = 2;
    public static final int REQUEST_CODE_SELECT_COVER_IMG = 3;
    public static final int REQUEST_CODE_CROP_COVER_IMG = 4;
    private static final String VALID_LICENSE_ID = "valid_license_id";
    @Override
    public String getScreenName() {
        return "Profile";
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Opens the profile in a TerminalIAcitvity without the open-edit flag, so getArgs reads false.
     */
    public static void show(Context context, long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(USER_ID_ARG_KEY, userId);
        TerminalIAcitvity.show(context, ProfileFragment.class, bundle);
    }

    /**
     * Same as the two-argument form but also stores openEdit under VALID_LICENSE_ID, which getArgs
     * reads back with a default of false.
     */
    public static void show(Context context, long userId, boolean openEdit) {
        Bundle bundle = new Bundle();
        bundle.putLong(USER_ID_ARG_KEY, userId);
        bundle.putBoolean(VALID_LICENSE_ID, openEdit);
        TerminalIAcitvity.show(context, ProfileFragment.class, bundle);
    }

    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // A missing id reads as 0 through Bundle.getLong.
        mUserId = bundle.getLong(USER_ID_ARG_KEY);
        openEdit = bundle.getBoolean(VALID_LICENSE_ID,false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar is made transparent, so onViewCreated has to pad the title bar by the
        // status bar height itself.
        StatusBarUtil.setTransparent(getActivity());
        StatusBarColorUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);
        AndroidBug5497Workaround.assistActivity(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        final int statusBarHeight = Methods.getStatusBarHeight();
        // The transparent status bar overlaps the content, so the title bar is pushed down by its
        // height.
        mTitleBar.setPadding(0, statusBarHeight, 0, 0);
        // Keeps the collapsible header at least as tall as status bar plus title bar, so the
        // pinned title bar always has room over it.
        mProfileBaseLayout.setMinimumHeight(statusBarHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height));

        mTitleView.setTextAppearance(RenrenApplication.getContext(), R.style.TabLayoutSelectedTextStyle);

        // Must run before any nested scroll reaches the coordinator layout, which dereferences the
        // fragment.
        mCoordinatorLayout.setFragment(this);
        mBaseInfoView = new ProfileBaseInfoView(this, mProfileBaseLayout, mUserId);
        // The app bar's layout behavior must be an AppBarLayoutSpringBehavior, or this cast
        // throws; its spring offsets go to the header view.
        AppBarLayoutSpringBehavior behavior = (AppBarLayoutSpringBehavior) (((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior());
        behavior.setSpringOffsetCallback(mBaseInfoView);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The listener fires on every layout pass, so an unchanged offset is skipped to
                // avoid redundant status bar and view updates.
                if (mVerticalOffset == verticalOffset) {
                    return;
                }
                mVerticalOffset = verticalOffset;
                updateFloatFollowVisible();
                // Collapsed look once the header has scrolled past the cover plus 32dp minus the
                // status bar; e.g. cover 600px, 32dp = 96px, status bar 72px gives a threshold of
                // -624, so -630 shows the titled bar.
                if (verticalOffset < -(mBaseInfoView.getCoverHeight() + DisplayUtil.dpToPx(32.0F) - statusBarHeight)) {
                    StatusBarColorUtil.setStatusBarColor(getActivity(), getResources().getColor(R.color.profile_status_bar), true);
                    mTitleBar.setBackgroundResource(R.drawable.profile_titlebar_bg);
                    mTitleBar.setClickable(true);
                    mTitleView.setVisibility(View.VISIBLE);
                    mBackView.setTextColor(AppUtils.getColor2(R.color.preview_name));
                    mBackView.setVisibility(View.VISIBLE);

                } else {
                    StatusBarColorUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, false);
                    mTitleBar.setBackground(null);
                    mTitleBar.setClickable(false);
                    mTitleView.setVisibility(View.GONE);
                    mBackView.setTextColor(AppUtils.getColor2(R.color.white));
                    // Between the two thresholds the back button is hidden; with cover 600px,
                    // status bar 72px and 22dp = 66px, offsets from -463 to -624 hide it.
                    if (verticalOffset < -(mBaseInfoView.getCoverHeight() - statusBarHeight - DisplayUtil.dpToPx(22.0F))) {
                        mBackView.setVisibility(View.GONE);
                    } else {
                        mBackView.setVisibility(View.VISIBLE);
                    }
                }

                // 只有头部完全展开时才允许下拉刷新
                boolean pullToRefreshEnabled = verticalOffset == 0;
                // With four pages and an offscreen limit of 3, all feed pages stay attached, so
                // this loop reaches every ProfileFeedFragment.
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ProfileFeedFragment) {
                        ((ProfileFeedFragment) fragment).setPullToRefreshEnabled(pullToRefreshEnabled);
                    }
                }
            }
        });

        mKeyboardLayout.addOnKeyboardChangeListener(this);

        // Both observers are tied to this fragment's lifecycle; onChanged handles screen state
        // while the header view renders the data.
        mProfileViewModel.getProfileBaseInfo().observe(this, this);
        mProfileViewModel.getProfileBaseInfo().observe(this, mBaseInfoView);

        mPagerAdapter = new ProfilePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps all four pages of another user's profile alive instead of recreating them on
        // swipe.
        mViewPager.setOffscreenPageLimit(3);

        mTabLayout.setupWithViewPager(mViewPager);
        // Tabs only exist after setupWithViewPager, so custom views are set afterwards, one per
        // page.
        for (int i = 0; i < mTabLayout.getTabCount(); ++i) {
            mTabLayout.getTabAt(i).setCustomView(new ProfileTabView(mContext));
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateFloatFollowVisible();
            }
        });
        if (openEdit) {
            ProfileBasicEditFragment.show(getActivity(),true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is looked up with mUserId, so the id from getArgs must already be in
        // place here.
        mProfileViewModel = ProfileViewModel.get(getActivity(), mUserId);
    }

    @Override
    public void onChanged(final Resource<ProfileBaseInfo> profileBaseInfoResource) {
        // A null value is ignored, leaving the current screen state unchanged.
        if (profileBaseInfoResource == null) {
            return;
        }

        if (profileBaseInfoResource.status == ResourceStatus.LOADING) {
            showProgressBar();
        } else {
            dismissProgressBar();
        }
        // On error the retry view shows. The code and message are toasted only when
        // Methods.handleErrorCode does not consume them.
        if (profileBaseInfoResource.status == ResourceStatus.ERROR) {
            // Retrying only asks the view model to refresh; the new result comes back through this
            // same observer.
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorLayout.setNetworkErrorInfo(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProfileViewModel.refresh();
                }
            });
            if (!Methods.handleErrorCode(profileBaseInfoResource.code, profileBaseInfoResource.message, false)) {
                Toast.makeText(getContext(), profileBaseInfoResource.message + "(" + profileBaseInfoResource.code + ")", Toast.LENGTH_SHORT).show();
            }
        } else {
            mErrorLayout.setVisibility(View.GONE);
        }

        if (profileBaseInfoResource.data != null) {
            mTitleView.setText(profileBaseInfoResource.data.getUserName());
            mViewPager.setVisibility(View.VISIBLE);
            // Tabs and the floating follow button are only set up for other users; for one's own
            // profile tab visibility is left unchanged here.
            if (!profileBaseInfoResource.data.isSelf()) {
                mTabLayout.setVisibility(View.VISIBLE);
                // With privacy on, the friend relation status is used as the starting state,
                // otherwise the plain relation status; the same choice is repeated when a result
                // comes back. A new manager is built on each non-self data update.
                RelationUpdateManager relationUpdateManager = new RelationUpdateManager(getContext(), new ProfileFloatRelationUpdateCallback(mFloatFollowContainer), profileBaseInfoResource.data.isPrivacyOn() ? profileBaseInfoResource.data.getFriendRelationStatus() : profileBaseInfoResource.data.getRelationStatus(), mUserId, CommentUtils.buildTimedKey(CommentConstants.PAGE_PROFILE, mUserId, CommentConstants.ELEMENT_FLOAT_FOLLOW, ""),
                        new IRelationCallback() {
                            @Override
                            public void onRelationResult(boolean isSucess, RelationStatus newState, JsonObject actionInfo) {
                                if (isSucess) {
                                    // The new state is written into the same data object the
                                    // LiveData holds, so later visibility checks see it without a
                                    // reload.
                                    if (profileBaseInfoResource.data.isPrivacyOn()) {
                                        profileBaseInfoResource.data.setFriendRelationStatus(newState);
                                    } else {
                                        profileBaseInfoResource.data.setRelationStatus(newState);
                                    }
                                    // Holds the follow button in place for one second so the
                                    // result is visible before updateFloatFollowVisible can hide
                                    // it.
                                    mHoldFloatFollow = true;
                                    // 延时更新悬浮关注按钮的显示状态
                                    mFloatFollowContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mHoldFloatFollow = false;
                                            updateFloatFollowVisible();
                                        }
                                    }, 1000);
                                }
                            }
                        }, profileBaseInfoResource.data.isPrivacyOn());
                LoadOptions options = LoadOptions.create();
                options.loadingImageRes = R.drawable.common_default_head;
                options.failImageRes = R.drawable.common_default_head;
                ImageLoader.loadUrlWithOptions(mFloatFollowHeadView, profileBaseInfoResource.data.getHeadUrl(), options);
            }
            // Re-evaluated on every update that carries data, including self profiles, where the
            // check hides the button.
            updateFloatFollowVisible();
        }
    }

    /**
     * Central visibility check called from offset, page, keyboard and data changes; while
     * mHoldFloatFollow is set it leaves the button as it is.
     */
    private void updateFloatFollowVisible() {
        if (mHoldFloatFollow) {
            return;
        }

        Resource<ProfileBaseInfo> profileBaseInfo = mProfileViewModel.getProfileBaseInfo().getValue();
        ProfileBaseInfo baseInfo = profileBaseInfo != null ? profileBaseInfo.data : null;

        // Shown only when all hold: not on the first tab, app bar fully collapsed, data loaded,
        // not one's own profile, and the relevant status is NO_WATCH or APPLY_WATCHED (friend
        // status, privacy on) or NO_WATCH or SINGLE_WATCHED (relation status, privacy off).
        if (mViewPager.getCurrentItem() != 0 && mVerticalOffset <= -mAppBarLayout.getTotalScrollRange()
                && baseInfo != null && !(baseInfo.isSelf())
                && (baseInfo.isPrivacyOn() && (baseInfo.getFriendRelationStatus() == RelationStatus.NO_WATCH || baseInfo.getFriendRelationStatus() == RelationStatus.APPLY_WATCHED)
                || (!baseInfo.isPrivacyOn() && (baseInfo.getRelationStatus() == RelationStatus.NO_WATCH || baseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCHED)))) {
            mFloatFollowContainer.setVisibility(View.VISIBLE);
        } else {
            mFloatFollowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the header view before the fragment itself is torn down.
        mBaseInfoView.onDestroy();
        super.onDestroy();
    }

    public void onBackClick() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only on RESULT_OK; cancelled picks and crops are dropped
        // silently.
        switch (requestCode) {
            case REQUEST_CODE_SELECT_HEAD_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onHeadImgSelected(data);
                }
                break;
            case REQUEST_CODE_CROP_HEAD_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onHeadImgCropped(data);
                }
                break;
            case REQUEST_CODE_SELECT_COVER_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onCoverImgSelected(data);
                }
                break;
            case REQUEST_CODE_CROP_COVER_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    onCoverImgCropped(data);
                }
                break;
        }
    }

    private void onHeadImgSelected(Intent data) {
        // Only the first picked path is used; a null or empty result does nothing.
        List<String> imgPath = Matisse.obtainPathResult(data);
        if (imgPath != null && imgPath.size() > 0) {
            CropImageActivity.show(this, Uri.fromFile(new File(imgPath.get(0))), false, true, REQUEST_CODE_CROP_HEAD_IMG);
        }
    }

    private void onHeadImgCropped(Intent data) {
        Uri uri = CropImageActivity.obtainResult(data);
        if (uri != null && uri.getPath() != null) {
            // The progress bar stays up until mHeadUpdateCallback reports success or failure.
            ProfileInfoUpdaterFactory.createHeadImageUpdater(uri.getPath()).update(mHeadUpdateCallback);
            showProgressBar();
        }
    }

    private void onCoverImgSelected(Intent data) {
        List<String> imgPath = Matisse.obtainPathResult(data);
        if (imgPath != null && imgPath.size() > 0) {
            CropCoverFragment.show(this, Uri.fromFile(new File(imgPath.get(0))), REQUEST_CODE_CROP_COVER_IMG);
        }
    }

    private void onCoverImgCropped(Intent data) {
        Uri uri = CropCoverFragment.obtainResult(data);
        if (uri != null && uri.getPath() != null) {
            // Cover uploads report through the same callback as head uploads.
            ProfileInfoUpdaterFactory.createCoverImageUpdater(uri.getPath()).update(mHeadUpdateCallback);
            showProgressBar();
        }
    }

    /**
     * Set for one second after a successful relation change to freeze the floating follow button.
     */
    private boolean mHoldFloatFollow;
    /**
     * Shared by head and cover uploads; both outcomes dismiss the progress bar, and a failure is
     * toasted only when Methods.handleErrorCode does not consume it.
     */
    private ProfileInfoUpdateCallback mHeadUpdateCallback = new ProfileInfoUpdateCallback() {
        @Override
        public void onUpdateSuccess() {
            dismissProgressBar();
            Toast.makeText(RenrenApplication.getContext(), R.string.profile_avatar_update_success_toast, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onUpdateFailed(int code, String message) {
            dismissProgressBar();
            if (!Methods.handleErrorCode(code, message, false)) {
                Toast.makeText(RenrenApplication.getContext(), message + "(" + code + ")", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Coordinator layout that stops the ViewPager from taking over a vertical gesture once that
     * gesture has scrolled the app bar or overscrolled the content; setFragment must be called
     * before any nested scroll.
     */
    public static class ProfileBaseCoordinatorLayout extends AutoStopFlingCoordinatorLayout {

        public ProfileBaseCoordinatorLayout(Context context) {
            this(context, null);
        }

        public ProfileBaseCoordinatorLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
            // consumed[1] holds the vertical distance the app bar took; any nonzero amount makes
            // the pager and its parents stop intercepting for the rest of the gesture.
            if (consumed[1] != 0) {
                mFragment.mViewPager.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                   int type) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
            // Vertical distance the child could not use also locks the gesture to vertical
            // scrolling.
            if (dyUnconsumed != 0) {
                mFragment.mViewPager.requestDisallowInterceptTouchEvent(true);
            }
        }

        void setFragment(ProfileFragment profileFragment) {
            mFragment = profileFragment;
        }

        private ProfileFragment mFragment;
    }

    class ProfilePagerAdapter extends FragmentPagerAdapter {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * One's own profile shows only the info page; other users get the info page plus three
         * feed pages.
         */
        @Override
        public int getCount() {
            if (AccountUtil.isCurrentUser(mUserId)) {
                return 1;
            } else {
                return 4;
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return ProfileSubInfoFragment.newInstance(mUserId);
            } else if (position == 1) {
                // Pages 1 to 3 differ only in the type list passed to the feed fragment.
                return ProfileFeedFragment.newInstance(mUserId, "103,104,502,701,709,107");
            } else if (position == 2) {
                return ProfileFeedFragment.newInstance(mUserId, "102,601");
            } else {
                return ProfileFeedFragment.newInstance(mUserId, "510");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.profile);
            } else if (position == 1) {
                return getString(R.string.profile_feeds_title);
            } else if (position == 2) {
                return getString(R.string.profile_listings_title);
            } else {
                return "Referrals";
            }
        }
    }

    @Override
    public void onKeyboardShow(int keyboardSize) {
        // Hidden while the keyboard is up regardless of the usual conditions.
        mFloatFollowContainer.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHide(int keyboardSize) {
        // Posted so the check runs after the current callback returns instead of inside it.
        mFloatFollowContainer.post(new Runnable() {
            @Override
            public void run() {
                updateFloatFollowVisible();
            }
        });
    }
}
