package com.meltavex.chimesns.android.feed.model;

import com.meltavex.chimesns.android.feed.entity.FeedEntity;

/**
 * Items with no forwarded or shared source return null or 0 from those getters, as ArticleRssItem
 * does. getShareSrcSourceId has the same signature as in ShareModel, so a class implementing both
 * provides one method.
 */
public interface StatusModel extends FeedModel {
    // 是否是转发的状态
    public boolean isShareStatus();

    //用户文章链接
    public String getArticleLink();

    //文章图片
    public String getArticleImg();

    //文章栏目名
    public String getArticleTag();

    //是否是首图
    public boolean isFirstImg();

    //ForYou 标签 id
    public long getForYouTagId();

    //ForYou 标签 本地id
    public long getForYouTagLocalId();

    //转载原地址对象
    public FeedEntity.StatusForward getStatusForward();

    //原帖标题
    public String getStatusForwardTitle();

    //原帖内容
    public String getStatusForwardContent();

    //原贴作者名字
    public String getStatusForwardUserName();

    //原贴作者ID
    public long getStatusForwardUserId();

    //原贴分享语
    public String getShareContent();

    //视频Id
    public String getVideoId();

    //视频播放量
    public String getVideoViews();

    //视频描述
    public String getVideoDesc();

    //被转载作者头像
    public String getShareUserHeader();

    //被转载作者名字
    public String getShareUserName();

    //被转载作者ID
    public long getShareUserId();

    //被转载feedID
    public long getShareSrcFeedId();

    //被转载sourceid
    public long getShareSrcSourceId();
}
