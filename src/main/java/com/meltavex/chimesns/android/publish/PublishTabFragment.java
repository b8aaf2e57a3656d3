/*
 * Screen for composing and publishing a post, built from a fixed array of PublishComponent pieces
 * that share one PublishPresenterWrapper, one PublishParamsModel and one PublishConfig.
 * onViewCreated binds views, reads the launch arguments (edit id, share bundle, home-tab flag),
 * wires the collapsing app bar to slide the post and listing icons, and then runs initFragment.
 * initFragment decides whether to restore a saved draft, builds the model and presenter, and only
 * then builds the components, because each component is constructed with the presenter. Lifecycle,
 * back and activity-result calls are then forwarded to the components, while EventBus handlers
 * update the schedule row, the emotion panel area, the post button and the red dot.
 */
package com.meltavex.chimesns.android.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.lead.LeadHttpService;
import com.meltavex.chimesns.android.profile.event.EmotionsPanelShowEvent;
import com.meltavex.chimesns.android.profile.event.ScheduleCloseClickEvent;
import com.meltavex.chimesns.android.profile.event.SetCheckTimeEvent;
import com.meltavex.chimesns.android.publish.component.ContentTextCompnt;
import com.meltavex.chimesns.android.publish.component.FinishCompnt;
import com.meltavex.chimesns.android.publish.component.OptionalContainerCompnt;
import com.meltavex.chimesns.android.publish.component.PrivacyCompnt;
import com.meltavex.chimesns.android.publish.component.PublishBottomCompnt;
import com.meltavex.chimesns.android.publish.component.PublishComponent;
import com.meltavex.chimesns.android.publish.component.ScheduleCompnt;
import com.meltavex.chimesns.android.publish.component.ThirdPartCompnt;
import com.meltavex.chimesns.android.publish.listing.ListingAddressFragment;
import com.meltavex.chimesns.android.publish.model.CreatorRedDotShowEvent;
import com.meltavex.chimesns.android.publish.model.PostEnable;
import com.meltavex.chimesns.android.publish.model.PostSaveEvent;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishHideToolbarEvent;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenterWrapper;
import com.meltavex.chimesns.android.publish.utils.PublishGuideUtils;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.utils.DraftUtil;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened inside TerminalIAcitvity through the static show overloads. Each overload puts at most
 * one argument into the bundle, and getArgs reads it back under the same key.
 */
public class PublishTabFragment extends PublishBaseFragment {

    /**
     * Both avatar sizes are 32 dp, so expand equals collapsed in resetPoints and translationView.
     * Every (collapsed - expand) correction is therefore 0, and the icons move only by the gap
     * between their resting position and their Space target.
     */
    private final static float EXPAND_AVATAR_SIZE_DP = 32.f;

    private final static float COLLAPSED_AVATAR_SIZE_DP = 32.f;

    /**
     * When this argument is true, initFragment shows the publish guide over the third-party list.
     */
    public final static String ARGS_FROM_HOME_TAB = "from_home_tab";
    public final static String PUBLISH_POST_HIDE_TITLE = "publish_post_hide_title";

