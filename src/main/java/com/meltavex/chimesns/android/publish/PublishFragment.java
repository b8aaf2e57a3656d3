/*
 * Runs the post-publishing screen. It turns the fragment arguments into a PublishParamsBundle and
 * a shared PublishConfig, wraps them in a PublishParamsModel and a PublishPresenterWrapper, and
 * builds seven components inside the keyboard layout that all work through that wrapper. onCreate
 * parses the arguments first. onViewCreated then binds the views, creates the model and wrapper,
 * may restore a saved draft, adjusts the text limit, builds the components and, when editing,
 * loads the existing listing. Later lifecycle, back-press and load calls are passed on over the
 * component array, so they expect initComponents to have run, and posting and exit go through the
 * finish component.
 */
package com.meltavex.chimesns.android.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.publish.component.ContentTextCompnt;
import com.meltavex.chimesns.android.publish.component.FinishCompnt;
import com.meltavex.chimesns.android.publish.component.OptionalContainerCompnt;
import com.meltavex.chimesns.android.publish.component.PrivacyCompnt;
import com.meltavex.chimesns.android.publish.component.PublishBottomCompnt;
import com.meltavex.chimesns.android.publish.component.PublishComponent;
import com.meltavex.chimesns.android.publish.component.ScheduleCompnt;
import com.meltavex.chimesns.android.publish.component.ThirdPartCompnt;
import com.meltavex.chimesns.android.publish.model.CreatorRedDotShowEvent;
import com.meltavex.chimesns.android.publish.model.PostSaveEvent;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenterWrapper;
import com.meltavex.chimesns.android.publish.utils.PublishGuideUtils;
import com.meltavex.chimesns.android.talk.db.orm.util.Log;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: PublishActivity Fragment
 */
public class PublishFragment extends BaseFragment {

    /**
     * Argument key read into mHideTitleBar; isShowTitleBar returns its negation, so storing true
     * here hides the title bar.
     */
    public static final String PUBLISH_POST_HIDE_TITLE    = "publish_post_hide_title";
    /**
     * These fields are filled by PublishFragment_ViewBinding when ButterKnife.bind runs in
     * onViewCreated, so they are null before that point.
     */
    @BindView(R.id.keyboard_layout)
    KeyboardLinearLayout mKeyboardLinearLayout;
    @BindView(R.id.hlist_third_part)
    View                 mHlistThirdPart;
    @BindView(R.id.add_pic_btn)
    View   mAddPicBtn;
    @BindView(R.id.img_first_open_img)
    ImageView mImgFristOpenImg;

    @BindView(R.id.head_image)
    ImageView mHeadImageView;
    @BindView(R.id.back_btn)
    View      mTitleBack;
    @BindView(R.id.title)
    TextView  mTextTitle;
    @BindView(R.id.button_right)
    View      mTetxPost;
    @BindView(R.id.toolbar)
    View      mToolbar;

    /**
     * Created in initPresenter around mParamsBundle and shared with the presenter wrapper; a draft
     * may be restored into it before the components are built.
     */
    private PublishParamsModel   mParamsModel;
    private PublishParamsBundle mParamsBundle;
    /**
     * The same instance is handed to the presenter wrapper; maxTextLength is set to 240 in getArgs
     * for shareable bundles and can be lowered again in onViewCreated.
     */
    private PublishConfig       mConfig         = new PublishConfig();
    private PublishPresenterWrapper mPresenterWrapper;
    /**
     * When true, onViewCreated restores the "original_publish" draft and FinishCompnt is built in
     * draft mode; getArgs clears it when an edit id or an explicit bundle is supplied.
     */
    private boolean              getDraft        = true;

    // 发布类型
    int             publishType     = 0;

    // 编辑Article ID
    long mEditId;

    /**
     * Order matters: keyboard listeners are added, views created and every lifecycle call made in
     * the array's order.
     */
    private PublishComponent[] mComponents;

    private ContentTextCompnt  mContentTextCompnt;

    private FinishCompnt       mFinishCompnt;

    private PublishBottomCompnt mPublishBottomCompnt;

    // 是否默认选中发布街区
    public boolean                mDefaultSelListing;

    /**
     * Nothing in this class sets it to true, so initView takes the branch that hides the toolbar.
     */
    private boolean mShowTitle = false;

    boolean mHideTitleBar;

    /**
     * Set from the "from_home_tab" argument; when true, onViewCreated shows the publish guide.
     */
    private boolean fromHomeTab;

