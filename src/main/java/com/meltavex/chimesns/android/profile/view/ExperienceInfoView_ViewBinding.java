/*
 * Binds ExperienceInfoView's six view fields from its layout and wires three click targets to its
 * handlers: view more, add one, and the whole experience layout. Each clickable view is kept in a
 * field here so unbind can remove its listener. unbind also nulls the target's fields and may run
 * only once.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class ExperienceInfoView_ViewBinding implements Unbinder {
    private ExperienceInfoView target;

    /**
     * These keep the clicked views reachable after the target's fields are nulled. layoutView has
     * no matching field on the target at all.
     */
    private View viewMoreView;
    private View addOneView;
    private View layoutView;

    public ExperienceInfoView_ViewBinding(ExperienceInfoView target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitleView'", TextView.class);
        // Kept as a plain View, so no type check is made for the edit control.
        target.mEditView = Utils.findRequiredView(source, R.id.edit, "field 'mEditView'");
        target.mWorkRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mWorkRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.view_more_btn, "field 'mViewMoreBtn' and method 'onViewMoreClick'");
        // The same view is checked to be a TextView before it is stored. If it is not, the error
        // names mViewMoreBtn.
        target.mViewMoreBtn = Utils.castView(view, R.id.view_more_btn, "field 'mViewMoreBtn'", TextView.class);
        viewMoreView = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the first one has been
        // handled, so one fast double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_one_btn, "field 'mAddOneBtn' and method 'onAddOneClick'");
        target.mAddOneBtn = Utils.castView(view, R.id.add_one_btn, "field 'mAddOneBtn'", TextView.class);
        addOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddOneClick();
            }
        });
        // Found only to attach the layout-wide click, which the target turns into add or
        // view-more.
        view = Utils.findRequiredView(source, R.id.experience_layout, "method 'onLayoutClick'");
        layoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExperienceInfoView target = this.target;
        // A second call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mEditView = null;
        target.mWorkRecyclerView = null;
        target.mEmptyView = null;
        target.mViewMoreBtn = null;
        target.mAddOneBtn = null;

        // Removing the listeners stops later taps from reaching a view object whose fields are now
        // null.
        viewMoreView.setOnClickListener(null);
        viewMoreView = null;
        addOneView.setOnClickListener(null);
        addOneView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
