/*
 * Keeps one user's profile base info and list of sub infos, and exposes both as LiveData wrapped
 * in Resource states. loadProfile posts loading, fetches the profile, and rebuilds both values
 * from the response under lock. It then batches a friends request and a relation request, whose
 * callbacks (PublishersCallback, RelationCallback) patch the base info afterwards. The update
 * methods and those callbacks change profileInfo and subInfos while holding lock, and republish
 * through postProfileInfo or publishSubInfos. Observers therefore receive the whole current object
 * rather than a diff.
 */
package com.meltavex.chimesns.android.profile.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.meltavex.chimesns.android.account.AccountUtil;
import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.framework.json.JsonArray;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.friends.FriendHttpService;
import com.meltavex.chimesns.android.friends.FriendItem;
import com.meltavex.chimesns.android.profile.ProfileHttpService;
import com.meltavex.chimesns.android.profile.entity.DefaultProfileInfoFactory;
import com.meltavex.chimesns.android.profile.entity.ProfileInfoEntity;
import com.meltavex.chimesns.android.profile.entity.PublishersSubscribersEntity;
import com.meltavex.chimesns.android.profile.entity.RelationEntity;
import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.FollowingsInfo;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.ProfileInfoFactory;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.Resource;

import java.util.ArrayList;
import java.util.List;

public class DefaultProfileRepository implements ProfileRepository {

    protected final MutableLiveData<Resource<ProfileBaseInfo>> profileLiveData = new MutableLiveData<>();
    protected final MutableLiveData<Resource<List<ProfileSubInfo>>> subInfosLiveData = new MutableLiveData<>();

    /**
     * Last base info and sub-info list posted. The callback classes in this package read and
     * replace them under lock.
     */
    protected ProfileBaseInfo profileInfo;
    protected List<ProfileSubInfo> subInfos;
    /**
     * Passed unchanged to the profile request in loadProfile.
     */
    private long requestId;
    protected long userId;
    /**
     * Guards profileInfo and subInfos across the network callbacks and the public update methods.
     */
    protected final Object lock = new Object();

    public DefaultProfileRepository(long userId, long requestId) {
        this.userId = userId;
        this.requestId = requestId;
        loadProfile();
    }

    /**
     * Seeds the repository from data already in hand without calling loadProfile. A null baseInfo
     * leaves userId at 0. A null subInfos leaves the list null, which makes updateSubInfo a no-op
     * until a load fills it.
     */
    public DefaultProfileRepository(ProfileBaseInfo baseInfo, List<ProfileSubInfo> subInfos) {
        requestId = 211109461688415L;
        if (null != baseInfo) {
            this.profileInfo = baseInfo;
            this.userId = this.profileInfo.getUserId();
            postProfileInfo(this.profileInfo);
        }
        if (null != subInfos) {
            this.subInfos = subInfos;
            publishSubInfos(this.subInfos);
        }
    }

    @Override
    public final long getUserId() {
        return userId;
    }

    @Override
    public final void updateProfileInfo(ProfileBaseInfo profileInfo) {
        synchronized (lock) {
            // With no profile yet, the argument is dropped and a full load starts instead.
            // Otherwise the new object replaces the old one, and its contact info is folded into
            // the sub-info list.
            if (null != this.profileInfo) {
                postProfileInfo(profileInfo);
                ContactInfo contactInfo = profileInfo.getContactInfo();
                if (null != contactInfo) {
                    updateSubInfo(contactInfo);
                }
            } else {
                loadProfile();
            }
        }
    }

    @Override
    public final void updateSubInfo(ProfileSubInfo subInfo) {
        synchronized (lock) {
            if (null == subInfos) {
                return;
            }
            // Removes the first entry of the same type by index and appends the new one, so a
            // replaced item moves to the end. Example: types [1, 3, 6] updated with a type-3 item
            // become [1, 6, 3].
            int pos = -1;
            for (ProfileSubInfo existedSubInfo : subInfos) {
                if (existedSubInfo.getSubInfoType() == subInfo.getSubInfoType()) {
                    pos = subInfos.indexOf(existedSubInfo);
                    break;
                }
            }
            if (pos >= 0) {
                subInfos.remove(pos);
            }
            subInfos.add(subInfo);

            if (null != profileInfo) {
                profileInfo.insertFirstWork(subInfos);
                postProfileInfo(profileInfo);
            }

            publishSubInfos(subInfos);
        }
    }

