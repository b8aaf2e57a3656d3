/*
 * Holds one eagerly created factory that maps DAOTYPE keys to DAO instances, filled once in the
 * private constructor. Only eight of the enum's constants get an entry: FRIENDS, AT_FREQ_FRIENDS,
 * NEWS, NEWS_FRIEND, UNREAD_NEWS_FRIEND, PULL_UPDATE_TIME, NEW_PUSH and NOTIFY_NEWS. Callers get a
 * DAO through getInstance then getDAO and cast it to the concrete type.
 */
package com.meltavex.chimesns.android.chat.dao;

import com.meltavex.chimesns.android.chat.exception.NotFoundDAOException;
import com.meltavex.chimesns.android.news.NewPushDAO;
import com.meltavex.chimesns.android.news.NewsDAO;
import com.meltavex.chimesns.android.news.NotifyDAO;

import java.util.HashMap;
import java.util.Map;

public final class DAOFactory {
    public enum DAOTYPE {
        ACCOUNT, PIC, HOME, EMONTICONS, FAVORITE, FAVORITEFRIENDS, MESSAGES,
        CHAT, FRIENDS, PAGE, NEWSFEED, NEWS, NEWS_FRIEND, ERROR_MESSAGE,
        PULL_UPDATE_TIME, AT_FREQ_FRIENDS,READVOICE,MINIPUBLISHERDRAFT,
        STATISTICS, QUEUE_STATUS_SET, QUEUE_STATUS_FORWARD, QUEUE_SHARE, QUEUE_SHARE_LINK, QUEUE_GROUP, QUEUE_SOUND_PHOTO, QUEUE_IMAGE_DATA,
        UNREAD_NEWS_FRIEND, QUEUE_GROUP_STATUS, QUEUE_ADD_BLOG, SIMI_LEARN,
        NEWS_BIRTHDAY, QUEUE_GROUP_SINGLE_PHOTO, QUEUE_GROUP_COVER_SINGLE_PHOTO,
        QUEUE_VIDEO, VIDEO_PATH,
        POST,CAMPUS_NEWS,QUEUE_CAMPUS_GROUP, NEW_PUSH
        , QUEUE_CAMPUS_TEXT_POST, QUEUE_GROUP_ACTIVITY, SUBSCRIBE_ACCOUNTS
        , QUEUE_GROUP_VOTE//群组中发布投票
        , NOTIFY_NEWS
        , STAMP,GREET,STAMP_JSON
        ,REWARD_NEWS,TEMPORARY_REWARD_NEWS//赞赏表
        ,LIKE,LIKE_PKG,LIKE_TYPE
        ,FLASH_CHAT//阅后即焚
        ,VIEWED_SHORT_VIDEO// 以观看的视频
    }

    /**
     * Built during class initialisation, so getInstance needs no locking.
     */
    private static DAOFactory instance = new DAOFactory();
    public Map<DAOTYPE, DAO> daoMap;

    private DAOFactory() {
        daoMap = new HashMap<DAOTYPE, DAO>();
        daoMap.put(DAOTYPE.FRIENDS, new FriendsDAO());
        daoMap.put(DAOTYPE.AT_FREQ_FRIENDS,new AtFreqFriendsDAO());
        daoMap.put(DAOTYPE.NEWS, new NewsDAO());
        daoMap.put(DAOTYPE.NEWS_FRIEND, new NewsFriendDAO());
        daoMap.put(DAOTYPE.UNREAD_NEWS_FRIEND, new UnReadNewsFriendDAO());
        daoMap.put(DAOTYPE.PULL_UPDATE_TIME, new PullUpdateTimeDAO());
        daoMap.put(DAOTYPE.NEW_PUSH, new NewPushDAO());
        daoMap.put(DAOTYPE.NOTIFY_NEWS, new NotifyDAO());
    }

    public static DAOFactory getInstance() {
        return instance;
    }

    /**
     * Any type without an entry throws; for example getDAO(DAOTYPE.CHAT) raises
     * NotFoundDAOException because CHAT is never put in the map.
     */
    public final DAO getDAO(DAOTYPE type) throws NotFoundDAOException {
        DAO dao = daoMap.get(type);
        if (null == dao) {
            throw new NotFoundDAOException(type);
        }
        return dao;
    }
}
