/*
 * Holds one image's rotation, initial scale, current scale and X/Y translation, which can be sent
 * as a Parcel, through Java serialization, or through Gson. An mInitScale of zero marks the
 * transform as not yet set. New and reset instances are all zeros, so isValid() stays false until
 * an initial scale is assigned. copyFrom copies every field, which lets holders keep their own
 * instance while taking new values.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Transform implements Parcelable, Serializable {

    @Expose
    public int mRotation;
    @Expose
    public float mInitScale;
    @Expose
    public float mScale;
    @Expose
    public float mTranslateX;
    @Expose
    public float mTranslateY;

    private static final long serialVersionUID = 4218176995615270511L;

    /**
     * Reads the five fields in the same order that writeToParcel writes them.
     */
    private Transform(Parcel in) {
        mRotation = in.readInt();
        mInitScale = in.readFloat();
        mScale = in.readFloat();
        mTranslateX = in.readFloat();
        mTranslateY = in.readFloat();
    }

    /**
     * All fields start at zero, the same as after reset(), so isValid() is false.
     */
    public Transform() {

    }

    public void reset() {
        mRotation = 0;
        mInitScale = 0;
        mScale = 0;
        mTranslateX = 0;
        mTranslateY = 0;
    }

    public boolean isValid() {
        // Only mInitScale is checked. A transform with only rotation or translation set still
        // counts as invalid.
        return mInitScale != 0;
    }

    /**
     * target must be non-null. All five fields are copied, but the target's identity is not kept.
     */
    public void copyFrom(Transform target) {
        mRotation = target.mRotation;
        mInitScale = target.mInitScale;
        mScale = target.mScale;
        mTranslateX = target.mTranslateX;
        mTranslateY = target.mTranslateY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRotation);
        dest.writeFloat(mInitScale);
        dest.writeFloat(mScale);
        dest.writeFloat(mTranslateX);
        dest.writeFloat(mTranslateY);
    }

    public static final Creator<Transform> CREATOR = new Creator<Transform>() {
        @Override
        public Transform createFromParcel(Parcel in) {
            return new Transform(in);
        }

        @Override
        public Transform[] newArray(int size) {
            return new Transform[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Transform other = (Transform) obj;
        // Uses float ==, so NaN never equals itself and 0.0f equals -0.0f.
        return mRotation == other.mRotation &&
                mInitScale == other.mInitScale &&
                mScale == other.mScale &&
                mTranslateX == other.mTranslateX &&
                mTranslateY == other.mTranslateY;
    }
}
