/*
 * Holds a count and a list of per-user entries, each pairing a user id with six image URL strings.
 * It extends BaseGsonEntity and has no logic of its own.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class GetHeadEntity extends BaseGsonEntity {
    public int count;
    public List<UrlListEntity> url_list;

    public static class UrlListEntity {
        public int user_id;
        public UserUrlsEntity user_urls;

        public static class UserUrlsEntity {
            public String flex_url;
            public String head_url;
            public String large_url;
            public String main_url;
            public String origin_url;
            public String tiny_url;

        }
    }
}
