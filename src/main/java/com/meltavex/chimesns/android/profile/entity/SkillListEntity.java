/*
 * Holds a user's skill tags plus two like totals, which the factory passes to SkillsInfo, using
 * zero when this object is absent.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class SkillListEntity extends BaseGsonEntity {
    //被赞数
    public long like_sum;
    //点赞用户数
    public long like_user_sum;
    public long user_id;
    //个人标签
    public List<SkillEntity> user_skill;

    public static class SkillEntity {
        public String skill_name;
        /**
         * Only 1 counts as liked.
         */
        public int liked;
        public int count;
    }
}
