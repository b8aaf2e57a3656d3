package com.meltavex.chimesns.android.profile.repository;

import android.arch.lifecycle.LiveData;

import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.service.Resource;

import java.util.List;

public interface ProfileRepository {

    /**
     * Get user id of corresponding profile data
     *
     * @return user id corresponding profile data
     */
    long getUserId();

    /**
     * Update profile base info
     *
     * @param profile profile data
     */
    void updateProfileInfo(ProfileBaseInfo profile);

    /**
     * Replaces the sub info of the same type, or appends it, then republishes.
     */
    void updateSubInfo(ProfileSubInfo subInfo);

    /**
     * Ignored while no base info is loaded.
     */
    void updateCoverUrl(String coverUrl);

    /**
     * Sets both URLs together; ignored while no base info is loaded.
     */
    void updateHeadAndMainUrl(String headUrl, String mainUrl);

    /**
     * Get profile live data
     *
     * @return profile live data
     */
    LiveData<Resource<ProfileBaseInfo>> getProfileInfoLiveData();

    /**
     * Get profile sub info live data
     *
     * @return sub info live data
     */
    LiveData<Resource<List<ProfileSubInfo>>> getSubInfosLiveData();

    /**
     * Load profile from server, posting base info and sub info to their live data
     */
    void loadProfile();

}