    /**
     *
     * @param params 发布的参数
     */
    @Override
    public void getArgs(Bundle params) {
        // Examples: a bundle holding a shareable sets the limit to 240 and turns off draft
        // restore; an edit id of 5 with no bundle creates an empty bundle and also turns off draft
        // restore; neither gives an empty bundle and keeps getDraft true.
        super.getArgs(params);
        if (params != null) {
            mParamsBundle = params.getParcelable("publish_edit_bundle");
            publishType = params.getInt("publish_type", 0);
            mEditId = params.getLong("publish_edit_id", 0);
            mHideTitleBar = params.getBoolean(PUBLISH_POST_HIDE_TITLE);
            fromHomeTab = params.getBoolean("from_home_tab", false);
        }

        // A shareable attachment caps the text at 240 characters; onViewCreated may overwrite this
        // when a discovery share is present.
        if(mParamsBundle != null && mParamsBundle.mShareable != null){
            mConfig.maxTextLength = 240;
        }
        if (mEditId > 0) {
            getDraft = false;
        }
        // The model needs a non-null bundle, so one is created when none was passed; a supplied
        // bundle is treated as starting content rather than a draft.
        if (mParamsBundle == null) {
            mParamsBundle = new PublishParamsBundle();
        }else{
            getDraft = false;
        }
    }

    @Override
    public int getContentLayout(){
        return R.layout.publish_activity;
    }

