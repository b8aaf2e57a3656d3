package com.meltavex.chimesns.android.talk.db.orm;

/**
 * Fields of an interface are implicitly public static final, and these are compile-time constants,
 * so their values are copied into every class that reads them. After changing one, rebuild all
 * users, or they keep the old value. The interface has no public modifier, so only types in this
 * package can refer to it. Action strings and extra keys must match exactly on sender and
 * receiver. The string value is what gets compared, not the constant name, and several names
 * differ from their values.
 */
interface NewsfeedType {
    // The action used to get missed feeds.
    String GET_MISSEDFEED_ACTION = "com.meltavex.chimesns.android.GET_MISSEDFEED_ACTION";

    // The action used to refresh feeds.
    String REFRESH_FEED_ACTION = "com.meltavex.chimesns.android.REFRESH_FEED_ACTION";

    // The action used to delete a feed.
    String DELETE_FEED_ACTION = "com.meltavex.chimesns.android.DELETE_FEED_ACTION";

    // The action used to update a feed.
    String UPDATE_FEED_ACTION = "com.meltavex.chimesns.android.UPDATE_FEED_ACTION";

    // The action used to refresh profile gossip.
    String REFRESH_PROFILE_GOSSIP = "com.meltavex.chimesns.android.REFRESH_PROFILE_GOSSIP";

    // The action used to delete profile blog.
    String DELETE_PROFILE_BLOG = "com.meltavex.chimesns.android.DELETE_PROFILE_BLOG";

    // The action used to delete profile status.
    String DELETE_PROFILE_STATUS = "com.meltavex.chimesns.android.DELETE_PROFILE_STATUS";

    // The action used to delete profile album.
    String DELETE_PROFILE_ALBUM = "com.meltavex.chimesns.android.DELETE_PROFILE_ALBUM";

    // The action used to delete profile collection.
    String DELETE_PROFILE_COLLECTION = "com.meltavex.chimesns.android.DELETE_PROFILE_COLLECTION";

    // The action used to delete profile gossip.
    String DELETE_PROFILE_GOSSIP = "com.meltavex.chimesns.android.DELETE_PROFILE_GOSSIP";

    // The action used to delete profile visitor.
    String DELETE_PROFILE_VISITOR = "com.meltavex.chimesns.android.DELETE_PROFILE_VISITOR";

    // The action used to delete short video.
    String DELETE_SHORT_VIDEO = "com.meltavex.chimesns.android.DELETE_SHORT_VIDEO";

    // The action used to delete profile share.
    String DELETE_PROFILE_SHARE = "com.meltavex.chimesns.android.DELETE_PROFILE_SHARE";

    // The action used on updating a feed to talk.
    String TALK_FEED_ACTION = "com.meltavex.chimesns.android.FEED_TO_TALK_ACTION";

    // The action used on updating a mini feed to talk.
    String TALK_MINI_FEED_ACTION = "com.meltavex.chimesns.android.MINI_FEED_TO_TALK_ACTION";

    // The action used on updating a missed feed to talk.
    String TALK_MISSED_FEED_ACTION = "com.meltavex.chimesns.android.MISSED_FEED_TO_TALK_ACTION";

    // The action used on updating an INNERWEB share feed to talk.
    String TALK_INNERWEB_FEED_ACTION = "com.meltavex.chimesns.android.INNERWEB_SHARE_TO_TALK_ACTION";

    // The action used on updating a photo to talk.
    String TALK_PHOTO_FEED_ACTION = "com.meltavex.chimesns.android.PHOTO_FEED_TO_TALK_ACTION";

    // The action used on updating an album to talk.
    String TALK_ALBUM_FEED_ACTION = "com.meltavex.chimesns.android.ALBUM_FEED_TO_TALK_ACTION";
    
    // The action used on updating a blog to talk.
    String TALK_FEED_BLOG_TERMINAL_ACTION = "com.meltavex.chimesns.android.TALK_FEED_BLOG_TERMINAL_ACTION";

    // The action used on updating a comment feed to talk.
    String TALK_COMMENT_FEED_ACTION = "com.meltavex.chimesns.android.COMMENT_FEED_TO_TALK_ACTION";

    // The action used on updating a page feed to talk.
    String TALK_PAGE_FEED_ACTION = "com.meltavex.chimesns.android.PAGE_FEED_TO_TALK_ACTION";

      // The action used on updating an LBS feed to talk.
    String TALK_LBS_ACTION = "com.meltavex.chimesns.android.LBS_FEED_TO_TALK_ACTION";
    
    /**
     * Every int in this interface has a distinct value, so all of them can appear as case labels
     * in one switch. A new code that repeats an existing value will not compile there and makes
     * two types indistinguishable elsewhere. The codes are not in value order, so no range check
     * follows from their position in this list.
     */
    int NEWSFEED_USER_HEAD_UPDATE = 501;

    int NEWSFEED_USER_STATUS_UPDATE = 502;

    int NEWSFEED_USER_SHARE_BLOG = 102;

    int NEWSFEED_USER_BLOG_PUBLISH = 601;

