/*
 * Supplies one profile as a ProfileBaseInfo plus its list of typed ProfileSubInfo sections.
 */
package com.meltavex.chimesns.android.profile.model;

import java.util.List;

public interface ProfileInfoFactory {
    public ProfileBaseInfo getBaseInfo();

    public List<ProfileSubInfo> getSubInfos();
}
