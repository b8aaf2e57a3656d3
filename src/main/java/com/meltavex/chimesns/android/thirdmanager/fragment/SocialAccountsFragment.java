/*
 * Lists the user's linked social accounts from the local database and lets the user bind,
 * re-authorise or choose accounts, either as a plain settings screen or in a select mode that
 * returns or invites with the chosen accounts. Arguments set the mode, and onViewCreated builds
 * the list headers and adapter, then loads the rows from the database once SocialManagerUtils.sync
 * completes. Logins started from row taps, from the add-account screen's result or from a missing
 * required type all end in mLoginCallback, which binds the account on the server, stores it and
 * inserts it into the adapter. The field manager holds the account manager of the latest login, so
 * onActivityResult can forward results it does not handle itself.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.feed.utils.Constants;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestData;
import com.meltavex.chimesns.android.publish.friendRequest.FriendRequestDialog;
import com.meltavex.chimesns.android.publish.friendRequest.SocialInviteStateEvent;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.setting.TopMavenAccountSettingFragment;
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
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.utils.Variables;
import com.meltavex.chimesns.android.utils.hidePoint.CommentConstants;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.FullScreenGuideView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialAccountsFragment extends BaseFragment {
    /**
     * Request code for the Instagram guide screen; onActivityResult starts a type 5 login when
     * that screen returns RESULT_OK.
     */
    public static final int INS_AUTH_GUIDE_REQUEST_CODE = 10011;
    public static final int SELECT_ACCOUNT_REQUEST_CODE = 10010;
    public static final String SELECT_ACCOUNT_MODE_ARGS_KEY = "select_account";
    public static final String SHOW_LOCAL_ACCOUNT_KEY = "show_local_account";
    public static final String SELECT_ACCOUNT_TYPE_ARGS_KEY = "select_account_type";
    public static final String SELECT_ACCOUNT_FROM_KEY = "select_account_from";
    public static final String SELECT_ACCOUNT_FROM_PUBLISHER = "from_publisher";
    public static final String SELECT_ACCOUNT_FROM_INVITE = "from_invite";
    public static final String ACCOUNT_LIST_ARGS_KEY = "account_list";
    public static final String FRIEND_REQUEST_DATA = "friend_request_data";
    public static final String EXCLUDE_INS_ACCOUNT = "exclude_ins_account";

    @BindView(R.id.facebook_notice_layout)
    RelativeLayout facebookNoticeLayout;

    @BindView(R.id.facebook_notice_text)
    TextView facebookNoticeText;

    @BindView(R.id.accounts_list)
    ListView mAccountList;

    private SocialAccountAdapter mAccountAdapter;

    private TextView mRightTextView;

    private List<SocialAccount> accountList = new ArrayList<>();
    private boolean mIsSelectMode;
    private List<SocialAccount> selectedList = new ArrayList<>();
    /**
     * -1 means no account type is required; any other value makes loadAccount start a login of
     * that type when no matching account is stored.
     */
    private int mSelectAccountType = -1;
    /**
     * Defaults to true, but getArgs overwrites it with args.getBoolean, which yields false when a
     * bundle is given without this key.
     */
    private boolean mShowLocalAccount = true;
    private boolean mIsEditMode;
    private LinearLayout listHeaderView;
    private RoundedImageView headView;
    private TextView nameView;
    private FriendRequestData mFriendRequestData;
    private FriendRequestDialog dialog;
    private String mFrom;
    private boolean mExcludeIns;
    private LinearLayout listTitleHeaderView;

    /**
     * Set just before each loginAgain call so that onActivityResult can hand later activity
     * results to the same manager.
     */
    SocialAccountManager manager;

    public static void show(Context context) {
        show(context, null);
    }

    public static void show(Context context, Bundle args) {
        SocialAccountActivity.show(context, SocialAccountsFragment.class, args);
    }

    public static void showForResult(Activity activity, Bundle args, int requestCode) {
        SocialAccountActivity.showForResult(activity, SocialAccountsFragment.class, args, requestCode);
    }

    public static void showForResult(Fragment fragment, Bundle args, int requestCode) {
        SocialAccountActivity.showForResult(fragment, SocialAccountsFragment.class, args, requestCode);
    }

    @Override
    public void getArgs(Bundle args) {
        // When the type key is present, selectedList is not read and keeps its initial empty list;
        // otherwise it takes the passed list, which may be null and is checked in loadAccount.
        super.getArgs(args);
        if (args != null) {
            mIsSelectMode = args.getBoolean(SELECT_ACCOUNT_MODE_ARGS_KEY);
            if (args.containsKey(SELECT_ACCOUNT_TYPE_ARGS_KEY)) {
                mSelectAccountType = args.getInt(SELECT_ACCOUNT_TYPE_ARGS_KEY);
            } else {
                selectedList = args.getParcelableArrayList(ACCOUNT_LIST_ARGS_KEY);
            }
            if (args.containsKey(FRIEND_REQUEST_DATA)) {
                mFriendRequestData = args.getParcelable(FRIEND_REQUEST_DATA);
            }
            mShowLocalAccount = args.getBoolean(SHOW_LOCAL_ACCOUNT_KEY);
            mFrom = args.getString(SELECT_ACCOUNT_FROM_KEY);

            mExcludeIns = args.getBoolean(EXCLUDE_INS_ACCOUNT);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_social_accounts;
    }

    @Override
    public String onSetTitleString() {
        return getString(mIsSelectMode ? R.string.social_account_title : R.string.publisher_classify_social_account);
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        // Select mode shows a Done button, and the settings mode shows an Edit toggle that stays
        // hidden until the adapter reports something to edit.
        if (mIsSelectMode) {
            mRightTextView = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.done);
            mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With friend-request data, Done invites through the selected accounts and
                    // posts unsetState, which onUnLockProgress turns into a progress bar; with no
                    // account selected it only closes. Without that data, the selection goes back
                    // to the caller as RESULT_OK.
                    if (mFriendRequestData != null) {
                        if (mAccountAdapter.getSelectedAccounts().size() > 0) {
                            EventBus.getDefault().post(new SocialInviteStateEvent(SocialInviteStateEvent.unsetState));
                            SocialManagerUtils.inviteFriends(mFriendRequestData, mAccountAdapter.getSelectedAccounts()
                                    , getFromPage());
                        }
                    } else {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra(ACCOUNT_LIST_ARGS_KEY, mAccountAdapter.getSelectedAccounts());
                        getActivity().setResult(Activity.RESULT_OK, data);
                    }
                    getActivity().finish();
                }
            });
        } else {
            mRightTextView = TitleBarUtils.createSelectorTextViewFromResource(context, R.string.edit);
            mRightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle flips edit mode on each tap and keeps the label and the adapter
                    // in step with the flag.
                    mIsEditMode = !mIsEditMode;
                    mRightTextView.setText(mIsEditMode ? R.string.done : R.string.edit);
                    mAccountAdapter.setEditMode(mIsEditMode);
                }
            });
            // Hidden at first; the adapter callback set in onViewCreated shows it once the
            // selection becomes non-empty.
            mRightTextView.setVisibility(View.GONE);

        }
        return mRightTextView;
    }

    @Override
    public String getScreenName() {
        return "Me Account Settings";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        ButterKnife.bind(this, contentView);
        if (Variables.isInBackground) {
            // Because && binds tighter than ||, the notice appears when coming from the publisher
            // with its per-user switch still on, or from the invite flow with its own switch on.
            // Each switch defaults to true until onCloseNotice stores false.
            if (SELECT_ACCOUNT_FROM_PUBLISHER.equals(mFrom) &&
                    SharedPrefHelper.getBoolean2(Variables.userId + "facebook_notice_publisher_switch", true) ||
                    SELECT_ACCOUNT_FROM_INVITE.equals(mFrom) &&
                            SharedPrefHelper.getBoolean2(Variables.userId + "facebook_notice_invite_switch", true)) {
                facebookNoticeLayout.setVisibility(View.VISIBLE);
                facebookNoticeText.setText(Html.fromHtml(getString(R.string.facebook_notice_text)));
            }
        }

        // Header views shift the list positions, which listItemClickListener undoes with
        // getHeaderViewsCount. The profile header is added only when a signed-in account exists,
        // but the title header is added in either case.
        if (mShowLocalAccount) {
            listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.social_accounts_header_layout, null);
            listTitleHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.social_account_title_header_layout, null);
            headView = (RoundedImageView) listHeaderView.findViewById(R.id.head);
            nameView = (TextView) listHeaderView.findViewById(R.id.name);
            if (AccountManager.INSTANCE.getAccount() != null) {
                headView.loadImage(AccountManager.INSTANCE.getAccount().headUrl);
                nameView.setText(AccountManager.INSTANCE.getAccount().username);
                listHeaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TerminalIAcitvity.show(SocialAccountsFragment.this.getContext(), TopMavenAccountSettingFragment.class, null);
                    }
                });
                mAccountList.addHeaderView(listHeaderView);
            }
            mAccountList.addHeaderView(listTitleHeaderView);
        }
        // The adapter callback hides the right button when nothing can be edited and drops out of
        // edit mode, so the button never reads Done over an empty list.
        mAccountAdapter = new SocialAccountAdapter(getActivity(), 1);
        mAccountAdapter.setSelectMode(mIsSelectMode);
        mAccountAdapter.setExcludeIns(mExcludeIns);
        mAccountAdapter.setCallback(new AccountChangeCallback() {
            @Override
            public final void onSelectionAvailableChanged(boolean isNotEmpty) {
                mRightTextView.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
                if (!isNotEmpty && mIsEditMode) {
                    mIsEditMode = false;
                    mRightTextView.setText(R.string.edit);
                    mAccountAdapter.setEditMode(mIsEditMode);
                }

            }
        });
        mAccountList.setAdapter(mAccountAdapter);
        mAccountList.setOnItemClickListener(listItemClickListener);
        // The list is filled only after syncing finishes, so the database that loadAccount reads
        // reflects the sync.
        SocialManagerUtils.sync(new SocialManagerUtils.ISyncCallback() {
            @Override
            public final void onComplete() {
                loadAccount();
            }
        });
        // The first-time guide is shown only in the settings mode, never while choosing accounts.
        if (!mIsSelectMode)
            showGuide();
    }

    /**
     * Rebuilds accountList from the stored entities, skips type 5 when mExcludeIns is set, and
     * notes whether any account satisfies mSelectAccountType. For example, with a required type of
     * 1 and a stored account of type 4, hasSelectAccount becomes true and no login is started.
     */
    private void loadAccount() {
        accountList.clear();
        List<SocialAccountEntity> dbList = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
        boolean hasSelectAccount = false;
        if (dbList.size() > 0) {
            for (SocialAccountEntity account : dbList) {
                SocialAccount acc = SocialAccount.parse(account);
                // type 5 is Instagram
                if (mExcludeIns && acc.accountType == 5) {
                    continue;
                }
                if (mSelectAccountType != -1) {
                    // type 1 also accepts accounts of type 4
                    if (acc.accountType == mSelectAccountType ||
                            (mSelectAccountType == 1 && (acc.accountType == 1 || acc.accountType == 4))) {
                        hasSelectAccount = true;
                    }
                }
                accountList.add(acc);
            }
        }
        // Accounts passed in through the arguments are marked selected by matching accountId. Each
        // stored account stops at its first match, so duplicates in selectedList have no further
        // effect.
        if (mIsSelectMode && this.selectedList != null) {
            for (SocialAccount existed : accountList) {
                for (SocialAccount addedAccount : selectedList) {
                    if (addedAccount.accountId.equals(existed.accountId)) {
                        existed.isSelected = true;
                        break;
                    }
                }
            }
        }
        mAccountAdapter.setData(accountList);
        // In select mode with a required type that no stored account matches, a login of that type
        // starts at once: type 5 through its guide screen, any other type through its account
        // manager.
        if (mIsSelectMode && mSelectAccountType != -1 && !hasSelectAccount) {
            if (mSelectAccountType == 5) {
                InstagramAuthGuideFragment.showForResult(SocialAccountsFragment.this, INS_AUTH_GUIDE_REQUEST_CODE);
            } else {
                manager = SocialManagerUtils.getAccountManager(mSelectAccountType);
                manager.loginAgain(getActivity(), mLoginCallback);
            }
        }

    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, final View view, int pos, long l) {
            // The ListView position counts header rows, so they are subtracted first; header taps
            // give a negative value and are ignored by the range check.
            pos -= mAccountList.getHeaderViewsCount();
            if (pos < 0 || mAccountAdapter.getAccounts().isEmpty() || pos >= mAccountAdapter.getAccounts().size()) {
                return;
            }
            final SocialAccount account = (SocialAccount) mAccountAdapter.getItem(pos);
            // view item types: 0 = bound account, 1 = connect button of one account type, 2 = add account entry
            if (account.viewItemType == 1) {
                // Only rows of item type 0 count as bound accounts. With at least one bound, the
                // VIP guide enabled and a non-member user, the invite guide replaces the login.
                // This line assumes a signed-in account, since getAccount() is dereferenced
                // directly.
                boolean isVip = AccountManager.INSTANCE.getAccount().isMember();
                int currentAccountNum = 0;
                for (SocialAccount socialAccount : mAccountAdapter.getAccounts()) {
                    if (socialAccount.viewItemType == 0) {
                        currentAccountNum++;
                    }
                }
                if (currentAccountNum > 0 && AccountManager.showVipGuide() && !isVip) {
                    showInviteGuide();
                    return;
                }

                if (account.accountType == 5) {
                    InstagramAuthGuideFragment.showForResult(SocialAccountsFragment.this, INS_AUTH_GUIDE_REQUEST_CODE);
                } else {
                    manager = SocialManagerUtils.getAccountManager(account.accountType);
                    manager.loginAgain(getActivity(), mLoginCallback);
                }
            } else if (account.viewItemType == 2) {
                // Counts bound accounts per type, indexed by accountType, so types must lie in 0
                // to 5. For example, two bound type 2 accounts and one type 5 give count[2] = 2
                // and count[5] = 1. The result arrives back in onActivityResult under request code
                // 10086.
                int[] count = new int[6];
                for (SocialAccount data : mAccountAdapter.getAccounts()) {
                    if (data.viewItemType == 0) {
                        count[data.accountType] = count[data.accountType] + 1;
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putIntArray("account_count_key", count);
                bundle.putBoolean(EXCLUDE_INS_ACCOUNT, mExcludeIns);
                AddAccountFragment.showForResult(getActivity(), bundle, 10086);
            } else {
                // A tap on a bound account acts only outside edit mode and only when the account
                // has an id and is marked expired. If the VIP guide is enabled and more than one
                // account is loaded, the subscribe guide opens; otherwise a confirmation dialog
                // starts a new login for that account's type.
                if (mAccountAdapter.isNormalMode() && !TextUtils.isEmpty(account.accountId) && account.isExpired) {
                    if(AccountManager.showVipGuide() && accountList.size() > 1) {
                        SubscribeGuideActivity.show(getActivity(), 3);
                    }
                    else {
                        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
                        dialogBuilder.title = getActivity().getResources().getString(R.string.reauth_confirm_content, account.accountName);
                        dialogBuilder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                manager = SocialManagerUtils.getAccountManager(account.accountType);
                                manager.loginAgain(getActivity(), mLoginCallback);
                            }
                        }).setNegativeButton(R.string.confirm_cancel, null).build().show();
                    }

                }
            }
        }
    };

    @Override
    public boolean onBackPressed() {
        // In select mode Back returns RESULT_CANCELED and consumes the event, so a caller waiting
        // on SELECT_ACCOUNT_REQUEST_CODE always gets a result.
        if (mIsSelectMode) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Shared by every login path on this screen. A successful login is bound on the server with
     * bindAccount, and only a response without an error code continues.
     */
    private ISocialLoginCallback mLoginCallback = new ISocialLoginCallback() {
        @Override
        public final void onLoginSuccess(final SocialAccount account, final boolean saveToDb) {
            SocialAccountHttpService.bindAccount(account, false, new INetResponse() {
                @Override
                public final void onValue(final INetRequest request, JsonValue response) {
                    JsonObject jsonObject = (JsonObject) response;
                    if (!HttpResponseUtil.hasErrorCode(jsonObject)) {
                        Methods.showToastByIdWithFlag(R.string.third_login_success, false);
                        // The server-assigned id is copied onto the account before saving, so both
                        // the new entity and the updated one carry it.
                        account.id = jsonObject.getNum("id");
                        // An existing row with the same accountId is updated in place and its
                        // expired flag is cleared; otherwise a new entity is built. The update
                        // event is posted before the database insert.
                        if (saveToDb) {
                            SocialAccountEntity toSave = DbUtils.getUserDataBase().getSocialAccountDao().findByAccountId(account.accountId);
                            if (toSave == null) {
                                toSave = new SocialAccountEntity(account.id, account.accountId, account.accountName, account.accountImgUrl, account.accountType
                                        , account.token, account.tokenSecret, account.expireTime);
                            } else {
                                toSave.id = account.id;
                                toSave.accountName = account.accountName;
                                toSave.accountImgUrl = account.accountImgUrl;
                                toSave.token = account.token;
                                toSave.tokenSecret = account.tokenSecret;
                                toSave.expireTime = account.expireTime;
                                toSave.isExpired = false;
                            }
                            EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
                            DbUtils.getUserDataBase().getSocialAccountDao().insert(toSave);
                        }
                        // The adapter change goes through the application handler rather than
                        // running inside the network callback; the new account is inserted as
                        // selected.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                account.isSelected = true;
                                mAccountAdapter.insertData(account);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public final void onLoginError(String msg) {
            // Empty error messages produce no toast.
            if (!TextUtils.isEmpty(msg)) {
                Methods.showToast(msg);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used for AddAccountFragment above. A returned account is
        // auto-selected unless an account of the same type is already selected, which applies only
        // to types 2 and 5.
        if (requestCode == 10086) {
            if (resultCode == Activity.RESULT_OK) {
                final SocialAccount account = data.getParcelableExtra("account");
                // only one account of type 2 and of type 5 is selected automatically
                boolean selectFb = account.accountType == 2;
                boolean selectIns = account.accountType == 5;
                boolean mFbSelected = false;
                boolean mInsSelected = false;
                if (selectFb || selectIns) {
                    for (SocialAccount data1 : mAccountAdapter.getSelectedAccounts()) {
                        if (data1.accountType == 2) {
                            mFbSelected = true;
                        } else if (data1.accountType == 5) {
                            mInsSelected = true;
                        }
                    }
                }
                // For example, adding a type 2 account while another type 2 account is selected
                // gives isSelected false. The loop below turns it back to true when an already
                // displayed row with the same accountId is selected.
                account.isSelected = !(selectFb && mFbSelected || selectIns && mInsSelected);
                for (SocialAccount display : mAccountAdapter.getAccounts()) {
                    if (!TextUtils.isEmpty(display.accountId) && display.accountId.equals(account.accountId)) {
                        if (display.isSelected) {
                            account.isSelected = true;
                        }
                        break;
                    }
                }
                mAccountAdapter.insertData(account);
            }
        } else if (requestCode == INS_AUTH_GUIDE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                manager = SocialManagerUtils.getAccountManager(5);
                manager.loginAgain(getActivity(), mLoginCallback);
            }
        } else {
            // Any other request code is taken as belonging to the last login flow and is forwarded
            // only if a manager has been set.
            if (manager != null)
                manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Methods.hideKeyboard(mAccountList);
    }

    /**
     * Shows a one-time full-screen guide after the list has been laid out. The stored flag is
     * cleared on the first layout pass and the listener removes itself, so the guide appears once
     * per install.
     */
    void showGuide() {
        if (SharedPrefHelper.getBoolean2("publish_guide_first_into_social_accounts", true)) {
            mAccountList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    SharedPrefHelper.putBoolean2("publish_guide_first_into_social_accounts", false);
                    final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(getActivity());
                    View layout = getActivity().getLayoutInflater()
                            .inflate(R.layout.publish_guide_first, null, false);
                    ImageView welcome = (ImageView) layout.findViewById(R.id.publish_guide_img);
                    welcome.setImageDrawable(getActivity().getDrawable(R.drawable.publish_guide_first_in_scial_setting));
                    fullScreenGuideView.addView(layout, Gravity.CENTER, 0, 0,
                            layout.findViewById(R.id.publish_guide_close),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fullScreenGuideView.dismiss();

                                }
                            });
                    fullScreenGuideView.show();
                    // Taps outside the close button do not dismiss the guide; only the close
                    // button does.
                    fullScreenGuideView.dismissOnClick = false;
                    mAccountList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Hides the notice and stores the switch for the current user and entry point, so
     * onViewCreated will not show it again; for any other mFrom value it is only hidden.
     */
    @OnClick(R.id.close_notice_layout)
    public void onCloseNotice() {
        facebookNoticeLayout.setVisibility(View.GONE);

        if (SELECT_ACCOUNT_FROM_PUBLISHER.equals(mFrom)) {
            SharedPrefHelper.putBoolean2(Variables.userId + "facebook_notice_publisher_switch", false);
        } else if (SELECT_ACCOUNT_FROM_INVITE.equals(mFrom)) {
            SharedPrefHelper.putBoolean2(Variables.userId + "facebook_notice_invite_switch", false);
        }
    }

    /**
     * Accounts connected elsewhere arrive through EventBus on the main thread and are inserted as
     * selected, the same way as logins from this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFacebookBind(SocialAccountConnectEvent event) {
        event.account.isSelected = true;
        mAccountAdapter.insertData(event.account);
    }

    /**
     * Implemented by the adapter's owner; the flag says whether the list has anything for the
     * right-hand button to act on.
     */
    public interface AccountChangeCallback {
        void onSelectionAvailableChanged(boolean isNotEmpty);
    }


    /**
     * Shown instead of a login when a non-member with at least one bound account taps a connect
     * row. The invite button opens a FriendRequestDialog that is kept in the field dialog, so
     * onUnLockProgress can close it later.
     */
    private void showInviteGuide() {
        final FullScreenGuideView fullScreenGuideView = new FullScreenGuideView(getActivity());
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
                dialog = new FriendRequestDialog(getActivity(), CommentConstants.account, Constants.FEED_CODE_52);
                dialog.show();
            }
        });
        fullScreenGuideView.addView(inviteView, Gravity.CENTER,0,0,null,null);
        fullScreenGuideView.show();
        fullScreenGuideView.dismissOnClick = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnLockProgress(SocialInviteStateEvent friendRequestStateEvent) {
        // unsetState, posted by the Done button before inviting, shows the progress bar. Any other
        // state hides it and closes the invite dialog if one was opened.
        if (friendRequestStateEvent.state == SocialInviteStateEvent.unsetState) {
            showProgressBar();
        } else {
            dismissProgressBar();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
