/*
 * Holds one user's profile as plain public fields, with nested entities for relations, skills,
 * region, schools, workplaces, signature, birth date and contact details.
 * DefaultProfileInfoFactory turns it into the profile model.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class ProfileInfoEntity extends BaseGsonEntity {
    public long user_id;
    public String user_name;
    public String head_url;
    public String main_url;
    public String large_url;
    public String tiny_url;
    public String cover_url;
    public String vip_icon_url;
    public String vip_icon_url_new;
    public int friend_count;
    public int liked_count;
    public boolean is_admin;
    /**
     * The factory treats only 1 as meaning friend.
     */
    public int is_friend;
    //自己关注的人
    public int sub_count;
    //关注我的人
    public int pub_count;
    public int follow_status;
    public boolean is_living;
    public int is_star;
    //是否是真人专家
    public int is_coach;
    //专家描述
    public String coach_description;
    public int gender;
    //是否关注
    public int has_followed;
    public long currentTime;
    public int user_status;
    //头像信息
    public String head_decoration;
    //认证
    public String auth_description;
    public boolean showTask;
    public boolean show_emotion;
    public String hometown_city;
    public String hometown_province;
    public String service_areas;
    /**
     * May be null; the factory then uses a PrivacyRelationEntity with every field 0.
     */
    public PrivacyRelationEntity relationInfo;
    public SkillListEntity skills_info;
    /**
     * The factory reads city_name and region_id from this, using empty strings when it is absent.
     */
    public RegionInfoEntity region_info;
    public SchoolListEntity school_list;
    /**
     * When null, the factory builds an empty experience list.
     */
    public List<WorkplaceInfoEntity> workplace_info;
    public int modifyFlag;
    public int authStatus;
    public int AnchorAuthStatus;

    public int vip_level;
    public int vip_stat;
    public boolean bindMobile;
    public String newDesc;
    public int is_default_head;
    public UserSignEntity user_sign;
    public List<String> network;
    public BirthEntity birth;
    /**
     * When null, the factory fills every contact field with an empty string.
     */
    public ContactInfoEntity contact_info;
    //主播头像挂件
    public String headFrameUrl;
    public int fansGroupId;
    public int roomId;
    public int has_right;
    public int feedSize;
}
