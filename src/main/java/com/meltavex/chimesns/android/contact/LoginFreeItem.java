/*
 * Holds one suggested person from the contact match, along with relation state that the add-friend
 * interface reads and updates. PhotoInfo holds one recent photo's ids and main image URL.
 */
package com.meltavex.chimesns.android.contact;

import com.meltavex.chimesns.android.relation.RelationStatus;

import java.util.List;

public class LoginFreeItem implements AddFriendState{
	public static class PhotoInfo{
		public long photoId;
		public long albumId;
		public String imageUrl;
	}
	String userName;
	String phoneNumber;
	String headUrl;
	String workplaceTitle;
	String type;
	public List<PhotoInfo> photos;
	public String renrenName;
	public int allLatestPhotoCount;
	/**
	 * Defaults to 0 when the factory does not set it, with no pending relations and no extra
	 * flags.
	 */
	long userId = 0;
	private int pendingCount = 0;
	public int extraFlags = 0;
	/**
	 * Starts as NO_WATCH until setRelationStatus changes it.
	 */
	public RelationStatus relationStatus = RelationStatus.NO_WATCH;
	public int getPendingRelationCount() {	
		return pendingCount;
	}
	public void setPendingRelationCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}
	public void setExtraFlags(int extraFlags) {
		this.extraFlags = extraFlags;
	}
	public int getExtraFlags() {
		return extraFlags;
	}
	public long getUserId() {
		return userId;
	}
	public void setRelationStatus(RelationStatus relationStatus) {
		this.relationStatus = relationStatus;

	}
	public RelationStatus getRelationStatus() {
		return this.relationStatus;
	}
	public String getIsFriendUrl() {
		// Always null for this item type.
		return null;
	}
}
