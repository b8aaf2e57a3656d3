/*
 * Shows a page, opened through TerminalIAcitvity with no arguments, that offers an invite-friend
 * dialog. A click on the invite button, wired by the ButterKnife binding made in onViewCreated,
 * opens a FriendRequestDialog. SocialInviteStateEvent posts then drive a progress bar, and any
 * state other than unsetState closes the dialog and finishes the hosting activity.
 */
package com.meltavex.chimesns.android.publish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimitUserExcessFragment extends BaseFragment{
    /**
     * Last dialog opened by onClickInviteFriend, kept so the event handler can dismiss it; null
     * until the first click.
     */
    FriendRequestDialog dialog;
    public static void show(Context context) {
        Bundle bundle = null;
        TerminalIAcitvity.show(context, LimitUserExcessFragment.class, bundle);
    }

    @Override
    public int getContentLayout() {
        return R.layout.limit_user_excess_fragment;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.limit_user_excess_title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockProgress(SocialInviteStateEvent event) {
        // Only unsetState keeps the page open with a progress bar; every other state ends the
        // page.
        if(event.state == SocialInviteStateEvent.unsetState){
            showProgressBar();
        }else {
            dismissProgressBar();
            if(dialog != null){
                dialog.dismiss();
            }
            getActivity().finish();
        }
    }

    public void onClickInviteFriend(){
        // Each click makes a new dialog and replaces the stored reference.
        dialog = new FriendRequestDialog(getActivity(), CommentConstants.schedule, Constants.FEED_CODE_51);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
    }
}
