package com.meltavex.chimesns.android.socialaccount;

import java.util.List;

public interface SocialAccountDao {
    long[] insert(SocialAccountEntity... partnerEntities);

    SocialAccountEntity findByAccountId(String id);

    List<SocialAccountEntity> findByIds(String[] ids);

    List<SocialAccountEntity> getAll();

    int deleteByAccountId(String id);

    int deleteByIds(String[] ids);

    int update(SocialAccountEntity partnerEntity);

    List<SocialAccountEntity> getAllWithParent();

    int count();

    /**
     * Counts sub-accounts whose parentId equals the given main account id.
     */
    int countByParentId(String parentId);
}
