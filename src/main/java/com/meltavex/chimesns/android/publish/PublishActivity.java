/*
 * Runs the post-composing screen. onCreate reads launch extras into a PublishParamsBundle and a
 * PublishConfig, binds the views, builds a PublishParamsModel and presenter wrapper around them,
 * optionally restores a saved draft, then creates seven PublishComponent objects that share that
 * wrapper. After that the activity mostly passes lifecycle, back-press and keyboard events to
 * every component, and it finishes itself when a broadcast with the publish finish action arrives.
 * The static show methods build the Intents whose extras getArgs reads.
 */
package com.meltavex.chimesns.android.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseActivity;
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
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishListingParmBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.presenter.ListingPresenter;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenterWrapper;
import com.meltavex.chimesns.android.publish.utils.PublishGuideUtils;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.KeyboardUtil;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.FullScreenGuideView;
import com.meltavex.chimesns.android.view.KeyboardLinearLayout;

public class PublishActivity extends BaseActivity {

    public static final String PUBLISH_EDIT_PARAM_BUNDLE = "publish_edit_param_bundle";
    private static final String TAG = "PublishActivity";

    public final static int PUBLISH_FROM_DISCOVER = 1;

    KeyboardLinearLayout mKeyboardLinearLayout;
    ImageView mHeadImageView;
    View mTitleBack;
    View mTetxPost;
    TextView mTextTitle;
    View mHlistThirdPart;
    View mAddPicBtn;//添加图片按钮
    ImageView mImgFristOpenImg;
    private Activity mActivity;

    private PublishParamsBundle mParamsBundle;
    /**
     * Default limits; getArgs may swap in the listing config and lower maxTextLength, and onCreate
     * may lower it again.
     */
    private PublishConfig mConfig = new PublishConfig();
    /**
     * Created in initComponents; the lifecycle overrides loop over it, so they rely on onCreate
     * having reached that point.
     */
    private PublishComponent[] mComponents;
    private PublishPresenterWrapper mPresenterWrapper;
    /**
     * Id from the publish_edit_id extra; above zero it turns on edit mode, which skips the draft
     * and loads that listing.
     */
    long mEditId;
    /**
     * Whether onCreate restores the saved draft; false when editing by id or when a bundle was
     * passed in.
     */
    private boolean getDraft = true;
    private PublishParamsModel mParamsModel;
    /**
     * 0 for a normal post; PUBLISH_FROM_DISCOVER selects the listing config, and any non-zero
     * value picks the listing screen name.
     */
    int publishType = 0;


