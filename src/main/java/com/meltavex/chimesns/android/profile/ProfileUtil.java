/*
 * Static helpers for the profile screens. One pair maps a coach item name to its 1-based position
 * in a string-array resource and back. The others react to the current account's real-name
 * verification status: each reads realNameVerify from AccountManager.INSTANCE and returns early
 * when it is null. Statuses 1, 2 and 3 choose the icon image, the tracking label and which dialog
 * opens. Any other value hides the icon or shows nothing. Each dialog is built with DialogBuilder
 * and shown straight away.
 */
package com.meltavex.chimesns.android.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.profile.fragment.VerifyTabFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.DialogBuilder;

public class ProfileUtil {

    /**
     * Returns the 1-based position of coachItem in the coach items array, or 0 when it is absent;
     * the first entry gives 1. A null coachItem also gives 0, because equals is called on the
     * array entry.
     */
    public static int findCoachItemIndex(String coachItem) {
        String[] items = RenrenApplication.getContext().getResources().getStringArray(R.array.work_title_contain_coach_items);
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(coachItem))
                return i + 1;
        }
        return 0;
    }

    /**
     * Inverse of findCoachItemIndex: an index from 1 to items.length maps to items[index - 1],
     * while 0, negatives and larger values give an empty string.
     */
    public static String getCoachItemName(int index) {
        String[] items = RenrenApplication.getContext().getResources().getStringArray(R.array.work_title_contain_coach_items);
        if (index > 0 && index < items.length+1) {
            return items[index - 1];
        } else {
            return "";
        }
    }

    /**
     * 点击认证图标时，按认证状态弹出对应的弹框
     */
    public static void showVerifyDialog(Activity context, ImageView verifyImageView){
        // With no status there is nothing to show. Returning here also keeps the unboxing into int
        // below from throwing.
        if (AccountManager.INSTANCE.getAccount().realNameVerify == null) {
            return;
        }
        int vStatues = AccountManager.INSTANCE.getAccount().realNameVerify;
        // Each known status logs a tracking event with its own label before opening its dialog.
        // Status 1 uses a one-button dialog whose button only closes it.
        switch (vStatues) {
            case 1:
                new GTMEventSender.EventBuilder().setCategory("Verification Icon").setAction("Click Icon").setLabel("Verified").send();
                DialogBuilder successBuilder = new DialogBuilder(context);
                successBuilder.title = context.getString(R.string.me_verify_sucess_dialog_title);
                successBuilder.message = context.getString(R.string.me_verify_sucess_dialog_message);
                successBuilder.setPositiveButton(context.getString(R.string.me_verify__dialog_button_great), new DismissDialogListener())
                        .build().show();
                break;
            case 3:
                new GTMEventSender.EventBuilder().setCategory("Verification Icon").setAction("Click Icon").setLabel("Unverified").send();
                showVerifyFailureDialog(context);
                break;
            case 2:
                new GTMEventSender.EventBuilder().setCategory("Verification Icon").setAction("Click Icon").setLabel("Verifying").send();
                showVerifyWaitDialog(context);
                break;
            // An unknown status hides the icon instead of opening a dialog.
            default:
                verifyImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Statuses 1 and 2 show their images with 4 dp right padding. Status 3 shows its image with a
     * negative 4 dp bottom padding. Null or any other value hides the view.
     */
    public static void updateVerifyIcon(ImageView verifyImageView){
        if(AccountManager.INSTANCE.getAccount().realNameVerify==null){
            verifyImageView.setVisibility(View.GONE);
            return;
        }
        int vStatues = AccountManager.INSTANCE.getAccount().realNameVerify;
        switch (vStatues){
            case 1:
                verifyImageView.setImageResource(R.drawable.me_verified);
                verifyImageView.setVisibility(View.VISIBLE);
                verifyImageView.setPadding(0, 0, Methods.dipToPx(4), 0);
                break;
            case 2:
                verifyImageView.setImageResource(R.drawable.me_verifying);
                verifyImageView.setVisibility(View.VISIBLE);
                verifyImageView.setPadding(0, 0, Methods.dipToPx(4), 0);
                break;
            case 3:
                verifyImageView.setImageResource(R.drawable.me_unverified);
                verifyImageView.setVisibility(View.VISIBLE);
                verifyImageView.setPadding(0, 0, 0, -Methods.dipToPx(4));
                break;
            default:
                verifyImageView.setVisibility(View.GONE);
                break;
        }
    }

    //未认证和审核中要弹框提示，返回是否弹了框
    public static boolean handleVerifyStatus(Context context){
        // Returns true only for status 3 or 2, after showing the matching dialog. Status 1, any
        // other value, or null returns false with no dialog.
        if(AccountManager.INSTANCE.getAccount().realNameVerify == null){
            return false;
        }
        boolean isNeedAlertDialog = true;
        if(AccountManager.INSTANCE.getAccount().realNameVerify == 3){
            isNeedAlertDialog = true;
            showVerifyFailureDialog(context);
        }else if(AccountManager.INSTANCE.getAccount().realNameVerify== 2){
            isNeedAlertDialog = true;
            showVerifyWaitDialog(context);
        }else {
            isNeedAlertDialog = false;
        }
        return isNeedAlertDialog;
    }

    /**
     * 提示未认证弹框
     */
    public static void showVerifyFailureDialog(final Context context) {
        // The positive button opens the verification screen through VerifyTabFragment.show before
        // closing the dialog; the negative button only closes it.
        DialogBuilder verifyFailed = new DialogBuilder(context);
        verifyFailed.title = context.getString(R.string.me_verify_failure_dialog_title);
        verifyFailed.message = context.getString(R.string.me_verify_failure_dialog_message);
        verifyFailed.setPositiveButton(context.getString(R.string.me_verify_failure_dialog_button), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                VerifyTabFragment.show(context);
                dialog.cancel();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.setting_logout_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * 提示审核中弹框
     */
    private static void showVerifyWaitDialog(final Context context) {
        // Private to this class; its single button closes the dialog without any further action.
        DialogBuilder verifyWait = new DialogBuilder(context);
        verifyWait.title = context.getString(R.string.me_verify_wait_dialog_title);
        verifyWait.message = context.getString(R.string.me_verify_wait_dialog_message);
        verifyWait.setPositiveButton(context.getString(R.string.me_verify_wait_dialog_button), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        }).build().show();
    }
}
