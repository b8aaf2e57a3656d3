/*
 * Shows a bottom-anchored dialog listing the user's stored social accounts with checkboxes for
 * choosing where a share goes. The constructor copies the preselected accounts, binds views, then
 * reads accounts from the database and ticks those whose id matches a preselected one. Checkbox
 * clicks flip each account's isSelected flag, and ticking a type 2 or 5 account unticks an earlier
 * ticked one of those types. Closing collects the ticked accounts and posts them as a
 * SelectAccountEvent on EventBus. The dialog registers on EventBus in show, and an event with code
 * 1027 closes it without posting anything.
 */
package com.meltavex.chimesns.android.feed.share.external;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.adapter.BaseViewHolder;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.BaseDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectAccountDialog extends BaseDialog {

    /**
     * Notice banner and its text, bound by the generated binding; onCloseNotice hides the banner.
     */
    RelativeLayout facebookNoticeLayout;

    TextView facebookNoticeText;

    /**
     * The list comes from the dialog layout, but mAccountDesc sits in the footer and is looked up
     * by hand in init.
     */
    ListView mAccountListView;
    TextView mAccountDesc;

    Activity mActivity;

    AccountAdapter mAdapter;

    /**
     * Rows shown in the list, filled once by loadAccounts; each item's isSelected flag is the live
     * selection that checkboxes read and write.
     */
    ArrayList<SocialAccount> mAccountList;
    /**
     * Holds the preselection at first; a successful dismiss refills it and posts this same list
     * object inside the event.
     */
    private ArrayList<SocialAccount> mSelectedAccount = new ArrayList<>();

    public SelectAccountDialog(Activity activity, ArrayList<SocialAccount> selectedAccount) {
        super(activity, R.style.share_dialog);
        mAccountList = new ArrayList<>();
        mActivity = activity;

        // Only accountId of these entries is used later, to tick the matching rows.
        mSelectedAccount.clear();
        mSelectedAccount.addAll(selectedAccount);

        // init must run first, because loadAccounts writes into mAccountDesc and mAdapter, which
        // init creates.
        init();
        loadAccounts();
    }

    private void init() {
        setContentView(R.layout.share_select_account_dialog);
        // Butter Knife binds against the dialog's window views, so the content view has to be set
        // beforehand.
        ButterKnife.bind(this);

        // The banner shows only while Variables.isInBackground is set and the per-user preference,
        // defaulting to true, has not been switched off by onCloseNotice.
        if (Variables.isInBackground && SharedPrefHelper.getBoolean2(Variables.userId + "facebook_notice_share_switch", true)) {
            facebookNoticeLayout.setVisibility(Variables.isInBackground ? View.VISIBLE : View.GONE);
            facebookNoticeText.setText(Html.fromHtml(AppUtils.getString2(R.string.facebook_notice_text)));
        }

        // The adapter wraps mAccountList itself, so loadAccounts fills that list in place and only
        // has to call notifyDataSetChanged.
        mAdapter = new AccountAdapter(mActivity, mAccountList);
        LinearLayout footView = (LinearLayout) getLayoutInflater().inflate(R.layout.share_select_account_footer, null);
        mAccountDesc = footView.findViewById(R.id.select_account_desc);
        // The footer is added as not selectable and before setAdapter, an order older platform
        // versions require for footers.
        mAccountListView.addFooterView(footView, null, false);
        mAccountListView.setAdapter(mAdapter);
    }

    private void loadAccounts() {
        List<SocialAccountEntity> accountEntityList = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
        boolean hasExpired = false;
        if (accountEntityList.size() > 0) {
            for (SocialAccountEntity entity : accountEntityList) {
                SocialAccount account = SocialAccount.parse(entity);
                // Type 5 accounts are never listed, and so they never count toward hasExpired.
                if (account.accountType == 5) {
                    continue;
                }
                if (account.isExpired) {
                    hasExpired = true;
                }
                mAccountList.add(account);
            }
        }

        // Uses SocialAccount's natural ordering.
        Collections.sort(mAccountList);

        // Matching is by accountId, not object identity, since the preselected objects differ from
        // the ones parsed here.
        for (SocialAccount account : mAccountList) {
            for (SocialAccount selectedAccount : mSelectedAccount) {
                if (selectedAccount.accountId.equals(account.accountId)) {
                    account.isSelected = true;
                    break;
                }
            }

        }

        // The footer text switches to the expiry wording when any listed account is expired.
        mAccountDesc.setText(hasExpired ? R.string.third_share_select_account_expire_desc : R.string.third_share_select_account_desc);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * With nothing ticked a toast is shown and super.dismiss is skipped, so the dialog stays open;
     * otherwise the event is posted before the window closes.
     */
    @Override
    public void dismiss() {
        mSelectedAccount.clear();
        for (SocialAccount account : mAccountList) {
            if (account.isSelected) {
                mSelectedAccount.add(account);
            }
        }
        if (mSelectedAccount.size() == 0) {
            Methods.showToastByIdWithFlag(R.string.third_share_select_no_account_toast, true);
        } else {
            EventBus.getDefault().post(new SelectAccountEvent(mSelectedAccount));
            super.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates a new row view holder for each request, with attachToRoot false so the list
     * attaches the row itself.
     */
    class AccountAdapter extends BaseAdapter<SocialAccount> {

        public AccountAdapter(Context c, List<SocialAccount> datas) {
            super(c, datas);
        }

        @Override
        public BaseViewHolder<SocialAccount> getViewHolder(int viewType, ViewGroup parent, List<SocialAccount> datas) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_social_accounts_item, parent, false);

            return new AccountViewHolder(itemView);
        }
    }

    /**
     * The generated AccountViewHolder_ViewBinding fills these fields when ButterKnife.bind runs in
     * the constructor.
     */
    public class AccountViewHolder extends BaseViewHolder {
        FrameLayout headLayout;

        RoundedImageView iconView;

        ImageView logoView;

        TextView nameView;

        TextView tipView;

        CheckBox checkBox;

        ImageView expiredIcon;

        TextView expiredText;

        public AccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public final void initView() {

        }

        /**
         * Expects a SocialAccount. Every view is reset and the listener re-attached on each call,
         * so a recycled row shows nothing from its previous account.
         */
        @Override
        public final void bindData(Object object) {
            final SocialAccount account = (SocialAccount) object;

            nameView.setText(account.accountName);

            // The default head image serves both as placeholder and as fallback when loading the
            // avatar fails.
            LoadOptions options = LoadOptions.create();
            options.loadingDrawableId = R.drawable.common_default_head;
            options.failImageDrawableId = R.drawable.common_default_head;
            ImageLoader.loadUrlWithOptions(iconView, account.accountImgUrl, options);

            expiredIcon.setVisibility(account.isExpired ? View.VISIBLE : View.GONE);
            expiredText.setVisibility(account.isExpired ? View.VISIBLE : View.GONE);

            logoView.setVisibility(View.VISIBLE);
            logoView.setImageResource(account.getAccountLogo());

            tipView.setText(account.getAccountDesc());

            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(account.isSelected);

            // A click listener rather than a change listener, so the setChecked call above does
            // not fire it during binding.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has toggled itself before onClick runs, so isChecked is already
                    // the new state.
                    boolean newState = checkBox.isChecked();
                    // 类型 2 和 5 的账号同时只能选中一个
                    if (newState && (account.accountType == 2 || account.accountType == 5)) {
                        SocialAccount twitterAccount = null;
                        SocialAccount instagramAccount = null;
                        // If several accounts match, the last one found wins, and a type 2 match
                        // below takes priority over a type 5 one.
                        for (SocialAccount other : mAccountList) {
                            if (other.accountType == 2 && other.isSelected) {
                                twitterAccount = other;
                            } else if (other.accountType == 5 && other.isSelected) {
                                instagramAccount = other;
                            }
                        }
                        // The alert is informational only: the older account is unticked whether
                        // or not it appears, and the negative button stores a flag that suppresses
                        // the alert from then on.
                        if (twitterAccount != null) {
                            if (!SharedPrefHelper.getBoolean2("twitter_account_single_select", false)) {
                                DialogBuilder dialogBuilder = new DialogBuilder(mActivity).setTitle(R.string.twitter_single_select_alert_title);
                                dialogBuilder.message = AppUtils.getFormattedString(R.string.twitter_single_select_alert_message, account.getAccountDesc(), account.getAccountDesc());

                                dialogBuilder.setPositiveButton(R.string.twitter_single_select_alert_positive, null)
                                        .setNegativeButton(R.string.twitter_single_select_alert_negative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPrefHelper.putBoolean2("twitter_account_single_select", true);
                                            }
                                        });

                                dialogBuilder.build().show();
                            }

                            twitterAccount.isSelected = false;
                        } else if (instagramAccount != null) {
                            if (!SharedPrefHelper.getBoolean2("instagram_account_single_select", false)) {
                                DialogBuilder dialogBuilder = new DialogBuilder(mActivity).setTitle(R.string.twitter_single_select_alert_title);
                                dialogBuilder.message = AppUtils.getFormattedString(R.string.twitter_single_select_alert_message, account.getAccountDesc(), account.getAccountDesc());

                                dialogBuilder.setPositiveButton(R.string.twitter_single_select_alert_positive, null)
                                        .setNegativeButton(R.string.twitter_single_select_alert_negative, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPrefHelper.putBoolean2("instagram_account_single_select", true);
                                            }
                                        });

                                dialogBuilder.build().show();

                            }

                            instagramAccount.isSelected = false;
                        }
                    }
                    // Set after the scan so the clicked account is not picked up as the other
                    // ticked account.
                    account.isSelected = newState;

                    // Redraws every row so the unticked account's checkbox updates too.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Window sizing happens after super.show. For example, a 1920 long side, a 72 status bar and a
     * 144 title bar give a height of 1704, anchored to the bottom so the title bar area stays
     * uncovered.
     */
    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = Variables.screenShortSide;
        layoutParams.height = Variables.screenLongSide - Methods.getStatusBarHeight() - (int) (mActivity.getResources().getDimension(R.dimen.title_bar_height));
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Paired with the unregister calls in dismiss and onEvent.
        EventBus.getDefault().register(this);
    }

    public void onBackClicked() {
        dismiss();
    }


    /**
     * Writes false to the same per-user key init reads, so the banner also stays hidden in later
     * dialogs.
     */
    public void onCloseNotice() {
        facebookNoticeLayout.setVisibility(View.GONE);
        SharedPrefHelper.putBoolean2(Variables.userId + "facebook_notice_share_switch", false);

    }

    /**
     * Code 1027 unregisters and calls super.dismiss directly, bypassing the empty-selection check
     * and the SelectAccountEvent post in this class's dismiss.
     */
    @Subscribe
    public void onEvent(EventCenter event) {
        if (event.code == 1027) {
            EventBus.getDefault().unregister(this);
            super.dismiss();
        }
    }
}
