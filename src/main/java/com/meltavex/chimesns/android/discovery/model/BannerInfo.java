/*
 * Holds a banner's type, cover url, id and operate url, parsed from a JsonObject.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    public int type;
    public String coverUrl;
    public long bannerId;
    public String operateUrl;

    public static BannerInfo parseBannerInfo(JsonObject obj) {
        BannerInfo info = new BannerInfo();
        // A null object yields an instance with default values (0 and null) instead of null or an
        // exception.
        if (obj != null) {
            info.type = (int) obj.getNum("type");
            info.coverUrl = obj.getString("cover_url");
            info.bannerId = obj.getNum("banner_id");
            info.operateUrl = obj.getString("operate_url");
        }
        return info;
    }
}
