/*
 * Shows a preview of a locked template with an invite-friends action, and returns the template to
 * the caller once an upgrade event arrives. A caller opens it through show or showForResult, which
 * pack the template into the arguments that getArgs reads back. onViewCreated then sizes and loads
 * the thumbnail. Tapping invite opens a friend-request dialog, and two main-thread event handlers
 * react to it: one toggles the progress bar and closes that dialog, the other sets RESULT_OK with
 * the template and finishes the host activity.
 */
package com.meltavex.chimesns.android.meger.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.LoadListener;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.meger.photo.bean.TemplateNameAndEx;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.publish.friendRequest.UpgradeUserEvent;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockTemplateInviteFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The same key carries the template in the launch arguments and in the result intent built by
     * onUnLockUpdate.
     */
    public static final String TEMPLATE_ITEM = "template_item";

    private ProgressBar mProgressBar;
    private RoundedImageView mImgView;
    private TemplateNameAndEx mTemplateItem;
    /**
     * Holds the last invite dialog so onUnLockProgress can close it; it stays null until invite is
     * tapped, hence the null check there.
     */
    FriendRequestDialog dialog;

    /**
     * Use this launcher when no result is needed; use showForResult when the caller wants the
     * template back on RESULT_OK.
     */
    public static void show(Activity activity,TemplateNameAndEx item){
        Bundle bundle = new Bundle();
        bundle.putParcelable(TEMPLATE_ITEM,item);
        TerminalIAcitvity.show(activity,LockTemplateInviteFragment.class,bundle);
    }

    public static void showForResult(Fragment fragment,TemplateNameAndEx item,int requestCode){
        Bundle bundle = new Bundle();
        bundle.putParcelable(TEMPLATE_ITEM,item);
        TerminalIAcitvity.showForResult(fragment,LockTemplateInviteFragment.class,bundle,requestCode);
    }

    @Override
    public void getArgs(Bundle args) {
        // The item must be non-null, because onViewCreated reads isFlyer, thumbnail and name from
        // it without a check.
        mTemplateItem = args.getParcelable(TEMPLATE_ITEM);
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.lock_template_invete_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_btn).setOnClickListener(this);

        TextView mTitle = (TextView) view.findViewById(R.id.edit_text_title);
        mTitle.setText(R.string.template_invite_title);
        Typeface semibold = Typeface.createFromAsset(mContext.getAssets(),"fonts/SF-Pro-Text-Semibold.otf");
        mTitle.setTypeface(semibold);

        view.findViewById(R.id.button_apply).setVisibility(View.GONE);
        view.findViewById(R.id.invite_friend).setOnClickListener(this);

        mImgView = (RoundedImageView) view.findViewById(R.id.list_template_item);
        mProgressBar = (ProgressBar) view.findViewById(R.id.list_template_item_loading);

        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) mImgView.getLayoutParams();
        // Flyers get a taller frame; for example, a 320 px wide image is 453 px high as a flyer
        // and 268 px high otherwise.
        mLayoutParams.dimensionRatio = mTemplateItem.isFlyer ? "320:453" : "320:268";
        mImgView.setLayoutParams(mLayoutParams);

        LoadOptions lp = new LoadOptions().withDefaults();
        lp.errorResId = R.drawable.template_error;
        // The progress bar shows while the thumbnail loads and hides on both success and failure;
        // on failure the template_error drawable is shown instead.
        ImageLoader.loadUrlWithListener(mImgView, mTemplateItem.thumbnail, lp, new LoadListener() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadComplete(@Nullable Drawable placeholder) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable placeholder) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                mContext.onBackPressed();
                break;
            case R.id.invite_friend:
                // The dialog text joins the templates constant and the template name with ", ".
                dialog = new FriendRequestDialog(getActivity(), CommentConstants.templates + ", " + mTemplateItem.name, Constants.FEED_CODE_53);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockProgress(SocialInviteStateEvent event) {
        // unsetState means the invite is still in progress, so the spinner stays; any other state
        // ends it and closes the dialog.
        if (event.state == SocialInviteStateEvent.unsetState) {
            showProgressBar();
        } else {
            dismissProgressBar();
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockUpdate(UpgradeUserEvent event) {
        Intent intent = new Intent();
        intent.putExtra(TEMPLATE_ITEM ,mTemplateItem);
        // The intent returns the same template under TEMPLATE_ITEM so a caller of showForResult
        // can tell which template was unlocked.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }
}
