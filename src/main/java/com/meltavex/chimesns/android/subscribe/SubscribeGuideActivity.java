/*
 * Presents one feature-introduction page before subscribing, chosen by an index extra. The
 * template page sizes a preview from the screen's short side and loads a thumbnail, while the
 * other three pages only swap the title, content and background. getExtras restores the index,
 * template name and thumbnail from saved state or the launching intent, and onSaveInstanceState
 * writes the same keys back so the page survives recreation. The subscribe button leads to
 * MarketingSuitRegisterActivity, and the features link opens SubscribeConfirmActivity on the
 * carousel image for this index. The page finishes on its close view or on a
 * SubscribeFinishedEvent.
 */
package com.meltavex.chimesns.android.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.img.recycling.drawable.RoundedDrawable;
import com.meltavex.chimesns.android.meger.photo.factory.TemplateFactory;
import com.meltavex.chimesns.android.meger.photo.template.Template;
import com.meltavex.chimesns.android.meger.photo.view.CoverImgView;
import com.meltavex.chimesns.android.meger.photo.view.XTextView;
import com.meltavex.chimesns.android.photo.PhotoBean;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅/引导界面
 */
public class SubscribeGuideActivity extends BaseActivity {
    /**
     * Page indices carried in the "index" extra. Each one also serves as the first carousel image
     * when SubscribeConfirmActivity is opened.
     */
    public static final int INDEX_TEMPLATE = 0;
    public static final int INDEX_LISTING_VIDEO = 1;
    public static final int INDEX_AUTO_POST = 2;
    public static final int INDEX_THIRD_PARTY = 3;
    @BindView(R.id.fl_bg_template)
    RelativeLayout flBgTemplate;
    @BindView(R.id.delta_template_margin)
    View margins;
    @BindView(R.id.iv_template)
    RoundedImageView ivTemplate;
    @BindView(R.id.tv_title)
    XTextView mTitleTv;
    @BindView(R.id.tv_content)
    XTextView mContentTv;
    @BindView(R.id.btn_subscribe)
    XTextView mSubscribeBtn;
    private LinearLayout mTemplatePhotoPreview;
    private int mPreviewWidth, mPreviewHeight;
    private View mDynamicView;
    private List<PhotoBean> mSelectPhotoList = new ArrayList<>();
    private ArrayList<String> mTxtList = new ArrayList<>();
    private int index = 0;
    private String mSelectTemplateName;
    private String thumbnail;
    /**
     * Saved state takes precedence over the intent. When both are null, the defaults stay in
     * place: index 0 with a null name and thumbnail.
     */
    private void getExtras(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            mSelectTemplateName = savedInstanceState.getString("name");
            thumbnail = savedInstanceState.getString("thumbnail");
        }
    }

    /**
     * Opens a page without template data, so for INDEX_TEMPLATE the name and thumbnail are null.
     */
    public static void show(Context context, int i) {
        show(context, i, null, null);
    }

    /**
     * Always opens the template page with the given name and thumbnail.
     */
    public static void show(Context context, String name, String thumbnail) {
        Intent intent = new Intent(context, SubscribeGuideActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("name", name);
        intent.putExtra("thumbnail", thumbnail);
        context.startActivity(intent);
    }

    public static void show(Context context, int i, String name, String thumbnail) {
        Intent intent = new Intent(context, SubscribeGuideActivity.class);
        intent.putExtra("index", i);
        intent.putExtra("name", name);
        intent.putExtra("thumbnail", thumbnail);
        context.startActivity(intent);
    }

    /**
     * Answers true, because subscribeFinish below only receives events while this activity is
     * registered with EventBus.
     */
    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putString("name", mSelectTemplateName);
        outState.putString("thumbnail", thumbnail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_guide_layout);
        // Extras are read before initView, which branches on index and uses the name and
        // thumbnail.
        getExtras(savedInstanceState);
        ButterKnife.bind(this);
        initView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeFinish(SubscribeFinishedEvent event) {
        finish();
    }
    private void initView() {
        mTemplatePhotoPreview = findViewById(R.id.fragment_merge_photo_preview);
        // Dimensions scale from a design width. For a short side of 1080, the width is 1080 * 659
        // / 1125 = 632 after integer division.
        mPreviewWidth = Variables.screenShortSide * 659 / 1125;
        if (!Boolean.TRUE.equals(AccountManager.INSTANCE.getAccount().hasTried)) {
            mSubscribeBtn.setText(R.string.subscribe_try_free_btn);
        } else {
            mSubscribeBtn.setText(R.string.subscribe_now);
        }

        // An index other than the four constants matches no branch and keeps the layout's own
        // title, content and background.
        if (index == INDEX_TEMPLATE) {
            // A null name falls into the else branch. With a width of 632, a flyer preview is 632
            // * 930 / 659 = 891 high with a top margin of 1080 * 171 / 750 = 246. Otherwise the
            // height is 632 * 551 / 659 = 528 and the margin is 1080 * 297 / 750 = 427.
            if (mSelectTemplateName != null && mSelectTemplateName.contains("Flyer")) {
                flBgTemplate.setBackgroundResource(R.mipmap.bg_template_02);
                mPreviewHeight = mPreviewWidth * 930 / 659;
                margins.getLayoutParams().height = Variables.screenShortSide * 171 / 750;
                // Assigning the modified params back makes the view request a new layout with the
                // new height.
                margins.setLayoutParams(margins.getLayoutParams());
            } else {
                flBgTemplate.setBackgroundResource(R.mipmap.bg_template_01);
                mPreviewHeight = mPreviewWidth * 551 / 659;
                margins.getLayoutParams().height = Variables.screenShortSide * 297 / 750;
                margins.setLayoutParams(margins.getLayoutParams());
            }
            // The background height keeps a 1334:750 ratio to the short side, giving 1920 for a
            // short side of 1080.
            flBgTemplate.getLayoutParams().height = Variables.screenShortSide * 1334 / 750;
            flBgTemplate.setLayoutParams(flBgTemplate.getLayoutParams());

            ViewGroup.LayoutParams lp = mTemplatePhotoPreview.getLayoutParams();
            lp.width = mPreviewWidth;
            lp.height = mPreviewHeight;
            mTemplatePhotoPreview.setLayoutParams(lp);
            // The preview container and the thumbnail view share this same LayoutParams object, so
            // both get the computed size.
            ivTemplate.setLayoutParams(lp);
            // Both callbacks return true, which stops Glide from applying the result itself. On
            // success the drawable is set here with center-crop; on failure a template preview is
            // built in the container instead.
            Glide.with(ivTemplate).load(thumbnail).listener(new RequestListener() {
                @Override
                public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    ivTemplate.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivTemplate.setImageDrawable(drawable);
                    return true;
                }

                @Override
                public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    updatePreviewView();
                    return true;
                }
            }).into(ivTemplate);
            mTitleTv.setText(R.string.subscribe_guide_title_01);
            mContentTv.setText(R.string.subscribe_guide_content_01);
        } else if (index == INDEX_LISTING_VIDEO) {
            mTitleTv.setText(R.string.subscribe_guide_title_02);
            mContentTv.setText(R.string.subscribe_guide_content_02);
            flBgTemplate.setBackgroundResource(R.mipmap.fl_bg_02);
        } else if (index == INDEX_AUTO_POST) {
            mTitleTv.setText(R.string.subscribe_guide_title_03);
            mContentTv.setText(R.string.subscribe_guide_content_03);
            flBgTemplate.setBackgroundResource(R.mipmap.fl_bg_03);
        } else if (index == INDEX_THIRD_PARTY) {
            mTitleTv.setText(R.string.subscribe_guide_title_04);
            mContentTv.setText(R.string.subscribe_guide_content_04);
            flBgTemplate.setBackgroundResource(R.mipmap.fl_bg_04);
        }
    }

    private void updatePreviewView() {
        // Clearing first keeps repeated calls from stacking template views.
        mTemplatePhotoPreview.removeAllViews();
        int templateCount = 1;
        LinearLayout parentView = mTemplatePhotoPreview;
        String templateName = mSelectTemplateName;

        // With photos, the template is created with that many slots and slot i is filled from
        // photo i through Template.IMG_IDS[i]. The photo count must therefore not exceed the ids
        // or the slots the template provides. Without photos, one slot shows the default
        // background.
        if (mSelectPhotoList.size() > 0) {
            mDynamicView = TemplateFactory.createView(parentView, templateName, mSelectPhotoList.size(), mPreviewWidth, mPreviewHeight, true);
            mTemplatePhotoPreview.addView(mDynamicView);
            for (int i = 0; i < mSelectPhotoList.size(); i++) {
                int imgId = Template.IMG_IDS[i];
                CoverImgView iv = mTemplatePhotoPreview.findViewById(imgId);
                iv.setImg(mSelectPhotoList.get(i).path);
            }
        } else {
            mDynamicView = TemplateFactory.createView(parentView, templateName, templateCount, mPreviewWidth, mPreviewHeight, true);
            mTemplatePhotoPreview.addView(mDynamicView);
            CoverImgView iv = mTemplatePhotoPreview.findViewById(Template.IMG_IDS[0]);
            iv.setImgWithFilter(RoundedDrawable.drawableToBitmap(AppUtils.getDrawable2(R.drawable.template_photo_default_bg)));
        }
        // Each text i goes to the view with id Template.TEXT_IDS[i]. If the template lacks that
        // view, findViewById returns null.
        if (mTxtList != null && mTxtList.size() > 0) {
            for (int i = 0; i < mTxtList.size(); i++) {
                int textId = Template.TEXT_IDS[i];
                TextView tv = mTemplatePhotoPreview.findViewById(textId);
                tv.setText(mTxtList.get(i));
            }
        }
    }

    @OnClick(R.id.btn_subscribe)
    public void onSubscribeClick() {
            MarketingSuitRegisterActivity.start(this);
    }

    @OnClick(R.id.tv_view_all_features)
    public void onAllFeaturesClick() {
        // index is passed as firstIndex, so the carousel opens on the matching image. For example,
        // INDEX_AUTO_POST (2) opens on carousel3.
        SubscribeConfirmActivity.start(this,index);
    }

    @OnClick(R.id.tv_right)
    public void onRightClick() {
        if (index == INDEX_LISTING_VIDEO)   //视频引导页关闭时发送视频检查事件
            EventBus.getDefault().post(new SubscribeVideoCheckEvent());
        finish();
    }
}
