package com.meltavex.chimesns.android.publish.model;

import com.meltavex.chimesns.android.database.DbUtils;
import com.meltavex.chimesns.android.publish.model.observer.ThirdPartUserObserver;
import com.meltavex.chimesns.android.socialaccount.SocialAccount;
import com.meltavex.chimesns.android.socialaccount.SocialAccountEntity;
import com.meltavex.chimesns.android.utils.runable.AsyncRunable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Loads saved social accounts off the main thread, then fills model.socialAccounts and informs
 * third-party observers.
 */
public class PublishParamsModel$1
        extends AsyncRunable {
    final PublishParamsModel model;

    public PublishParamsModel$1(PublishParamsModel this$0) {
        this.model = this$0;
    }

    @Override
    public final Object computeResult() {
        return DbUtils.getUserDataBase().getSocialAccountDao().getAllWithParent();
    }

    @Override
    public final void onResult(Object accounts) {
        // Entries are appended to whatever socialAccounts already holds; the list is not cleared
        // first.
        Iterator accountIterator = ((List) accounts).iterator();
        while (accountIterator.hasNext()) {
            SocialAccountEntity accountItem = (SocialAccountEntity) accountIterator.next();
            SocialAccount socialAccount = SocialAccount.parse(accountItem);
            // Accounts of type 5 are unselected and skipped when the current bundle does not allow
            // them.
            if ((socialAccount.accountType == 5) && (!this.model.isDefaultAccountAllowed())) {
                accountItem.lastPublishSelect = false;
                // The cleared selection is written back, so the account is not chosen next time either.
                DbUtils.getUserDataBase().getSocialAccountDao().insert(accountItem);
            }
            else {
                this.model.socialAccounts.add(socialAccount);
            }
        }
        // Defaults 1, 2 and 3 are used only when no stored account survived; 5 is added only if
        // the bundle allows it.
        if (this.model.socialAccounts.isEmpty())
        {
            this.model.socialAccounts.add(SocialAccount.getDefaultAccount(1));
            this.model.socialAccounts.add(SocialAccount.getDefaultAccount(2));
            this.model.socialAccounts.add(SocialAccount.getDefaultAccount(3));
            if (this.model.isDefaultAccountAllowed()) {
                this.model.socialAccounts.add(SocialAccount.getDefaultAccount(5));
            }
        }
        // Order comes from SocialAccount's natural ordering.
        Collections.sort(this.model.socialAccounts);
        if ((this.model.bundle != null) && (!this.model.bundle.mPublishIsEdit)) {
            // The bundle shares this same list instance, so later edits to either one show in
            // both. An edited post's bundle keeps the accounts the post was scheduled to.
            this.model.bundle.thirdPartUserList = this.model.socialAccounts;
        }
        ArrayList list = new ArrayList();
        list.addAll(this.model.thirdPartObservers);
        if (!list.isEmpty())
        {
            Iterator observers = list.iterator();
            while (observers.hasNext()) {
                ThirdPartUserObserver observer = (ThirdPartUserObserver) observers.next();
                observer.filterThirdPartUsers(this.model.socialAccounts);
            }
        }
    }
}
