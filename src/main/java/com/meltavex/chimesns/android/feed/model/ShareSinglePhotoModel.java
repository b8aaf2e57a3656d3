/*
 * Merges the share and single-photo contracts, adding the source owner's name and content.
 */
package com.meltavex.chimesns.android.feed.model;

public interface ShareSinglePhotoModel extends ShareModel, SinglePhotoModel{
    public String getSourceOwnerUserName();
    public String getSourceOwnerContent();
}
