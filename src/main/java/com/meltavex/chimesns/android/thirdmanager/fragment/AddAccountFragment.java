/*
 * Lists the social account types the user can add and decides, on each tap, whether adding that
 * type is allowed. The decision uses per-type counts passed in the arguments, the membership flag
 * and a guide check; outcomes are a limit toast, an invite guide, a subscribe guide, an Instagram
 * guide or that type's login. A successful login is bound on the server, optionally stored in the
 * local database, and returned to the hosting activity as its result. Event-bus handlers finish
 * the screen on a connect event and drive the progress bar during invites.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.InstagramAuthGuideFragment;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountConnectEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.account.SocialAccountManager;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.thirdmanager.activity.SocialAccountActivity;
import com.meltavex.chimesns.android.thirdmanager.adapter.SocialAccountAdapter;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * description:添加账号
 */
public class AddAccountFragment extends BaseFragment {

    /**
     * Filled by the generated view binding when onViewCreated binds the view; it is null before
     * that and after unbind.
     */
    ListView mAccountList;

    public static final String ACCOUNT_ARGS_KEY = "account";
    public static final String ACCOUNT_COUNT_ARGS_KEY = "account_count_key";
    /**
     * Read from the "exclude_ins_account" argument in getArgs and handed to the adapter in
     * onViewCreated.
     */
    private boolean mExcludeIns;
    /**
     * Per-type ceiling: a tap is refused once the count for that type (types 1 and 4 counted
     * together) reaches 5.
     */
    public static final int MAX_ACCOUNT_COUNT = 5;
    public static final int NO_UPGRADE_USER_MAX_ACCOUNT_COUNT = 1;
    public static final int ADD_ACCOUNT_REQUEST_CODE = 10086;
    private SocialAccountAdapter mAccountAdapter;
    /**
     * Set when the invite button opens a friend request dialog, so that onUnLockProgress can
     * dismiss it later.
     */
    FriendRequestDialog dialog;

    private List<SocialAccount> accountList = new ArrayList<>();
    //账号数量
    private int[] accountCountArr = new int[6];

    /**
     * Holds the manager of the login flow last started, so that onActivityResult can forward later
     * results to it.
     */
    private SocialAccountManager manager;

