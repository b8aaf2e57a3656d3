/*
 * Combines the listing and share contracts, adding the shared source author's name and content.
 */
package com.meltavex.chimesns.android.feed.model;

public interface ShareListingModel extends ListingModel, ShareModel {

    //分享资源作者的微人名称
    public String getShareSrcUserName();

    //分享资源作者的内容
    public String getShareSrcContent();
}
