/*
 * Supplies one user's profile to the UI through LiveData from a DefaultProfileRepository, as base
 * info and a list of sub-info sections. The repository is built either from a user id and info
 * type, or from base info or sub-info already in hand. While alive, the ViewModel listens on the
 * default EventBus and for the "update_following_and_follower" broadcast. Profile edit events are
 * applied only when the repository's user is the signed-in account, while the broadcast and skill
 * list changes reload the whole profile. onCleared drops both registrations.
 */
package com.meltavex.chimesns.android.profile.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.profile.event.BaseInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.ContactInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.CoverImageUpdateEvent;
import com.meltavex.chimesns.android.profile.event.EducationInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.ExperienceInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.HeadImageUpdateEvent;
import com.meltavex.chimesns.android.profile.event.SelfIntroInfoUpdateEvent;
import com.meltavex.chimesns.android.profile.event.SkillListUpdateEvent;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.profile.repository.DefaultProfileRepository;
import com.meltavex.chimesns.android.profile.repository.ProfileRepository;
import com.meltavex.chimesns.android.service.Resource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileViewModel extends ViewModel {
    private static final String TAG = "ProfileViewModel";

    private ProfileRepository mProfileRepository;

    public ProfileViewModel(long userId, long infoType, ProfileBaseInfo baseInfo, List<ProfileSubInfo> subInfos) {
        // Either non-null argument selects the in-memory repository, and userId and infoType then
        // go unused; only when both are null is the profile looked up by id. E.g. get(activity,
        // baseInfo) passes userId 0 but still works because baseInfo is set.
        if (baseInfo != null || subInfos != null) {
            mProfileRepository = new DefaultProfileRepository(baseInfo, subInfos);
        } else {
            mProfileRepository = new DefaultProfileRepository(userId, infoType);
        }
        EventBus.getDefault().register(this);
        // The receiver is a field initializer, so it already exists here, and the repository is
        // set above, so a broadcast arriving at once can reload. Registering on the application
        // context keeps the receiver off any activity, so onCleared must undo it.
        RenrenApplication.getContext().registerReceiver(updateFollowReceiver,new IntentFilter("update_following_and_follower"));
    }

    private BroadcastReceiver updateFollowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mProfileRepository.loadProfile();
        }
    };

    public static ProfileViewModel get(FragmentActivity activity, long userId) {
        // Passes the same fixed info type that the data-based Factory constructor sets.
        return get(activity, userId, 211109461688415L);
    }

    public static ProfileViewModel get(FragmentActivity activity, long userId, long infoType) {
        // Without a key, each activity holds one ProfileViewModel; later calls with other
        // arguments return the first instance and their factory goes unused.
        return ViewModelProviders.of(activity, new Factory(userId, infoType)).get(ProfileViewModel.class);
    }

    public static ProfileViewModel get(FragmentActivity activity, ProfileBaseInfo baseInfo) {
        return ViewModelProviders.of(activity, new Factory(baseInfo, null)).get(ProfileViewModel.class);
    }

    public static ProfileViewModel get(FragmentActivity activity, List<ProfileSubInfo> subInfos) {
        return ViewModelProviders.of(activity, new Factory(null, subInfos)).get(ProfileViewModel.class);
    }

    public LiveData<Resource<ProfileBaseInfo>> getProfileBaseInfo() {
        return mProfileRepository.getProfileInfoLiveData();
    }

    public LiveData<Resource<List<ProfileSubInfo>>> getProfileSubInfoList() {
        return mProfileRepository.getSubInfosLiveData();
    }

    public void refresh() {
        mProfileRepository.loadProfile();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoverImageUpdate(CoverImageUpdateEvent event) {
        // The check looks at the repository's user, not at the event, so edits apply only when
        // this ViewModel shows the signed-in user's profile.
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateCoverUrl(event.coverImageUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadImageUpdate(HeadImageUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateHeadAndMainUrl(event.headImageUrl, event.largeHeadImageUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseInfoUpdate(BaseInfoUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateProfileInfo(event.baseInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactInfoUpdate(ContactInfoUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateSubInfo(event.contactInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEducationInfoUpdate(EducationInfoUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateSubInfo(event.educationInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExperienceInfoUpdate(ExperienceInfoUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateSubInfo(event.experienceInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfIntroInfoUpdate(SelfIntroInfoUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.updateSubInfo(event.selfIntroductionInfo);
        }
    }

    /**
     * Unlike the other handlers, a skill change is not patched in place; it triggers a full reload
     * of the profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillListUpdate(SkillListUpdateEvent event) {
        if (AccountUtil.isCurrentUser(mProfileRepository.getUserId())) {
            mProfileRepository.loadProfile();
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws if the receiver is not registered; the constructor registers
        // it every time, so this matches once per instance.
        RenrenApplication.getContext().unregisterReceiver(updateFollowReceiver);
    }

    public static class Factory implements ViewModelProvider.Factory {
        private long mUserId;
        private long mInfoType;
        private ProfileBaseInfo mBaseInfo;
        private List<ProfileSubInfo> mSubInfos;

        Factory(long userId, long infoType) {
            mUserId = userId;
            mInfoType = infoType;
        }

        /**
         * mUserId stays 0 here; it is passed on but not used when baseInfo or subInfos is
         * non-null.
         */
        Factory(ProfileBaseInfo baseInfo, List<ProfileSubInfo> subInfos) {
            mInfoType = 211109461688415L;
            mBaseInfo = baseInfo;
            mSubInfos = subInfos;
        }

        /**
         * aClass is ignored, and a ProfileViewModel is always built.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> aClass) {
            return (T) new ProfileViewModel(mUserId, mInfoType, mBaseInfo, mSubInfos);
        }
    }
}