    private ISocialLoginCallback mLoginCallback = new ISocialLoginCallback() {
        @Override
        public final void onLoginSuccess(SocialAccount account, boolean saveInDb) {
            SocialAccountHttpService.bindAccount(account, false, new INetResponse() {
                @Override
                public final void onValue(INetRequest iNetRequest, JsonValue jsonValue) {
                    JsonObject response = (JsonObject) jsonValue;
                    if (Methods.isResponseSuccessDefault(response)) {
                        // The server-assigned id replaces account.id before the account is saved
                        // or returned.
                        account.id = response.getNum("id");
                        if (saveInDb) {
                            // If a row for this accountId exists, it is updated in place and its
                            // expired flag is cleared. Otherwise a new entity is built from the
                            // account's fields. Either way, insert writes it.
                            SocialAccountEntity entity = DbUtils.getUserDataBase().getSocialAccountDao()
                                    .findByAccountId(account.accountId);
                            if (entity == null) {
                                entity = new SocialAccountEntity(
                                        account.id,
                                        account.accountId,
                                        account.accountName,
                                        account.accountImgUrl,
                                        account.accountType,
                                        account.token,
                                        account.tokenSecret,
                                        account.expireTime
                                );
                            } else {
                                entity.id = account.id;
                                entity.accountName = account.accountName;
                                entity.accountImgUrl = account.accountImgUrl;
                                entity.token = account.token;
                                entity.tokenSecret = account.tokenSecret;
                                entity.expireTime = account.expireTime;
                                entity.isExpired = false;
                            }
                            // Listeners get the update event before the database insert runs.
                            EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
                            DbUtils.getUserDataBase().getSocialAccountDao().insert(entity);
                        }
                        // Setting the result and finishing are posted through the application's
                        // handler rather than run inside the network callback. The activity may
                        // already be gone, hence the null check.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra(ACCOUNT_ARGS_KEY, account);
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            }
                        });
                    } else {
                        // On a failed server response the screen closes with RESULT_CANCELED and
                        // no message is shown.
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_CANCELED);
                            getActivity().finish();
                        }
                    }
                }
            });
        }

        @Override
        public final void onLoginError(String msg) {
            // A null or empty error message is ignored, so the user stays on the list with no
            // feedback.
            if (!TextUtils.isEmpty(msg)) {
                Methods.showToast(msg);
            }
        }
    };

    public AddAccountFragment() throws JSONException {
    }

    @Override
    public void onResume() {
        super.onResume();
        Methods.hideKeyboard(mAccountList);
    }


    @Override
    public void getArgs(Bundle bundle) {
        super.getArgs(bundle);
        // With no bundle, the all-zero counts and the Instagram flag's default false are kept.
        if (bundle != null) {
            accountCountArr = bundle.getIntArray(ACCOUNT_COUNT_ARGS_KEY);
            mExcludeIns = bundle.getBoolean("exclude_ins_account");
        }
    }


    /**
     * Starts a SocialAccountActivity hosting this fragment; the bound account comes back in
     * onActivityResult under ACCOUNT_ARGS_KEY.
     */
    public static void showForResult(Activity activity, Bundle bundle, int requestCode) {
        SocialAccountActivity.showForResult(activity, AddAccountFragment.class, bundle, requestCode);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_social_accounts;
    }

    @Override
    public boolean hasEvent() {
        return true;
    }


    @Override
    public String onSetTitleString() {
        return getString(R.string.add_account_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mAccountAdapter = new SocialAccountAdapter(getActivity(), 2);
        mAccountAdapter.setExcludeIns(mExcludeIns);
        mAccountList.setOnItemClickListener(listItemClickListener);
        mAccountList.setAdapter(mAccountAdapter);
        mAccountAdapter.setData(accountList);
    }

    @Override
    public boolean onBackPressed() {
        // Back always cancels the result and finishes. Returning true marks the press as handled.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        return true;
    }

    /**
     * Any connect event closes the screen without setting a result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacebookBind(SocialAccountConnectEvent event) {
        //绑定facebook成功
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockProgress(SocialInviteStateEvent event) {
        // The unset state shows the progress bar. Every other state hides it and closes the invite
        // dialog, if one was opened.
        if (event.state == SocialInviteStateEvent.unsetState) {
            showProgressBar();
        } else {
            dismissProgressBar();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Types 1 and 4 share one count. For example, with counts {0,2,0,0,3,0}, tapping type
            // 4 gives 2+3=5 and hits the limit; tapping type 2 gives 0.
            int accountType = ((SocialAccount) mAccountAdapter.getItem(position)).accountType;
            int subAccountCount;
            if (accountType == 1 || accountType == 4) {
                subAccountCount = accountCountArr[1] + accountCountArr[4];
            } else {
                subAccountCount = accountCountArr[accountType];
            }
            //所有账号数量
            int allAccountCount = 0;
            //是否是付费用户
            boolean isVip = false;
            // Sums every entry, so an account of any type makes the total non-zero.
            for (int i = 0; i < accountCountArr.length; i++) {
                allAccountCount += accountCountArr[i];
            }
            if (AccountManager.INSTANCE.getAccount().isMember()) {
                isVip = true;
            }

            //已经达到最大数量
            if (subAccountCount >= MAX_ACCOUNT_COUNT) {
                Methods.showToastByIdWithFlag(R.string.account_count_exceed_toast, true);
                return;
            }

            // A non-member with at least one account of any type is shown the invite guide, but
            // only when showVipGuide returns true.
            if (allAccountCount > 0 && !isVip && AccountManager.showVipGuide()) {
                showInviteGuide();
                return;
            }

            // Reached by members, or when the invite check did not apply. If this type already has
            // an account and showVipGuide is true, the subscribe guide opens instead of login.
            if (subAccountCount > 0 && AccountManager.showVipGuide()) {
                SubscribeGuideActivity.show(getActivity(), 3);
                return;
            }
            if (((SocialAccount) mAccountAdapter.getItem(position)).accountType == 5) {
                // Request code 10011 is matched in onActivityResult, which starts the type-5 login
                // only if the guide returns RESULT_OK.
                InstagramAuthGuideFragment.showForResult(AddAccountFragment.this, 10011);
                return;
            }
            // The manager is kept in the field so that the login flow's activity results can be
            // routed back to it.
            manager = SocialManagerUtils.getAccountManager(((SocialAccount) mAccountAdapter.getItem(position)).accountType);
            manager.loginAgain(getActivity(), mLoginCallback);
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Instagram guide uses 10011. A non-OK result there does nothing and leaves the
        // list showing.
        if (requestCode == 10011)   {
            if (resultCode == Activity.RESULT_OK)   {
                manager = SocialManagerUtils.getAccountManager(5);
                manager.loginAgain(getActivity(), mLoginCallback);
            }
        } else if (manager != null) {
            manager.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Shows a full-screen invite prompt. The close button only dismisses it; the invite button
     * dismisses it and opens a friend request dialog.
     */
    private void showInviteGuide() {
        FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(getActivity());
        View inviteView = AppUtils.inflate2(R.layout.add_account_invite_friend);
        inviteView.findViewById(R.id.invite_friend_img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenGuideView.dismiss();
            }
        });
        inviteView.findViewById(R.id.invite_friend_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenGuideView.dismiss();
                // The dialog is stored in the field so that the invite-state event can close it.
                dialog = new FriendRequestDialog(getActivity(), CommentConstants.account, Constants.FEED_CODE_52);
                dialog.show();
            }
        });
        fullScreenGuideView.addView(inviteView, Gravity.CENTER, 0, 0, null, null);
        fullScreenGuideView.show();
        // Set after show(), which leaves the two buttons as the intended way to close the prompt.
        fullScreenGuideView.dismissOnClick = false;
    }


}