    @BindView(R.id.kll_root)
    KeyboardLinearLayout mKeyboardLinearLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.title_toolbar)
    View mToolbar;

    @BindView(R.id.title_tv)
    TextView mTitleTv;

    @BindView(R.id.head_image)
    ImageView mHeadImageView;

    @BindView(R.id.listing_tv)
    TextView mListingTv;

    @BindView(R.id.post_tv)
    TextView mPostTv;

    @BindView(R.id.ll_bottom_float)
    RelativeLayout rlBottomFloat;

    @BindView(R.id.post_btn)
    View mPost;

    @BindView(R.id.img_post_btn)
    TextView mImgPost;

    @BindView(R.id.img_post_first_open_img)
    ImageView mImgFristOpenImg;


    @BindView(R.id.listing_icon)
    ImageView mListingIv;

    @BindView(R.id.post_icon)
    ImageView mPostIv;

    @BindView(R.id.tv_schedule)
    TextView mScheduleTv;

    @BindView(R.id.iv_schedule)
    ImageView mScheduleIcon;

    @BindView(R.id.rl_schedule)
    RelativeLayout mScheduleRl;

    @BindView(R.id.iv_close)
    ImageView mScheduleCloseIv;

    @BindView(R.id.listing_linear)
    RelativeLayout mListingLinear;

    @BindView(R.id.post_linear)
    RelativeLayout mPostLinear;

    @BindView(R.id.listing_space)
    Space mListingSpace;

    @BindView(R.id.post_space)
    Space mPostSpace;
    @BindView(R.id.red_dot)
    ImageView redDot;

    @BindView(R.id.third_part_hlist)
    View mHlistThirdPart;

    /**
     * Scheduled time taken from the last SetCheckTimeEvent. onScheduleClose sets it back to null.
     */
    Date mCurrentData;

    @BindView(R.id.add_pic_btn)
    View mAddPicBtn;
    @BindView(R.id.text_post_btn)
    View mTetxPost;
    @BindView(R.id.title_back)
    View mTitleBack;

    @BindView(R.id.back_btn)
    View mBack;

    /**
     * Passed to ContentTextCompnt in initComponents. setDelSelListing also forwards it once the
     * component exists.
     */
    public boolean mDefaultSelListing;

    boolean mHideTitleBar;

    /**
     * Id of a listing to edit, read from "publish_edit_id". Any value above 0 disables draft
     * restore and triggers loadListingById in initFragment.
     */
    long mEditId;

    private PublishParamsBundle mParamsBundle;

    private PublishPresenterWrapper mPresenterWrapper;

    PublishListingFragment publishListingFragment;

    private PublishParamsModel mParamsModel;

    /**
     * Read from the "publish_type" argument, defaulting to 0.
     */
    int publishType = 0;

    private AppBarStateChangeListener mAppBarStateChangeListener;

    /**
     * Components are created, given onViewCreated, and sent every forwarded lifecycle call in this
     * array order. The array stays null until initComponents runs.
     */
    private PublishComponent[] mComponents;

    private ContentTextCompnt mContentTextCompnt;

    private FinishCompnt mFinishCompnt;

    private ScheduleCompnt mScheduleCompnt;

    private PublishBottomCompnt mPublishBottomCompnt;

    /**
     * Stays true only for a plain open. An edit id or a params bundle clears it, and while it is
     * true a saved listing draft can auto-open the listing publisher.
     */
    private boolean mDefaultInto = true;

    private boolean havePostContent = false;
    private boolean haveListingContent = false;

    /**
     * While this is still true in initFragment, the model restores the "original_publish" draft.
     * The same value is passed to FinishCompnt.
     */
    private boolean getDraft = true;

    private boolean mShowTitle = false;

    /**
     * Shared with every PublishPresenterWrapper built here. maxTextLength is lowered when shared
     * content carries a URL, for example 240 - 40 = 200 for a 40-character URL.
     */
    private PublishConfig mConfig = new PublishConfig();

    /**
     * The avatar points hold each icon's untranslated screen position, and the space points hold
     * the Space views the icons slide toward. resetPoints fills all four and translationView reads
     * them.
     */
    private float[] mAvatarPoint = new float[2];
    private float[] mAvatarPoint1 = new float[2];
    private float[] mSpacePoint = new float[2];
    private float[] mSpacePoint1 = new float[2];

    private boolean fromHomeTab;

    /**
     * Set whenever a params bundle is passed in. onPostClick then refuses to add images.
     */
    private boolean shareContent;

    public static void show(Context context) {
        TerminalIAcitvity.show(context, PublishTabFragment.class, null);
    }

    public static void show(Context context, PublishParamsBundle paramsBundle) {
        Bundle args = new Bundle();
        args.putParcelable("publish_edit_bundle", paramsBundle);
        TerminalIAcitvity.show(context, PublishTabFragment.class, args);
    }

    /**
     * The Long is unboxed for putLong, so a null id throws NullPointerException before the screen
     * opens.
     */
    public static void show(Context context, Long id) {
        Bundle args = new Bundle();
        args.putLong("publish_edit_id", id);
        TerminalIAcitvity.show(context, PublishTabFragment.class, args);
    }

    public static void show(Context context, boolean fromHomeTab) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_FROM_HOME_TAB, fromHomeTab);
        TerminalIAcitvity.show(context, PublishTabFragment.class, args);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public int getContentLayout() {
        return R.layout.publish_tab_fragment_layout;
    }

    @Override
    public String getScreenName() {
        return "Post Tab";
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ButterKnife.bind(this, rootView);
        getArgs(args);
        setUpViews();
        initFragment();
    }

    @Override
    public void getArgs(Bundle args) {
        super.getArgs(args);
        if (args != null) {
            mParamsBundle = (PublishParamsBundle) args.getParcelable("publish_edit_bundle");
            publishType = args.getInt("publish_type", 0);
            mEditId = args.getLong("publish_edit_id", 0L);
            fromHomeTab = args.getBoolean(ARGS_FROM_HOME_TAB, false);
        }

        if (mEditId > 0) {
            mDefaultInto = false;
        }

        if (mParamsBundle != null) {
            mDefaultInto = false;
            shareContent = true;
            // The lead-capture request chain starts only for a discovery share with mPublishFrom
            // == 1 and a non-zero decoverId. It makes two requests: the URL is fetched only when
            // the first reply is successful and its "auth" field is 0.
            if (mParamsBundle.mDiscoveryShareBundle != null && mParamsBundle.mPublishFrom == 1) {
                if (mParamsBundle.mDiscoveryShareBundle.decoverId != 0) {
                    LeadHttpService.getLeadCaptureAuth(new INetResponse() {
                        @Override
                        public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                            JsonObject result = (JsonObject) jsonValue;
                            if (Methods.isResponseSuccessDefault(result)) {
                                long auth = result.getNum("auth");
                                if (auth == 0) {
                                    LeadHttpService.getLeadCaptureUrl(mParamsBundle.mDiscoveryShareBundle.decoverId, new INetResponse() {
                                        @Override
                                        public void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                                            if (jsonValue instanceof JsonObject) {
                                                JsonObject result = (JsonObject) jsonValue;
                                                if (Methods.isResponseSuccessDefault(result)) {
                                                    String url = result.getString("url");
                                                    if (!TextUtils.isEmpty(url)) {
                                                        mParamsBundle.mDiscoveryShareBundle.discoverUrl = url;
                                                        // The URL counts against a 240-character budget. A
                                                        // 30-character URL leaves 210.
                                                        mConfig.maxTextLength = 240 - url.length();
                                                        // The reply arrives on a network callback, so the UI
                                                        // thread rebuilds the presenter with the updated
                                                        // config. It also re-runs setInitData on the text
                                                        // component if initComponents has already built it.
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                mPresenterWrapper = new PublishPresenterWrapper(getActivity(), PublishTabFragment.this, mParamsModel, mConfig);
                                                                if (mContentTextCompnt != null) {
                                                                    mContentTextCompnt.setInitData();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * resetPoints is posted 100 ms later so the icons and spaces have been laid out before their
     * screen positions are read. A passed-in bundle also collapses the app bar through
     * scrollToTop.
     */
    private void setUpViews() {
        setUpAmazingAvatar();
        new Handler().postDelayed(() -> resetPoints(true), 100);
        mTitleTv.setText("Create & Share");
        if (mParamsBundle != null) {
            scrollToTop();
        }
    }

    private void setUpAmazingAvatar() {
        // As percentage rises toward 1, the post and listing containers slide toward their Space
        // targets. The labels and title also fade, since alpha is 1 - percentage: 0.25 gives alpha
        // 0.75.
        mAppBarStateChangeListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
            }

            @Override
            public void onOffsetChanged(State state, float percentage) {
                translationView(percentage);
                mListingTv.setAlpha(1 - percentage);
                mPostTv.setAlpha(1 - percentage);
                mTitleTv.setAlpha(1 - percentage);
            }
        };
        mAppBarLayout.addOnOffsetChangedListener(mAppBarStateChangeListener);
    }

    /**
     * Captures the positions translationView works from. The checkOffset argument is not read.
     */
    private void resetPoints(boolean checkOffset) {
        float offset = mAppBarStateChangeListener.getCurrentOffset();
        float expand = EXPAND_AVATAR_SIZE_DP - (EXPAND_AVATAR_SIZE_DP - COLLAPSED_AVATAR_SIZE_DP) * offset;
        expand = Utils.dpToPx(expand, getContext());
        float collapsed = Utils.dpToPx(EXPAND_AVATAR_SIZE_DP, getContext());
        int[] out = new int[2];
        mPostIv.getLocationOnScreen(out);


        // The current translation is subtracted so the stored point is the icon's resting position
        // even if the container has already moved. For example, screen x 150 with translation 50
        // stores 100.
        mAvatarPoint[0] = out[0] - mPostIv.getTranslationX() -
                (collapsed - expand) / 2;

        mAvatarPoint[1] = out[1] - mPostIv.getTranslationY() -
                (collapsed - expand);

        int[] out1 = new int[2];
        mListingIv.getLocationOnScreen(out1);

        mAvatarPoint1[0] = out1[0] - mListingIv.getTranslationX() -
                (collapsed - expand) / 2;


        mAvatarPoint1[1] = out1[1] - mListingIv.getTranslationY() -
                (collapsed - expand);

        int[] outSpace = new int[2];
        mPostSpace.getLocationOnScreen(outSpace);
        mSpacePoint[0] = outSpace[0];
        mSpacePoint[1] = outSpace[1];

        int[] outSpace1 = new int[2];
        mListingSpace.getLocationOnScreen(outSpace1);
        mSpacePoint1[0] = outSpace1[0];
        mSpacePoint1[1] = outSpace1[1];
    }

    /**
     * Each container moves by (space - avatar) scaled by percentage. With space x 300, avatar x
     * 100 and percentage 0.5, tranX is 100 px, and at 1 the icon lands on its Space.
     */
    private void translationView(float percentage) {
        float expandSizeDp = EXPAND_AVATAR_SIZE_DP - (EXPAND_AVATAR_SIZE_DP - COLLAPSED_AVATAR_SIZE_DP) * percentage;
        float expand = Utils.dpToPx(expandSizeDp, getContext());
        float collapsed = Utils.dpToPx(EXPAND_AVATAR_SIZE_DP, getContext());

        float tranX = mSpacePoint[0] - mAvatarPoint[0] - (collapsed - expand) / 2;
        tranX = tranX * percentage;
        float tranY = (mSpacePoint[1] - mAvatarPoint[1] - (collapsed - expand));
        tranY = tranY * percentage;

        mPostLinear.setTranslationX(tranX);
        mPostLinear.setTranslationY(tranY);

        // The listing container uses the same size math as the post container, so expand1 and
        // collapsed1 equal expand and collapsed.
        float expand1 = Utils.dpToPx(expandSizeDp, getContext());
        float collapsed1 = Utils.dpToPx(EXPAND_AVATAR_SIZE_DP, getContext());

        float tranX1 = mSpacePoint1[0] - mAvatarPoint1[0] - (collapsed1 - expand1) / 2;
        tranX1 = tranX1 * percentage;
        float tranY1 = (mSpacePoint1[1] - mAvatarPoint1[1] - (collapsed1 - expand1));
        tranY1 = tranY1 * percentage;

        mListingLinear.setTranslationX(tranX1);
        mListingLinear.setTranslationY(tranY1);
    }

    /**
     * Needs mPresenterWrapper from initPresenter, because every component is built over it.
     */
    private void initComponents() {
        Log.i("wlf", "initComponents  " + getDraft);
        mFinishCompnt = new FinishCompnt(getActivity(), mPresenterWrapper, getDraft);
        mContentTextCompnt = new ContentTextCompnt(getActivity(), mPresenterWrapper);

        mPublishBottomCompnt = new PublishBottomCompnt(getActivity(), mPresenterWrapper);
        // The default-listing flag is set before the component's views are created.
        mContentTextCompnt.setmDefaultSelListing(mDefaultSelListing);
        mScheduleCompnt = new ScheduleCompnt(getActivity(), mPresenterWrapper);

        mComponents = new PublishComponent[]{
                mContentTextCompnt,
                new OptionalContainerCompnt(getActivity(), mPresenterWrapper),
                mFinishCompnt,
                mPublishBottomCompnt,
                new PrivacyCompnt(getActivity(), mPresenterWrapper),
                new ThirdPartCompnt(getActivity(), mPresenterWrapper),
                mScheduleCompnt
        };
        // The first pass registers each component for keyboard changes and has it inflate into the
        // keyboard layout. The second pass calls onViewCreated only after every component has
        // created its view.
        for (PublishComponent component : mComponents) {
            mKeyboardLinearLayout.addOnKeyboardChangeListener(component);
            component.onCreateView(mKeyboardLinearLayout);
        }
        for (PublishComponent component : mComponents) {
            component.onViewCreated();
        }
    }

    /**
     * The order matters: draft flags first, then views, then presenter, then draft restore, then
     * text limit, then components, then edit loading.
     */
    private void initFragment() {
        // The listing publisher opens on its own only when a listing draft is stored, the screen
        // was opened plainly, and no post draft exists under "original_publish".
        if (getListingDraft("draft_publish_listing") && mDefaultInto && !getListingDraft("original_publish")) {
            PublishListingFragment.show(getActivity());
        }
        mHideTitleBar = true;
        // Shared content with a shareable item caps text at 240 characters.
        if (mParamsBundle != null && mParamsBundle.mShareable != null) {
            mConfig.maxTextLength = 240;
        }

        if (mEditId > 0) {
            getDraft = false;
        }

        // Without an incoming bundle an empty one is created, which the draft restore below can
        // fill. An incoming bundle is used as is, with no draft restore.
        if (mParamsBundle == null) {
            mParamsBundle = new PublishParamsBundle();
        } else {
            getDraft = false;
        }
        initView();
        initPresenter();
        // This must follow initPresenter, which creates mParamsModel, and precede initComponents,
        // so the components are built over the restored content.
        if (getDraft) {
            mParamsModel.restoreBundle("original_publish", mParamsBundle);
        }

        // Recomputes the limit from whatever discovery URL the bundle now holds, whether passed in
        // or restored. A 30-character URL again leaves 210.
        if (mParamsModel.getBundle() != null && mParamsModel.getBundle().mDiscoveryShareBundle != null) {
            mConfig.maxTextLength = 240 - mParamsModel.getBundle().mDiscoveryShareBundle.discoverUrl.length();
        }
        initComponents();
        if (mEditId > 0) {

            // On success the hosting activity is finished. On failure the components are filled
            // through setLoadData on the UI thread, because the callback may arrive off it.
            mParamsModel.loadListingById(mEditId, new ListingPresenter.GetListingCallBack() {
                @Override
                public void onGetListingSucceeded(ListingPresenter.GetListingType listingType) {
                    getActivity().finish();

                }

                @Override
                public void onGetListingFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLoadData();
                        }
                    });
                }
            });
        }

        if (fromHomeTab) {
            showGuide();
        }
    }

    /**
     * When the user confirms the guide, the red dot event is posted only while the stored flag is
     * still true, and the flag defaults to true.
     */
    private void showGuide() {
        PublishGuideUtils.showPublishGuide(getActivity(), mHlistThirdPart, mKeyboardLinearLayout, new PublishGuideUtils.IClickGitIt() {
            @Override
            public void onGotIt() {
                if (SharedPrefHelper.getBoolean2("publish_guide_first_open_img_162", true)) {
                    EventBus.getDefault().post(new CreatorRedDotShowEvent(true));
                }
            }
        });
    }

    private void initPresenter() {
        mParamsModel = new PublishParamsModel(mParamsBundle);
        mPresenterWrapper = new PublishPresenterWrapper(getActivity(), this, mParamsModel, mConfig);
    }

    /**
     * Loads the user's avatar, showing the default head image while it loads and if it fails.
     */
    private void initView() {
        LoadOptions options = LoadOptions.create().build();
        options.placeholderRes = R.drawable.common_default_head;
        options.errorRes = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(mHeadImageView, Variables.headUrl, options);


        // mShowTitle starts false and is not changed here, so the toolbar stays GONE.
        if (mShowTitle) {
            mTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setVisibility(View.GONE);
        }

        // Sizes the add-picture button as a square a third of the short screen side after a 42 dp
        // margin. A 1080 px side with 126 px for 42 dp gives (1080 - 126) / 3 = 318 px.
        int width = (Variables.screenShortSide - Methods.dipToPx(42)) / 3;

        ViewGroup.LayoutParams params = mAddPicBtn.getLayoutParams();
        params.width = width;
        params.height = width;
        mAddPicBtn.setLayoutParams(params);
    }

    /**
     * Used when loading a listing by id fails, so each component fills itself from the model.
     */
    private void setLoadData() {
        for (PublishComponent component : mComponents) {
            component.setLoadData();
        }
    }

    /**
     * INVISIBLE keeps the schedule row's space in the layout while the schedule icon returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleClose(ScheduleCloseClickEvent event) {
        mCurrentData = null;
        mScheduleRl.setVisibility(View.INVISIBLE);
        mScheduleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The row is shown even when checkTime is null. The label is only set when a time is present,
     * formatted as an absolute time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetCheckTime(SetCheckTimeEvent event) {
        mScheduleRl.setVisibility(View.VISIBLE);
        mScheduleIcon.setVisibility(View.GONE);
        mCurrentData = event.checkTime;
        if (mCurrentData != null) {
            FeedTimeFormat feedTimeFormat = new FeedTimeFormat(getActivity(), mCurrentData.getTime());
            mScheduleTv.setText(feedTimeFormat.getAbsoluteTime());
        }

    }


    /**
     * A null event, or one with shown false, brings the bottom float bar back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmotionChange(EmotionsPanelShowEvent event) {
        if (event != null && event.shown) {
            rlBottomFloat.setVisibility(View.GONE);
        } else {
            rlBottomFloat.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Before initComponents this only stores the flag, and initComponents applies it later.
     */
    public void setDelSelListing(boolean mSel) {
        mDefaultSelListing = mSel;
        if (mContentTextCompnt != null)
            mContentTextCompnt.setmDefaultSelListing(mSel);
    }

    @OnClick(R.id.listing_btn)
    public void onListingClick() {
        FirebaseProvider.sendEvent("Listing Publisher", "Creat Listing", "Click Listing Icon", null, null, null);
        ListingAddressFragment.show(getActivity(), true);


    }

    @OnClick(R.id.text_post_btn)
    public void clickPost() {
        mFinishCompnt.onPostClick();
    }

    /**
     * Shared content cannot take images, so a toast is shown instead of opening media selection.
     */
    @OnClick(R.id.add_pic_btn)
    public void onPostClick() {
        if (shareContent) {
            Methods.showToast("Sorry, you cannot add images to the shared content.");
        } else {
            selectMedia();
        }
    }

    @OnClick(R.id.emotion_btn)
    public void onEmotionBtnClick() {
        if (mPublishBottomCompnt != null) {
            mPublishBottomCompnt.onEmotionBtnClick();
        }
    }

    @OnClick(R.id.tv_schedule)
    public void onTvScheduleClick() {
        mScheduleCompnt.onTvScheduleClick();
    }


    @OnClick(R.id.iv_close)
    public void onScheduleCloseClick() {
        if (mScheduleCompnt != null) {
            mScheduleCompnt.onScheduleCloseClick();
        }
    }

    /**
     * havePostContent is refreshed first, from FinishCompnt. A visible full-screen guide blocks
     * any exit, and with nothing to save the activity finishes at once. Otherwise a dialog offers
     * save or discard, and only the discard branch finishes the activity here.
     */
    public void clickBack() {
        new GTMEventSender.EventBuilder().setCategory("Publisher-Select").setAction("Back").send();
        havePostContent = shouldSaveContent();
        if (FullScreenGuideView.hasGuideView((FrameLayout) getActivity().getWindow().getDecorView().getRootView())) {
            return;
        }
        if (!havePostContent && !haveListingContent) {
            getActivity().finish();
            return;
        }
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.title = getActivity().getString(R.string.publish_dialog_title);
        builder.message = getActivity().getString(R.string.publish_dialog_message);
        builder.setPositiveButton(getActivity().getString(R.string.publish_dialog_save_draft), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each draft is saved only if it has content. The listing draft also needs
                // publishListingFragment to be set.
                if (havePostContent)
                    saveDraftListingOnExit(true);
                if (haveListingContent && publishListingFragment != null)
                    publishListingFragment.saveDraftListingOnExit(true);
                new GTMEventSender.EventBuilder().setCategory("Post-Publisher").setAction("Bottom Menu").setLabel("Save Drafts").send();
            }
        }).setNegativeButton(getActivity().getString(R.string.publish_dialog_discard_post), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (havePostContent)
                    saveDraftListingOnExit(false);
                if (haveListingContent && publishListingFragment != null)
                    publishListingFragment.saveDraftListingOnExit(false);
                new GTMEventSender.EventBuilder().setCategory("Post-Publisher").setAction("Bottom Menu").setLabel("Discard Post").send();
                getActivity().finish();
            }
        }).build().show();
    }

    /**
     * Keeps the post button, its label and the label color in step. A disabled button uses a fixed
     * ARGB color in place of white.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostEnable(PostEnable postEnable) {
        mPost.setEnabled(postEnable.enabled);
        mImgPost.setTextColor(postEnable.enabled ? getResources().getColor(R.color.white) : 0xFFA0A5BB);
        mImgPost.setEnabled(postEnable.enabled);
    }

    /**
     * Decided by FinishCompnt alone. clickBack uses it to set havePostContent.
     */
    public boolean shouldSaveContent() {
        return mFinishCompnt.isDraftSavable();
    }

    /**
     * This and the other lifecycle overrides call super first and then each component in array
     * order. They rely on mComponents having been filled in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        for (PublishComponent component : mComponents) {
            component.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (PublishComponent component : mComponents) {
            component.onPause();
        }
        // The keyboard is hidden after the components have paused.
        KeyboardUtil.hideKeyboard(mKeyboardLinearLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        for (PublishComponent component : mComponents) {
            component.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (PublishComponent component : mComponents) {
            component.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (PublishComponent component : mComponents) {
            component.onDestroy();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are handled by the presenter wrapper, not by this fragment.
        mPresenterWrapper.onActivityResult2(requestCode, resultCode, data);
    }

    /**
     * Always returns true, consuming back. While a full-screen guide is showing nothing else
     * happens; otherwise every component gets onBackPressed in array order.
     */
    @Override
    public boolean onBackPressed() {
        if (FullScreenGuideView.hasGuideView((FrameLayout) getActivity().getWindow().getDecorView().getRootView())) {
            return true;
        }
        for (PublishComponent component : mComponents) {
            component.onBackPressed();
        }
        return true;
    }

    public void selectMedia() {
        // Passes 1 and true to the presenter wrapper, which handles opening the media picker.
        mPresenterWrapper.setMediaSelected(1, true);
    }

    public void onAtBtnClick() {
        if (mContentTextCompnt != null) {
            mContentTextCompnt.onAtBtnClick();
        }

    }

    /**
     * Used for both listing and post drafts. It returns true only when the stored content for the
     * key is non-null and non-empty.
     */
    public boolean getListingDraft(String key) {
        String s = DraftUtil.getDraftContent(key);
        if (TextUtils.isEmpty(s)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes the save flag straight to FinishCompnt.exitPublish, as saveDraftPost does for a
     * PostSaveEvent.
     */
    public void saveDraftListingOnExit(boolean save) {
        mFinishCompnt.exitPublish(save);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftPost(PostSaveEvent event) {
        mFinishCompnt.exitPublish(event.saved);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotShow(CreatorRedDotShowEvent event) {
        if (event.shown) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToolbarHide(PublishHideToolbarEvent event) {
        scrollToTop();
    }

    /**
     * Collapses the app bar with animation after 400 ms, posted on the bar itself so it runs after
     * pending layout.
     */
    public void scrollToTop() {
        Log.e("xxx", "scrollToTop");
        mAppBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAppBarLayout.setExpanded(false, true);
            }
        }, 400);
    }

    @Override
    public boolean isShowTitleBar() {
        // Returning false hides the base title bar, since the fragment draws its own header.
        return false;
    }

    /**
     * Does nothing until initComponents has created the schedule component.
     */
    public void showCustomDataPicker() {
        if (mScheduleCompnt != null) {
            mScheduleCompnt.showCustomDataPicker();
        }
    }
}
