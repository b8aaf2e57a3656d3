/*
 * Butter Knife binding for ArticleRssViewHolder: the constructor looks up every view by id, stores
 * it in the holder's fields and wires the three row containers to onRootClick, and unbind clears
 * all of it. The superclass binds its own views first and is unbound last. Views that must exist
 * are fetched with findRequiredView, so a layout missing one of these ids fails at construction
 * rather than later.
 */
package com.meltavex.chimesns.android.feed.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.view.IconTextView;

public class ArticleRssViewHolder_ViewBinding extends BaseFeedViewHolder_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ArticleRssViewHolder holder;

    /**
     * These are kept only so that unbind can detach their click listeners.
     */
    private View haveImgLayoutView;
    private View noImgLayoutView;
    private View videoLayoutView;

    public ArticleRssViewHolder_ViewBinding(final ArticleRssViewHolder target, final View view) {
        super(target, view);
        this.holder = target;
        View view1 = Utils.findRequiredView(view, R.id.article_have_img_layout, "field 'haveImgLayout' and method 'onRootClick'");
        target.haveImgLayout = Utils.castView(view1, R.id.article_have_img_layout, "field 'haveImgLayout'", RelativeLayout.class);
        this.haveImgLayoutView = view1;
        // Butter Knife's debouncing listener drops further clicks until the main thread re-enables
        // it after the current click, so a double tap does not open the detail twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onRootClick();
            }
        });
        // The large-image layout's views are fetched and cast to their expected type in one call.
        target.articleTitle = Utils.findRequiredViewAsType(view, R.id.article_title, "field 'articleTitle'", TextView.class);
        target.articleDesc = Utils.findRequiredViewAsType(view, R.id.article_description, "field 'articleDesc'", TextView.class);
        target.articleTag = Utils.findRequiredViewAsType(view, R.id.article_tag, "field 'articleTag'", TextView.class);
        target.articleTime = Utils.findRequiredViewAsType(view, R.id.article_time, "field 'articleTime'", TextView.class);
        target.articleImg = Utils.findRequiredViewAsType(view, R.id.article_img, "field 'articleImg'", RoundedImageView.class);
        target.articleMoreBtn = Utils.findRequiredViewAsType(view, R.id.article_more_btn, "field 'articleMoreBtn'", IconTextView.class);
        // The divider views are bound as plain View, with no cast.
        target.line1 = Utils.findRequiredView(view, R.id.line1, "field 'line1'");
        View view2 = Utils.findRequiredView(view, R.id.article_no_img_layout, "field 'noImgLayout' and method 'onRootClick'");
        target.noImgLayout = Utils.castView(view2, R.id.article_no_img_layout, "field 'noImgLayout'", RelativeLayout.class);
        this.noImgLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onRootClick();
            }
        });
        target.firstImag = Utils.findRequiredViewAsType(view, R.id.first_img, "field 'firstImag'", RoundedImageView.class);
        target.titleNoImg = Utils.findRequiredViewAsType(view, R.id.article_title_no_img, "field 'titleNoImg'", TextView.class);
        target.descNoImg = Utils.findRequiredViewAsType(view, R.id.article_description_no_img, "field 'descNoImg'", TextView.class);
        target.tagNoImg = Utils.findRequiredViewAsType(view, R.id.article_tag_no_img, "field 'tagNoImg'", TextView.class);
        target.timeNoImg = Utils.findRequiredViewAsType(view, R.id.article_time_no_img, "field 'timeNoImg'", TextView.class);
        target.moreBtnNoImg = Utils.findRequiredViewAsType(view, R.id.article_more_btn_no_img, "field 'moreBtnNoImg'", IconTextView.class);
        target.line3 = Utils.findRequiredView(view, R.id.line3, "field 'line3'");
        // The video container is bound and clickable even though the holder always hides it.
        View view3 = Utils.findRequiredView(view, R.id.video_article_layout, "field 'videoLayout' and method 'onRootClick'");
        target.videoLayout = Utils.castView(view3, R.id.video_article_layout, "field 'videoLayout'", RelativeLayout.class);
        this.videoLayoutView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onRootClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call throws IllegalStateException because holder is already null.
        final ArticleRssViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // holder is cleared first, so a failure below still leaves the binding marked as
            // cleared.
            this.holder = null;
            target.haveImgLayout = null;
            target.articleTitle = null;
            target.articleDesc = null;
            target.articleTag = null;
            target.articleTime = null;
            target.articleImg = null;
            target.articleMoreBtn = null;
            target.line1 = null;
            target.noImgLayout = null;
            target.firstImag = null;
            target.titleNoImg = null;
            target.descNoImg = null;
            target.tagNoImg = null;
            target.timeNoImg = null;
            target.moreBtnNoImg = null;
            target.line3 = null;
            target.videoLayout = null;
            // Detaching the listeners drops the anonymous classes that hold the target, so the
            // views no longer keep the holder alive.
            this.haveImgLayoutView.setOnClickListener(null);
            this.haveImgLayoutView = null;
            this.noImgLayoutView.setOnClickListener(null);
            this.noImgLayoutView = null;
            this.videoLayoutView.setOnClickListener(null);
            this.videoLayoutView = null;
            // The superclass unbinds last, after this class has released its own fields.
            super.unbind();
        }
    }
}