    @Override
    public final void updateCoverUrl(String coverUrl) {
        synchronized (lock) {
            if (null != profileInfo) {
                profileInfo.setCoverUrl(coverUrl);
                postProfileInfo(profileInfo);
            }
        }
    }

    @Override
    public final void updateHeadAndMainUrl(String headUrl, String mainUrl) {
        synchronized (lock) {
            if (null != profileInfo) {
                profileInfo.setHeadUrl(headUrl);
                profileInfo.setMainUrl(mainUrl);
                postProfileInfo(profileInfo);
            }
        }
    }

    /**
     * Before posting, copies the profile's user name into the first type-6 entry, which is cast to
     * FollowingsInfo. The copy only happens once profileInfo is set.
     */
    protected final void publishSubInfos(List<ProfileSubInfo> subInfos) {
        this.subInfos = subInfos;
        if (null != profileInfo) {
            for (ProfileSubInfo info : this.subInfos) {
                if (info.getSubInfoType() == 6) {
                    FollowingsInfo followingsInfo = (FollowingsInfo) info;
                    followingsInfo.setUserName(profileInfo.getUserName());
                    break;
                }
            }
        }
        subInfosLiveData.postValue(Resource.success(this.subInfos));
    }

    @Override
    public final LiveData<Resource<ProfileBaseInfo>> getProfileInfoLiveData() {
        return profileLiveData;
    }

    /**
     * postValue may be called off the main thread. When several posts land before the main thread
     * runs, observers receive only the last value.
     */
    protected final void postProfileInfo(ProfileBaseInfo profileInfo) {
        this.profileInfo = profileInfo;
        profileLiveData.postValue(Resource.success(this.profileInfo));
    }

    @Override
    public final LiveData<Resource<List<ProfileSubInfo>>> getSubInfosLiveData() {
        return subInfosLiveData;
    }

