/*
 * Holds the order reply decoded by GsonResponse; CourseBillingManager reads its status, ticket,
 * product id and client token, plus inherited error fields.
 */
package com.meltavex.chimesns.android.billing;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

public class CourseOrderInfoEntity extends BaseGsonEntity {
    public String ticket;
    public long userId;
    public String productId;
    public String clientToken;
    public String extra;
    public int status;
    public String statusRemark;
    public long createTime;
    public long loftyOrderId;
    public String originalPrice;
    public String dealPrice;
}
