/*
 * Holds a lead list response; LeadInfo.fromEntity reads each snake_case LeadInfoEntity into a
 * LeadInfo.
 */
package com.meltavex.chimesns.android.lead;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class LeadInfoListEntity extends BaseGsonEntity {
    public List<LeadInfoEntity> leadInfoList;

    /**
     * One lead as sent by the server, with the fields that LeadInfo.fromEntity copies.
     */
    public static class LeadInfoEntity {
        public long lead_id;
        public String full_name;
        public String head_image;
        public String email_address;
        public int search;
        public int viewing;
        public int favorite;
        public long register_time;
        public int unread_count;
        public int type;
        public int pre_qualify;
    }

}
