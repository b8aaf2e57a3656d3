/*
 * Serializable holder of one open-house entry, whose date, remark, start and end time are all
 * strings.
 */
package com.meltavex.chimesns.android.feed.model;

import java.io.Serializable;

public class ListingOpenHouseInfo  implements Serializable {
    public String openHouseDate;
    public String remark;
    public String startTime;
    public String endTime;
}
