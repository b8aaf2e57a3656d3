/*
 * A bottom-sheet dialog offering three ways to invite friends: a third-party social account
 * screen, a Facebook Messenger message, and email/contacts invitation. show() reloads the invite
 * data from shared preferences on every call, while show(data) uses the caller's object. The
 * Messenger and social paths need that data and close the dialog with an "error" toast if it is
 * null. The email path does not need it. The generated binding class wires the layout's buttons to
 * these methods, and mFromPage is passed on to each path for reporting.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareMessengerActionButton;
import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;
import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.feed.FeedHttpService;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.DefaultResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.network.ContactsInvitationFragment;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.FirebaseProvider;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.utils.hidePoint.CommentUtils;
import com.meltavex.chimesns.android.view.CustomBottomSheetDialog;

import org.greenrobot.eventbus.EventBus;

public class FriendRequestDialog extends CustomBottomSheetDialog implements IFriendRequestView {

    /**
     * Messenger's Android package name, used to test whether the app is installed.
     */
    public static final String PACKAGE_NAME = "com.facebook.orca";
    private Activity mActivity;
    private FriendRequestData mFriendRequestData;
    private String mFromPage = "";
    /**
     * Only the three-argument constructor sets this; it is forwarded to the contacts invitation
     * screen.
     */
    private String mbgFromType="";

    public FriendRequestDialog(Activity activity, String fromPage) {
        super(activity);

        mActivity = activity;

        // The layout must be set before ButterKnife.bind so the bound views exist.
        setContentView(R.layout.friend_request_dialog);
        ButterKnife.bind(this);
        mFromPage = fromPage;
    }
    public FriendRequestDialog(Activity activity, String frompage,String fromType) {
        super(activity);

        mActivity = activity;

        setContentView(R.layout.friend_request_dialog);
        ButterKnife.bind(this);
        mFromPage= frompage;
        mbgFromType=fromType;

    }


    /**
     * Returns true after showing a toast and dismissing when no data is loaded; callers must
     * return at once on true.
     */
    private boolean noDataReturn() {
        if (mFriendRequestData == null) {
            Methods.showToastWithFlag("error", false);
            dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public FriendRequestDialog(Context context, int theme) {
        super(context, theme);
    }

    protected FriendRequestDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns true only if getPackageInfo finds the package; NameNotFoundException means Messenger
     * is not installed.
     */
    public boolean hasMessengerInstalled(Context context) {

        try {
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The order is: data check, install check, build and show the template, the optional upgrade
     * call, reporting, then dismiss. Either early return leaves upgrade state and reporting
     * untouched.
     */
    public void messengerShare() {

        if (noDataReturn()) {
            return;
        }

        if (!hasMessengerInstalled(mActivity)) {
            Methods.showToast("Install Messenger first before sharing");
            return;
        }

        // The button opens msg_down_load_url, so an empty value here produces an empty Uri.
        ShareMessengerActionButton button = new ShareMessengerURLActionButton.Builder()
                .setTitle("Get Now")
                .setUrl(Uri.parse(mFriendRequestData.msg_down_load_url))
                .build();


        // Create the elements
        ShareMessengerGenericTemplateElement element =
                new ShareMessengerGenericTemplateElement.Builder()
                        .setTitle("Hey, check out this app")
                        .setSubtitle(mFriendRequestData.shareMessage)
                        .setImageUrl(Uri.parse(mFriendRequestData.cover_url))
                        .setButton(button)
                        .build();

        // Create the Template Content
        ShareContent content = new ShareMessengerGenericTemplateContent.Builder()
                .setPageId("111")
                .setGenericTemplateElement(element)
                .build();


        MessageDialog.show(mActivity, content);

        // A value of 2 triggers a server call. The callback checks again before setting 1, so a
        // value changed during the request is not overwritten. The event is posted only when the
        // server response reaches handleObject.
        if (AccountManager.INSTANCE.getAccount().upgradeUser == 2) {
            FeedHttpService.setUpgradeUser(new DefaultResponse() {
                @Override
                public void handleObject(INetRequest request, JsonObject response) {

                    if (AccountManager.INSTANCE.getAccount().upgradeUser == 2) {
                        AccountManager.INSTANCE.getAccount().upgradeUser = 1;

                        EventBus.getDefault().post(new UpgradeUserEvent());
                    }
                }
            });
        }

        // Reporting uses mFromPage, which is "" when the dialog was built with a non-Activity
        // constructor.
        CommentUtils.reportPrepared(mFromPage, "", CommentConstants.messenger, "");
        FirebaseProvider.sendEvent("user_invite", mFromPage, "invite", null, "messenger", null);

        dismiss();
    }

    public void thirdShare() {
        if (noDataReturn()) {
            return;
        }

        Bundle bundle = new Bundle();
        // The data travels as a Parcelable, so it depends on the matching write/read order in
        // FriendRequestData.
        bundle.putParcelable("friend_request_data", mFriendRequestData);
        bundle.putBoolean("select_account", true);
        bundle.putString("select_account_from", "from_invite");
        bundle.putBoolean("exclude_ins_account", true);
        bundle.putString("from_page", mFromPage);
        SocialAccountsFragment.show(mActivity, bundle);
        dismiss();
    }

    /**
     * This path skips the data check, so it works even when no invite data was loaded.
     */
    public void sendEmail() {

        ContactsInvitationFragment.show(mActivity, true, mFromPage,mbgFromType);
        dismiss();
    }

    @Override
    public void show() {

        // 每次show即读取。
        FriendRequestData data = FriendRequestUtils.loadFriendData();

        // The loaded value may be null; the dialog still shows, and the null is caught only when
        // the social or Messenger button is pressed.
        mFriendRequestData = data;

        super.show();
    }

    public void show(FriendRequestData data) {

        // Unlike show(), a null argument means the dialog is not shown at all.
        if (data == null) {
            return;
        }

        mFriendRequestData = data;

        super.show();
    }
}