    /**
     * Turns a JSON array of user objects into a FriendItem list, skipping the current account and
     * then setting relationStatus. A null array yields null, and an empty one yields an empty
     * list.
     */
    static List<FriendItem> parseFriendItems(JsonArray array) {
        if (array != null) {
            int size = array.values.size();
            List<FriendItem> newDatas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final JsonObject friendItem = (JsonObject) array.get(i);
                final FriendItem item = new FriendItem();
                item.userId = friendItem.getNum("userId");
                item.nickName = friendItem.getString("nickName");
                item.headUrl = friendItem.getString("headUrl");
                item.name = friendItem.getString("name");
                item.subscriberCount = friendItem.getNum("subscriberCount");
                item.relationship = (int) friendItem.getNum("relationship");
                item.school = friendItem.getString("univName");
                item.hasRequested = friendItem.getBool("ahasRequestB");
                if (friendItem.containsKey("userRedAndVipInfoResponse")) {
                    // isStar is set when star_icon_flag is 1, and isRedHost when red_host_flag is
                    // 6. Both flags default to 0 when absent, so missing flags give false.
                    item.isStar = friendItem.getJsonObject("userRedAndVipInfoResponse").getNum("star_icon_flag", 0) == 1;
                    long red_host_flag = friendItem.getJsonObject("userRedAndVipInfoResponse").getNum("red_host_flag", 0);
                    item.isRedHost = (red_host_flag == 6);
                }
                // authState stays 0 unless authed is true, in which case the description is read
                // too.
                item.authState = 0;
                if (friendItem.getBool("authed")) {
                    item.authState = 1;
                    item.authDescription = friendItem.getString("authDescription");
                }
                if (friendItem.containsKey("liveVipInfo")) {
                    JsonObject liveVip = friendItem.getJsonObject("liveVipInfo");
                    item.liveVipState = (int) liveVip.getNum("liveVipState", 0);
                    item.liveVipLogo = liveVip.getString("liveVipLogo");
                    // newLogoWithMargin, when present, overrides the liveVipLogo value read just
                    // above.
                    if (liveVip.containsKey("newLogoWithMargin")) {
                        item.liveVipLogo = liveVip.getString("newLogoWithMargin");
                    }
                }
                if (friendItem.containsKey("userStarLevelInfoMessage")) {
                    JsonObject starLevel = friendItem.getJsonObject("userStarLevelInfoMessage");
                    item.starLevel = (int) starLevel.getNum("level", 0);
                    item.starLevelColor = starLevel.getString("levelColor");
                    item.starLevelStep = (int) starLevel.getNum("step", 0);
                }
                if (friendItem.containsKey("userWealthLevelMessage")) {
                    JsonObject userWealthLevelMessage = friendItem.getJsonObject("userWealthLevelMessage");
                    item.wealthLevel = (int) userWealthLevelMessage.getNum("wealthLevel", 0);
                    item.wealthLevelUrl = userWealthLevelMessage.getString("url");
                    item.wealthRank = (int) userWealthLevelMessage.getNum("rank", 0);
                }
                // Filtering happens during parsing, so the result can be shorter than the array.
                // FollowingsResponse checks that shorter count.
                if (!AccountUtil.isCurrentUser(item.userId)) {
                    newDatas.add(item);
                }
            }

            resolveRelationStatus(newDatas);

            return newDatas;
        }
        return null;
    }

    /**
     * Maps relationship 3 to DOUBLE_WATCH and 2 to SINGLE_WATCH. Relationship 1 maps to
     * APPLY_WATCH or NO_WATCH depending on hasRequested. Any other value leaves the item's
     * relationStatus untouched.
     */
    private static void resolveRelationStatus(List<FriendItem> datas) {
        if (datas.size() <= 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            FriendItem item = datas.get(i);
            RelationStatus relationStatus = null;
            if (item.relationship == 3) {
                relationStatus = RelationStatus.DOUBLE_WATCH;
            } else if (item.relationship == 2) {
                relationStatus = RelationStatus.SINGLE_WATCH;
            } else if (item.relationship == 1) {
                if (item.hasRequested) {
                    relationStatus = RelationStatus.APPLY_WATCH;
                } else {
                    relationStatus = RelationStatus.NO_WATCH;
                }
            } else {
                continue;
            }
            item.relationStatus = relationStatus;
        }
    }

    @Override
    public final void loadProfile() {
        // Both LiveData objects enter the loading state first, so observers can show progress
        // until a result or an error arrives.
        profileLiveData.postValue(Resource.<ProfileBaseInfo>loading());
        subInfosLiveData.postValue(Resource.<List<ProfileSubInfo>>loading());

        ProfileHttpService.getProfileInfoByType(userId, requestId, new GsonResponse(ProfileInfoEntity.class) {
            @Override
            public final void onSuccess(INetRequest request, BaseGsonEntity data) {
                ProfileInfoEntity entity = (ProfileInfoEntity) data;
                // A non-zero server error code is posted as an error to both LiveData objects, and
                // the follow-up requests are not sent.
                if (entity.getError_code() != 0) {
                    profileLiveData.postValue(Resource.<ProfileBaseInfo>error(entity.getError_code(), entity.getError_msg(), null));
                    subInfosLiveData.postValue(Resource.<List<ProfileSubInfo>>error(entity.getError_code(), entity.getError_msg(), null));
                    return;
                }

                ProfileInfoFactory resolver = new DefaultProfileInfoFactory(entity);

                synchronized (lock) {
                    ProfileBaseInfo oldProfileInfo = profileInfo;
                    profileInfo = resolver.getBaseInfo();

                    // Friend heads, friend count and relation info come from the later batch
                    // requests, not from this response. They are carried over from the previous
                    // object so a reload does not blank them.
                    if (null != oldProfileInfo) {
                        profileInfo.setFriendHeadUrls(oldProfileInfo.getFriendHeadUrls());
                        profileInfo.setFriendCount(oldProfileInfo.getFriendCount());
                        profileInfo.setRelationInfo(oldProfileInfo.getRelationInfo());
                    }

                    // The existing list is cleared and refilled in place rather than replaced,
                    // keeping the same list object that was last published.
                    if (subInfos == null) {
                        subInfos = new ArrayList<>();
                    } else {
                        subInfos.clear();
                    }
                    subInfos.addAll(resolver.getSubInfos());

                    profileInfo.insertFirstWork(subInfos);
                    postProfileInfo(profileInfo);
                    publishSubInfos(subInfos);
                }

                GsonResponse publishersCallback = new PublishersCallback(
                        DefaultProfileRepository.this, PublishersSubscribersEntity.class);
                GsonResponse relationCallback = new RelationCallback(
                        DefaultProfileRepository.this, RelationEntity.class);
                new FollowingsResponse(DefaultProfileRepository.this);

                // Friends and relation requests run as one batch only after a successful load.
                // Their callbacks write into profileInfo, which is already set by this point.
                HttpService.runBatch(new INetRequest[]{
                        FriendHttpService.getFriendsRequest(userId, publishersCallback),
                        RelationHttpService.requestRelation(relationCallback, userId)});

            }
        });
    }

}
