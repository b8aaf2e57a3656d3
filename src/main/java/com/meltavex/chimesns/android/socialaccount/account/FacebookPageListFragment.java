/*
 * Shows a checkable list of Facebook profiles and pages taken from the fragment arguments and,
 * when the title-bar Next button is pressed, sends a bind request for each checked one and closes
 * the activity. getArgs fills pageAccounts and existPageAccounts, and onViewCreated sets up the
 * RecyclerView adapter with a header row and at once binds the already selected entries of
 * existPageAccounts. Check boxes write straight into each SocialAccount's isSelected flag, which
 * the Next button's enabled state and bindAccounts both read. Each successful bind response
 * creates or refreshes the local database row and posts update and connect events on the default
 * EventBus.
 */
package com.meltavex.chimesns.android.socialaccount.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.base.view.TitleBarUtils;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.img.recycling.LoadOptions;
import com.meltavex.chimesns.android.img.recycling.view.RoundedImageView;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountConnectEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountHttpService;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class FacebookPageListFragment extends BaseFragment {
    /**
     * Assigned by ButterKnife.bind in onViewCreated through FacebookPageListFragment_ViewBinding;
     * null before that.
     */
    RecyclerView facebookPages;
    /**
     * Starts as an empty list; getArgs replaces it with the list stored in the bundle.
     */
    private ArrayList<SocialAccount> pageAccounts = new ArrayList<>();
    private ArrayList<SocialAccount> existPageAccounts = new ArrayList<>();
    public static final String ARGS_KEY_PAGE_ACCOUNTS = "page_account_key";
    public static final String ARGS_KEY_EXIST_PAGE_ACCOUNTS = "exist_page_account_key";
    private TextView rightView;

    /**
     * args should carry the two account lists under ARGS_KEY_PAGE_ACCOUNTS and
     * ARGS_KEY_EXIST_PAGE_ACCOUNTS.
     */
    public static void show(Context c, Bundle args) {
        TerminalIAcitvity.show(c, FacebookPageListFragment.class, args);
    }

    @Override
    public void getArgs(Bundle args) {
        if (null != args) {
            pageAccounts = args.getParcelableArrayList(ARGS_KEY_PAGE_ACCOUNTS);
            existPageAccounts = args.getParcelableArrayList(ARGS_KEY_EXIST_PAGE_ACCOUNTS);
            // Sorts by SocialAccount's natural order, so rows appear in that order rather than in
            // the order passed in.
            Collections.sort(pageAccounts);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_facebook_page_list;
    }

    @Override
    public String onSetTitleString() {
        return AppUtils.getString2(R.string.connect);
    }

    @Override
    public View getRightView(Context context, ViewGroup container) {
        // Kept in a field so updateRightViewState can enable or disable the Next button as boxes
        // change.
        rightView = TitleBarUtils.createSelectorTextViewFromResource(context,R.string.next);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked accounts from pageAccounts are passed on, and bindAccounts filters
                // on isSelected again.
                ArrayList<SocialAccount> accounts = new ArrayList<>();
                for (SocialAccount account : pageAccounts) {
                    if (account.isSelected) {
                        accounts.add(account);
                    }
                }
                bindAccounts(accounts);
                // The activity closes right after the batch is queued, so responses arrive later;
                // their handlers touch only the account, the database and EventBus, not views.
                getActivity().finish();
            }
        });
        return rightView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        facebookPages.setLayoutManager(layoutManager);
        PageAdapter adapter = new PageAdapter();
        facebookPages.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View headerView = AppUtils.inflate2(R.layout.facebook_page_list_header);
        // Adding the header after setAdapter shifts every account row down by one position, which
        // the adapter's position mapping undoes.
        adapter.addHeaderView(headerView);
        // Runs on each view creation; only entries whose isSelected is already true get a request.
        bindAccounts(existPageAccounts);
    }

    /**
     * Adapter over pageAccounts with an optional header at position 0. With 3 accounts and a
     * header, getItemCount is 4 and position 2 maps to pageAccounts index 1.
     */
    class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        private int ITEM_TYPE_NORMAL = 0;
        private int ITEM_TYPE_HEADER = 1;
        View mHeaderView;

        public void addHeaderView(View headerView) {
            mHeaderView = headerView;
            notifyItemInserted(0);
        }

        @Override
        public int getItemViewType(int position) {
            // Without a header every position is an account row.
            if (mHeaderView == null) {
                return ITEM_TYPE_NORMAL;
            }

            if (position == 0) {
                return ITEM_TYPE_HEADER;
            }

            return ITEM_TYPE_NORMAL;
        }

        @Override
        public int getItemCount() {
            return mHeaderView == null ? pageAccounts.size() : pageAccounts.size() + 1;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM_TYPE_HEADER) {
                // The header reuses the row holder class; its optional bindings leave missing
                // fields null, and onBindViewHolder returns early for it so those fields are never
                // read.
                return new PageViewHolder(mHeaderView);
            }
            View view = AppUtils.inflateInto(R.layout.fragment_social_accounts_item, parent);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == ITEM_TYPE_HEADER) {
                return;
            }
            // Removes the header offset, e.g. position 1 becomes index 0.
            int pos = mHeaderView == null ? position : position - 1;
            SocialAccount account = pageAccounts.get(pos);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.bindData(account);
        }
    }

    /**
     * Fields are filled by FacebookPageListFragment$PageViewHolder_ViewBinding; one holder is
     * rebound to different accounts as rows recycle.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        RoundedImageView accountIcon;
        ImageView accountLogo;
        TextView accountName;
        TextView accountTip;
        CheckBox checkBox;

        public PageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(final SocialAccount account) {
            String imageUrl = account.accountImgUrl;
            LoadOptions options = LoadOptions.create();
            // The default head picture shows while the image loads and when loading fails.
            options.imageOnLoading = R.drawable.common_default_head;
            options.imageOnFail = R.drawable.common_default_head;
            ImageLoader.loadUrlWithOptions(accountIcon, imageUrl, options);
            accountLogo.setImageResource(account.getAccountLogo());
            accountName.setText(account.accountName);
            // accountType 1 is labelled as a profile; every other value as a page.
            if (account.accountType == 1) {
                accountTip.setText(R.string.facebook_profile);
            } else {
                accountTip.setText(R.string.facebook_page);
            }
            checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // cannot fire the previous account's listener and flip that account's isSelected.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(account.isSelected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    account.isSelected = isChecked;
                    updateRightViewState();
                }
            });

        }

        /**
         * Next is enabled while at least one account is checked; unchecking the last checked box
         * disables it.
         */
        private void updateRightViewState() {
            boolean enabled = false;
            for (SocialAccount account : pageAccounts) {
                if (account.isSelected) {
                    enabled = true;
                    break;
                }
            }
            rightView.setEnabled(enabled);
        }
    }

    /**
     * Builds one bind request per selected account, each with its own response handler, and runs
     * them together in one HttpService batch. A null or empty list returns before anything is
     * sent.
     */
    private void bindAccounts(ArrayList<SocialAccount> accounts) {
        if (accounts == null || accounts.size() == 0) {
            return;
        }

        INetRequest[] requests = new INetRequest[accounts.size()];
        // index advances only when a request is created, so requests fill the array from the
        // front.
        int index = 0;
        for (final SocialAccount account : accounts) {
            if (account.isSelected) {
                requests[index] = SocialAccountHttpService.bindAccount(account, true, new INetResponse() {
                    @Override
                    public void onValue(INetRequest req, JsonValue jsonValue) {
                        JsonObject object = (JsonObject) jsonValue;
                        // Responses that are not successful are dropped without updating the
                        // account or the database.
                        if (Methods.isResponseSuccessDefault(object)) {
                            // The server-assigned id goes onto the account first, so the entity
                            // built or refreshed below carries it.
                            account.id = object.getNum("id");
                            SocialAccountEntity entity = DbUtils.getUserDataBase().getSocialAccountDao()
                                    .findByAccountId(account.accountId);
                            if (entity == null) {
                                entity = new SocialAccountEntity(account.id, account.accountId,
                                        account.accountName, account.accountImgUrl,
                                        account.accountType, account.token,
                                        account.tokenSecret, account.expireTime);
                            } else {
                                // A stored row gets the new id, name, image, token data and
                                // expiry, and its isExpired flag is reset to false; accountType
                                // keeps its stored value.
                                entity.id = account.id;
                                entity.accountName = account.accountName;
                                entity.accountImgUrl = account.accountImgUrl;
                                entity.token = account.token;
                                entity.tokenSecret = account.tokenSecret;
                                entity.expireTime = account.expireTime;
                                entity.isExpired = false;
                            }
                            // The update event is posted before the database write and the connect
                            // event after it.
                            EventBus.getDefault().post(new SocialAccountUpdateEvent(account));
                            DbUtils.getUserDataBase().getSocialAccountDao().insert(new SocialAccountEntity[]{entity});
                            EventBus.getDefault().post(new SocialAccountConnectEvent(account));
                        }
                    }
                });
                index++;
            }
        }
        HttpService.runBatch(requests);
    }
}
