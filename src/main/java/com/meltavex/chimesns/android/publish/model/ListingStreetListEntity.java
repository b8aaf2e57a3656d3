/*
 * Gson model holding a total and a list of street entries, each with a table id, a plain and a
 * tagged address, and an int house state.
 */
package com.meltavex.chimesns.android.publish.model;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

/**
 * 审核帖子->上传房屋->查询MLS->查询地址列表 的响应实体
 */

public class ListingStreetListEntity extends BaseGsonEntity {

    public int total;

    public List<StreetMlsEntity> streetMls;

    public static class StreetMlsEntity {

        public long tableId;

        public String streetAddress;
        public String streetAddressWithTag;

        // 房屋状态
        public int houseState;
    }

}