    int NEWSFEED_USER_SHARE_LINK = 107;

    int NEWSFEED_USER_SHARE_PHOTO = 103;

    int NEWSFEED_USER_PHOTO_PUBLISH_ONE = 701;

    int NEWSFEED_USER_PHOTO_PUBLISH_MORE = 709;

    int NEWSFEED_USER_SHARE_VIDEO = 110;

    int NEWSFEED_USER_SHARE_ALBUM = 104;

    int NEWSFEED_USER_ACTIVITIES = 411;

    int NEWSFEED_USER_VOICE_UPDATE = 504;

    int NEWSFEED_USER_SHARE_BB = 126;

    int NEWSFEED_USER_SHARE_NAMECARD = 150;

    int NEWSFEED_USER_PLAYING_APPS = 8197;

    int NEWSFEED_COMMENT_PHOTO = 708;

    int NEWSFEED_LBS_EVALUATION = 1104;

    int LBS_GROUP_FEED_STATUS = 1620;

    int LBS_GROUP_FEED_PHOTO = 1621;

    int LBS_GROUP_FEED_PHOTOS = 1622;

    int LBS_GROUP_FEED_ACTIVITY = 1623;

    int LBS_GROUP_FEED_VOTE = 1624;

    int NEWSFEED_INSERT_ACTIVITY = 3901;

    int NEWSFEED_INSERT_STAGE_II = 3902;

    int NEWSFEED_INSERT_PERSON = 3904;

    int NEWSFEED_INSERT_BRAND_AD = 3905;

    int NEWSFEED_INSERT_CAMPUS = 3906;

    int NEWSFEED_INSERT_APP = 8030;

    /**
     * These three carry the INSERT prefix but sit at 1703 to 1705, well below 3901 to 3906 and
     * 8030, so a test on INSERT codes by value range would miss them.
     */
    int NEWSFEED_INSERT_CAMPUS_TOPIC = 1703;

    int NEWSFEED_INSERT_CAMPUS_ANONYMOUS = 1704;

    int NEWSFEED_INSERT_CAMPUS_IMAGE = 1705;

    int NEWSFEED_LBS_SIGNIN = 1101;

    int NEWSFEED_ATTENTION_PAGE = 2002;

    int NEWSFEED_PAGE_BLOG_PUBLISH = 2012;

    int NEWSFEED_PAGE_PHOTO_PUBLISH_MORE = 2013;

    int NEWSFEED_PAGE_BLOG_PUBLISH_TWO_LEVEL = 2061;

    int NEWSFEED_PAGE_PHOTO_PUBLISH_MORE_TWO_LEVEL = 2062;

    int NEWSFEED_PAGE_PHOTO_PUBLISH_ONE = 2038;

    int NEWSFEED_PAGE_PHOTO_PUBLISH_ONE_TWO_LEVEL = 2063;

    int NEWSFEED_RECOMMEND_FRIENDS = 1222;

    int NEWSFEED_PAGE_HEAD_UPDATE = 2015;

    int NEWSFEED_GAME = 8201;

    int NEWSFEED_INNER_GAME_MALL = 6002;

    int NEWSFEED_PAGE_STATUS_UPDATE = 2008;

    int NEWSFEED_PAGE_STATUS_UPDATE_TWO_LEVEL = 2060;

    int NEWSFEED_SHORT_VIDEO = 1011;

    int NEWSFEED_USER_SHARE_PAGE_BLOG = 2003;

    int NEWSFEED_SHARE_TOPIC_POST = 2904;

    int NEWSFEED_INSERT_PUBLIC_ACCOUNT = 8031;

    int NEWSFEED_SPONSOR_STORY_ALBUM = 8020;

    /*
     * 热门类推荐
     */
    int NEWSFEED_FOCUS_FRIEND_RECOMMENDATION = 1215;

    int NEWSFEED_FRIENDS_RECOMMENDATION = 1209;

    int NEWSFEED_HOT_IMAGE_RECOMMENDATION = 1213;

    int NEWSFEED_Today_first = 1221;
    
    int NEWSFEED_CHEWEN_NEWS = 8906;

    int NEWSFEED_LIVE_VIDEO = 1113;

    int NEWSFEED_SHARE_LIVE_VIDEO = 117;
    
    int NEWSFEED_USER_SHARE_PAGE_PHOTO = 2004;
    
    int NEWSFEED_USER_SHARE_PAGE_ALBUM = 2009;
    
    int NEWSFEED_PAGE_SHARE_LINK = 2005;
    
    int NEWSFEED_PAGE_SHARE_VIDEO = 2006;
    
    int NEWSFEED_PAGE_SHARE_VIDEO_ONE_LEVEL = 2055;

    int NEWSFEED_SHARE_IMAGE_POST = 2907;
    
    int NEWSFEED_PAGE_SHARE_BLOG = 2032;
    
    int NEWSFEED_PAGE_SHARE_ALBUM = 2035;
    
    int NEWSFEED_PAGE_SHARE_PHOTO = 2036;
    
    int NEWSFEED_PAGE_SHARE_BLOG_ONE_LEVEL = 2056;
    
