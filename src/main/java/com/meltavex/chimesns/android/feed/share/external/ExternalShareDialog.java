/*
 * Shows a bottom dialog where the user writes a short message and shares a link to several linked
 * social accounts at once. The constructor binds the views, registers on EventBus and fills
 * mThirdAccounts from the account database, filtered by the ids saved at the last share. The
 * adapter renders that list, and a one-shot global-layout check swaps the add row for a separate
 * icon when the rows overflow. onShareClicked saves the chosen ids, builds a PublishParamsBundle
 * and starts sharing. Per-account results arrive as ThirdShareResultEvent into mShareResultMap
 * until a code 4 event tallies them, while SelectAccountEvent replaces the list.
 */
package com.meltavex.chimesns.android.feed.share.external;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.event.EventCenter;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountType;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.view.BaseDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom sheet that shares a link to linked third-party accounts. mThirdAccounts ends with the
 * entry from getDefaultAccount(100) unless an overflowing row removed it, and code that counts or
 * copies accounts drops that last entry when it is present.
 */
public class ExternalShareDialog extends BaseDialog {

    /**
     * Regex form of the separator: a bare '|' means alternation in split(), so it is escaped.
     */
    private static final String ACCOUNT_SPLIT_FILTER = "\\|";
    /**
     * Literal separator used to join account ids for the saved preference. ACCOUNT_SPLIT_FILTER
     * splits them back.
     */
    private static final String ACCOUNT_SPLIT_SEPERATOR = "|";

    /**
     * These view fields are set by ExternalShareDialog_ViewBinding during ButterKnife.bind in the
     * constructor, and are null after unbind.
     */
    RecyclerView mAccountListView;
    EditText mEditText;
    TextView mTextLength;
    LinearLayout mLoadingLayout;
    ImageView addAccount;

    private Activity mActivity;
    private String mThirdShareLink;
    private ThirdPartHeadAdapter mThirdPartHeadAdapter;

    /** UI回调 mShareResultMap 使用不加锁 */
    private HashMap<String, Integer> mShareResultMap = new HashMap<>();

    /**
     * The adapter renders this list directly. A code 1 share result removes that account, so a
     * later share resends only the accounts that did not succeed.
     */
    private ArrayList<SocialAccount> mThirdAccounts = new ArrayList<>();

    /**
     * True from onShareClicked until the code 4 result event. While it is set, dismiss and share
     * clicks return at once.
     */
    private boolean mIsSharing;

    /**
     * A single instance is added by every updateThirdAcccountLayout call. It removes itself after
     * one run, so it must be re-added after each list change that may alter the width.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Order matters: setContentView must come before ButterKnife.bind so the views exist, and
     * initViews needs both the bound views and mActivity.
     */
    public ExternalShareDialog(Activity context, String thirdShareLink) {
        super(context, R.style.share_dialog);
        setContentView(R.layout.external_share_fragment);
        ButterKnife.bind(ExternalShareDialog.this);

        // Unregistered only on the paths that actually close the dialog: dismiss with empty text,
        // or event code 1027.
        EventBus.getDefault().register(this);

        mActivity = context;
        mThirdShareLink = thirdShareLink;
        initViews();
    }

