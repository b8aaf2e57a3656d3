/*
 * Backs a ListView of linked social accounts that mixes bound accounts, per-type placeholder rows
 * with an empty accountId, and one add-item row. setData, insertData and removeData edit the
 * private list, call handleDefaultItem to add or drop placeholder and add-item rows, then
 * notifyDataSetChanged, which sorts the list and reports to the callback whether any bound account
 * exists. getView binds rows according to two flags: edit mode shows a delete button that unbinds
 * the account on the server, and select mode shows checkboxes where account types 2 and 5 allow
 * one selection each.
 */
package com.meltavex.chimesns.android.thirdmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDeleteEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.thirdmanager.fragment.AutoPostFragment;
import com.meltavex.chimesns.android.thirdmanager.fragment.SocialAccountsFragment;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.utils.SharedPrefHelper;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SocialAccountAdapter extends BaseAdapter {
    /**
     * Only ADAPTER_TYPE_LIST is tested, in handleDefaultItem; with any other value the add-item
     * row is neither added nor removed.
     */
    public static final int ADAPTER_TYPE_LIST = 1;
    public static final int ADAPTER_TYPE_ADD = 2;
    /**
     * ListView requires getItemViewType to return values from 0 to this count minus one, which
     * VIEW_TYPE_ADD (0) and VIEW_TYPE_NORMAL (1) meet; it keeps a separate recycle pool per type.
     */
    private static final int ITEM_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_ADD = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Owned by the adapter: setData copies into it, but getAccounts hands out this same list, so
     * edits made through it skip placeholder handling and sorting until the next refresh.
     */
    private List<SocialAccount> dataList = new ArrayList<>();
    /**
     * Obtained once from the application context when the adapter is built.
     */
    private LayoutInflater inflater= (LayoutInflater) RenrenApplication.getContext().getSystemService(Context
            .LAYOUT_INFLATER_SERVICE);
    /**
     * Edit and select flags are independent; isNormalMode is true only when neither is set.
     */
    private boolean isEditMode;
    private boolean isSelectMode;
    private int mAdapterType;
    private Activity mActivity;
    /**
     * Set only by handleDefaultItem: true when at least one account of type 1, 2, 3, 4 or 5 has a
     * non-empty accountId; notifyDataSetChanged passes it to the callback.
     */
    private boolean isRealAccountExist;
    private SocialAccountsFragment.AccountChangeCallback mCallback;

    /**
     * When set, handleDefaultItem adds no type 5 placeholder; it does not remove one already
     * present, and it only matters on the next setData or removeData.
     */
    private boolean excludeIns;

    public SocialAccountAdapter(Activity activity, int adapterType) {
        mAdapterType = adapterType;
        mActivity = activity;
    }

    /**
     * Returns the adapter's own list, not a copy, including placeholder and add-item rows.
     */
    public List<SocialAccount> getAccounts() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only viewItemType 2 maps to the add layout; every other value, including 0, binds as a
     * normal account row.
     */
    @Override
    public int getItemViewType(int position) {
        SocialAccount data = (SocialAccount) getItem(position);
        // viewItemType 2 is the "add account" item
        return data.viewItemType == 2 ? VIEW_TYPE_ADD : VIEW_TYPE_NORMAL;
    }

    /**
     * Collects rows whose isSelected flag is set, in the current sorted order; returns an empty
     * list when nothing is selected.
     */
    public ArrayList<SocialAccount> getSelectedAccounts() {
        ArrayList<SocialAccount> selectedAccounts = new ArrayList<>();
        for (SocialAccount socialAccount : dataList) {
            if (socialAccount.isSelected) {
                selectedAccounts.add(socialAccount);
            }
        }
        return selectedAccounts;
    }

    /**
     * Because getViewTypeCount reports two types, ListView only passes back a convertView inflated
     * for the same type, so the getTag cast for normal rows finds a ViewHolder; add-item rows are
     * inflated once and never rebound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final SocialAccount data = (SocialAccount) getItem(position);
        int itemViewType = getItemViewType(position);
        // View lookups happen once per inflated row and are cached in the tag; recycled rows skip
        // this block.
        if (convertView == null) {
            if (itemViewType == VIEW_TYPE_NORMAL) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_social_accounts_item, parent, false);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
                holder.headLayout = (FrameLayout) convertView.findViewById(R.id.head_layout);
                holder.accountIcon = (RoundedImageView) convertView.findViewById(R.id.account_icon);
                holder.accountLogo = (ImageView) convertView.findViewById(R.id.account_logo);
                holder.accountName = (TextView) convertView.findViewById(R.id.account_name);
                holder.accountTip = (TextView) convertView.findViewById(R.id.account_tip);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.account_checkbox);
                holder.expiredIcon = (ImageView) convertView.findViewById(R.id.expired_icon);
                holder.expiredText = (TextView) convertView.findViewById(R.id.expired_text);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.fragment_social_accounts_add_item, parent, false);
            }
        }
        if (itemViewType == VIEW_TYPE_NORMAL) {
            holder = (ViewHolder) convertView.getTag();
            // holder is assigned on two paths, so it is not effectively final; this copy lets the
            // checkbox listener reach the same views.
            ViewHolder finalHolder = holder;
            holder.accountName.setText(data.accountName);
            // An empty accountId marks a placeholder: it shows the type's built-in icon and a
            // generic tip (accountType 1 gets its own text) and hides the expired markers.
            if (TextUtils.isEmpty(data.accountId)) {
                holder.accountIcon.setImageResource(data.getAccountIcon());
                holder.accountLogo.setVisibility(View.GONE);
                holder.accountTip.setText(data.accountType == 1 ? RenrenApplication.getContext().getString(R.string.facebook_account_default_desc) : RenrenApplication.getContext().getString(R.string
                        .social_account_default_desc));
                holder.expiredIcon.setVisibility(View.GONE);
                holder.expiredText.setVisibility(View.GONE);
            } else {
                LoadOptions options = LoadOptions.defaultOptions();
                options.stubImageRes = R.drawable.common_default_head;
                options.failImageRes = R.drawable.common_default_head;
                ImageLoader.loadUrlWithOptions(holder.accountIcon, data.accountImgUrl, options);
                holder.expiredIcon.setVisibility(data.isExpired ? View.VISIBLE : View.GONE);
                holder.expiredText.setVisibility(data.isExpired ? View.VISIBLE : View.GONE);
                holder.accountLogo.setVisibility(View.VISIBLE);
                holder.accountLogo.setImageResource(data.getAccountLogo());
                holder.accountTip.setText(data.getAccountDesc());
            }
            // Reset on every bind because rows are reused; without it a recycled row could keep
            // the delete icon and the 14dp margin from an earlier edit-mode bind.
            holder.deleteIcon.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) holder.headLayout.getLayoutParams()).leftMargin = Methods.dipToPx
                    (20);
            // Only viewItemType 0 rows can be deleted, and only in edit mode, where the head moves
            // from a 20dp to a 14dp left margin to make room for the icon.
            if (isEditMode && data.viewItemType == 0) {
                holder.deleteIcon.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) holder.headLayout.getLayoutParams()).leftMargin = Methods.dipToPx
                        (14);

                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirmation dialog titled with the account name; nothing is sent unless
                        // the positive button is pressed.
                        DialogBuilder builder = new DialogBuilder(mActivity);
                        builder.title = mActivity.getResources().getString(R.string.delete_account_confirm,
                                data.accountName);
                        builder.setPositiveButton(R.string.confirm_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Inside the response handler, dialog and list work is handed to
                                // runOnUiThread or the application handler instead of being done
                                // directly.
                                SocialAccountHttpService.unBindAccount(data, new INetResponse() {
                                    @Override
                                    public final void onValue(INetRequest req, JsonValue rsp) {
                                        JsonObject jsonObject = (JsonObject) rsp;
                                        // The account is still used by auto post; offer to open its settings
                                        if (jsonObject.containsKey("error_code") && (int) jsonObject.getNum("error_code") ==
                                                500019) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new DialogBuilder(mActivity).setTitle(R.string.auto_post_unbind_fail)
                                                            .setPositiveButton(mActivity.getString(R.string.auto_post_go_to_set), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    AutoPostFragment.show(mActivity);
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                            .setNegativeButton(mActivity.getString(R.string.cancel), null)
                                                            .build()
                                                            .show();
                                                }
                                            });

                                        } else if (Methods.isResponseSuccessDefault(jsonObject)) {
                                            // On success the deletion is broadcast and removed
                                            // from the local database first; the list change is
                                            // posted to the application handler, where removeData
                                            // restores a placeholder if the type has no bound
                                            // account left. Any other response changes nothing.
                                            EventBus.getDefault().post(new SocialAccountDeleteEvent(data.accountId));
                                            DbUtils.getUserDataBase().getSocialAccountDao().deleteByAccountId(data.accountId);
                                            RenrenApplication.getHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    removeData(data);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.confirm_cancel, null).build().show();
                    }
                });
            }
            // The checked state is restored from data.isSelected on each bind, since the CheckBox
            // may have shown another row before.
            if (isSelectMode && data.viewItemType == 0) {
                holder.checkbox.setVisibility(View.VISIBLE);
                holder.checkbox.setChecked(data.isSelected);
                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A CheckBox toggles itself before its click listener runs, so isChecked
                        // is the state the user just chose.
                        final boolean isChecked = finalHolder.checkbox.isChecked();
                        // Only one Twitter and one Instagram account can be selected at a time
                        if (isChecked && (data.accountType == 2
                                || data.accountType == 5)) {
                            SocialAccount twitter = null;
                            SocialAccount ins = null;

                            // Records the last selected account of type 2 and of type 5 in list
                            // order.
                            for (SocialAccount account : dataList) {
                                if (account.accountType == 2 && account.isSelected) {
                                    twitter = account;
                                } else if (account.accountType == 5
                                        && account.isSelected) {
                                    ins = account;
                                }
                            }

                            // Example: A (type 2) is selected and the user checks B (type 2):
                            // twitter is A, the alert may show, A is cleared below, B is set, and
                            // the refresh unchecks A's box.
                            if ((data.accountType == 2 && twitter != null)
                                    || (data.accountType == 5 && ins != null)) {
                                // The alert shows until the user presses its negative button,
                                // which stores a per-type flag that suppresses it; the earlier
                                // selection is cleared whether or not the alert appears.
                                if (!SharedPrefHelper.getBoolean2(data.accountType == 2 ?
                                        "twitter_account_single_select" : "instagram_account_single_select", false)) {
                                    DialogBuilder dialog = new DialogBuilder(mActivity).setTitle(R.string
                                            .twitter_single_select_alert_title);
                                    dialog.message = AppUtils.getFormattedString(R.string
                                            .twitter_single_select_alert_message, new Object[]{data.getAccountDesc(), data
                                            .getAccountDesc()});
                                    dialog.setPositiveButton(R.string.twitter_single_select_alert_positive, null)
                                            .setNegativeButton(R.string.twitter_single_select_alert_negative, new
                                                    DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(final DialogInterface dialog, final int
                                                                which) {
                                                            SharedPrefHelper.putBoolean2(data.accountType ==
                                                                    2 ? "twitter_account_single_select" : "instagram_account_single_select",
                                                                    true);
                                                        }
                                                    })
                                            .build()
                                            .show();
                                }

                                // twitter or ins is non-null here, because the enclosing condition
                                // required it for this type.
                                if (data.accountType == 2) {
                                    twitter.isSelected = false;
                                } else if (data.accountType == 5) {
                                    ins.isSelected = false;
                                }
                            }

                        }
                        // Unchecking any account, or checking one whose type allows several, just
                        // stores the new state.
                        data.isSelected = isChecked;
                        // Refreshes every row so the deselected account's checkbox updates too;
                        // this also re-sorts the list.
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Hidden in every other case, which also clears a box left visible on a recycled
                // row.
                holder.checkbox.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    /**
     * Reconciles the extra rows with the bound accounts. One pass records, per group (types 1 and
     * 4 share a group, then 2, 3 and 5), whether a bound account exists and which row is its
     * placeholder, and whether an add-item row exists; all decisions below use these flags, not
     * the list as it changes.
     */
    public void handleDefaultItem(boolean showAdd) {
        boolean hasFacebook = false;
        SocialAccount defaultFacebook = null;
        boolean hasAddItem = false;
        boolean addFacebook = false;

        boolean hasTwitter = false;
        SocialAccount defaultTwitter = null;
        boolean addTwitter = false;

        boolean hasLinkedin = false;
        SocialAccount defaultLinkedin = null;
        boolean addLinkedin = false;

        boolean hasIns = false;
        SocialAccount defaultIns = null;
        boolean addIns = false;
        SocialAccount accountAddItem = null;

        for (SocialAccount data : dataList) {
            if (data.accountType == 1 || data.accountType == 4) {
                if (TextUtils.isEmpty(data.accountId)) {
                    defaultFacebook = data;
                    addFacebook = true;
                } else {
                    hasFacebook = true;
                }
            } else if (data.accountType == 2) {
                if (TextUtils.isEmpty(data.accountId)) {
                    defaultTwitter = data;
                    addTwitter = true;
                } else {
                    hasTwitter = true;
                }
            } else if (data.accountType == 3) {
                if (TextUtils.isEmpty(data.accountId)) {
                    defaultLinkedin = data;
                    addLinkedin = true;
                } else {
                    hasLinkedin = true;
                }
            } else if (data.accountType == 5) {
                if (TextUtils.isEmpty(data.accountId)) {
                    defaultIns = data;
                    addIns = true;
                } else {
                    hasIns = true;
                }
            }
            // Checked apart from the type branches, so one row can count both as its type's
            // placeholder and as the add-item.
            if (data.viewItemType == 2) {
                accountAddItem = data;
                hasAddItem = true;
            }
        }

        // Taken before any row is added or removed; placeholders never count.
        isRealAccountExist = hasFacebook || hasTwitter || hasLinkedin || hasIns;
        // In list mode the add-item row, built by getDefaultAccount(100), is added when missing
        // and a bound account exists, and removed when present with no bound account.
        if (mAdapterType == ADAPTER_TYPE_LIST) {
            if (!hasAddItem && isRealAccountExist) {
                dataList.add(SocialAccount.getDefaultAccount(100));
            } else if (hasAddItem && !hasFacebook && !hasTwitter && !hasLinkedin && !hasIns) {
                dataList.remove(accountAddItem);
            }
        }

        // showAdd true adds a placeholder for each group with neither a bound account nor a
        // placeholder, skipping type 5 when excludeIns is set; it never removes placeholders.
        // Example: setData with one bound type 2 account in list mode adds the add-item row and
        // placeholders for types 1, 3 and 5.
        if (showAdd) {
            if (!hasFacebook && !addFacebook) {
                dataList.add(SocialAccount.getDefaultAccount(1));
            }
            if (!hasTwitter && !addTwitter) {
                dataList.add(SocialAccount.getDefaultAccount(2));
            }
            if (!hasLinkedin && !addLinkedin) {
                dataList.add(SocialAccount.getDefaultAccount(3));
            }
            if (!hasIns && !addIns && !excludeIns) {
                dataList.add(SocialAccount.getDefaultAccount(5));
            }
        }
        // showAdd false only drops a placeholder whose group now has a bound account, which is how
        // insertData removes the placeholder a new account replaces; if a group held several
        // placeholders, only the last one seen goes.
        if (!showAdd) {
            if (hasFacebook && addFacebook) {
                dataList.remove(defaultFacebook);
            }
            if (hasTwitter && addTwitter) {
                dataList.remove(defaultTwitter);
            }
            if (hasLinkedin && addLinkedin) {
                dataList.remove(defaultLinkedin);
            }
            if (hasIns && addIns) {
                dataList.remove(defaultIns);
            }
        }
    }

    /**
     * Replaces any row with the same accountId, then puts the new account first; the sort in
     * notifyDataSetChanged decides its final place. data.accountId must be non-null because equals
     * is called on it.
     */
    public void insertData(SocialAccount data) {
        for (SocialAccount item : dataList) {
            if (data.accountId.equals(item.accountId)) {
                // The break matters: continuing the for-each after removing from the list can
                // throw ConcurrentModificationException.
                dataList.remove(item);
                break;
            }
        }
        dataList.add(0, data);
        handleDefaultItem(false);
        notifyDataSetChanged();
    }

    public boolean isNormalMode() {
        return !isEditMode && !isSelectMode;
    }

    /**
     * Each refresh sorts the list by SocialAccount's natural order before the ListView reads it,
     * and tells the callback the current isRealAccountExist.
     */
    @Override
    public void notifyDataSetChanged() {
        Collections.sort(dataList);
        if (mCallback != null) {
            mCallback.onSelectionAvailableChanged(isRealAccountExist);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Removes via List.remove(Object); handleDefaultItem(true) then restores the type's
     * placeholder, and in list mode drops the add-item row if no bound account remains.
     */
    public void removeData(SocialAccount data) {
        dataList.remove(data);
        handleDefaultItem(true);
        notifyDataSetChanged();
    }

    public void setCallback(final SocialAccountsFragment.AccountChangeCallback callback) {
        mCallback = callback;
    }

    /**
     * Copies the given items, so the caller's list is not kept; handleDefaultItem(true) then adds
     * placeholders and, in list mode, the add-item row.
     */
    public void setData(List dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        handleDefaultItem(true);
        notifyDataSetChanged();
    }

    /**
     * Refreshes at once so delete icons appear or disappear.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    public void setExcludeIns(final boolean excludeIns) {
        this.excludeIns = excludeIns;
    }

    /**
     * Unlike setEditMode this does not refresh; notifyDataSetChanged must follow for checkboxes to
     * appear or hide.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Cached view lookups for a normal account row, kept as that row's tag.
     */
    class ViewHolder {
        ImageView deleteIcon;
        FrameLayout headLayout;
        RoundedImageView accountIcon;
        ImageView accountLogo;
        TextView accountName;
        TextView accountTip;
        CheckBox checkbox;
        ImageView expiredIcon;
        TextView expiredText;
    }
}