    /**
     * 获取启动参数
     */
    private void getArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            mParamsBundle = intent.getParcelableExtra("publish_edit_bundle");
            publishType = intent.getIntExtra("publish_type", 0);
            mEditId = intent.getLongExtra("publish_edit_id", 0);
        }
        // The listing config replaces the default before the cap below, so a shareable bundle
        // limits listings to 240 characters too.
        if (publishType == PUBLISH_FROM_DISCOVER) {
            mConfig = PublishConfig.getListingPublishConfig();
        }
        if (mParamsBundle != null && mParamsBundle.mShareable != null) {
            mConfig.maxTextLength = 240;
        }
        if (mEditId > 0) {
            getDraft = false;
        }
        // A missing bundle becomes an empty one so later steps never see null; only a supplied
        // bundle turns drafts off here.
        if (mParamsBundle == null) {
            mParamsBundle = new PublishParamsBundle();
        } else {
            getDraft = false;
        }
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // Array order is the order in which every lifecycle and back-press call reaches the
        // components; FinishCompnt also gets the draft flag.
        mComponents = new PublishComponent[]{
                new ContentTextCompnt(this, mPresenterWrapper),
                new OptionalContainerCompnt(this, mPresenterWrapper),
                new FinishCompnt(this, mPresenterWrapper, getDraft),
                new PublishBottomCompnt(this, mPresenterWrapper),
                new PrivacyCompnt(this, mPresenterWrapper),
                new ThirdPartCompnt(this, mPresenterWrapper),
                new ScheduleCompnt(this, mPresenterWrapper),
        };
        // Each component listens for keyboard changes and adds its views under the keyboard
        // layout.
        for (PublishComponent component : mComponents) {
            mKeyboardLinearLayout.addOnKeyboardChangeListener(component);
            component.onCreateView(mKeyboardLinearLayout);
        }
        // A second pass, so no onViewCreated runs before every component has created its views.
        for (PublishComponent component : mComponents) {
            component.onViewCreated();
        }
    }

    private void initPresenter() {
        // The model wraps the bundle from getArgs; components reach it and the config only through
        // the wrapper built here.
        mParamsModel = new PublishParamsModel(mParamsBundle);
        mPresenterWrapper = new PublishPresenterWrapper(this, mParamsModel, mConfig);
    }

    private void initView() {
        ButterKnife.bind(this);
        LoadOptions options = LoadOptions.getDefault().copy();
        options.defaultImageResId = R.drawable.common_default_head;
        options.errorImageResId= R.drawable.common_default_head;
        // Loads the avatar from Variables.headUrl with the default head image as both placeholder
        // and error image.
        ImageLoader.loadUrlWithOptions(mHeadImageView, Variables.headUrl, options);
        mTextTitle.setText(getString(R.string.publisher_activity_title));
        mTextTitle.setTextAppearance(RenrenApplication.getContext(), R.style.TabLayoutSelectedTextStyle);
        if (mParamsBundle instanceof PublishListingParmBundle) {
            mTextTitle.setText(getString(R.string.publisher_activity_listing_title));
        }
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setLoadData() {
        // Pushes loaded data into each component; its only caller is the failed-listing callback
        // in onCreate.
        for (PublishComponent component : mComponents) {
            component.setLoadData();
        }
    }

    @Override
    public String getScreenName() {
        // Any publishType other than 0, including PUBLISH_FROM_DISCOVER, reports the listing name.
        if (publishType == 0) {
            return "Publisher Post";
        } else {
            return "Publisher New Listing";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the presenter wrapper after the base class sees it.
        mPresenterWrapper.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView().getRootView();
        // While a full-screen guide sits on the decor view, back does nothing.
        if (FullScreenGuideView.hasGuideView(decorView)) {
            return;
        }
        // super.onBackPressed is never called, so closing the screen is left to the components.
        for (PublishComponent component : mComponents) {
            component.onBackPressed();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // Pairs with registerReceiver in onCreate; skipping it would keep the receiver registered
       // after the activity is gone.
       unregisterReceiver(broadcastReceiverFinish);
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
        KeyboardUtil.hideKeyboard(mKeyboardLinearLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        GTMEventSender.sendScreenView(publishType == 0 ? "Publisher Post" : "Publisher New Listing");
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity);
        mActivity = this;
        // getArgs must come first: initView checks the bundle type, and initPresenter wraps the
        // bundle and config it sets.
        getArgs();
        initView();
        initPresenter();
        if (getDraft) {
            //getDraft，如果为true，则获取草稿
            mParamsModel.restoreBundle("original_publish", mParamsBundle);
        }

        // A discovery share link counts against the text limit: with a 40-character discoverUrl
        // the cap becomes 200. This runs after the draft restore and before the components read
        // the config.
        if (mParamsModel.getBundle()!=null&&mParamsModel.getBundle().mDiscoveryShareBundle!=null){
            mConfig.maxTextLength = 240 - mParamsModel.getBundle().mDiscoveryShareBundle.discoverUrl.length();
        }
        initComponents();
        if (mEditId > 0) {
            // In edit mode a successful load closes this screen, while a failure fills the
            // components through setLoadData, posted to the UI thread because the callback is not
            // assumed to arrive there.
            mParamsModel.loadListingById(mEditId, new ListingPresenter.GetListingCallBack() {
                @Override
                public void onGetListingSucceeded(ListingPresenter.GetListingType type) {
                    PublishActivity.this.finish();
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
       // A broadcast with this action closes the activity from elsewhere; the receiver is
       // unregistered in onDestroy.
       IntentFilter filter = new IntentFilter();
        filter.addAction("com.meltavex.chimesns.android.publish.finish.activity");
        registerReceiver(broadcastReceiverFinish,filter);

    }

   BroadcastReceiver broadcastReceiverFinish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.meltavex.chimesns.android.publish.finish.activity")) {
                mActivity.finish();
            }
        }
    };

    /**
     * Opens a plain new post, which restores the saved draft.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(activity, PublishActivity.class);
        activity.startActivity(intent);
    }

    /**
     * PUBLISH_FROM_DISCOVER selects the listing config; a non-null bundle turns off draft loading.
     */
    public static void show(Activity activity, int publishType, PublishParamsBundle bundle) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra("publish_type", publishType);
        intent.putExtra("publish_edit_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void show(Context context, PublishParamsBundle bundle) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("publish_edit_bundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Opens edit mode for the given id; an id of zero or less falls back to normal draft handling.
     */
    public static void show(Context context, Long statusId) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("publish_edit_id", statusId);
        context.startActivity(intent);
    }

    private void showGuide() {
        PublishGuideUtils.showPublishGuide(this, mHlistThirdPart, mKeyboardLinearLayout, () -> {

        });
    }
}
