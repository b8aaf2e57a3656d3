/*
 * Binds PhotosDisplayActivity's view fields: the constructor finds each view by id in source and
 * assigns it to the activity's package-private fields, failing when a required view is missing. It
 * also attaches a debouncing click listener to the back view that calls onBackClick. unbind clears
 * those fields and the listener, and it throws if it is called a second time.
 */
package com.meltavex.chimesns.android.img.display;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class PhotosDisplayActivity_ViewBinding implements Unbinder {
    private PhotosDisplayActivity activity;
    /**
     * Kept so that unbind can remove the click listener it attached.
     */
    private View backView;

    public PhotosDisplayActivity_ViewBinding(final PhotosDisplayActivity target, View source) {
        this.activity = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photos_view_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndexTV = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndexTV'", TextView.class);
        target.mRightView = Utils.findRequiredViewAsType(source, R.id.feed_photos_activity_right, "field 'mRightView'", ImageView.class);
        target.mEditLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
        target.mEditBtn = Utils.findRequiredView(source, R.id.edit, "field 'mEditBtn'");
        // The description string names the target method in the error raised when the back view is
        // missing.
        View view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        PhotosDisplayActivity target = this.activity;
        // A null activity means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mViewPager = null;
            target.mIndexTV = null;
            target.mRightView = null;
            target.mEditLayout = null;
            target.mEditBtn = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
