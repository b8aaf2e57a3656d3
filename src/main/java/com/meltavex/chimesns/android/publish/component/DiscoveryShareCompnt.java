/*
 * Optional publish attachment that previews a shared discovery item. It inflates its own card into
 * a given container, binds the card's views and fills them from the discovery bundle in the
 * presenter's parameters. The image and divider show only when an image URL is present, the title
 * is cut to three lines after layout, and the URL is shown as plain text. With a null presenter or
 * no bundle, the views keep their layout defaults.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.img.glide.GlideApp;
import com.meltavex.chimesns.android.network.RoundTransform;
import com.meltavex.chimesns.android.publish.presenter.PublishPresenter;

public class DiscoveryShareCompnt extends OptionalCompnt {

    ImageView mImg;

    View mLine;

    TextView mShareContent;

    TextView mShareUrl;

    View shareView;

    public DiscoveryShareCompnt(Activity activity, PublishPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    protected final void onMissingPhoto(String missingPhotoId) {

    }

    @Override
    public final void inflateContent(LayoutInflater inflater, FrameLayout container) {
        // Inflates without attaching so that the card gets layout params built for this container,
        // then adds it explicitly.
        shareView = inflater.inflate(R.layout.publish_share_article_compnt, container, false);
        container.addView(shareView);
    }

    @Override
    public final void attachContent(FrameLayout container) {

    }

    @Override
    public void onCreateView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onViewCreated() {
        if (mPresenter != null) {
            if (mPresenter.getParamsBundle().mDiscoveryShareBundle != null) {
                if (TextUtils.isEmpty(mPresenter.getParamsBundle().mDiscoveryShareBundle.decoverImg)) {
                    mImg.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                } else {
                    mImg.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    // Glide shows the default article image while loading and on error. The load
                    // uses the application context, so the request is not tied to this activity's
                    // lifecycle.
                    RoundTransform roundTransform = new RoundTransform(RenrenApplication.getContext(), 6.0F);
                    roundTransform.setRoundedCorners(false, true, false, true);
                    RequestOptions options = new RequestOptions().error(R.drawable.rss_article_default_img)
                            .placeholder(R.drawable.rss_article_default_img).transform(roundTransform);
                    GlideApp.with(RenrenApplication.getContext()).asDrawable()
                            .load(mPresenter.getParamsBundle().mDiscoveryShareBundle.decoverImg).apply(options).into(mImg);
                }
                mShareContent.setText(mPresenter.getParamsBundle().mDiscoveryShareBundle.discoverTitle);
                mShareContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first because the setText below triggers
                        // another layout that would otherwise run it again.
                        mShareContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 超过3行时截断并加省略号
                        if (mShareContent.getLineCount() > 3) {
                            // getLineEnd(2) is the end offset of the third line, and three more
                            // characters are cut to make room for the ellipsis. If the third line
                            // ends at offset 90, characters 0 to 86 are kept and … is appended.
                            int index = mShareContent.getLayout().getLineEnd(2);
                            String text = mShareContent.getText().subSequence(0, index - 3) + "…";
                            mShareContent.setText(text);
                        }
                    }
                });
                mShareUrl.setText(mPresenter.getParamsBundle().mDiscoveryShareBundle.discoverUrl);
            }
        }
    }

    @Override
    public void setLoadData() {

    }
}