    /**
     * On the first layout pass, compares the rows' total width, taken as the first row's width
     * times the child count, with the list's width. Example: 5 rows of 60px in a 280px list give
     * 300 > 280, so a trailing viewItemType 2 row is removed and the addAccount icon is shown
     * instead. If the rows fit, the icon is hidden.
     */
    private void initGlobalLayoutListener(){
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the layout triggered by notifyDataSetChanged below does not run
                // this check again.
                mAccountListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int childSize = mAccountListView.getChildCount();
                // With no laid-out children nothing is measured, and the icon is left as it is.
                if (childSize > 0) {
                    int listCurrentWidth = mAccountListView.getMeasuredWidth();
                    int listWidth = mAccountListView.getChildAt(0).getMeasuredWidth() * childSize;
                    if (listWidth > listCurrentWidth) {
                        if (!mThirdAccounts.isEmpty() && mThirdAccounts.get(mThirdAccounts.size() - 1).viewItemType == 2) {
                            SocialAccount addItem = mThirdAccounts.get(mThirdAccounts.size() - 1);
                            mThirdAccounts.remove(addItem);
                            mThirdPartHeadAdapter.notifyDataSetChanged();//移除item 刷新
                        }
                        //与添加分享帐号互斥
                        ExternalShareDialog.this.addAccount.setVisibility(View.VISIBLE);
                        ExternalShareDialog.this.addAccount.setOnClickListener(addAccountListener);
                        mAccountListView.setPadding(0, 0, Methods.dipToPx(-14), 0);
                    } else {
                        ExternalShareDialog.this.addAccount.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    private void initViews() {
        // Must run first, otherwise globalLayoutListener is still null when
        // updateThirdAcccountLayout registers it.
        initGlobalLayoutListener();
        updateThirdAcccountLayout();
        mThirdPartHeadAdapter = new ThirdPartHeadAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAccountListView.setLayoutManager(layoutManager);
        mAccountListView.setAdapter(mThirdPartHeadAdapter);

        //根据上次分享时保存的账号决定哪些账号默认加入分享列表
        String oldAccountsString = SharedPrefHelper.getStringOrDefault(AccountUtil.getCurrentUserId() + "third_share_accounts", "");
        // The saved value is keyed by the current user id. If nothing was saved, this stays empty
        // and the loop below takes its else branch, offering every share-type account.
        String[] oldThridPartAccounts = {};
        if (!TextUtils.isEmpty(oldAccountsString)) {
            oldThridPartAccounts = oldAccountsString.split(ACCOUNT_SPLIT_FILTER);
        }
        // Never null here. An empty list means there was no earlier share.
        List<String> accountList = Arrays.asList(oldThridPartAccounts);
        List<SocialAccountEntity> socialAccountEntities = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
        //类型为2的账号只加入一个
        boolean isPutInWeixin = false;
        // The two branches filter differently. With saved ids, an account must be in the list and
        // of a share type before the type-2 check. Without saved ids, the first type-2 account is
        // kept before any share-type check, and other accounts must pass isShareType.
        for (int i = 0; i < socialAccountEntities.size(); i++) {
            SocialAccount parsedAccount = null;
            SocialAccountEntity socialAccountEntity = socialAccountEntities.get(i);
            if (accountList != null && accountList.size() > 0) {
                if (!accountList.contains(socialAccountEntity.accountId)) {
                    continue;
                }
                if (!SocialAccountType.isShareType(socialAccountEntity.accountType)) {
                    continue;
                }
                parsedAccount = SocialAccount.parse(socialAccountEntity);
                if (parsedAccount.accountType == 2) {
                    if (!isPutInWeixin) {
                        mThirdAccounts.add(parsedAccount);
                        isPutInWeixin = true;
                    }
                    continue;
                }
            } else {
                parsedAccount = SocialAccount.parse(socialAccountEntity);
                if (parsedAccount.accountType == 2) {
                    if (!isPutInWeixin) {
                        mThirdAccounts.add(parsedAccount);
                        isPutInWeixin = true;
                    }
                    continue;
                }
                if (!SocialAccountType.isShareType(parsedAccount.accountType)) {
                    continue;
                }
            }
            mThirdAccounts.add(parsedAccount);
        }
        // Sorted by SocialAccount's natural ordering before the add entry is appended, so that
        // entry ends up last however it would compare.
        Collections.sort(mThirdAccounts);
        mThirdAccounts.add(SocialAccount.getDefaultAccount(100));
        mThirdPartHeadAdapter.notifyDataSetChanged();

        // From here on, each edit updates the remaining-character counter.
        mEditText.addTextChangedListener(mEditTextWatcher);
    }

    /**
     * Re-arms the one-shot overflow check, which then runs on the list's next global layout.
     */
    private void updateThirdAcccountLayout(){
        mAccountListView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Checked on each use rather than assumed, because the overflow listener may have removed the
     * entry. Returns false for an empty list.
     */
    private boolean hasTrailingEntry() {
        return !mThirdAccounts.isEmpty() && mThirdAccounts.get(mThirdAccounts.size() - 1).viewItemType == 2;
    }

    @Override
    public void dismiss() {
        // Ignored while a share is in progress. With unsaved text, a confirmation is shown
        // instead: Exit clears the text and calls dismiss again, which then takes the empty branch
        // and closes.
        if (mIsSharing) {
            return;
        }

        Methods.hideKeyboard(mEditText);
        String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // Unregistering only on the closing path keeps a dialog whose close was cancelled
            // still receiving events.
            EventBus.getDefault().unregister(this);
            super.dismiss();
        } else {
            DialogBuilder builder = new DialogBuilder(mActivity);
            builder.setTitle(R.string.exit_share_dialog_confirm_content);
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mEditText.setText("");
                    ExternalShareDialog.this.dismiss();
                }
            });
            builder.setNegativeButton(R.string.confirm_cancel, null);
            builder.build().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountSelected(SelectAccountEvent event) {
        // Replaces the whole list with the selected accounts, re-sorts, re-appends the add entry
        // and re-arms the overflow check, since the new count may now fit or overflow.
        mThirdAccounts.clear();
        mThirdAccounts.addAll(event.selectedAccounts);
        Collections.sort(mThirdAccounts);
        mThirdAccounts.add(SocialAccount.getDefaultAccount(100));
        mThirdPartHeadAdapter.notifyDataSetChanged();
        updateThirdAcccountLayout();
    }

    public void onCloseClicked() {
        if (mIsSharing) {
            return;
        }
        dismiss();
    }

    /**
     * Delivered on the posting thread. Code 1027 closes the dialog at once through super.dismiss,
     * skipping both the sharing guard and the unsaved-text confirmation.
     */
    @Subscribe
    public void onEvent(EventCenter eventCenter) {
        if (eventCenter.code == 1027) {
            EventBus.getDefault().unregister(this);
            super.dismiss();
        }
    }

    public void onShareClicked() {
        // No accounts besides the trailing entry means there is nothing to share.
        if (mIsSharing || mThirdAccounts.size() == (hasTrailingEntry() ? 1 : 0)) {
            return;
        }
        // Builds the '|'-joined id string saved for next time, skipping accounts of type 101. If
        // any account is expired, the share stops before anything is saved.
        StringBuilder selectedAccounts = new StringBuilder();
        boolean hasExpired = false;
        for (SocialAccount account : mThirdAccounts) {
            if (account.isExpired) {
                hasExpired = true;
            }
            if (account.accountType == 101) {
                continue;
            }
            selectedAccounts.append(account.accountId).append(ACCOUNT_SPLIT_SEPERATOR);
        }
        // Drops the separator after the last id, e.g. "a|b|" becomes "a|b".
        selectedAccounts.deleteCharAt(selectedAccounts.length() - 1);

        // Checked after the whole loop, so one toast is shown however many accounts are expired.
        if (hasExpired) {
            Methods.showToastByIdWithFlag(R.string.third_share_result_expired_toast, false);
            return;
        }
        // Saved before sharing starts, so the next dialog preselects these accounts even if the
        // share fails.
        SharedPrefHelper.putString2(AccountUtil.getCurrentUserId() + "third_share_accounts", selectedAccounts.toString());

        String content = mEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            content = mActivity.getResources().getString(R.string.third_share_default_content);
        }
        PublishParamsBundle paramsBundle = new PublishParamsBundle();
        paramsBundle.mContent = content;
        paramsBundle.mShareLink = mThirdShareLink;
        paramsBundle.isThirdShare = true;

        paramsBundle.thirdPartUserList = new ArrayList<>();
        // Stops before the last index when needed to leave out the trailing entry.
        for (int i = 0; i < mThirdAccounts.size() - (hasTrailingEntry() ? 1 : 0); i++) {
            paramsBundle.thirdPartUserList.add(mThirdAccounts.get(i));
        }

        // Set before shareLink runs so clicks during the share see the flag. The code 4 result
        // clears it.
        mIsSharing = true;
        mLoadingLayout.setVisibility(View.VISIBLE);
        // Cleared so results from an earlier attempt cannot be counted for this one.
        mShareResultMap.clear();
        SocialManagerUtils.shareLink(paramsBundle);
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(): width of the screen's short side,
        // pinned to the bottom, on a transparent window background.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Variables.screenShortSide;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ThirdShareResultEvent event) {
        // Codes 1 to 3 record one account's result keyed by event.message, which the tally matches
        // against accountId. The tally reads 1 as success, 2 as failure and 3 as expired, and code
        // 4 ends the share. Example: three accounts with results 1, 2 and 3 give expiredCount 1
        // and failedCount 2. The succeeded account is removed, and the expired toast is shown.
        switch (event.resultCode) {
            case 1:
                mShareResultMap.put(event.message, event.resultCode);
                break;
            case 2:
                mShareResultMap.put(event.message, event.resultCode);
                break;
            case 3:
                mShareResultMap.put(event.message, event.resultCode);
                break;
            case 4:
                mIsSharing = false;
                mLoadingLayout.setVisibility(View.GONE);

                int expiredCount = 0;
                int failedCount = 0;
                // Taken before successes are removed, so it is the number of accounts that were
                // shared.
                int totalCount = mThirdAccounts.size() - (hasTrailingEntry() ? 1 : 0);
                StringBuilder failedItem = new StringBuilder();
                Iterator<SocialAccount> it = mThirdAccounts.iterator();
                while (it.hasNext()) {
                    SocialAccount itemAccount = it.next();
                    // Rows with an empty accountId are not looked up in the result map.
                    if (TextUtils.isEmpty(itemAccount.accountId)) {
                        continue;
                    }
                    int resultCode = mShareResultMap.get(itemAccount.accountId);
                    switch (resultCode) {
                        case 1:
                            // Removal goes through the iterator because removing from the list
                            // directly while iterating would throw
                            // ConcurrentModificationException.
                            it.remove();
                            break;
                        case 3:
                            expiredCount++;
                            failedCount++;
                            // Flags the row so the notify below shows its expired icon, and so the
                            // next onShareClicked refuses to share while the account stays in the
                            // list.
                            itemAccount.isExpired = true;
                            break;
                        case 2:
                            failedCount++;
                            failedItem.append(itemAccount.accountName);
                            failedItem.append(",");
                            break;
                    }
                }
                mShareResultMap.clear();
                if (!TextUtils.isEmpty(failedItem)) {
                    // Drops the trailing comma: "A,B," becomes "A,B".
                    failedItem.deleteCharAt(failedItem.length() - 1);
                }
                mThirdPartHeadAdapter.notifyDataSetChanged();
                // Toast precedence runs in this order: all succeeded closes the dialog, with the
                // text cleared first so dismiss skips the confirmation; then any expired; then all
                // failed, where expired accounts also count as failed; otherwise the failed names
                // are listed.
                if ((expiredCount + failedCount) == 0) {
                    Methods.showToastByIdWithFlag(R.string.third_share_result_success_toast, false);
                    mEditText.setText("");
                    dismiss();
                } else if (expiredCount > 0) {
                    Methods.showToastByIdWithFlag(R.string.third_share_result_expired_toast, false);
                } else if (failedCount == totalCount) {
                    Methods.showToastByIdWithFlag(R.string.third_share_result_all_failed_toast, false);
                } else {
                    String toastMsg = AppUtils.getFormattedString(R.string.third_share_result_part_failed_toast, failedItem.toString());
                    Methods.showToastWithFlag(toastMsg, false);
                }
                break;
        }
    }

    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows how many of 160 characters remain, e.g. 150 after 10 characters.
            mTextLength.setText(String.valueOf(160 - editable.toString().length()));
        }
    };

    /**
     * Reads mThirdAccounts directly, so every change to that list must be followed by a notify
     * call.
     */
    class ThirdPartHeadAdapter extends RecyclerView.Adapter<ThirdPartHeadHolder> {

        @Override
        public ThirdPartHeadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.third_share_account_list_item, parent, false);
            return new ThirdPartHeadHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ThirdPartHeadHolder holder, int position) {
            holder.bindData(mThirdAccounts.get(position));
        }

        @Override
        public int getItemCount() {
            return mThirdAccounts.size();
        }
    }

    /**
     * The fields are filled by ExternalShareDialog$ThirdPartHeadHolder_ViewBinding during
     * ButterKnife.bind in the constructor.
     */
    class ThirdPartHeadHolder extends RecyclerView.ViewHolder {

        RelativeLayout mAccountHeadItem;
        RoundedImageView headView;
        RoundedImageView imgType;
        ImageView expiredIcon;

        public ThirdPartHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ThirdPartHeadHolder.this, itemView);
        }

        public void bindData(SocialAccount socialAccount) {
            // viewItemType 2 is the add entry, drawn as a smaller row. It is centred vertically
            // against account rows by a top margin of half the height difference, e.g. 60px and
            // 40px heights give a 10px margin.
            if (socialAccount.viewItemType == 2) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)mAccountHeadItem.getLayoutParams();
                lp.height = (int) (mActivity.getResources().getDimension(R.dimen.share_dialog_add_height));
                lp.width = (int) (mActivity.getResources().getDimension(R.dimen.share_dialog_add_width));
                lp.topMargin = (int) ((mActivity.getResources().getDimension(R.dimen.share_dialog_account_height) - mActivity.getResources().getDimension(R.dimen.share_dialog_add_height)) / 2);
                mAccountHeadItem.setLayoutParams(lp);
                headView.loadImage(R.drawable.share_dialog_select_account_icon);
                imgType.setVisibility(View.GONE);
            } else {
                // Every setting is reset in this branch, because a recycled holder may last have
                // shown the add entry.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)mAccountHeadItem.getLayoutParams();
                lp.height = (int) (mActivity.getResources().getDimension(R.dimen.share_dialog_account_height));
                lp.width = (int) (mActivity.getResources().getDimension(R.dimen.share_dialog_account_width));
                lp.topMargin = 0;
                mAccountHeadItem.setLayoutParams(lp);

                LoadOptions loadOptions = new LoadOptions();
                loadOptions.defaultImageRes = R.drawable.common_default_head;
                loadOptions.errorImageRes = R.drawable.common_default_head;
                headView.loadImage(socialAccount.accountImgUrl, loadOptions);
                imgType.setVisibility(View.VISIBLE);
            }
            if (socialAccount.isExpired) {
                expiredIcon.setVisibility(View.VISIBLE);
            } else {
                expiredIcon.setVisibility(View.GONE);
            }
            //显示账号类型logo
            imgType.loadImage(socialAccount.getAccountLogo());
            // Every row, not only the add entry, opens the account picker when tapped.
            headView.setOnClickListener(addAccountListener);
        }
    }

    /**
     * Gives SelectAccountDialog a copy of the current accounts, minus the add entry when present,
     * so changes that dialog makes to its list do not touch mThirdAccounts.
     */
    private View.OnClickListener addAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<SocialAccount> remainingAccounts = new ArrayList<>();
            remainingAccounts.addAll(mThirdAccounts);

            if (hasTrailingEntry()) {
                remainingAccounts.remove(remainingAccounts.size() - 1);
            }

            SelectAccountDialog dialog = new SelectAccountDialog(mActivity, remainingAccounts);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    };
}
