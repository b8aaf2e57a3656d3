/*
 * Plain mutable record for one news entry: public fields with no behavior of their own, filled and
 * read by other code. Some fields are set to empty strings or zero so that readers find a value
 * before anything is assigned. It covers two groups of data: group and medal news near the top,
 * and user, share and gift details near the bottom.
 */
package com.meltavex.chimesns.android.chat.data;

public class NewsItem {

    /**
     * A constant held per instance and never reassigned.
     */
    public final String tag = "NewsItem";

    public long newsId;
    public int newsType;
    public long groupId;
    public String title;
    public String summary;
    public String linkUrl;
    public String imageUrl;
    public long timestamp;
    public long updateTime;
    public int level;
    public String detailText;
    public String footerText;
    public String tags;
    public String groupName;
    public String date;
    public int medalType;
    public int priority;
    /**
     * Nested holder for source name, link, thumbnail and comment text; null until assigned.
     */
    public NewsSource source;
    public String coverUrl;
    public String ownerName;
    public long viewCount;
    public String medalLikeGroups;
    public long createTime;
    public long sendTime;
    public long readTime;
    public String sourceUrl;
    public String shareUrl;
    public int commentCount;

    private int state = 0;
    public long metalLikeCount = 0;
    public long likeCount = 0;
    public long replyCount = 0;
    /**
     * These string fields start as "" rather than null, so they can be read before assignment
     * without a null check.
     */
    public String headUrl = "";
    public String groupFirstName = "";
    /**
     * Display mode is stored as text, with "0" as the default.
     */
    public String displayMode = "0";
    public int groupMemberCount = 0;
    public String medalName = "";
    public String medalIcon = "";
    public String groupSecondName = "";

    public long id;
    public String ids;
    public int type;
    /**
     * userId is a String here, unlike the numeric ids elsewhere in this record.
     */
    public String userId;
    public String userIds;
    public String userName;
    public String userNames;
    public String headUrls;
    public String userJob;
    public String workInfo;
    public String headStar;
    public String officialLogo;
    public int officialType;
    public String vipInfo;
    public int salesmanType;
    public String salesmanLogoUrl;
    public long time;
    public long sourceId;
    public int ownerId;
    public String prefix;
    public String suffix;
    public String brief;
    public int latest;
    public int userCount;
    public String sourceType;
    public String sourceContent;
    public long toId;
    public String toName;
    public long albumId;
    public long floor;
    public long shareId;
    public long sourceOwnerId;
    public long shareTime;
    public String shareName;
    public String shareImg;
    public String rewardAmount;
    public String giftName;
    public String giftCount;
    public String extraText;
    public long detailExtra;


}
