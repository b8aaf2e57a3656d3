/*
 * Declares storage operations over SocialAccountEntity records, keyed by String account ids,
 * covering insertion, lookup, listing, deletion, selection flags and expiry marking.
 */
package com.meltavex.chimesns.android.socialaccount;

import java.util.List;

public interface SocialAccountDao {
    long[] insert(SocialAccountEntity... partnerEntities);

    SocialAccountEntity findByAccountId(String id);

    List<SocialAccountEntity> findByIds(String[] ids);

    List<SocialAccountEntity> getAll();

    int deleteByAccountId(String id);

    int saveSelected(String[] ids);

    int delete(SocialAccountEntity partnerEntity);

    List<SocialAccountEntity> getAllWithParent();

    int clearSelected();

    /**
     * Marks the account with the given accountId as expired.
     */
    int markExpired(String accountId);
}
