/*
 * Shows the linked accounts, or one add icon per network, in a horizontal list. The list is
 * refilled from presenter loads, THIRD_PART notices and EventBus update and delete events, and all
 * of them pass through show. Taps send the currently chosen accounts back to the presenter.
 * onViewCreated registers the observer and the bus, and onDestroy must undo both.
 */
package com.meltavex.chimesns.android.publish.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.friends.at.view.HListView;
import com.meltavex.chimesns.android.img.ImageLoader;
import com.meltavex.chimesns.android.publish.model.PublishParamType;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.model.observer.ThirdPartUserObserver;
import com.meltavex.chimesns.android.publish.presenter.ThirdPartPresenter;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountDeleteEvent;
import com.meltavex.chimesns.android.socialaccount.SocialAccountUpdateEvent;
import com.meltavex.chimesns.android.utils.Methods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The composer's row of social accounts the post also goes to: the accounts chosen last time, or
 * one "add" icon per network when none is linked. Tapping a linked account opens the account
 * picker with the current choice; tapping a network's icon opens the picker for that network.
 */
public class ThirdPartCompnt extends BasePublishCompnt<ThirdPartPresenter> implements ThirdPartUserObserver {

    /**
     * The adapter's own copy. show replaces its contents, so a change to the bundle's list appears
     * only after show runs.
     */
    private final ArrayList<SocialAccount> mUsers = new ArrayList<>();
    private final AccountAdapter mAdapter = new AccountAdapter();

    public ThirdPartCompnt(Activity activity, ThirdPartPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void onCreateView(View view) {
        HListView listView = (HListView) view.findViewById(R.id.hlist_third_part);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated() {
        registerObservers(new PublishParamType[]{PublishParamType.THIRD_PART}, this);
        // Paired with the unregister in onDestroy. Registering the same object twice makes
        // EventBus throw, so onViewCreated must run only once per instance.
        EventBus.getDefault().register(this);
        setLoadData();
    }

    /**
     * Loads the accounts in the background; filterThirdPartUsers receives them.
     */
    @Override
    public void setLoadData() {
        mPresenter.getThirdPartUsers();
    }

    @Override
    public void onDestroy() {
        unRegisterObservers(new PublishParamType[]{PublishParamType.THIRD_PART}, this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * A chosen account that was updated elsewhere (for example re-authorised) is shown and posted
     * to with its new details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateSocialAccount(SocialAccountUpdateEvent event) {
        // Edits the bundle's own list in place, so the new details stay with the choice and do not
        // just change the display.
        ArrayList<SocialAccount> users = mPresenter.getParamsBundle().thirdPartUserList;
        if (users == null || event.account == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            SocialAccount user = users.get(i);
            // Only account rows are replaced; add icons have no account to match. An event without
            // an accountId changes nothing, but the list is still redrawn.
            if (user.viewItemType == SocialAccount.ITEM_TYPE_USER && event.account.accountId != null
                    && event.account.accountId.equals(user.accountId)) {
                users.set(i, event.account);
            }
        }
        show(users);
    }

    /**
     * A chosen account that was removed elsewhere leaves the choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelSocialAccount(SocialAccountDeleteEvent event) {
        ArrayList<SocialAccount> users = mPresenter.getParamsBundle().thirdPartUserList;
        if (users == null) {
            return;
        }
        // Walks backwards so a removal does not shift the next entry under the index. Example: for
        // [A, A], a forward loop would remove index 0, move the second A to index 0, and skip it.
        for (int i = users.size() - 1; i >= 0; i--) {
            SocialAccount user = users.get(i);
            if (user.viewItemType == SocialAccount.ITEM_TYPE_USER && user.accountId != null
                    && user.accountId.equals(event.accountId)) {
                users.remove(i);
            }
        }
        show(users);
    }

    @Override
    public void onThirdPartUsersChanged(ArrayList<SocialAccount> users) {
        show(users);
    }

    /**
     * Shows the accounts the post goes to: the loaded ones, which the model hands the bundle, or
     * an edited post's own.
     */
    @Override
    public ArrayList<SocialAccount> filterThirdPartUsers(ArrayList<SocialAccount> users) {
        PublishParamsBundle bundle = mPresenter.getParamsBundle();
        // The bundle's list wins when present. Otherwise the freshly loaded users are shown.
        show(bundle != null && bundle.thirdPartUserList != null ? bundle.thirdPartUserList : users);
        // Returns the input unchanged, so the caller keeps the full loaded list whatever is
        // displayed.
        return users;
    }

    private void show(ArrayList<SocialAccount> users) {
        mUsers.clear();
        if (users != null) {
            mUsers.addAll(users);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onAccountClick(SocialAccount account) {
        // Only account rows count as chosen; the add icons are left out.
        ArrayList<SocialAccount> chosen = new ArrayList<>();
        for (SocialAccount user : mUsers) {
            if (user.viewItemType == SocialAccount.ITEM_TYPE_USER) {
                chosen.add(user);
            }
        }
        // Tapping a linked account sends -1; tapping an add icon sends that network's accountType.
        mPresenter.setThirdPartUsers(chosen, account.viewItemType == SocialAccount.ITEM_TYPE_USER ? -1 : account.accountType);
    }

    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mUsers.size();
        }

        @Override
        public SocialAccount getItem(int position) {
            return mUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new view on every call and never reuses convertView.
            final SocialAccount account = getItem(position);
            int size = Methods.dipToPx(36);
            FrameLayout item = new FrameLayout(mActivity);
            item.setPadding(Methods.dipToPx(4), 0, Methods.dipToPx(4), 0);
            ImageView head = new ImageView(mActivity);
            head.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(head, new FrameLayout.LayoutParams(size, size));
            if (account.viewItemType == SocialAccount.ITEM_TYPE_USER) {
                ImageLoader.loadUrl(head, account.accountImgUrl);
                ImageView logo = new ImageView(mActivity);
                logo.setImageResource(account.getPublishAccountLogo());
                // The network logo is half the avatar's size and sits on its bottom-right corner.
                FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(size / 2, size / 2);
                logoParams.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT;
                item.addView(logo, logoParams);
            } else {
                head.setImageResource(account.getPublishAccountIcon());
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this row's account, so the tap reports the entry that was bound
                    // here.
                    onAccountClick(account);
                }
            });
            return item;
        }
    }
}
