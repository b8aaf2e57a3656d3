/*
 * Shows a subscription confirmation screen with three parts: a looping image carousel with a page
 * indicator, a subscribe button, and a close button. The subscribe button's label and the text
 * around it depend on whether the account has already used its trial. start() passes the
 * carousel's first image index through the intent, and onCreate reorders the images so that one
 * comes first. The pause and resume overrides stop and restart auto-scrolling along with the
 * activity. The screen closes itself when the close button is tapped or when a
 * SubscribeFinishedEvent is delivered on the main thread.
 */
package com.meltavex.chimesns.android.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeConfirmActivity extends BaseActivity {
    @BindView(R.id.vp_photo)
    LoopingViewPager vpPhoto;
    @BindView(R.id.btn_subscribe)
    TextView btnSubscribe;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.ll2)
    View freeTrialText1;
    @BindView(R.id.ll3)
    View freeTrialText2;
    @BindView(R.id.ll)
    View payText;

    /**
     * Carousel images in their default order. The firstIndex extra selects which one is moved to
     * the front, so it must lie between 0 and 4.
     */
    private int[] imageResources = new int[]{
            R.drawable.subscribe_carousel1,
            R.drawable.subscribe_carousel2,
            R.drawable.subscribe_carousel3,
            R.drawable.subscribe_carousel4,
            R.drawable.subscribe_carousel5};

    @Override
    public boolean hasEvent() {
        return true;
    }

    public static void start(Context context, int firstIndex) {
        Intent intent = new Intent(context, SubscribeConfirmActivity.class);
        intent.putExtra("firstIndex", firstIndex);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_confirm);
        ButterKnife.bind(this);
        // Layout-fullscreen with a transparent status bar lets the content draw under the status
        // bar. The light-status-bar flag asks for dark status icons over it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // A null hasTried counts as not tried. Accounts with no recorded value therefore see the
        // free-trial label and texts, and the pay text is hidden.
        if (!Boolean.TRUE.equals(AccountManager.INSTANCE.getAccount().hasTried)) {
            btnSubscribe.setText(R.string.subscribe_try_free_btn);
            freeTrialText1.setVisibility(View.VISIBLE);
            freeTrialText2.setVisibility(View.VISIBLE);
            payText.setVisibility(View.GONE);
        } else {
            btnSubscribe.setText(R.string.subscribe_now);
            freeTrialText1.setVisibility(View.GONE);
            freeTrialText2.setVisibility(View.GONE);
            payText.setVisibility(View.VISIBLE);
        }
        btnSubscribe.setOnClickListener(view -> MarketingSuitRegisterActivity.start(this));
        // A missing extra defaults to 0, which leaves the original image order unchanged.
        int firstIndex = getIntent().getIntExtra("firstIndex", 0);
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < imageResources.length; i++) {
            if (i != firstIndex) {
                list.add(imageResources[i]);
            }
        }
        // The loop skipped firstIndex, so the chosen image appears only once. For example,
        // firstIndex 2 gives carousel3, carousel1, carousel2, carousel4, carousel5.
        list.add(0, imageResources[firstIndex]);
        LoopingPagerAdapter<Integer> loopingPagerAdapter = new LoopingPagerAdapter<Integer>(this, list, true) {
            @Override
            public void bindView(View convertView, int listPosition, int viewType) {
                ((ImageView) convertView).setImageResource(getItem(listPosition));
            }

            @Override
            public View inflateView(int viewType, ViewGroup container, int listPosition) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }
        };
        vpPhoto.setAdapter(loopingPagerAdapter);
        // The indicator count comes from the pager. Selection 0 matches the image that was moved
        // to the front.
        pageIndicatorView.setCount(vpPhoto.getIndicatorCount());
        pageIndicatorView.setSelection(0);
        vpPhoto.setIndicatorPageChangeListener(position -> pageIndicatorView.setSelection(position));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeFinish(SubscribeFinishedEvent event) {
        finish();
    }

    @Override
    public void onPause() {
        // Auto-scroll is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
        vpPhoto.pauseAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vpPhoto.resumeAutoScroll();
    }

    @OnClick(R.id.btn_close)
    public void close() {
        finish();
    }
}