    @Override
    public String getScreenName() {
        return "Post Tab";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar(){
        return !mHideTitleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter wrapper whatever the request code, so any
        // filtering by request code happens there.
        mPresenterWrapper.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // The decor root is cast to FrameLayout to look for a full-screen guide overlay; while one
        // is shown, the components are not told about the back press.
        View rootView = getActivity().getWindow().getDecorView().getRootView();
        boolean result = FullScreenGuideView.hasGuideView((FrameLayout) rootView);
        if(!result){
            for (PublishComponent component : mComponents) {
                component.onBackPressed();
            }
        }

        // Always reports the press as consumed, so the host never handles back itself; leaving the
        // screen is up to the components.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed here, before onViewCreated reads mParamsBundle, getDraft and
        // mEditId.
        getArgs(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (PublishComponent component : mComponents) {
            component.onDestroy();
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

    public void onPostClick() {
        // Needs initComponents to have run, because mFinishCompnt is only assigned there.
        mFinishCompnt.onPostClick();
    }
    @Override
    public void onResume() {
        super.onResume();
        for (PublishComponent component : mComponents) {
            component.onResume();
        }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initView uses them, and initPresenter must come before the
        // draft restore because it creates mParamsModel.
        ButterKnife.bind(this, view);
        initView();
        initPresenter();
        if (getDraft) {
            mParamsModel.restoreBundle("original_publish", mParamsBundle);
        }
        // With a discovery share, the 240-character limit is reduced by the length of the shared
        // URL; a 40-character URL leaves 200 characters. This overwrites any limit set in getArgs
        // and runs before the components are built.
        if(mParamsModel.getBundle() != null && mParamsModel.getBundle().mDiscoveryShareBundle != null){
            int maxContentLen = 240;
            maxContentLen  = maxContentLen - mParamsModel.getBundle().mDiscoveryShareBundle.discoverUrl.length();
            mConfig.maxTextLength = maxContentLen;
        }
        initComponents();
        if (mEditId > 0) {
            // In edit mode the listing is loaded by id: on success the host activity is finished,
            // and on failure the components are asked on the UI thread to refill from the model.
            mParamsModel.loadListingById(mEditId, new ListingPresenter.GetListingCallBack() {

                @Override
                public void onGetListingSucceeded(
                        ListingPresenter.GetListingType getListingType) {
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
        // The guide is shown only when the screen was opened from the home tab.
        if(fromHomeTab){
            showGuide();
        }

    }


    private void initComponents() {
        Log.i("PublishFragment", "initComponents  " + getDraft);
        // FinishCompnt gets getDraft so it knows whether this session started from a draft.
        mFinishCompnt = new FinishCompnt(getActivity(), mPresenterWrapper, getDraft);
        mContentTextCompnt = new ContentTextCompnt(getActivity(), mPresenterWrapper);
        // The listing-selection flag must be pushed into the new text component; setDelSelListing
        // only reaches it once it exists.
        mContentTextCompnt.setmDefaultSelListing(mDefaultSelListing);
        PublishComponent publishComponent = new OptionalContainerCompnt(getActivity(),
                mPresenterWrapper);
        mComponents = new PublishComponent[]{
                mContentTextCompnt,
                publishComponent,
                mFinishCompnt,
                new PublishBottomCompnt(getActivity(), mPresenterWrapper),
                new PrivacyCompnt(getActivity(), mPresenterWrapper),
                new ThirdPartCompnt(getActivity(),mPresenterWrapper),
                new ScheduleCompnt(getActivity(), mPresenterWrapper)
        };
        // The first pass registers each component for keyboard changes and builds its view in the
        // keyboard layout; onViewCreated runs in a second pass, so every component's view exists
        // before any component finishes setup.
        for (PublishComponent component : mComponents) {
            mKeyboardLinearLayout.addOnKeyboardChangeListener(component);
            component.onCreateView(mKeyboardLinearLayout);
        }

        for (PublishComponent component : mComponents) {
            component.onViewCreated();
        }
    }

    private void initPresenter() {
        mParamsModel = new PublishParamsModel(mParamsBundle);
        // The wrapper receives the fragment, the model and the shared config, and it is the only
        // presenter every component is given.
        mPresenterWrapper = new PublishPresenterWrapper(getActivity(), this, mParamsModel, mConfig);
    }

    private void initView() {
        // The avatar is loaded from Variables.headUrl, with the default head drawable shown while
        // loading and on failure.
        LoadOptions options = LoadOptions.defaultOptions().copy();
        options.stubImageRes = R.drawable.common_default_head;
        options.failImageRes = R.drawable.common_default_head;
        ImageLoader.loadUrlWithOptions(mHeadImageView, Variables.headUrl, options);
        if(mShowTitle){
            mTextTitle.setText(getString(R.string.publisher_activity_title));
            mTextTitle.setTextAppearance(RenrenApplication.getContext(), R.style.TabLayoutSelectedTextStyle);
            mTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mToolbar.setVisibility(View.VISIBLE);
        }else{
            mToolbar.setVisibility(View.GONE);
        }

    }
    /**
     *
     * @param showTitlebar 是否隐藏 title bar
     * @param position      编辑的 id
     */
    public static PublishFragment newIntance(boolean showTitlebar, Long position,boolean fromHomeTab) {
        // showTitlebar is stored under the hide key, so passing true hides the title bar. A
        // position above 0 is used as the edit id, which turns off draft restore and loads that
        // listing.
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PUBLISH_POST_HIDE_TITLE, showTitlebar);
        bundle.putLong("publish_edit_id", position);
        bundle.putBoolean("from_home_tab", fromHomeTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final PublishFragment newIntance(boolean showTitlebar, boolean fromHomeTab) {
        // No edit id is stored, so getArgs reads 0 and the saved draft is restored.
        PublishFragment fragment = new PublishFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(PUBLISH_POST_HIDE_TITLE, showTitlebar);
        bundle.putBoolean("from_home_tab", fromHomeTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *
     * @param showTitlebar   是否隐藏 title bar
     * @param bundle                原始的发送的参数
     */
    public static final PublishFragment newIntance(boolean showTitlebar, boolean fromHomeTab, PublishParamsBundle bundle) {
        // The bundle is stored under "publish_edit_bundle"; if it is non-null, draft restore is
        // off and a shareable in it sets the 240 limit.
        PublishFragment fragment = new PublishFragment();

        Bundle data = new Bundle();
        data.putBoolean(PUBLISH_POST_HIDE_TITLE, showTitlebar);
        data.putParcelable("publish_edit_bundle", bundle);
        data.putBoolean("from_home_tab", fromHomeTab);
        fragment.setArguments(data);
        return fragment;
    }

    private void setLoadData() {
        // Called only from the failed-load callback, so the components fill themselves from the
        // model after a failed edit load.
        for (PublishComponent component : mComponents) {
            component.setLoadData();
        }
    }

    public void saveDraftListingOnExit(boolean saveDraft) {
        // The flag is passed on to FinishCompnt.exitPublish, which decides what happens on exit.
        mFinishCompnt.exitPublish(saveDraft);
    }

    public boolean shouldSaveContent() {
        // Asks the finish component whether the current content can be saved as a draft.
        return mFinishCompnt.isDraftSavable();
    }

    /**
     * Delivered on the main thread; the event's saved flag is passed to exitPublish just as in
     * saveDraftListingOnExit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveDraftPost(PostSaveEvent e) {
        mFinishCompnt.exitPublish(e.saved);
    }

    public void selectMedia() {
         mPresenterWrapper.setMediaSelected(1, true);
    }

    private void showGuide(){
        // The guide is anchored to the third-party list and the keyboard layout. When it is
        // dismissed, a CreatorRedDotShowEvent(true) is posted only if the preference reads true,
        // and an absent key counts as true.
        PublishGuideUtils.showPublishGuide(getActivity(), mHlistThirdPart, mKeyboardLinearLayout, new PublishGuideUtils.IClickGitIt() {
            @Override
            public void onGotIt() {
                if(SharedPrefHelper.getBoolean2("publish_guide_first_open_img_162", true)){
                    EventBus.getDefault().post(new CreatorRedDotShowEvent(true));
                }
            }
        });
    }

    public void setDelSelListing(boolean delSelListing) {
        // The flag is always stored; if the text component does not exist yet, initComponents
        // applies the stored value when it creates it.
        mDefaultSelListing = delSelListing;
        if(null != mContentTextCompnt){
            mContentTextCompnt.setmDefaultSelListing(mDefaultSelListing);
        }
    }
}
