/*
 * Runs the listing create and edit screen. Arguments are parsed into a PublishListingParmBundle
 * and flags, then wrapped in a PublishListingParamsModel and a ListingPresenterImpl that share one
 * PublishConfig. A single ListingCompnt handles everything: back presses, activity results, saving
 * and EventBus updates. onCreate sets the config and registers with EventBus, and onViewCreated
 * binds views, parses arguments, builds the model and then the component. The show overloads start
 * TerminalIAcitvity with different arguments, and these decide which ListingCompnt constructor is
 * used.
 */
package com.meltavex.chimesns.android.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.publish.component.ListingCompnt;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishListingParamsModel;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.StreetMlsItem;
import com.meltavex.chimesns.android.publish.presenter.impl.ListingPresenterImpl;
import com.meltavex.chimesns.android.subscribe.SubscribeVideoCheckEvent;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: publish Listing Fragment
 */

public class PublishListingFragment extends PublishBaseFragment {

    /**
     * Argument key read into mHideTitleBar; isShowTitleBar returns its negation, so true hides the
     * title bar.
     */
    public static final String PUBLISH_LISTING_HIDE_TITLE = "publish_listing_hide_title";
    @BindView(R.id.keyboard_layout)
    RelativeLayout mKeyboardLinearLayout;

    /**
     * A value above 0 sets mIsEdit in getArgs and is passed to ListingCompnt when no bundle or
     * street item was given.
     */
    long mListingId;//编辑的街区id
    boolean mHideTitleBar;
    // 发布类型
    int publishType = 1;

    private ListingCompnt mListingComponent;
    private PublishListingParmBundle mParamsBundle;
    private StreetMlsItem mStreetMlsItem;

    ListingPresenterImpl publishPresenter;

    private PublishListingParamsModel mParamsModel;
    private PublishConfig mConfig = new PublishConfig();
    /**
     * When true, ListingCompnt is built from the street item instead of the publish type and edit
     * id.
     */
    boolean mFromeStreetAddress;    // 是否带有街区参数或地址进入
    private TextView mRightView;
    boolean mIsEdit;                // 是否为编辑
    boolean mGetListingFromMls;       //是否是通过房源编号获取的房源信息

    @Override
    public void getArgs(Bundle params) {
        if (params != null) {
            // When arguments exist but lack this key, getInt gives 0, which replaces the field's
            // starting value of 1.
            publishType = params.getInt("publish_type");
            mListingId = params.getLong("publish_edit_id");
            mIsEdit = mListingId > 0;
            mStreetMlsItem = params.getParcelable("publish_street_address");
            mParamsBundle = params.getParcelable("publish_listing_params");
            mGetListingFromMls = params.getBoolean("get_listing_from_mls");
            // Example: show(context, item, false) sets this flag and copies the item's street
            // address into a new bundle, but with getListingFromMls true the address is not
            // copied.
            if (mParamsBundle != null || mStreetMlsItem != null) {
                mFromeStreetAddress = true;
            }
            mHideTitleBar = params.getBoolean(PUBLISH_LISTING_HIDE_TITLE);
        }
        if (mParamsBundle == null) {
            mParamsBundle = new PublishListingParmBundle();
            if (mStreetMlsItem != null) {
                if (!mGetListingFromMls) {
                    mParamsBundle.streetAddress = mStreetMlsItem.getStreetAddress();
                }

            }
        }
    }

    private void initComponents() {
        // These limits are written onto the config loaded in onCreate before the presenter that
        // shares it is created.
        mConfig.maxPhotoCount = 30;
        mConfig.maxTextLength = 1200;
        publishPresenter = new ListingPresenterImpl(getActivity(), this, mParamsModel, mConfig);

        // The street-address constructor gets the MLS flag, and the other gets the type and edit
        // id; both receive the title bar's right view.
        if (mFromeStreetAddress) {
            mListingComponent = new ListingCompnt(getActivity(), this, publishPresenter, mStreetMlsItem, mGetListingFromMls, mRightView);
        } else {
            mListingComponent = new ListingCompnt(getActivity(), this, publishPresenter, publishType, mListingId, mRightView);
        }
        if (mListingComponent != null) {
            mListingComponent.onCreateView(mKeyboardLinearLayout);
            mListingComponent.onViewCreated();
        }
    }

