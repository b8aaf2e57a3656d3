/*
 * Extends the feed contract with accessors for a shared original: its source id and feed type,
 * plus its author's id, avatar URL, name, title and content.
 */
package com.meltavex.chimesns.android.feed.model;

public interface ShareModel extends FeedModel {

    //分享资源的来源feeId
    public long getShareSrcSourceId();

    //分享资源作者的用户id
    public long getShareSrcUserId();

    //分享资源的类型
    public int getShareSrcFeedType();

    //分享资源作者头像链接
    public String getShareSrcUserHeadUrl();

    //分享资源作者名称
    public String getShareSrcUserName();

    //分享资源作者职位
    public String getShareSrcUserTitle();

    //分享资源作者的内容
    public String getShareSrcContent();
}
