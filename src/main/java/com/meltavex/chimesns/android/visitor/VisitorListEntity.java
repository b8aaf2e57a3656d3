/*
 * Gson-mapped response holding a visitor count and a list of visitor records, with public field
 * names that match the JSON keys. Each VisitorEntity can nest a UserUrlsEntity with several avatar
 * URLs, and getHeadUrl picks one of them for display.
 */
package com.meltavex.chimesns.android.visitor;

import android.text.TextUtils;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class VisitorListEntity extends BaseGsonEntity {
    public int count;
    public List<VisitorEntity> visitor_list;

    public static class VisitorEntity {
        public String user_name;
        public String user_head;
        public long user_id;
        public int gender;
        public long time;
        public int is_friend;
        public int share_friends_count;
        public UserUrlsEntity user_urls;
        public int job_id;
        public String company_name;

        /**
         * Takes the first non-empty value of tiny_url, head_url, main_url and large_url, in that
         * order. It falls back to user_head when user_urls is null or all four are empty. For
         * example, empty tiny_url and head_url with main_url set returns main_url. The result can
         * still be null or empty if user_head is too.
         */
        public String getHeadUrl() {
            String headUrl = null;
            if(user_urls != null) {
                headUrl = user_urls.tiny_url;
                if(TextUtils.isEmpty(headUrl)) {
                    headUrl = user_urls.head_url;
                }
                if(TextUtils.isEmpty(headUrl)) {
                    headUrl = user_urls.main_url;
                }
                if(TextUtils.isEmpty(headUrl)) {
                    headUrl = user_urls.large_url;
                }
            }
            if(TextUtils.isEmpty(headUrl)) {
                headUrl = user_head;
            }
            return headUrl;
        }

    }

    public static class UserUrlsEntity {
        public String main_url;
        public String large_url;
        public String tiny_url;
        public String head_url;
    }
}
