/*
 * Butter Knife binding for the account dialog: it assigns the notice banner, its text and the
 * account list to the dialog's fields, and wires the back and notice-close views to onBackClicked
 * and onCloseNotice. The two clickable views are kept so unbind can detach their listeners.
 * Unbinding twice throws.
 */
package com.meltavex.chimesns.android.feed.share.external;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;

public class SelectAccountDialog_ViewBinding implements Unbinder {
    private SelectAccountDialog target;

    private View backView;
    private View noticeCloseView;

    public SelectAccountDialog_ViewBinding(final SelectAccountDialog target, View source) {
        this.target = target;

        View view;
        target.facebookNoticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'facebookNoticeLayout'", RelativeLayout.class);
        target.facebookNoticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'facebookNoticeText'", TextView.class);
        target.mAccountListView = Utils.findRequiredViewAsType(source, R.id.third_account_list, "field 'mAccountListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
        this.backView = view;
        // DebouncingOnClickListener ignores a click arriving right after another, so a double tap
        // triggers dismiss only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.notice_close, "method 'onCloseNotice'");
        this.noticeCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseNotice();
            }
        });
    }

    @Override
    public void unbind() {
        SelectAccountDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.facebookNoticeLayout = null;
        target.facebookNoticeText = null;
        target.mAccountListView = null;

        // Detaching the listeners drops their references to the dialog, which the clicked views
        // would otherwise keep.
        backView.setOnClickListener(null);
        backView = null;
        noticeCloseView.setOnClickListener(null);
        noticeCloseView = null;
    }
}
