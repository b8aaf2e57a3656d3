/*
 * Lets the publish screen pick linked social accounts and adapts the photo limit to the accounts
 * chosen. The two-argument setThirdPartUsers builds an argument Bundle and counts stored accounts
 * by type. It then opens SocialAccountsFragment for request 10010, or shows a toast, guide or
 * subscription screen instead. When that picker returns, onActivityResult2 stores the returned
 * list in the DAO and the model, then calls the one-argument setThirdPartUsers, which sets
 * config.maxPhotoCount and refreshes the model's photos. getThirdPartUsers clears
 * model.socialAccounts and starts a background task, so the list it returns may not yet be filled.
 */
package com.meltavex.chimesns.android.publish.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.model.PublishConfig;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel;
import com.meltavex.chimesns.android.publish.model.PublishParamsModel$1;
import com.meltavex.chimesns.android.publish.presenter.BasePublishPresenter;
import com.meltavex.chimesns.android.publish.presenter.ThirdPartPresenter;
import com.meltavex.chimesns.android.socialaccount.InstagramAuthGuideFragment;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.subscribe.SubscribeGuideActivity;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartPresenterImpl extends BasePublishPresenter implements ThirdPartPresenter {

    public ThirdPartPresenterImpl(Activity acty, Fragment fragment, PublishParamsModel model, PublishConfig config) {
        super(acty, fragment, model, config);
    }

    public ThirdPartPresenterImpl(Activity acty, PublishParamsModel model, PublishConfig config) {
        super(acty, model, config);
    }

    @Override
    public final void onActivityResult2(int requestCode, int resultCode, Intent data) {

        // Only request 10010, which is the picker launched below, is handled here. Every request
        // code, handled or not, still reaches the base class at the end.
        if (requestCode == 10010) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The stored selection is cleared before the returned ids are saved below, so
                    // accounts dropped in the picker do not stay marked as selected.
                    DbUtils.getUserDataBase().getSocialAccountDao().clearSelected();
                    // Precondition: a RESULT_OK reply carries the "account_list" extra, because
                    // thirds.size() is read right after this.
                    ArrayList<SocialAccount> thirds = data.getParcelableArrayListExtra("account_list");
                    this.model.setThirdPartUsers(thirds);
                    // 持久化选择的用户信息
                    String[] selectedIds = new String[thirds.size()];
                    // Copies each account's accountId into selectedIds in list order; for example,
                    // three returned accounts give a three-element array.
                    int count = 0;
                    while (count != thirds.size()) {
                        selectedIds[count] = thirds.get(count).accountId;
                        count++;
                    }
                    // Recomputes the photo limit for the new selection before the ids are
                    // persisted.
                    setThirdPartUsers(thirds);
                    DbUtils.getUserDataBase().getSocialAccountDao().saveSelected(selectedIds);
                }
            }
        }
        super.onActivityResult2(requestCode, resultCode, data);
    }

    /**
     * Scans every account and considers only those with viewItemType 0. Any accountType 2 caps
     * photos at 4. Otherwise the limit stays at 9, which also covers an empty or unmatched list.
     * For example, types [1, 2] give 4 and [3] gives 9.
     */
    @Override
    public final void setThirdPartUsers(ArrayList<SocialAccount> selectedIds) {

        //default max photo count
        config.maxPhotoCount = 9;

        // Each flag latches once set; the guards only skip checks that can no longer change the
        // result.
        boolean mark_com_or_weibo = false;
        boolean mark_instragram = false;

        int count1 = 0;
        while (count1 != selectedIds.size()) {
            SocialAccount account = selectedIds.get(count1);
            if (!mark_com_or_weibo) {
                if ((account.accountType == 1 || account.accountType == 4 || account.accountType == 3)
                        && account.viewItemType == 0) {
                    mark_com_or_weibo = true;
                }
            }

            if (!mark_instragram) {
                if (account.accountType == 2
                        && account.viewItemType == 0)
                    mark_instragram = true;
            }
            count1++;
        }

        // accountType 2 takes priority, so a mix that also holds type 1, 3 or 4 still yields 4.
        if (mark_instragram) {
            config.maxPhotoCount = 4;
        } else if (mark_com_or_weibo) {
            config.maxPhotoCount = 9;
        }
        // Runs after maxPhotoCount is set, so the refresh sees the new limit.
        model.refreshPhotos();
    }

    /**
     * A negative accountType puts selectedUsers into the Bundle and always opens the picker. A
     * non-negative type goes into the Bundle instead, and the picker opens directly only if stored
     * accounts of that type exist; otherwise the branches below choose what to show.
     */
    @Override
    public final void setThirdPartUsers(ArrayList<SocialAccount> selectedUsers, int accountType) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("select_account", true);
        bundle.putString("select_account_from", "from_publisher");
        // True when the model's bundle has mPublishType 1 or a non-null mShareable; a null model
        // or bundle gives false.
        bundle.putBoolean("exclude_ins_account", model != null && ((model.getBundle() != null && model.getBundle().mPublishType == 1) || (model.getBundle() != null && model.getBundle().mShareable != null)));

        if (accountType >= 0) {
            bundle.putInt("select_account_type", accountType);
        } else {
            bundle.putParcelableArrayList("account_list", selectedUsers);
        }
        bundle.putBoolean("show_local_account", false); // 发布前选择三方账号页面，不能显示本地三方

        List<SocialAccount> socialAccounts = new ArrayList<>();
        // Loads every stored account and converts each one to SocialAccount for the counts below.
        List<SocialAccountEntity> entities = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
        if (entities.size() > 0) {
            for (SocialAccountEntity entity : entities) {
                socialAccounts.add(SocialAccount.parse(entity));
            }
        }
        // counters is indexed by accountType, so types must lie in 0 to 5, and only viewItemType 0
        // entries count. For example, stored types [1, 4, 4, 2] give counters[1]=1, counters[4]=2
        // and counters[2]=1.
        int[] counters = new int[6];
        for (SocialAccount socialAccount : socialAccounts) {
            if (socialAccount.viewItemType == 0) {
                counters[socialAccount.accountType] += 1;
            }
        }

        // Types 1 and 4 share one count: with the example above, accountType 4 gives 3 and
        // accountType 2 gives 1. A negative type leaves currentCount at 0.
        int currentCount = 0;
        if (accountType >= 0) {
            if (accountType == 1 || accountType == 4) {
                currentCount = counters[1] + counters[4];
            } else {
                currentCount = counters[accountType];
            }
        }

        // Sums all counted accounts across types, which is 4 in the example.
        int total = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
        }

        boolean isVip = AccountManager.INSTANCE.getAccount().isMember();
        // Request code 10010 ties this launch to the branch in onActivityResult2.
        if (currentCount > 0 || accountType < 0) {
            if (fragment != null) {
                SocialAccountsFragment.showForResult(fragment, bundle, 10010);
            } else {
                SocialAccountsFragment.showForResult(activity, bundle, 10010);
            }
        } else {
            if (currentCount >= 5) {
                Methods.showToastByIdWithFlag(R.string.account_count_exceed_toast, true);
            } else if (total > 0 && !isVip && AccountManager.showVipGuide()) {
                final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(activity);
                View view = AppUtils.inflate2(R.layout.add_account_invite_friend);
                view.findViewById(R.id.invite_friend_img_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fullScreenGuideView.dismiss();
                    }
                });
                view.findViewById(R.id.invite_friend_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fullScreenGuideView.dismiss();
                        // Closes the guide before opening the friend request dialog.
                        new FriendRequestDialog(activity, CommentConstants.account, Constants.FEED_CODE_52).show();
                    }
                });
                fullScreenGuideView.addView(view, Gravity.CENTER, 0, 0, null, null);
                fullScreenGuideView.show();
                fullScreenGuideView.dismissOnClick = false;
            } else if (currentCount > 0 && AccountManager.showVipGuide()) {
                SubscribeGuideActivity.show(activity, 3);
            } else if (accountType == 5 && fragment != null) {
                InstagramAuthGuideFragment.showForResult(fragment, 10011);
            } else {
                // Every remaining case opens the picker with the requested type.
                if (fragment != null) {
                    SocialAccountsFragment.showForResult(fragment, bundle, 10010);
                } else {
                    SocialAccountsFragment.showForResult(activity, bundle, 10010);
                }
            }
        }
    }


    /**
     * Returns model.socialAccounts right after clearing it and starting PublishParamsModel$1
     * through ThreadUtils. The list is returned as it stands at that moment, empty unless that
     * task has already changed it.
     */
    @Override
    public final ArrayList<SocialAccount> getThirdPartUsers() {
        model.socialAccounts.clear();
        ThreadUtils.execute(new PublishParamsModel$1(model));
        return model.socialAccounts;
    }
}
