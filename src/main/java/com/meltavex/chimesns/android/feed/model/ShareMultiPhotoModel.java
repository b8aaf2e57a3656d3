/*
 * Merges the multi-photo and share contracts, adding the source owner's name and content.
 */
package com.meltavex.chimesns.android.feed.model;

public interface ShareMultiPhotoModel extends MultiPhotoModel, ShareModel {
    //分享资源作者的微人名称
    public String getSourceOwnerUserName();

    //分享资源作者的内容
    public String getSourceOwnerContent();
}
