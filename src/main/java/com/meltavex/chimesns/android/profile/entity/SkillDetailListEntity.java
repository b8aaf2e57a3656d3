/*
 * Holds a list of skill details, each with a name, like count, liked flag and the users who liked
 * it. Each liked user carries a name, company, image URLs, id and job title id.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class SkillDetailListEntity extends BaseGsonEntity {
    public List<SkillDetailEntity> skillDetailList;

    public static class SkillDetailEntity {
        public String skill_name;
        public int likeCount;
        public int liked;
        public List<LikedUserEntity> likedUsers;
    }
    public static class LikedUserEntity {
        public String user_name;
        public String company;
        public String head_url;
        public String tiny_url;
        public long user_id;
        public int job_title_id;
    }
}
