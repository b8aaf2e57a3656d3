/*
 * Lists the user's stored social accounts grouped by account type, with one titled section per
 * type. A load reads every account row through the DAO, groups the parsed accounts into mMap in
 * the order their types first appear, and then either shows the empty view or rebuilds all
 * sections in the container. The load runs when the activity is created and again on each account
 * update or delete event. Tapping an account opens its post list, or offers to reauthorize if its
 * token has expired.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.adapter.BaseAdapter;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDeleteEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.thirdmanager.adapter.AccountClassifyAdapter;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.runable.AsyncRunable;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPostsFragment extends BaseFragment {

    public static void show(Context context) {
        TerminalIAcitvity.show(context, MyPostsFragment.class, null);
    }

    private LinearLayout mContainnerView;
    private View mEmptyView;

    /**
     * Maps each account type to its accounts; insertion order sets the section order.
     */
    private Map<Integer, List<SocialAccount>> mMap;
    /**
     * One adapter per section, in section order, replaced on each rebuild.
     */
    private List<BaseAdapter> mAdapterList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDataFromDB();
    }

    private void loadDataFromDB() {
        ThreadUtils.execute(new AsyncRunable() {
            @Override
            public final void onResult(Object result) {
                // The argument is cast to the entity list that computeResult returns.
                List<SocialAccountEntity> entities = (List<SocialAccountEntity>) result;
                // A fresh map is built on every load, so accounts deleted from the database drop
                // out. For example, rows typed 2, 1, 2 give {2: [first, third], 1: [second]}, and
                // the type 2 section comes first.
                mMap = new LinkedHashMap<>();
                for (int i = 0; i < entities.size(); i++){
                    SocialAccount account = SocialAccount.parse(entities.get(i));
                    int type = account.accountType;
                    List<SocialAccount> list = mMap.get(type);
                    if (list == null){
                        list = new ArrayList<>();
                        mMap.put(type, list);
                    }
                    list.add(account);
                }
                if (mMap.size() == 0) {
                    mContainnerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    createViewByMap(mMap);
                    mContainnerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public final Object computeResult() {
                return DbUtils.getUserDataBase().getSocialAccountDao().getAll();
            }
        });
    }

    private void createViewByMap(Map<Integer, List<SocialAccount>> map) {
        // Clearing first means a reload replaces the sections instead of adding a second copy.
        mContainnerView.removeAllViews();
        if (map != null && map.size() > 0) {
            mAdapterList = new ArrayList<>();
            for (Map.Entry<Integer, List<SocialAccount>> entry : map.entrySet()) {
                View itemView = AppUtils.inflate2(R.layout.view_account_classfiy);
                TextView socialType = (TextView) itemView.findViewById(R.id.view_account_classfiy_social_name);
                ListView listView = (ListView) itemView.findViewById(R.id.view_account_classfiy_lv);
                // Types 1 to 3 get a fixed network name; any other type keeps the layout's label
                // but still gets its own section.
                switch (entry.getKey()) {
                    case 1:
                        socialType.setText("Facebook");
                        break;
                    case 2:
                        socialType.setText("Twitter");
                        break;
                    case 3:
                        socialType.setText("Linkedin");
                }
                // Final so the click listener can index into this section's accounts. The position
                // maps straight onto this list, because the list view has no header rows.
                final List<SocialAccount> accounts = entry.getValue();
                AccountClassifyAdapter adapter = new AccountClassifyAdapter(mContext, accounts);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SocialAccount account = accounts.get(position);
                        // A live token opens the post list for the account under the
                        // "social_Account" key; an expired one shows a dialog naming the account
                        // type and name instead.
                        if (!account.isExpired) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("social_Account", account);
                            SendFeedListFragment.show(mContext, bundle);
                        } else {
                            DialogBuilder builder = new DialogBuilder(mContext).setTitle(R.string.feed_my_post_token_expired_title);
                            // The account description and name fill the string's two format slots.
                            builder.message = RenrenApplication.getContext().getString(R.string.feed_my_post_token_expired, account.getAccountDesc(), account.accountName);
                            builder.setPositiveButton(mContext.getString(R.string.token_expired_dialog_reauth), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reauthorize button opens the account management screen;
                                    // "not now" has no listener attached.
                                    SocialAccountsFragment.show(mContext);
                                }
                            }).setNegativeButton(mContext.getString(R.string.not_now), null).build().show();
                        }
                    }
                });
                mAdapterList.add(adapter);
                mContainnerView.addView(itemView);
            }
        }
    }


    /**
     * Runs on the main thread, as ThreadMode.MAIN requires, and reloads everything from the
     * database without reading the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountUpdateEvent event) {
        loadDataFromDB();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountDeleteEvent event) {
        loadDataFromDB();
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are found here, before onActivityCreated starts the first load that uses
        // them.
        mContainnerView = (LinearLayout) view.findViewById(R.id.fragment_my_posts_containner);
        mEmptyView = view.findViewById(R.id.fragment_send_feed_list_empty);
    }

    @Override
    public String onSetTitleString() {
        return "Select Social Account";
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_my_posts;
    }
}