    int NEWSFEED_PAGE_SHARE_ALBUM_ONE_LEVEL = 2057;

    int NEWSFEED_PAGE_SHARE_PHOTO_ONE_LEVEL = 2058;
    
    int NEWSFEED_CHECK_IN_SS = 8024;
    
    int NEWSFEED_SHARE_CHECK_IN_SS = 8025;

    /*
     * 机构号动态类
     */
    int NEWSFEED_ORG_BLOG_PUBLISH = 4001;

    int NEWSFEED_ORG_STATUS_UPDATE = 4002;

    int NEWSFEED_ORG_PHOTO_PUBLISH_MORE = 4003;

    int NEWSFEED_ORG_PHOTO_PUBLISH_ONE = 4004;

    int NEWSFEED_ORG_SHARE_LINK = 4005;

    int NEWSFEED_INSERT_BIG_APP = 8120;

    /*
     * 商业广告
     */
    int NEWSFEED_ACTIVITY_WITH_DIAL = 3908;

    int NEWSFEED_BRAND_AD_WITH_DIAL = 3909;

    int NEWSFEED_MASS_ORG_EVENT = 3910;

    int NEWSFEED_CHECK_IN_SS_SPREAD = 8026;
    

    /**
     * Profile codes run from 9000 to 9011, with 9010 not used here, and stay above every feed code
     * in this interface. Keep new profile codes inside that block so they cannot collide with feed
     * codes.
     */
    int PROFILE_VISITOR = 9009;

    int PROFILE_GOSSIP = 9008;

    int PROFILE_ALBUM = 9000;

    int PROFILE_STATUS = 9002;

    int PROFILE_BLOG = 9001;

    int PROFILE_SHARE_PHOTO = 9005;

    int PROFILE_SHARE_VIDEO = 9006;

    int PROFILE_SHARE_ALBUM = 9003;

    int PROFILE_SHARE_BLOG = 9004;
    
    int PROFILE_NOPERMISSON = 9011;

    int PROFILE_SHARE_LINK = 9007;

    // The action used on updating feed's voice count.
    String UPDATE_FEED_VOICE_COUNT_ACTION = "UPDATE_FEED_VOICE_COUNT_ACTION";

    // The key stores the new voice count.
    String UPDATE_FEED_VOICE_COUNT = "UPDATE_FEED_VOICE_COUNT";

    // The key stores the new comment count.
    String UPDATE_FEED_TIME_COMMENT_COUNT = "UPDATE_FEED_COMMENT_COUNT";

    // The key stores the new share count.
    String UPDATE_FEED_TIME_SHARE_COUNT = "UPDATE_FEED_SHARE_COUNT";

    // The key to pass feed ID.
    String UPDATE_FEED_ID = "UPDATE_FEED_ID";

    // The key to pass feed comment content.
    String UPDATE_FEED_COMMENT_CONTENT = "UPDATE_FEED_COMMENT_CONTENT";

    // The key to pass feed proper timestamp.
    String UPDATE_FEED_TIME = "UPDATE_FEED_TIME";

    // The key to pass profile ID.
    String PROFILE_ID = "PID";

    // The key to pass delete feed ID.
    String DELETE_FEED_ID = "DELETE_FEED_ID";

    // The key to pass delete profile blog ID.
    String DELETE_PROFILE_BLOG_ID = "DELETE_PROFILE_BLOG_ID";

    // The key to pass delete profile status ID.
    String DELETE_PROFILE_STATUS_ID = "DELETE_PROFILE_STATUS_ID";

    // The key to pass delete profile album ID.
    String DELETE_PROFILE_ALBUM_ID = "DELETE_PROFILE_ALBUM_ID";
    
    // The key to pass delete profile collection ID.
    String DELETE_PROFILE_COLLECTION_ID = "DELETE_PROFILE_COLLECTION_ID";

    // The key to pass delete profile gossip ID.
    String DELETE_PROFILE_GOSSIP_ID = "DELETE_PROFILE_GOSSIP_ID";

    // The key to pass delete profile share ID.
    String DELETE_PROFILE_SHARE_ID = "DELETE_PROFILE_SHARE_ID";

    // The key to pass delete profile visitor ID.
    String DELETE_PROFILE_VISITOR_ID = "DELETE_PROFILE_VISITOR_ID";

    // The key to pass updating feed ID to talk fragment.
    String TALK_FEED_ID = "TALK_FEED_ID";

    // The key to pass updating feed session to talk fragment.
    String TALK_FEED_SESSION = "TALK_FEED_SESSION";

    /**
     * EDM codes 8001 to 8004 sit just below feed codes 8020 and up, so a new EDM code must not
     * reach into those values.
     */
    int EDM_TEXT = 8001;

    int EDM_PHOTO = 8002;

    int EDM_VIDEO = 8003;

    int EDM_FLASH = 8004;

    /**
     * Unlike the ACTION constants above, which are strings, this is an int with value 0. It cannot
     * be passed where an action string is expected, and it compares equal to any int field that
     * was never assigned.
     */
    int DELETE_NEWSFEED_ACTION = 0;
}
