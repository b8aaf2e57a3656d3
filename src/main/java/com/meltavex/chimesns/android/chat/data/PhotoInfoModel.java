/*
 * Photo record that Android can pass between components as a Parcelable and that can be copied
 * with clone. The Parcel constructor and writeToParcel must handle fields in the same order,
 * because a Parcel holds values in sequence without names. Equality and hashing use only
 * mPhotoPath, so two entries with the same path count as the same photo even if their ids differ.
 */
package com.meltavex.chimesns.android.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfoModel implements Parcelable, Cloneable {

	public String mPhotoId;

	public String mPhotoPath;

	public String mSecondPhotoPath;

	public String mPhotoFilter;

	public String mOriginPhotoPath;

	public String mPhotoAlbumId;

	public int mFilterType;

	/**
	 * Starts at 100 for every constructor except the Parcel one, which reads it from the parcel.
	 */
	public int mFilterProgress = 100;

	public String mTagInfo;

	public int mPhotoWidth;

	public int mPhotoHeight;

	public String mEditedToSavePhotoPath;

	public int mEditPhotoIndex;

	public int mPhotoWidthEdit;

	public int mEditVersion;

	public int mCameraFilterType;

	public PhotoInfoModel() {
	};

	/**
	 * Starts with filter "0" and records photoPath as the original path.
	 */
	public PhotoInfoModel(String photoId, String photoPath) {
		mPhotoId = photoId;
		mPhotoPath = photoPath;
		mPhotoFilter = "0";
		mOriginPhotoPath = mPhotoPath;
	}

	/**
	 * Stores the int id as decimal text, so 42 becomes "42".
	 */
	public PhotoInfoModel(int photoId, String photoPath) {
		mPhotoId = String.valueOf(photoId);
		mPhotoPath = photoPath;
		mPhotoFilter = "0";
		mOriginPhotoPath = mPhotoPath;
	}

	/**
	 * Reads values in the exact order writeToParcel writes them; changing one order without the
	 * other shifts every later field.
	 */
	public PhotoInfoModel(Parcel p) {
		mPhotoId = p.readString();
		mPhotoPath = p.readString();
		mPhotoFilter = p.readString();
		mOriginPhotoPath = p.readString();
		mPhotoAlbumId = p.readString();
		mFilterType = p.readInt();
		mTagInfo = p.readString();
		mEditedToSavePhotoPath = p.readString();
		mFilterProgress = p.readInt();
		mPhotoWidth = p.readInt();
		mPhotoHeight = p.readInt();
		mSecondPhotoPath = p.readString();
		mCameraFilterType = p.readInt();
		mPhotoWidthEdit = p.readInt();
		mEditVersion = p.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mPhotoId);
		dest.writeString(mPhotoPath);
		dest.writeString(mPhotoFilter);
		dest.writeString(mOriginPhotoPath);
		dest.writeString(mPhotoAlbumId);
		dest.writeInt(mFilterType);
		dest.writeString(mTagInfo);
		dest.writeString(mEditedToSavePhotoPath);
		dest.writeInt(mFilterProgress);
		dest.writeInt(mPhotoWidth);
		dest.writeInt(mPhotoHeight);
		dest.writeString(mSecondPhotoPath);
		dest.writeInt(mCameraFilterType);
		dest.writeInt(mPhotoWidthEdit);
		dest.writeInt(mEditVersion);
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<PhotoInfoModel> CREATOR = new Creator<PhotoInfoModel>() {
		@Override
		public PhotoInfoModel createFromParcel(Parcel source) {
			return new PhotoInfoModel(source);
		}

		@Override
		public PhotoInfoModel[] newArray(int size) {
			return new PhotoInfoModel[size];
		}
	};

	@Override
	public PhotoInfoModel clone() {
		try {
			return (PhotoInfoModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return new PhotoInfoModel();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mPhotoPath == null) ? 0 : mPhotoPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PhotoInfoModel other = (PhotoInfoModel) obj;
		if (mPhotoPath == null) {
			if (other.mPhotoPath != null)
				return false;
		} else if (!mPhotoPath.equals(other.mPhotoPath))
			return false;
		return true;
	}

}
