/*
 * Holds a parsed recommendation response: a count, heading texts, a flag and a list of nested
 * entity objects that getFriends exposes as RecommendFriendsItem. The nested entity maps raw
 * fields onto the item interface. It derives display text for work and city, and a privacy boolean
 * from the relation info. It also parcels all sixteen fields, so items survive being passed in a
 * Bundle.
 */
package com.meltavex.chimesns.android.account.recommend;

import android.os.Parcel;
import android.text.TextUtils;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.profile.entity.PrivacyRelationEntity;

import java.util.List;

public class RecommendFriendsListEntity  extends BaseGsonEntity {


    public int total;
    public String title;
    public String copywriting;
    public int showFlag;
    private List<RecommendFriendsEntity> friends;

    @SuppressWarnings("unchecked")
    public List<? extends RecommendFriendsItem> getFriends() {
        return friends;
    }

    static class RecommendFriendsEntity implements RecommendFriendsItem {

        private long inviteId;
        private int friendsNum;
        private String head_url;
        private int user_id;
        private String user_name;
        private PrivacyRelationEntity relationInfo;

        private String workplaceName;
        private int userFrom;
        private int dimension;

        private int isInvite;

        private String regionProvince;
        private String regionCity;
        private String school;
        private String position;
        private int activeListingNum;
        private int soldListingNum;


        @Override
        public long getInviteId() {
            return inviteId;
        }

        @Override
        public int getFriendsNum() {
            return friendsNum;
        }

        @Override
        public String getHeadUrl() {
            return head_url;
        }

        @Override
        public int getUserId() {
            return user_id;
        }

        @Override
        public String getName() {
            return user_name;
        }

        @Override
        public boolean getPrivacyOn() {
            // True only when basicConfig is 0; any other value counts as privacy off. The fragment
            // logs privacy-on items as connect requests and the rest as follows.
            return relationInfo.basicConfig == 0;
        }

        @Override
        public String getWorkInfo() {
            // Examples with workplace W and position P: both set gives "P · W"; only W gives
            // "Agent · W"; only P gives "P"; neither gives "Agent".
            if (TextUtils.isEmpty(workplaceName)) {
                return TextUtils.isEmpty(position) ? "Agent" : position;
            }
            return TextUtils.isEmpty(position) ? "Agent · " + workplaceName :
                    position + " · " + workplaceName;
        }

        public int getUserFrom() {
            return userFrom;
        }

        public int getDimension() {
            return dimension;
        }

        public int getActiveListingNum() { return activeListingNum; }

        public int getSoldListingNum() {
            return soldListingNum;
        }

        public int getIsInvite() {
            return isInvite;
        }

        public String getCity() {
            // City first, then province, joined by a comma and a space, for example "C, P".
            return regionCity + ", " + regionProvince;
        }

        public String getSchool() {
            return school;
        }

        /**
         * The raw workplace name, without the "Agent" fallback that getWorkInfo adds.
         */
        public String getCompany() {
            return workplaceName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the read order in the parcel constructor exactly, because a
         * Parcel carries no field names; relationInfo goes last as a nested parcelable.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(user_id);
            dest.writeString(user_name);
            dest.writeString(head_url);
            dest.writeString(workplaceName);
            dest.writeInt(dimension);
            dest.writeInt(userFrom);
            dest.writeInt(isInvite);
            dest.writeInt(friendsNum);
            dest.writeString(position);
            dest.writeString(regionProvince);
            dest.writeString(regionCity);
            dest.writeString(school);
            dest.writeLong(inviteId);
            dest.writeInt(activeListingNum);
            dest.writeInt(soldListingNum);
            dest.writeParcelable(relationInfo, flags);
        }

        /**
         * Reads the same sixteen fields in the same order writeToParcel wrote them. relationInfo
         * uses its own class loader so its creator can be found.
         */
        private RecommendFriendsEntity(Parcel in) {
            user_id = in.readInt();
            user_name = in.readString();
            head_url = in.readString();
            workplaceName = in.readString();
            dimension = in.readInt();
            userFrom = in.readInt();
            isInvite = in.readInt();
            friendsNum = in.readInt();
            position = in.readString();
            regionProvince = in.readString();
            regionCity = in.readString();
            school = in.readString();
            inviteId = in.readLong();
            activeListingNum = in.readInt();
            soldListingNum = in.readInt();
            relationInfo = in.readParcelable(PrivacyRelationEntity.class.getClassLoader());
        }

        /**
         * Android uses this static CREATOR to rebuild entities when a parcelled list is read back,
         * as getParcelableArrayList does in the fragment.
         */
        public static final Creator<RecommendFriendsEntity> CREATOR = new Creator<RecommendFriendsEntity>() {
            @Override
            public RecommendFriendsEntity createFromParcel(Parcel in) {
                return new RecommendFriendsEntity(in);
            }

            @Override
            public RecommendFriendsEntity[] newArray(int size) {
                return new RecommendFriendsEntity[size];
            }
        };
    }
}
