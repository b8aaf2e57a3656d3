/*
 * Binds the fragment's four view fields from the inflated layout and wires the invite button to
 * onInviteClick(). The constructor does all the binding. unbind() clears those fields and the
 * click listener and can run only once.
 */
package com.meltavex.chimesns.android.feed.schedule;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

public class PublishScheduleFragment_ViewBinding implements Unbinder {
    private PublishScheduleFragment target;

    private View viewInviteFriendBtn;

    public PublishScheduleFragment_ViewBinding(final PublishScheduleFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mCheckTimeLayout = Utils.findRequiredViewAsType(source, R.id.check_time_layout, "field 'mCheckTimeLayout'", SmartTextInputLayout.class);
        target.mCheckTimeEdit = Utils.findRequiredViewAsType(source, R.id.check_time_edit, "field 'mCheckTimeEdit'", EditText.class);
        target.banPostLayout = Utils.findRequiredViewAsType(source, R.id.ban_post_layout, "field 'banPostLayout'", LinearLayout.class);
        // The invite view is cast into mInviteBtn and also kept in viewInviteFriendBtn, so
        // unbind() can remove its listener.
        view = Utils.findRequiredView(source, R.id.invite_friend_btn, "field 'mInviteBtn' and method 'onInviteClick'");
        target.mInviteBtn = Utils.castView(view, R.id.invite_friend_btn, "field 'mInviteBtn'", TextView.class);
        viewInviteFriendBtn = view;
        // The debouncing listener ignores clicks that follow in quick succession and forwards the
        // rest to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onInviteClick();
            }
        });
    }

    @Override
    public void unbind() {
        PublishScheduleFragment target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCheckTimeLayout = null;
        target.mCheckTimeEdit = null;
        target.banPostLayout = null;
        target.mInviteBtn = null;

        viewInviteFriendBtn.setOnClickListener(null);
        viewInviteFriendBtn = null;
    }
}
