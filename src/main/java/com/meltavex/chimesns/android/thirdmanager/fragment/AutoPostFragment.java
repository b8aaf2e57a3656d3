/*
 * Lets the user pick which linked social account auto-posts, how often (never or three times a
 * week) and in which time zone, then saves that choice to the server. On view creation it syncs
 * accounts, rebuilds the list from the local database and builds one selectable row per account.
 * Selecting a row copies that account's stored frequency and time zone into the fragment's fields
 * and controls. Those fields are shared by the row handlers, the frequency and time-zone pickers
 * and the Save button, and any user edit sets a flag that makes Back ask before discarding.
 * Account update and connect events, and re-login after an expired token, trigger a fresh sync and
 * rebuild.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.service.HttpResponseUtil;
import com.meltavex.chimesns.android.socialaccount.ISocialLoginCallback;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountConnectEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.socialaccount.SocialManagerUtils;
import com.meltavex.chimesns.android.socialaccount.account.SocialAccountManager;
import com.meltavex.chimesns.android.thirdmanager.activity.SocialAccountActivity;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.CustomTimePicker;
import com.meltavex.chimesns.android.view.CustomTimePicker$3;
import com.meltavex.chimesns.android.view.DialogBuilder;
import com.meltavex.chimesns.android.view.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoPostFragment extends BaseFragment
{
    IconTextView mNeverIcon;
    IconTextView mThreeTimesAWeekIcon;
    LinearLayout mNeverRl;
    RelativeLayout mThreeTimesAWeekRl;
    TextView mTimezoneTv;
    ScrollView mAutoPostScrollView;
    LinearLayout mAutoPostEmptyLL;
    LinearLayout mContainerView;

    /**
     * Rebuilt from the local account table on every sync by loadAccount, then handed to
     * createViewByMap, which may flip its entries' auto_post flags.
     */
    private List<SocialAccount> socialAccountList = new ArrayList<>();
    /**
     * Server id of the account being configured, sent by Save. Copied from the selected account's
     * id whenever a row becomes selected.
     */
    private long account_id;
    /**
     * Frequency code sent on save: 0 is never, 1 is three times a week. It stays -1 until an
     * account row is selected or a frequency is tapped, and Save does nothing while it is -1.
     */
    private int auto_post_freq = -1;
    /**
     * Holds either a compact code such as "GMT-05:00" or a display label such as "GMT - 05:00
     * Central Time". getTrimmedTimeZone reduces both to the compact form before sending.
     */
    private String time_zone = "GMT-05:00";
    private CustomTimePicker customTimePicker;
    /**
     * Set by any user edit of account, frequency or time zone. While true, Back and the title-bar
     * back button ask before leaving.
     */
    private boolean changed = false;
    /**
     * Maps compact time-zone codes stored on an account to the labels shown in the time-zone text
     * view. Filled in onCreate.
     */
    private HashMap<String, String> timeMap = new HashMap<String, String>();
    /**
     * Every row layout and check icon created so far, kept so a row tap can reset all of them to
     * the unselected look before highlighting the tapped one.
     */
    private List<RelativeLayout> mItemList = new ArrayList<>();
    private List<IconTextView> mIconList = new ArrayList<>();
    /**
     * Account whose row is highlighted. setFrequencyAndTimezone reads its frequency and time zone,
     * so it must be set before that method runs.
     */
    private SocialAccount selectedAccount;
    private TextView mRightView;
    private View backBtnView;
    /**
     * Holds the account manager from the last login attempt, so onActivityResult can pass the
     * login result back to it.
     */
    private SocialAccountManager manager;

    @Override
    public int getContentLayout()
    {
        return R.layout.fragment_auto_post;
    }


    @Override
    public View getLeftView(Context context, ViewGroup parent)
    {
        // The back button is created once and cached, so later calls return the same view with the
        // same listener.
        if (backBtnView == null)
        {
            backBtnView = TitleBarUtils.createBackButton(getContext());
            backBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // With unsaved edits, leaving needs confirmation. Without them the activity
                    // closes at once.
                    if (changed)
                    {
                        new DialogBuilder(mContext)
                                .setTitle(R.string.auto_post_discard_tips)
                                .setPositiveButton(mContext.getString(R.string.auto_post_discard), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        getActivity().finish();
                                    }
                                })
                                .setNegativeButton(mContext.getString(R.string.cancel), null)
                                .build().show();
                    }
                    else
                    {
                        getActivity().finish();
                    }
                }
            });
        }
        return backBtnView;
    }

    @Override
    public View getRightView(Context context, ViewGroup parent)
    {
        // A new Save view is built on each call and stored, so loadAccount can hide it when there
        // are no accounts.
        mRightView = TitleBarUtils.createSelectorTextViewFromResource(getContext(), R.string.save);
        mRightView.setTextColor(getResources().getColorStateList(R.color.publish_post_selector));
        mRightView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // -1 means no account has been selected and no frequency tapped, so there is
                // nothing to save.
                if (auto_post_freq == -1)
                    return;
                showProgressBar();

                INetResponse response = new INetResponse()
                {
                    @Override
                    public void onValue(INetRequest request, JsonValue response)
                    {
                        JsonObject json = (JsonObject) response;
                        // Only a success response closes the screen. On failure the screen stays
                        // open with the user's edits.
                        if (Methods.isResponseSuccessDefault(json))
                        {
                            getActivity().finish();
                            Methods.showToast("Saved successfully");
                        }
                        // The progress bar is dismissed on both success and failure. The dismissal
                        // is posted to the UI thread because it touches views.
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dismissProgressBar();
                            }
                        });
                    }
                };
                // The time zone is trimmed first, so a label such as "GMT - 05:00 Central Time" is
                // sent as "GMT-05:00".
                SocialAccountHttpService.enableAutoPost(response, account_id, auto_post_freq, getTrimmedTimeZone(time_zone));
            }
        });
        return mRightView;
    }

    /**
     * 根据第三方账号列表生成要加载的条目布局
     */
    private void createViewByMap(final List<SocialAccount> entityList)
    {
        // Existing rows are removed first, so a rebuild after a resync does not stack duplicate
        // rows. With a null or empty list the container is simply left empty.
        mContainerView.removeAllViews();
        if (entityList == null || entityList.size() <= 0)
        {
            return;
        }
        // 添加判断是否有自动分享，如果没有，默认给第一个选中
        boolean hasAutoPost = false;
        // At least one row must start selected. If no account is flagged for auto-post, the first
        // one is flagged here, in the shared list itself.
        for (SocialAccount account : entityList)
        {
            if (account.auto_post)
            {
                hasAutoPost = true;
            }
        }
        if (!hasAutoPost)
        {
            // Flagging the first account makes the loop below highlight it and load its settings,
            // like a user tap without setting changed.
            entityList.get(0).auto_post = true;
        }
        for (int index = 0; index < entityList.size(); index++)
        {
            final SocialAccount socialAccount = entityList.get(index);
            final View itemView = AppUtils.inflate2(R.layout.view_item_auto_post);

            final RelativeLayout item = (RelativeLayout) itemView.findViewById(R.id.rl_auto_post_fb_page_item);
            final IconTextView tv = (IconTextView) itemView.findViewById(R.id.it_auto_post_check);
            final ImageView headView = (ImageView) itemView.findViewById(R.id.list_accont_select_header);
            final ImageView sourceIv = (ImageView) itemView.findViewById(R.id.list_accont_select_socal_type);
            final TextView nameTv = (TextView) itemView.findViewById(R.id.list_accont_classifyt_name);
            final TextView expiredTip = (TextView) itemView.findViewById(R.id.list_accont_classify_item_expired);

            // Null entries get no row and are not added to mItemList or mIconList.
            if (socialAccount != null)
            {
                if (socialAccount.auto_post)
                {
                    item.setBackgroundResource(R.drawable.bg_auto_post_fb_page_bg_selected);
                    tv.setText(R.string.icon_me_auto_post_checked);
                    tv.setTextColor(getResources().getColor(R.color.white));
                    // If several accounts are flagged, each one runs this block in turn, so the
                    // last flagged account ends up selected and its settings are shown.
                    selectedAccount = socialAccount;
                    account_id = socialAccount.id;
                    setFrequencyAndTimezone();
                }
                LoadOptions options = new LoadOptions().withDefaults();
                options.failImageRes = R.drawable.common_default_head;
                options.loadingImageRes = R.drawable.common_default_head;
                ImageLoader.loadUrlWithOptions(headView, socialAccount.accountImgUrl, options);

                sourceIv.setImageResource(socialAccount.getAccountLogo());
                nameTv.setText(socialAccount.accountName);
                expiredTip.setVisibility(socialAccount.isExpired ? View.VISIBLE : View.GONE);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The lists are filled as rows are built, so they are non-empty once any
                        // row exists.
                        if (mItemList == null || mItemList.size() <= 0)
                            return;

                        // An expired account cannot be selected. Instead a dialog offers to log in
                        // again, and a successful re-login triggers an update event and a resync.
                        if (socialAccount.isExpired)
                        {
                            DialogBuilder builder = new DialogBuilder(mContext)
                                    .setTitle(R.string.feed_my_post_token_expired_title);
                            builder.message = RenrenApplication.getContext().getString(R.string.feed_my_post_token_expired,
                                    socialAccount.getAccountDesc(),
                                    socialAccount.accountName);
                            builder
                                    .setPositiveButton(mContext.getString(R.string.token_expired_dialog_reauth),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // The same manager is fetched by
                                                    // onAddNewFBPageClick. Storing it in the field lets
                                                    // onActivityResult forward the login result.
                                                    manager = SocialManagerUtils.getAccountManager(1);

                                                    manager.loginAgain(AutoPostFragment.this.getActivity(), mLoginCallback);

                                                }
                                            })
                                    .setNegativeButton(mContext.getString(R.string.not_now), null).build().show();
                            return;
                        }

                        // Tapping the row that is already selected changes nothing and does not
                        // mark the screen as edited.
                        if (socialAccount.equals(selectedAccount))
                        {
                            return;
                        }
                        // Every row is reset to the plain background, then only the tapped row is
                        // highlighted, so exactly one row looks selected.
                        for (RelativeLayout layout : mItemList)
                        {
                            layout.setBackgroundResource(R.drawable.bg_auto_post_fb_page_bg);
                        }
                        item.setBackgroundResource(R.drawable.bg_auto_post_fb_page_bg_selected);
                        selectedAccount = socialAccount;

                        // The auto_post flags are cleared so the list no longer marks the old
                        // choice. The new account's flag is not set, because selection now lives
                        // in selectedAccount.
                        for (SocialAccount account : entityList)
                        {
                            account.auto_post = false;
                        }
                        // Switching account reloads frequency and time zone from that account,
                        // which replaces any unsaved choice made for the previous one.
                        account_id = selectedAccount.id;
                        setFrequencyAndTimezone();

                        // All check icons are reset to the unchecked glyph and grey, then only the
                        // tapped row's icon is shown checked in white.
                        if (mIconList != null && mIconList.size() > 0)
                        {
                            for (IconTextView temp : mIconList)
                            {
                                temp.setText(R.string.icon_me_auto_post_unchecked);
                                temp.setTextColor(getResources().getColor(R.color.divider_color_new));
                            }
                            tv.setText(R.string.icon_me_auto_post_checked);
                            tv.setTextColor(getResources().getColor(R.color.white));
                        }
                        // An account switch counts as an unsaved edit even though nothing has
                        // reached the server yet.
                        changed = true;
                    }
                });

                // 将每个条目填充的视图加入item容器中
                mIconList.add(tv);
                // Each row and its check icon are added at the same time, so a row tap can reset
                // every row it has to.
                mItemList.add(item);

                mContainerView.addView(itemView);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keys are the compact codes an account stores. Values must match the picker's labels so
        // that reopening the picker lands on the current entry.
        timeMap.put("GMT-03:00", "GMT - 03:00 Atlantic Time");
        timeMap.put("GMT-04:00", "GMT - 04:00 Eastern Time");
        timeMap.put("GMT-05:00", "GMT - 05:00 Central Time");
        timeMap.put("GMT-06:00", "GMT - 06:00 Mountain Time");
        timeMap.put("GMT-07:00", "GMT - 07:00 Pacific Time");
        timeMap.put("GMT-08:00", "GMT - 08:00 Alaska");
        timeMap.put("GMT-09:00", "GMT - 09:00 Hawaii");
        timeMap.put("GMT+08:00", "GMT + 08:00 Hong Kong Time");
    }

    @Override
    public boolean hasEvent()
    {
        return true;
    }


    private String getTrimmedTimeZone(String timeZone)
    {
        // Empty or null input gives an empty string.
        if (TextUtils.isEmpty(timeZone))
            return "";
        // Keeps everything up to and including the first ":00", then removes spaces. For example,
        // "GMT - 05:00 Central Time" has ":00" at index 8, so it is cut at 11 to "GMT - 05:00" and
        // becomes "GMT-05:00". Input already in the form "GMT-05:00" comes back unchanged.
        int pos = timeZone.indexOf(":00");
        return timeZone.substring(0, pos + 3).replace(" ", "");
    }

    @Override
    public String onSetTitleString()
    {
        return "Auto Post";
    }

    public static void show(Context context)
    {
        SocialAccountActivity.show(context, AutoPostFragment.class, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The progress bar is dismissed at the end of loadAccount, once the sync reports
        // completion.
        showProgressBar();
        syncThirdAccounts();
    }

    private void syncThirdAccounts()
    {
        // loadAccount runs only from the completion callback, so the list is read from the
        // database after the sync has finished writing it.
        SocialManagerUtils.sync(new SocialManagerUtils.ISyncCallback()
        {
            @Override
            public void onComplete()
            {
                loadAccount();
            }
        }, true);
    }

    private void loadAccount()
    {
        // The list is cleared before reloading, so repeated syncs replace the accounts instead of
        // appending to them.
        socialAccountList.clear();
        final List<SocialAccountEntity> entities = DbUtils.getUserDataBase().getSocialAccountDao().getAll();
        for (SocialAccountEntity entity : entities)
        {
            SocialAccount account = SocialAccount.parse(entity);
            socialAccountList.add(account);
        }

        // With no linked accounts the empty-state layout is shown and Save is hidden, so the save
        // handler cannot be reached.
        if (socialAccountList.size() == 0)
        {
            mAutoPostScrollView.setVisibility(View.GONE);
            mAutoPostEmptyLL.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.GONE);
        }
        else
        {
            createViewByMap(socialAccountList);
            mAutoPostEmptyLL.setVisibility(View.GONE);
            mAutoPostScrollView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
        }
        dismissProgressBar();
    }

    public void onAddNewFBPageClick()
    {
        // Same login flow as re-authorizing an expired account. The manager is stored so
        // onActivityResult can pass it the result.
        manager = SocialManagerUtils.getAccountManager(1);

        manager.loginAgain(AutoPostFragment.this.getActivity(), mLoginCallback);
    }

    //社交账号登录回调
    private ISocialLoginCallback mLoginCallback = new ISocialLoginCallback()
    {
        @Override
        public void onLoginSuccess(final SocialAccount account, final boolean saveToDb)
        {
            // A successful platform login is first registered with the server. Only then is the
            // account given its server id and stored locally.
            SocialAccountHttpService.bindAccount(account, false, new INetResponse()
            {
                @Override
                public void onValue(INetRequest request, JsonValue response)
                {
                    JsonObject json = (JsonObject) response;
                    // If the server returns an error code, the login is dropped silently: no
                    // toast, no local save, no event.
                    if (HttpResponseUtil.hasErrorCode(json))
                    {
                        return;
                    }
                    Methods.showToastByIdWithFlag(R.string.third_login_success, false);
                    // The server-assigned id replaces whatever id the account had before, and
                    // becomes the id stored in the database row.
                    account.id = json.getNum("id");
                    if (saveToDb)
                    {
                        // Upsert by platform account id: a new row is built if none exists.
                        // Otherwise the existing row gets the fresh token data and its expired
                        // flag is cleared.
                        SocialAccountEntity entity = DbUtils.getUserDataBase().getSocialAccountDao().findByAccountId(account.accountId);
                        if (entity == null)
                        {
                            entity = new SocialAccountEntity(account.id, account.accountId, account.accountName, account.accountImgUrl,
                                    account.accountType, account.token, account.tokenSecret, account.expireTime);
                        }
                        else
                        {
                            entity.id = account.id;
                            entity.accountName = account.accountName;
                            entity.accountImgUrl = account.accountImgUrl;
                            entity.token = account.token;
                            entity.tokenSecret = account.tokenSecret;
                            entity.expireTime = account.expireTime;
                            entity.isExpired = false;
                        }
                        // This event reaches this fragment's subscriber below, which resyncs and
                        // rebuilds the account list.
                        EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
                        DbUtils.getUserDataBase().getSocialAccountDao().insert(new SocialAccountEntity[]{entity});
                    }
                    // The selection flag is set through the application handler rather than
                    // directly in the response callback.
                    RenrenApplication.getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            account.isSelected = true;
                        }
                    });
                }
            });

        }

        @Override
        public void onLoginError(String error)
        {
            // Empty or null errors are ignored, so a cancelled login shows no toast.
            if (!TextUtils.isEmpty(error))
            {
                Methods.showToast(error);
            }
        }
    };

    //跳转到帮助页面
    public void onSeeHowItWorksEmptyClick()
    {
        AutoPostTipFragment.show(getContext());
    }


    public void onFrequencyNeverClick()
    {
        // 0 stands for never. The two icons are always set as a pair, so only one option appears
        // checked.
        auto_post_freq = 0;
        mNeverIcon.setText(R.string.icon_me_auto_post_checked);
        mNeverIcon.setTextColor(getResources().getColor(R.color.main_blue));
        mThreeTimesAWeekIcon.setText(R.string.icon_me_auto_post_unchecked);
        mThreeTimesAWeekIcon.setTextColor(getResources().getColor(R.color.divider_color_new));
        changed = true;
    }

    public void onFrequencyThreeTimesClick()
    {
        // 1 stands for three times a week. The icon colours mirror onFrequencyNeverClick.
        auto_post_freq = 1;
        mThreeTimesAWeekIcon.setText(R.string.icon_me_auto_post_checked);
        mThreeTimesAWeekIcon.setTextColor(getResources().getColor(R.color.main_blue));
        mNeverIcon.setText(R.string.icon_me_auto_post_unchecked);
        mNeverIcon.setTextColor(getResources().getColor(R.color.divider_color_new));
        changed = true;
    }

    public void onSeeHowItWorksClick()
    {
        AutoPostTipFragment.show(getContext());
    }

    public void onSetTimeZoneClick()
    {

        customTimePicker = new CustomTimePicker(getContext(), new CustomTimePicker.ResultHandler()
        {
            @Override
            public void onResult(String time)
            {
                // The chosen label is stored as shown, including the zone name. Save trims it to
                // the compact form later.
                mTimezoneTv.setText(time);
                time_zone = time;
                CustomTimePicker picker = customTimePicker;
                if (picker.dialog != null)
                {
                    picker.dialog.dismiss();
                }
                changed = true;
            }
        });
        // setIsLoop lets the list wrap around when scrolled past either end.
        customTimePicker.pickerView.setIsLoop(true);
        String currentTimeZone = mTimezoneTv.getText().toString();

        // 填充可选时区列表
        if (customTimePicker.dataList == null)
        {
            // The option list is cleared and refilled on every open, so the options never pile up
            // when the picker is opened repeatedly.
            customTimePicker.dataList = new ArrayList<>();
        }
        customTimePicker.dataList.clear();
        customTimePicker.dataList.add("GMT - 03:00 Atlantic Time");
        customTimePicker.dataList.add("GMT - 04:00 Eastern Time");
        customTimePicker.dataList.add("GMT - 05:00 Central Time");
        customTimePicker.dataList.add("GMT - 06:00 Mountain Time");
        customTimePicker.dataList.add("GMT - 07:00 Pacific Time");
        customTimePicker.dataList.add("GMT - 08:00 Alaska");
        customTimePicker.dataList.add("GMT - 09:00 Hawaii");
        customTimePicker.dataList.add("GMT - 07:00 Arizona");
        customTimePicker.dataList.add("GMT + 08:00 Hong Kong Time");
        customTimePicker.pickerView.setData(customTimePicker.dataList);
        // Index 0 is selected first and the picker refreshed. It then moves to the label currently
        // shown, so it opens on the active time zone.
        customTimePicker.pickerView.setSelected(0);
        customTimePicker.refresh();
        customTimePicker.pickerView.setOnSelectListener(new CustomTimePicker$3(customTimePicker));
        // Both the wheel position and selectedValue start at the current label, so confirming
        // without scrolling keeps the same zone.
        customTimePicker.pickerView.setSelected(currentTimeZone);
        customTimePicker.selectedValue = currentTimeZone;
        customTimePicker.refresh();
        customTimePicker.dialog.show();
    }

    private void setFrequencyAndTimezone()
    {
        // Any stored frequency other than 0 is shown and saved as 1. For example, a stored value
        // of 2 becomes three times a week.
        if (selectedAccount.auto_post_freq == 0)
        {
            auto_post_freq = 0;
            mNeverIcon.setText(R.string.icon_me_auto_post_checked);
            mNeverIcon.setTextColor(getResources().getColor(R.color.main_blue));

            mThreeTimesAWeekIcon.setText(R.string.icon_me_auto_post_unchecked);
            mThreeTimesAWeekIcon.setTextColor(getResources().getColor(R.color.divider_color_new));
        }
        else
        {
            auto_post_freq = 1;

            mThreeTimesAWeekIcon.setText(R.string.icon_me_auto_post_checked);
            mThreeTimesAWeekIcon.setTextColor(getResources().getColor(R.color.main_blue));

            mNeverIcon.setText(R.string.icon_me_auto_post_unchecked);
            mNeverIcon.setTextColor(getResources().getColor(R.color.divider_color_new));

        }
        // The account's stored code is turned into its display label. An unknown or null code
        // gives null here.
        time_zone = timeMap.get(selectedAccount.time_zone);
        // A null or unmapped time zone falls back to the Central Time label, so the text view and
        // the saved value are never empty.
        if (TextUtils.isEmpty(time_zone))
        {
            time_zone = "GMT - 05:00 Central Time";
        }
        mTimezoneTv.setText(time_zone);
    }

    @Override
    public boolean onBackPressed()
    {
        // Returning true consumes the Back press while the discard dialog is open. The activity
        // closes only if the user confirms.
        if (changed)
        {
            new DialogBuilder(mContext)
                    .setTitle(R.string.auto_post_discard_tips)
                    .setPositiveButton(mContext.getString(R.string.auto_post_discard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), null)
                    .build().show();

            // Without unsaved edits, Back falls through to the base class handling.
            return true;
        }
        return super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountUpdateEvent event)
    {
        // A changed account triggers a full sync and rebuild, so expiry flags and new ids appear
        // in the rows.
        syncThirdAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountConnectEvent event)
    {
        syncThirdAccounts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // manager is set only after a login attempt, so activity results that arrive before any
        // login are not forwarded.
        if (manager != null)
            manager.onActivityResult(requestCode, resultCode, data);
    }


}
