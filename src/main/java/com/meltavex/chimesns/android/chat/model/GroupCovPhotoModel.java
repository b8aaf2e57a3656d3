/*
 * Holds one group cover photo's owner, photo ID and three image URLs, filled by readFromJson from
 * a JsonObject under snake_case keys.
 */
package com.meltavex.chimesns.android.chat.model;

import com.meltavex.chimesns.android.framework.json.JsonObject;

import java.io.Serializable;

public class GroupCovPhotoModel implements Serializable {
    public long ownerId;
    public long photoId;
    public String tinyUrl;
    public String mainUrl;
    public String largeUrl;

    public final void readFromJson(JsonObject jo) {
        this.ownerId = jo.getLong("owner_id");
        this.photoId = jo.getLong("photo_id");
        this.tinyUrl = jo.getString("tiny_url");
        this.mainUrl = jo.getString("main_url");
        this.largeUrl = jo.getString("large_url");
    }
}
