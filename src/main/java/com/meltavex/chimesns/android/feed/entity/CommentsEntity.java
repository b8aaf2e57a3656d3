/*
 * Holds one page of comments: paging counters plus a list of comment records. Each record
 * implements CommentModel by handing back its own fields, so display code can read the user name,
 * ids, time, avatar, text and a job-and-company title through that interface instead of the raw
 * names. Nested holders carry the extra avatar, VIP and live-VIP data attached to each comment.
 */
package com.meltavex.chimesns.android.feed.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.feed.comment.CommentModel;

import java.util.List;

public class CommentsEntity extends BaseGsonEntity {

    public int page;
    /**
     * page, pre_has_more and has_more are ints rather than booleans. count is a separate field,
     * and nothing here keeps it equal to comment_list.size().
     */
    public int pre_has_more;
    public int has_more;
    public int count;
    /**
     * Stays null until something assigns it, so iterate only after a null check.
     */
    public List<CommentListEntity> comment_list;

    /**
     * Each getter but getUserTitle returns one field as it stands. getUserTitle builds its value
     * from two fields.
     */
    public static class CommentListEntity implements CommentModel{
        public String work_job;
        public String work_company;

        public long id;
        public long user_id;
        public long reply_to_user_id;
        public String user_name;
        public String head_url;
        public long time;
        public String content;
        public int whisper;
        public int floor;

        /**
         * Holds a second head_url apart from the top-level one. getHeadUrl returns only the
         * top-level field.
         */
        public UserUrlsEntity user_urls;
        public UserRedAndVipInfoResponseEntity userRedAndVipInfoResponse;
        public LiveVipInfoEntity liveVipInfo;

        @Override
        public String getUserTitle() {
            // Joins the two parts with a middle dot: work_job "Designer" and work_company "Studio"
            // give "Designer · Studio". Java string concatenation renders a null part as the text
            // "null", so a missing company gives "Designer · null".
            return work_job + " · " + work_company;
        }

        @Override
        public String getUserName() {
            return user_name;
        }

        @Override
        public long getUserId() {
            return user_id;
        }

        @Override
        public long getCommentId() {
            return id;
        }

        @Override
        public long getCommentTime() {
            return time;
        }

        @Override
        public String getHeadUrl() {
            return head_url;
        }

        @Override
        public String getCommentContent() {
            return content;
        }

        public static class UserUrlsEntity {
            public String head_url;
        }

        public static class UserRedAndVipInfoResponseEntity {
            public int vip_level;
            public String vip_icon_url_new;
            public String vip_icon_url;
            public int star_icon_flag;
            public String vip_head_icon_url;
        }

        public static class LiveVipInfoEntity {

            public int liveVipLevel;
            public int liveVipDiffSecond;
            public int liveVipState;
            public long liveVipEndTime;
            public String liveVipColorName;
            public String liveVipLogo;
            public long liveVipUserId;
            public int liveVipGrowValue;
            public String liveVipCommentColor;
            public boolean liveVipIsInvisible;
            public int liveVipAutoRenew;
            public String newLogo;
            public String newLogoWithMargin;
        }
    }
}
