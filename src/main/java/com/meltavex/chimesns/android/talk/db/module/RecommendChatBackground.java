/*
 * Stores one recommended chat background per unique recommend_id in recommend_chat_background,
 * pairing a thumbnail image with the full image. clone gives a shallow copy and toString prints
 * all three columns.
 */
package com.meltavex.chimesns.android.talk.db.module;

import com.meltavex.chimesns.android.talk.db.orm.Model;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Column;
import com.meltavex.chimesns.android.talk.db.orm.annotation.Table;

@Table("recommend_chat_background")
public class RecommendChatBackground extends Model {

    @Column(value = "recommend_id", notNull = true, unique = true)
    public String recommendId;

    @Column(value = "thumb_image")
    public String thumb;

    @Column(value = "real_image")
    public String realImage;

    /**
     * Returns null instead of throwing when super.clone refuses, so callers must check the result.
     */
    @Override
    public RecommendChatBackground clone() {
        try {
            return (RecommendChatBackground) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "RecommendChatBackground{" +
                "recommendId='" + recommendId + '\'' +
                ", realImage=" + realImage +
                ", thumb=" + thumb +
                '}';
    }
}