    private void initPresenter() {
        // Must run before initComponents, because the presenter built there takes mParamsModel.
        mParamsModel = new PublishListingParamsModel(mParamsBundle);
    }

    public static final PublishListingFragment newIntance(boolean showTitlebar) {
        PublishListingFragment fragment = new PublishListingFragment();
        Bundle bundle = new Bundle();
        // Only the hide flag is set, so getArgs reads type 0 and id 0 and builds an empty bundle.
        bundle.putBoolean(PUBLISH_LISTING_HIDE_TITLE, showTitlebar);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void show(Context context) {
        Bundle data = new Bundle();
        // Passes no arguments, so getArgs skips parsing, publishType stays 1 and an empty bundle
        // is created.
        TerminalIAcitvity.show(context, PublishListingFragment.class, null);
    }

    public static void show(Context context, int type, long id) {
        Bundle data = new Bundle();
        data.putInt("publish_type", type);
        // An id above 0 opens the screen in edit mode for that listing.
        data.putLong("publish_edit_id", id);
        TerminalIAcitvity.show(context, PublishListingFragment.class, data);
    }

    public static void show(Context context, PublishListingParmBundle paramBundle) {
        Bundle data = new Bundle();
        // A non-null bundle takes the street-address constructor path in initComponents.
        data.putParcelable("publish_listing_params", paramBundle);
        TerminalIAcitvity.show(context, PublishListingFragment.class, data);
    }

    public static void show(Context context, StreetMlsItem publishListingParmBundle, boolean getListingFromMls) {
        Bundle data = new Bundle();
        data.putParcelable("publish_street_address", publishListingParmBundle);
        data.putBoolean("get_listing_from_mls", getListingFromMls);
        TerminalIAcitvity.show(context, PublishListingFragment.class, data);
    }

    @Override
    public int getContentLayout() {
        return R.layout.publish_lishting_fragment;
    }

    @Override
    public String getScreenName() {
        return "Publisher Create Listing";
    }

    @Override
    public View getRightView(Context context, ViewGroup parent) {
        // The "Next" text view is kept so initComponents can hand it to ListingCompnt.
        mRightView = TitleBarUtils.createSelectorTextView(context, getString(R.string.next));
        return mRightView;
    }

    @Override
    public boolean isShowTitleBar() {
        return !mHideTitleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mListingComponent != null) {
            mListingComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Wrapping the context with ViewPump routes view inflation for this fragment through
        // ViewPump's interceptors.
        super.onAttach(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    public boolean onBackPressed() {
        View rootView = getActivity().getWindow().getDecorView().getRootView();
        boolean result = FullScreenGuideView.hasGuideView((FrameLayout) rootView);
        // While a full-screen guide overlay is shown, back is consumed and the component is not
        // told.
        if (result) {
            return true;
        }
        if (mListingComponent != null) {
            mListingComponent.onBackPressed();
            return true;
        }

        // Returning false lets the host handle back only when no component was built.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listing config replaces the field's initial instance, and initComponents later
        // overrides its photo and text limits.
        mConfig = PublishConfig.getListingPublishConfig();
        // Registration here is paired with unregister in onDestroy, so events can arrive before
        // onViewCreated builds the component.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before super.onDestroy so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String onSetTitleString() {
        return getString(R.string.listing_create);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Arguments are parsed at view creation, after binding and before the model and component
        // that depend on them.
        getArgs(args);
        initPresenter();
        initComponents();
        // The title bar may be absent, for instance when hidden by argument, so the background is
        // set only if one exists.
        if(null != getTitleBar()){
            getTitleBar().setBackground(AppUtils.getDrawable2(R.drawable.publish_listing_add_title_bg));
        }
    }

    public void saveDraftListingOnExit(boolean saveDraft) {
        mListingComponent.saveAndFinish(saveDraft);
    }

    public boolean shouldSaveContent() {
        // Draft saving is offered only when the component reports the listing as valid.
        return mListingComponent.isListingValid();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeVideoCheck(SubscribeVideoCheckEvent e) {
        // Turns off automatic video creation in the listing component when a video check event
        // arrives.
        mListingComponent.disableAutoCreateVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateListingContent(PublishParamsBundle publishParamsBundle) {
        // The null check covers events that arrive between registration in onCreate and component
        // creation in onViewCreated.
        if (mListingComponent != null) {
            mListingComponent.applyParamsBundle(publishParamsBundle);
        }
    }
}
