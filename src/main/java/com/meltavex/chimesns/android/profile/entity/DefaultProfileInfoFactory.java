/*
 * Adapts the ProfileInfoEntity given to the constructor into the profile model. getBaseInfo builds
 * the header data and getSubInfos builds the ordered list of sections. Both read the same entity,
 * which the factory keeps for its whole life and never changes. Several nullable nested parts are
 * replaced by empty strings, zero totals or empty lists. The entity itself must not be null.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.profile.model.ContactInfo;
import com.meltavex.chimesns.android.profile.model.EducationInfo;
import com.meltavex.chimesns.android.profile.model.EducationInfoItem;
import com.meltavex.chimesns.android.profile.model.ExperienceInfo;
import com.meltavex.chimesns.android.profile.model.ExperienceInfoItem;
import com.meltavex.chimesns.android.profile.model.PrivacyRelationInfo;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.profile.model.ProfileInfoFactory;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.profile.model.SelfIntroductionInfo;
import com.meltavex.chimesns.android.profile.model.SkillInfoItem;
import com.meltavex.chimesns.android.profile.model.SkillsInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultProfileInfoFactory implements ProfileInfoFactory {
    /**
     * Set once by the constructor and read by every builder method.
     */
    private ProfileInfoEntity entity = null;
    public DefaultProfileInfoFactory(ProfileInfoEntity entity) {
        this.entity = entity;
    }
    @Override
    public ProfileBaseInfo getBaseInfo() {
        String userName = entity.user_name;
        String headUrl = entity.head_url;
        String mainUrl = entity.main_url;
        String bgImgUrl = entity.cover_url;
        // title is always passed as null.
        String title = null;
        // Falls back to an empty string when region_info or its city_name is null.
        String region = entity.region_info != null && entity.region_info.city_name != null
                ? entity.region_info.city_name : "";
        // regionId is the numeric region_id as text, so 1201 becomes "1201". It is empty only when
        // region_info itself is null.
        String regionId = entity.region_info != null ? String.valueOf(entity.region_info.region_id) : "";
        String serviceAreas = entity.service_areas;
        int isFriend = entity.is_friend;
        int hasFollow = entity.has_followed;
        // sub_count becomes followCount and pub_count becomes fansCount. The constructor takes
        // fansCount before followCount, so the argument order below matters.
        int followCount = entity.sub_count;
        int fansCount = entity.pub_count;
        int isCoach = entity.is_coach;
        String coachDesc = entity.coach_description;
        // A missing relationInfo is replaced by a fresh entity whose three ints are all 0, so a
        // relation info object is always built.
        PrivacyRelationEntity entity1 = entity.relationInfo != null ? entity.relationInfo : new PrivacyRelationEntity();
        PrivacyRelationInfo coachRelation = entity1.buildRelationInfo();
        return new ProfileBaseInfo(
                entity.user_id, userName, headUrl,
                mainUrl, bgImgUrl, title,
                region, regionId, serviceAreas, isFriend, hasFollow,
                fansCount, followCount, isCoach, coachDesc, coachRelation);
    }

    @Override
    public List<ProfileSubInfo> getSubInfos() {
        // Always returns five entries in this order: self-introduction, contact, skills,
        // experience, education.
        List<ProfileSubInfo> list = new ArrayList<>();
        // 构造selfintro
        String content = entity.user_sign != null && entity.user_sign.content != null ? entity.user_sign.content : "";
        // content was already defaulted to an empty string when the signature or its text is null.
        SelfIntroductionInfo selfIntroductionInfo = new SelfIntroductionInfo(entity.user_id, content);
        list.add(selfIntroductionInfo);
        // 构造联系信息
        ContactInfo contactInfo;
        if (entity.contact_info != null) {
             // isFriend is true only when is_friend is 1. Every contact field except mobile has
             // null replaced by an empty string; mobile is passed as received.
             contactInfo = new ContactInfo(entity.user_id, entity.is_friend == 1,
                    entity.contact_info.mobile,
                    entity.contact_info.email != null ? entity.contact_info.email : "",
                    entity.contact_info.facebook != null ? entity.contact_info.facebook : "",
                    entity.contact_info.twitter != null ? entity.contact_info.twitter : "",
                    entity.contact_info.linkedin != null ? entity.contact_info.linkedin : "",
                    entity.contact_info.homepage != null ? entity.contact_info.homepage : "",
                    entity.contact_info.licenseid != null ? entity.contact_info.licenseid : "");
        } else {
            // Without contact_info, every contact field is an empty string.
            contactInfo = new ContactInfo(entity.user_id, entity.is_friend == 1,
                    "","", "", "", "", "","");
        }

        list.add(contactInfo);

        //技能
        SkillsInfo skillsInfo = buildSkillsInfo();
        list.add(skillsInfo);

        //最近工作经历
        ExperienceInfo experienceInfo = buildExperienceInfo();
        list.add(experienceInfo);

        //教育经历
        EducationInfo educationInfo = buildEducationInfo();
        list.add(educationInfo);

        return list;
    }

    /**
     * 构建了技能标签
     */
    private SkillsInfo buildSkillsInfo() {
        // Each skill becomes an item with liked == 1 mapped to true, so 1 gives true and 0 gives
        // false. When skills_info or its user_skill list is null, the result has zero totals and
        // no items.
        List<SkillInfoItem> items = new ArrayList<SkillInfoItem>();
        if (entity.skills_info != null && entity.skills_info.user_skill != null) {
            for (SkillListEntity.SkillEntity entityItem : entity.skills_info.user_skill) {
                SkillInfoItem item = new SkillInfoItem(entity.user_id, entityItem.skill_name, entityItem.count, entityItem.liked == 1);
                items.add(item);
            }
            return new SkillsInfo(entity.user_id, entity.skills_info.like_sum, entity.skills_info.like_user_sum, items);
        } else {
            return new SkillsInfo(entity.user_id, 0, 0, items);
        }
    }

    /**
     * 构建工作经历
     */
    private ExperienceInfo buildExperienceInfo() {
        // A null workplace_info yields an empty item list; otherwise there is one item per entry,
        // in list order.
        List<ExperienceInfoItem> items = new ArrayList<>();
        if (entity.workplace_info != null) {
            for (WorkplaceInfoEntity entityItem : entity.workplace_info) {
                // workplace_name and description become an empty string when null for the fourth
                // and fifth arguments. Dates and ids are copied unchanged.
                ExperienceInfoItem item = new ExperienceInfoItem(
                        entity.user_id,
                        entityItem.id,
                        "" + entityItem.description,
                        entityItem.workplace_name == null ? "" : entityItem.workplace_name,
                        entityItem.description == null ? "" : entityItem.description,
                        entityItem.join_year,
                        entityItem.join_month,
                        entityItem.quit_year,
                        entityItem.quit_month,
                        entityItem.job_title_id,
                        entityItem.workplace_id);
                items.add(item);
            }
        }
        return new ExperienceInfo(entity.user_id, items);
    }

    /**
     * 构造教育经历，入学月份缺省为3
     */
    private EducationInfo buildEducationInfo() {
        // A null school_list or university_list yields an empty item list.
        List<EducationInfoItem> items = new ArrayList<>();
        if (entity.school_list != null && entity.school_list.university_list != null) {
            for (UniversityListEntity entityItem : entity.school_list.university_list) {
                // An unset enroll month of 0 becomes 3, while 9 stays 9. quit_month gets no such
                // default.
                int enrollMonth = entityItem.enroll_month != 0 ? entityItem.enroll_month : 3;
                // university_name and type_of_course become an empty string when null; department
                // is passed as received.
                EducationInfoItem item = new EducationInfoItem(
                        entity.user_id,
                        entityItem.id,
                        entityItem.university_id,
                        entityItem.university_name == null ? "" : entityItem.university_name,
                        entityItem.type_of_course == null ? "" : entityItem.type_of_course,
                        entityItem.department,
                        entityItem.enroll_year,
                        enrollMonth,
                        entityItem.quit_year,
                        entityItem.quit_month);
                items.add(item);
            }
        }
        return new EducationInfo(entity.user_id, items);
    }
}
