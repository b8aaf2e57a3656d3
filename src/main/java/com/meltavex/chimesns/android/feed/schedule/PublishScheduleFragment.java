/*
 * Screen opened for a result through TerminalIAcitvity, receiving a check time and an edit flag in
 * its arguments. Once the views are bound, checkAllowSchedule() shows banPostLayout and hides the
 * check-time input, and it does so again on every UpgradeUserEvent. Tapping the invite button
 * opens a FriendRequestDialog. Each SocialInviteStateEvent then shows a progress bar for the unset
 * state, or hides it and closes the dialog for any other state.
 */
package com.meltavex.chimesns.android.feed.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.feed.utils.FeedTimeFormat;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.SmartTextInputLayout;

import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishScheduleFragment extends BaseFragment {
    /**
     * Argument key for the Date that showForResult stores.
     */
    public static final String CHECK_TIME_KEY = "check_time_key";
    SmartTextInputLayout mCheckTimeLayout;
    EditText mCheckTimeEdit;
    LinearLayout banPostLayout;
    TextView mInviteBtn;

    FriendRequestDialog dialog;

    public static final String IS_PUBLISH_EDIT_KEY = "is_publish_edit_kdy";
    private boolean mPublishIsEdit;
    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // A missing flag defaults to false.
        mPublishIsEdit = bundle.getBoolean(IS_PUBLISH_EDIT_KEY, false);
    }

    @Override
    public String onSetTitleString() {
        return getActivity().getString(R.string.publisher_schedule_title);
    }

    @Override
    public int getContentLayout() {
        return R.layout.publish_schedule_main;
    }


    /**
     * Both overloads pack the same two arguments and differ only in whether an activity or a
     * fragment receives the result for requestCode.
     */
    public static void showForResult(Activity activity, Date checkTime, int requestCode, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHECK_TIME_KEY, checkTime);
        bundle.putBoolean(IS_PUBLISH_EDIT_KEY, isEdit);
        TerminalIAcitvity.showForResult(activity, PublishScheduleFragment.class,bundle, requestCode);
    }

    public static void showForResult(Fragment fragment, Date checkTime, int requestCode, boolean isEdit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHECK_TIME_KEY, checkTime);
        bundle.putBoolean(IS_PUBLISH_EDIT_KEY, isEdit);
        TerminalIAcitvity.showForResult(fragment, PublishScheduleFragment.class,bundle, requestCode);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because checkAllowSchedule() uses the bound layouts.
        ButterKnife.bind(this, view);
        checkAllowSchedule();
    }

    private void checkAllowSchedule() {
        // Every call ends in the same state: banPostLayout visible and the check-time layout gone.
        banPostLayout.setVisibility(View.VISIBLE);
        mCheckTimeLayout.setVisibility(View.GONE);

    }


    /**
     * A null date leaves the field's text unchanged; otherwise the field shows FeedTimeFormat's
     * relative form of the time.
     */
    private void setCheckTimeValue(Date date) {
        if (date != null) {
            FeedTimeFormat timeFormat = new FeedTimeFormat(getActivity(), date.getTime());
            mCheckTimeEdit.setText(timeFormat.getRelativeTime());
        }
    }


    @Override
    public boolean hasEvent() {
        return true;
    }

    public void onInviteClick() {
         // Each tap replaces dialog with a new instance, so onUnLockProgress can dismiss only the
         // latest one.
         dialog = new FriendRequestDialog(getActivity(), CommentConstants.schedule, Constants.FEED_CODE_51);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockProgress(SocialInviteStateEvent socialInviteStateEvent) {
        // The unset state shows the progress bar; any other state hides it and dismisses the
        // dialog if one was opened.
        if (socialInviteStateEvent.state == SocialInviteStateEvent.unsetState) {
            showProgressBar();
        } else {
            dismissProgressBar();
            if(dialog!=null)
            dialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockUpdate(UpgradeUserEvent upgradeUserEvent) {
        // Reapplies the layout visibility on the main thread after a user-upgrade event.
        checkAllowSchedule();
    }
}
