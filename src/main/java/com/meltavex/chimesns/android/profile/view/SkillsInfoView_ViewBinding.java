/*
 * Wires SkillsInfoView's layout into its fields by id and connects four views to its click methods
 * through debouncing listeners. The constructor must run against the inflated layout before the
 * target uses any field. unbind undoes both the field and listener assignments and can run only
 * once.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SkillsInfoView_ViewBinding implements Unbinder {

    private SkillsInfoView target;
    private View editView;
    private View viewMoreView;
    private View addOneView;
    private View rootLayout;

    public SkillsInfoView_ViewBinding(final SkillsInfoView target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.edit, "field 'mEditView' and method 'onEditClick'");
        target.mEditView = view;
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLikeSumView = Utils.findRequiredViewAsType(source, R.id.like_sum, "field 'mLikeSumView'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_more_btn, "field 'mViewMoreBtn' and method 'onViewMoreClick'");
        target.mViewMoreBtn = Utils.castView(view, R.id.view_more_btn, "field 'mViewMoreBtn'", TextView.class);
        viewMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_one_btn, "field 'mAddOneBtn' and method 'onAddOneClick'");
        target.mAddOneBtn = Utils.castView(view, R.id.add_one_btn, "field 'mAddOneBtn'", TextView.class);
        addOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddOneClick();
            }
        });
        // The root layout gets only a click handler and no field on the target.
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'onLayoutClick'");
        rootLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLayoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        SkillsInfoView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the target's view fields are null, so its click methods and bind must
        // not run again.
        target.mEditView = null;
        target.mRecyclerView = null;
        target.mLikeSumView = null;
        target.mEmptyView = null;
        target.mViewMoreBtn = null;
        target.mAddOneBtn = null;

        // Clearing the listeners stops the views from holding the target through the anonymous
        // click classes.
        editView.setOnClickListener(null);
        editView = null;
        viewMoreView.setOnClickListener(null);
        viewMoreView = null;
        addOneView.setOnClickListener(null);
        addOneView = null;
        rootLayout.setOnClickListener(null);
        rootLayout = null;
    }
}
