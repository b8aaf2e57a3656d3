/*
 * Models a lead as shown in a list, built from the server's LeadInfoEntity and usable as a search
 * item through BaseSearchItem's name and flag arrays.
 */
package com.meltavex.chimesns.android.lead;

import com.meltavex.chimesns.android.chat.data.BaseSearchItem;

/**
 * Desc: 线索信息
 */

public class LeadInfo extends BaseSearchItem {
    public long leadId;
    public String headImage;
    public String emailAddress;
    public int searchCount;
    public int viewingCount;
    public int favoriteCount;
    public long registerTime;
    public int unreadCount;
    public int leadType;
    public int preQualify;

    /**
     * Copies each entity field; full_name goes into the inherited name. refresh runs last so the
     * flag arrays are sized from that name.
     */
    public static LeadInfo fromEntity(LeadInfoListEntity.LeadInfoEntity entity) {
        LeadInfo leadInfo = new LeadInfo();
        leadInfo.leadId = entity.lead_id;
        leadInfo.name = entity.full_name;
        leadInfo.headImage = entity.head_image;
        leadInfo.emailAddress = entity.email_address;
        leadInfo.searchCount = entity.search;
        leadInfo.viewingCount = entity.viewing;
        leadInfo.favoriteCount = entity.favorite;
        leadInfo.registerTime = entity.register_time;
        leadInfo.unreadCount = entity.unread_count;
        leadInfo.leadType = entity.type;
        leadInfo.preQualify = entity.pre_qualify;
        leadInfo.refresh();
        return leadInfo;
    }

    @Override
    public final void refresh() {
        // One selected flag per character of name: "Ann" gives 3 and a null name gives 0.
        // disabledFlags is always empty.
        selectedFlags = new boolean[name != null ? name.length() : 0];
        disabledFlags = new boolean[0];
    }
}
