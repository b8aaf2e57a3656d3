/*
 * Shows the stored social accounts in a list and keeps that list current from event-bus messages.
 * Once the view exists, it binds the views, attaches an adapter and loads every stored account
 * through ThreadUtils. The result callback drops type 5, groups the accounts by type, flattens and
 * sorts them, and hands them to the adapter. Update and delete events, delivered on the main
 * thread, edit the same mAccountsData list, then push it to the adapter again, so they need
 * mAdapter, which onViewCreated sets.
 */
package com.meltavex.chimesns.android.thirdmanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDeleteEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.thirdmanager.adapter.SocialAccountListAdapter;
import com.meltavex.chimesns.android.utils.ThreadUtils;
import com.meltavex.chimesns.android.utils.runable.AsyncRunable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialAccountListFragment extends BaseFragment {
    private BaseActivity mActivity;
    /**
     * The single list shared by the load callback and both event handlers; each change reaches the
     * screen only through a following setDataAndNotify call.
     */
    private List<SocialAccount> mAccountsData = new ArrayList<>();
    private SocialAccountListAdapter mAdapter;
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountUpdateEvent event) {
        // Accounts are matched by accountId. A known account gets only its expiry flag, token and
        // token secret copied, and its other fields stay as they were. An unknown id appends the
        // event's own object.
        SocialAccount needUpdateAccount = event.account;
        boolean isExistInLocalCache = false;
        for (SocialAccount account : mAccountsData) {
            if (needUpdateAccount.accountId.equals(account.accountId)) {
                account.isExpired = needUpdateAccount.isExpired;
                account.token = needUpdateAccount.token;
                account.tokenSecret = needUpdateAccount.tokenSecret;
                isExistInLocalCache = true;
                break;
            }
        }

        if (!isExistInLocalCache) {
            mAccountsData.add(needUpdateAccount);
        }

        // Re-sorting by SocialAccount's natural order puts an appended account in its place rather
        // than at the end.
        Collections.sort(mAccountsData);
        mAdapter.setDataAndNotify(mAccountsData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SocialAccountDeleteEvent event) {
        for (SocialAccount account : mAccountsData) {
            if (event.accountId.equals(account.accountId)) {
                // Removing inside the for-each loop works only because break follows at once;
                // iterating further would throw ConcurrentModificationException. Removal keeps the
                // order, so no re-sort is needed. An unknown id leaves the list and adapter
                // untouched.
                mAccountsData.remove(account);
                mAdapter.setDataAndNotify(mAccountsData);
                break;
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.social_account_list_fragment_layout;
    }

    @Override
    public String onSetTitleString() {
        return mActivity.getResources().getString(R.string.choose_account);
    }

    @Override
    public String getScreenName() {
        return "Me Sent Third-Party Filter";
    }

    @Override
    public boolean hasEvent() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills mRecyclerView through SocialAccountListFragment_ViewBinding, so it must run before
        // the recycler view is used.
        ButterKnife.bind(this, view);

        mAdapter = new SocialAccountListAdapter(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Started after the adapter is attached, because the result callback calls mAdapter.
        loadDataFromDB();
    }

    private void loadDataFromDB() {
        ThreadUtils.execute(new AsyncRunable() {

            @Override
            public Object computeResult() {
                return DbUtils.getUserDataBase().getSocialAccountDao().getAll();
            }

            @Override
            public void onResult(Object result) {
                List<SocialAccountEntity> cache = (List<SocialAccountEntity>) result;

                // A LinkedHashMap keeps types in first-seen order: types 2, 1, 2 for accounts a,
                // b, c flatten to a, c, b. Collections.sort is stable, so this order survives only
                // among accounts the sort treats as equal.
                Map<Integer, List<SocialAccount>> accountMap = new LinkedHashMap<Integer, List<SocialAccount>>();
                for (int i = 0; i < cache.size(); i++) {
                    SocialAccountEntity entity = cache.get(i);
                    SocialAccount account = SocialAccount.parse(entity);

                    // 类型为 5 的账号不展示
                    if (account.accountType != 5) {
                        int type = account.accountType;
                        List<SocialAccount> list = accountMap.get(type);
                        if (list == null) {
                            list = new ArrayList<SocialAccount>();
                            accountMap.put(type, list);
                        }
                        list.add(account);
                    }
                }

                // An empty table, or one holding only type 5, hides the list and leaves
                // mAccountsData and the adapter as they were.
                if (accountMap.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // Clearing drops any account an update event appended before the load
                    // finished, unless the database also holds it.
                    mAccountsData.clear();
                    for (Map.Entry<Integer, List<SocialAccount>> entry : accountMap.entrySet()) {
                        List<SocialAccount> value = entry.getValue();
                        mAccountsData.addAll(value);
                    }

                    Collections.sort(mAccountsData);
                    mAdapter.setDataAndNotify(mAccountsData);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
